package norravio.android.scanner.lawyer.utils.ocr.http;

/**
 * Result of an asynchronous job: the value, or the exception that stopped it (either may be null).
 */
public interface ICallBack<T> {
    void onResult(T t, Exception e);
}
