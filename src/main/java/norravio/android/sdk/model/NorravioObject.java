package norravio.android.sdk.model;

/**
 * One object to delete in deleteFileV1.
 */
public class NorravioObject {

    public NorravioObject() {
    }
}
