/*
 * Carries the outcome of a document operation: a status code, one of the constants 1 to 5, and the
 * related DSDocumentResult. The status is fixed at construction while the result field can be
 * reassigned. A static decode helper XORs characters with alternating keys.
 */
package norravio.android.scanner.service;

import norravio.android.scanner.data.DSDocumentResult;

public class CreateDocumentEvent {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CREATING = 3;

    public static final int STATUS_UPDATE_SUCCESS = 4;
    public static final int STATUS_UPDATE_FAILED = 5;

    public final int status;
    public DSDocumentResult documentResult;

    public CreateDocumentEvent(int status, DSDocumentResult documentResult) {
        this.status = status;
        this.documentResult = documentResult;
    }

    public static String decode(String s){
        StringBuilder s2 = new StringBuilder();
        int len = s.length();
        char []temp = new char[len];
        // Counted from the end: the last character and every second before it use '}', the rest
        // 'E'.
        for(int i=len-1;i>=0;i-=2){
            temp[i] = (char) (s.charAt(i) ^ '}');
            if(i-1>=0){
                temp[i-1] = (char) (s.charAt(i-1) ^ 'E');
            }
        }
        s2.append(temp);
        return s2.toString();
    }
}
