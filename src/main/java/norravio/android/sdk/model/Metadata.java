package norravio.android.sdk.model;

/**
 * A file or folder in a sandbox, as returned by the metadata, mkdir and upload calls. The path
 * starts with "/"; the hash is the Base64 SHA-256 of the file's block list.
 */
public class Metadata {

    private String path;
    private long size;
    private boolean isDir;
    private boolean isDeleted;
    private String hash;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
