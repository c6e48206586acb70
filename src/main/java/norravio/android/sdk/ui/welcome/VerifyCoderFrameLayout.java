/*
 * Deprecated captcha view that builds an HTML page around a caller-given script URL and reports
 * results to a VerifyListener. The caller sets showTitle, optional extra JSON arguments and a
 * request code, then calls loadJsurl, which builds and caches the page and loads it. The page's
 * callback sends the result through JavaScript prompt, which the chrome client intercepts and
 * parses, so no dialog appears. refreshContent reloads the cached page, and destroy releases the
 * WebView and resets the settings.
 */
package norravio.android.sdk.ui.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.LollipopFixedWebView;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VerifyCoderFrameLayout extends FrameLayout {

    /**
     * The page is assembled as content1, script URL, content3, showHeader value, an optional ",\n"
     * plus extra JSON, and then content5.
     */
    static String content1="<html><head lang=\"zh-CN\"><title>验证码</title><meta charset=\"UTF-8\"><meta name=\"renderer\" content=\"webkit\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"><meta name=\"format-detection\" content=\"address=no; email=no\"></head><body></body></html><script src=\"";
    /**
     * CapCallBack turns the result object into a string and passes it to prompt, which onJsPrompt
     * receives as its message.
     */
    static String content3="\"></script><script type=\"text/javascript\">\n" +
            "function CapCallBack(resultJson)\n" +
            "{\n" +
            "  prompt(JSON.stringify(resultJson));\n" +
            "}\n" +
            "var CapArgs = {\n" +
            "\"showHeader\":";
    /**
     * Closes the argument object with the callback entry and starts the captcha on the body once
     * the window has loaded.
     */
    static String content5=",\n" +
            "\"callback\": CapCallBack\n" +
            "}\n" +
            "window.onload=function(){capInit(document.body,CapArgs);}\n" +
            "</script>";
    private LollipopFixedWebView mWebView;
    private boolean mShowTitle;
    /**
     * mContent caches the page built by the last loadJsurl so that refreshContent can load it
     * again.
     */
    private String mContent, mJson;
    private int requestCode;
    private VerifyListener mVerifyListener;
    private final WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        // A ret of 0 reports success with ticket and randstr. A missing ret also counts as 0
        // through optInt, and any other value reports onVerifyFail. A message that is not JSON is
        // only printed, and the listener is not called.
        @Override
        public boolean onJsPrompt(WebView view,
                                  String url,
                                  String message,
                                  String defaultValue,
                                  JsPromptResult result) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int ret = jsonObject.optInt("ret");
                if (ret == 0){
                    String ticket = jsonObject.optString("ticket");
                    String randStr = jsonObject.optString("randstr");
                    if (mVerifyListener != null){
                        mVerifyListener.onVerifySucc(ticket,randStr, requestCode);
                    }

                } else {
                    if(mVerifyListener != null){
                        mVerifyListener.onVerifyFail();
                    }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
            // Cancelling the prompt and returning true means no dialog is shown and prompt returns
            // null to the page.
            result.cancel();
            return true;
        }

    };

    public VerifyCoderFrameLayout(Context context) {
        this(context, null);
    }

    public VerifyCoderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VerifyCoderFrameLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
        addView(mWebView);
    }

    private void initWebView(Context context) {
        LollipopFixedWebView webView = new LollipopFixedWebView(context);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(mChromeClient);

        // remove the searchBoxJavaBridge_ JavaScript interface
        try {
            // Looks the method up by reflection and calls it to remove the interface named
            // searchBoxJavaBridge_. Any exception is printed and setup goes on.
            Method method = webView.getClass()
                    .getMethod("removeJavascriptInterface", String.class);

            if (method != null) {
                method.invoke(webView, "searchBoxJavaBridge_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setUserAgentString("android");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setNeedInitialFocus(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);

        LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // 16dp on each side, e.g. density 3.0 gives 16 × 3 + 0.5 = 48.5, truncated to 48 px.
        layoutParams.leftMargin = dpToPx(16);
        layoutParams.rightMargin = dpToPx(16);
        webView.setLayoutParams(layoutParams);

        mWebView = webView;
    }

    public void setVerifyListener(VerifyListener listener) {
        this.mVerifyListener = listener;
    }

    /**
     * setShowTitle and setJson must be called before this, because getContent reads them only
     * while building. A null url makes getContent return null, which is still loaded and later
     * makes refreshContent throw.
     */
    public void loadJsurl(String url){
        mContent = getContent(url);
        mWebView.loadDataWithBaseURL(null,mContent,"text/html", "UTF-8",null);
    }

    public void setShowTitle(boolean showTitle){
        mShowTitle = showTitle;
    }

    public void setJson(String json){
        mJson = json;
    }

    public void setRequestCode(int requestCode) {
       this.requestCode = requestCode;
    }


    /**
     * Example: showTitle false and mJson "\"k\":1" give "showHeader":false,\n"k":1,\n"callback":
     * CapCallBack. mJson must therefore be object members without braces or a trailing comma.
     */
    private String getContent(String url){
        String content;
        if (url == null){
            Log.e("verify_error", "jsurl is null");
            return null;
        }else{
            StringBuffer stringBuffer = new StringBuffer();
            String tinyShow =  mShowTitle ? "true" : "false";
            stringBuffer.append(content1).append(url).append(content3).append(tinyShow);
            if (mJson != null){
                stringBuffer.append(",\n").append(mJson);
            }
            content = stringBuffer.append(content5).toString();
        }
        return content;
    }

    private int dpToPx(float dp) {
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void refreshContent() {
        if (mContent != null){
            mWebView.loadDataWithBaseURL(null,mContent,"text/html", "UTF-8",null);
        } else {
            // Thrown when loadJsurl has never built a page or was given a null url.
            throw new NullPointerException("mContent == null");
        }
    }

    /**
     * destroy resets the listener, JSON and showTitle, but keeps mContent and requestCode. After
     * it, loadJsurl and refreshContent would dereference a null mWebView.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.freeMemory();

            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();

            mWebView.destroy();
            mWebView = null;
        }

        mVerifyListener = null;
        mJson = null;
        mShowTitle = false;
    }


    public interface VerifyListener {

        /**
         * Call when verify succeed
         */
        void onVerifySucc(String ticket, String randStr, int requestCode);

        /**
         * Call when the verify fail
         */
        void onVerifyFail();

    }
}
