/*
 * Sandbox holds one storage space's id, magic, name, default flag, used space, permission and
 * per-path permissions, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, with nested
 * PathPerm entries written and read by PathPerm's own pair. The getters for name and pathPerms
 * turn a stored null into an empty value, and writeToParcel goes through those getters, so a null
 * never reaches the parcel for those two fields.
 */
package norravio.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A storage space of the cloud drive (the user's own one, or one shared with the user), as the
 * server returns it in {@link UserInfo#getSandboxes()}. An empty name is the user's default
 * space.
 */
public class Sandbox implements Parcelable {

    private long sandboxId;
    private long magic;
    private String name = "";
    private boolean isDefault;
    private long usedSpace;
    private int permission;
    private List<PathPerm> pathPerms = new ArrayList<>();

    public Sandbox() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on only
     * one side shifts every later field.
     */
    protected Sandbox(Parcel in) {
        sandboxId = in.readLong();
        magic = in.readLong();
        name = in.readString();
        // The flag travels as an int, 1 for true; any other value reads as false.
        isDefault = in.readInt() == 1;
        usedSpace = in.readLong();
        permission = in.readInt();
        // readTypedList fills a list it is given, so one is created first; entries come back
        // through PathPerm.CREATOR.
        pathPerms = new ArrayList<>();
        in.readTypedList(pathPerms, PathPerm.CREATOR);
    }

    public long getSandboxId() {
        return sandboxId;
    }

    public void setSandboxId(long sandboxId) {
        this.sandboxId = sandboxId;
    }

    public long getMagic() {
        return magic;
    }

    public void setMagic(long magic) {
        this.magic = magic;
    }

    public String getName() {
        // A null set through setName, or read from a parcel, is reported as an empty name.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<PathPerm> getPathPerms() {
        // With a null field this returns a new empty list each call, so items added to it are not
        // kept.
        return pathPerms == null ? new ArrayList<>() : pathPerms;
    }

    public void setPathPerms(List<PathPerm> pathPerms) {
        this.pathPerms = pathPerms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sandboxId);
        dest.writeLong(magic);
        // Written through getName, so a null name goes into the parcel as an empty string.
        dest.writeString(getName());
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeLong(usedSpace);
        dest.writeInt(permission);
        // Written through getPathPerms, so a null list is sent as an empty one; each entry is
        // written by PathPerm.writeToParcel.
        dest.writeTypedList(getPathPerms());
    }

    public static final Creator<Sandbox> CREATOR = new Creator<Sandbox>() {
        @Override
        public Sandbox createFromParcel(Parcel in) {
            return new Sandbox(in);
        }

        @Override
        public Sandbox[] newArray(int size) {
            return new Sandbox[size];
        }
    };

    /**
     * A permission given on one path of the sandbox; it overrides the sandbox's own one there.
     */
    public static class PathPerm implements Parcelable {

        private String path;
        private int permission;

        public PathPerm() {
        }

        /**
         * Same order as PathPerm.writeToParcel: path, then permission.
         */
        protected PathPerm(Parcel in) {
            path = in.readString();
            permission = in.readInt();
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(permission);
        }

        public static final Creator<PathPerm> CREATOR = new Creator<PathPerm>() {
            @Override
            public PathPerm createFromParcel(Parcel in) {
                return new PathPerm(in);
            }

            @Override
            public PathPerm[] newArray(int size) {
                return new PathPerm[size];
            }
        };
    }
}
