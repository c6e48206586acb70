package norravio.android.sdk.model;

/**
 * The body of mkdir: the path of the folder to create.
 */
public class PathInternal {

    private String path;

    public PathInternal() {
    }

    public PathInternal(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
