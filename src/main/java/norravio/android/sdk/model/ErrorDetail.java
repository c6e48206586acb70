/*
 * Mutable holder for the server's error answer: an error code, a readable detail message and a
 * payload string. The empty constructor with setters lets a mapper fill it, and the three-argument
 * constructor builds one in code.
 */
package norravio.android.sdk.model;

/**
 * The JSON body of every non-2xx answer of the server.
 */
public class ErrorDetail {

    private String errorCode;
    private String detailMsg;
    /**
     * Kept as a raw string, so any structure inside it is left to the code that reads the error.
     */
    private String payload;

    public ErrorDetail() {
    }

    public ErrorDetail(String errorCode, String detailMsg, String payload) {
        this.errorCode = errorCode;
        this.detailMsg = detailMsg;
        this.payload = payload;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
