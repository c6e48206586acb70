package norravio.android.sdk.util;

import norravio.android.sdk.model.Metadata;

/**
 * Reads facts of a {@link Metadata}.
 */
public final class MetadataUtils {

    private MetadataUtils() {
    }

    public static boolean isDirectory(Metadata metadata) {
        return metadata.isDir();
    }

    /**
     * The last part of the path, e.g. "b.pdf" for "/a/b.pdf" and "a" for "/a/"; "" for the root.
     */
    public static String getDisplayName(Metadata metadata) {
        String path = metadata.getPath();
        if (path == null) {
            return "";
        }
        int end = path.length();
        while (end > 0 && path.charAt(end - 1) == '/') {
            end--;
        }
        int start = path.lastIndexOf('/', end - 1) + 1;
        return path.substring(start, end);
    }
}
