package norravio.android.sdk.ui.common;

/**
 * Marks the objects the SDK adds to a WebView with addJavascriptInterface.
 */
public interface NorravioWebViewJavascriptInterface {
}
