package norravio.android.sdk.util;

/**
 * The access rights the server gives on a sandbox or a path of it.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public enum Permission {
        NONE(0, false, false),
        READ_ONLY(1, true, false),
        READ_WRITE(2, true, true),
        OWNER(3, true, true);

        private final int id;
        private final boolean readable;
        private final boolean writable;

        Permission(int id, boolean readable, boolean writable) {
            this.id = id;
            this.readable = readable;
            this.writable = writable;
        }

        public int getId() {
            return id;
        }

        public boolean isReadable() {
            return readable;
        }

        public boolean isWritable() {
            return writable;
        }

        /**
         * @return the permission of this id; an unknown id gives {@link #NONE}
         */
        public static Permission fromId(int id) {
            for (Permission permission : values()) {
                if (permission.id == id) {
                    return permission;
                }
            }
            return NONE;
        }
    }
}
