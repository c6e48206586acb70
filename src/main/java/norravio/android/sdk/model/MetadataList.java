package norravio.android.sdk.model;

import java.util.List;

/**
 * One page of a folder listing. While isTruncated, the next page is asked for with this etag
 * and the display name of the last item as marker.
 */
public class MetadataList {

    private String etag;
    private List<Metadata> contents;
    private boolean isTruncated;

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public List<Metadata> getContents() {
        return contents;
    }

    public void setContents(List<Metadata> contents) {
        this.contents = contents;
    }

    public boolean isTruncated() {
        return isTruncated;
    }

    public void setTruncated(boolean truncated) {
        isTruncated = truncated;
    }
}
