/*
 * Shows a captcha page from the app's assets inside a square WebView and reports the outcome to a
 * VerifyListener. The caller registers a listener, then calls load, which picks a page language
 * from the device locale and shows a spinner while the WebView stays hidden. The page calls back
 * through TencentCaptchaJsBridge: ready swaps the spinner for the WebView, and getData passes the
 * result JSON to handleTencentCaptcha. That method maps the "ret" code to success, close-by-user
 * or failure and hides the WebView again. destroy releases the WebView, after which the view
 * cannot be loaded again.
 */
package norravio.android.sdk.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Locale;

import norravio.android.sdk.ui.common.NorravioWebViewJavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentCaptchaView extends FrameLayout {
    
           /**
            * Put into the appid query parameter of the asset URL that load builds.
            */
           private static final String CAPTCHA_APP_ID = "YOUR_CAPTCHA_APP_ID";
        
           private WebView mWebView;
    
           private ProgressBar mLoading;
    
           private VerifyListener mVerifyListener;
    
           /**
            * Set by each load call and returned unchanged through onVerifySucc, so a caller can
            * match a success to the load that started it; a later load overwrites it.
            */
           private int requestCode;
    
           public TencentCaptchaView(Context context) {
               this(context, null);
           }
    
           public TencentCaptchaView(Context context, AttributeSet attrs) {
               this(context, attrs, 0);
           }
    
           public TencentCaptchaView(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
               super(context, attrs, defStyleAttr);
        
               // This setting is static, so it turns off content debugging for every WebView in
               // the process, not only this one.
               WebView.setWebContentsDebuggingEnabled(false);
        
               // initWebView creates both children; the progress bar is added after the WebView,
               // so it draws on top of it when both are visible.
               initWebView(context);
        
               addView(mWebView);
               addView(mLoading);
           }
    
           /**
            * Builds the WebView and the spinner but does not attach them; the constructor adds
            * them. JavaScript must be enabled for the bridge registered below to be reachable.
            */
           private void initWebView(Context context) {
               WebView webView = new WebView(context);
               webView.getSettings().setDefaultTextEncodingName("UTF-8");
               WebSettings webSetting = webView.getSettings();
               webSetting.setUserAgentString("android");
               webSetting.setJavaScriptEnabled(true);
               webSetting.setLoadWithOverviewMode(true);
               webSetting.setNeedInitialFocus(false);
               webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
               webSetting.setBuiltInZoomControls(false);
               webSetting.setSupportZoom(false);
        
               DisplayMetrics outMetrics = new DisplayMetrics();
               ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
               int margin = getMargin();
               // The side of the square WebView is the screen width minus about 24dp in total,
               // e.g. 1080 px wide at density 2.0 gives 1080 − 48 = 1032, so the view is 1032 by
               // 1032 px.
               int width = outMetrics.widthPixels - margin;
               LayoutParams layoutParams =
                       new LayoutParams(width, width);
               layoutParams.gravity = Gravity.CENTER;
               webView.setLayoutParams(layoutParams);
               webView.setWebViewClient(new WebViewClient() {
                   @Override
                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                       // Every navigation the page starts is loaded in this same WebView rather
                       // than handed to another app.
                       view.loadUrl(url);
                       return true;
                   }
               });
        
               // The page reaches native code as window.jsBridge, calling ready() once it has
               // rendered and getData(json) with the result.
               webView.addJavascriptInterface(new TencentCaptchaJsBridge(this), "jsBridge");
        
               mWebView = webView;
               // Kept hidden until the page calls ready, so the user sees only the spinner while
               // it loads.
               mWebView.setVisibility(INVISIBLE);
        
               mLoading = new ProgressBar(context);
               LayoutParams progressLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT);
               progressLayoutParams.gravity = Gravity.CENTER;
               mLoading.setLayoutParams(progressLayoutParams);
               mLoading.setVisibility(GONE);
           }
    
           public void setVerifyListener(VerifyListener listener) {
               this.mVerifyListener = listener;
           }
    
           public void load(int requestCode) {
               // Only the language and country of the first configured locale decide the page
               // language: zh with country CN gives zh-cn, any other zh locale such as zh_TW gives
               // zh-hk, and every other language gives en.
               Locale locale = getLanguage(getContext());
               String lang = "en";
               if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
                   if (Locale.SIMPLIFIED_CHINESE.getCountry().equals(locale.getCountry())) {
                       lang = "zh-cn";
                   } else {
                       lang = "zh-hk";
                   }
               }
               this.requestCode = requestCode;
               // Loads a bundled asset file, and the query string carries the app id and language
               // to the page's script.
               String file = String.format("file:///android_asset/TencentCaptchaH5.html?appid=%1s&language=%2s",
                       CAPTCHA_APP_ID,
                       lang);
               mWebView.loadUrl(file);
               // The spinner stays visible until the page calls ready.
               mLoading.setVisibility(VISIBLE);
           }
    
           /**
            * 应该在这里停止页面的加载动画
            */
           public void ready() {
               // Runs on the UI thread, posted by TencentCaptchaJsBridge.ready, and reverses the
               // visibility that load set.
               mWebView.setVisibility(VISIBLE);
               mLoading.setVisibility(GONE);
           }
    
           /**
            * Handle the callback result from tencent captcha
            *
            * @param json callback result
            */
           public void handleTencentCaptcha(String json) {
               try {
                   JSONObject jsonObject = new JSONObject(json);
                   // optInt returns 0 when "ret" is absent or not a number, so such a payload
                   // takes the success branch; optString returns an empty string for a missing
                   // ticket or randstr.
                   int ret = jsonObject.optInt("ret");
                   switch (ret) {
                       case 0:
                           String ticket = jsonObject.optString("ticket");
                           String randStr = jsonObject.optString("randstr");
                           if (mVerifyListener != null) {
                               mVerifyListener.onVerifySucc(ticket, randStr, requestCode);
                           }
                           break;
                       // A ret of 2 means the user closed the captcha; any other non-zero value
                       // goes to onVerifyFail with the page's errorMessage.
                       case 2:
                           if (mVerifyListener != null) {
                               mVerifyListener.onVerifyCloseByUser();
                           }
                           break;
                       default:
                           String errorMessage = jsonObject.optString("errorMessage");
                           if (mVerifyListener != null) {
                               mVerifyListener.onVerifyFail(errorMessage);
                           }
                           break;
        
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
                   if (mVerifyListener != null) {
                       mVerifyListener.onVerifyFail(e.getMessage());
                   }
               } finally {
                   // Runs on every path, including after a parse error, so the WebView is hidden
                   // once any result arrives; a new load starts the spinner again.
                   mWebView.setVisibility(INVISIBLE);
               }
        
           }
    
           private int getMargin() {
               float scale = getContext().getResources().getDisplayMetrics().density;
               // Converts 24dp to pixels and rounds to the nearest pixel, e.g. density 2.0 gives
               // 48.5, truncated to 48.
               return (int) ((24 * scale) + 0.5f);
           }
    
           /**
            * remember to destroy the view
            */
           public void destroy() {
               // After this method mWebView is null, and load, ready and handleTencentCaptcha all
               // dereference it, so none of them may run later; calling destroy twice only clears
               // the listener again.
               if (mWebView != null) {
                   mWebView.clearHistory();
                   mWebView.clearCache(true);
        
                   ViewParent parent = mWebView.getParent();
                   // The WebView is detached from its parent before destroy is called on it.
                   if (parent != null) {
                       ((ViewGroup) parent).removeView(mWebView);
                   }
        
                   mWebView.removeAllViews();
        
                   mWebView.destroy();
                   mWebView = null;
               }
               mVerifyListener = null;
           }
    
           private Locale getLanguage(Context context) {
               Configuration config = context.getResources().getConfiguration();
               // LocaleList and getLocales require API level 24 or higher.
               LocaleList locales = config.getLocales();
               return locales.get(0);
           }
    
           /**
            * 腾讯验证码 H5 结果回调，跳转至 Native
            */
           public static class TencentCaptchaJsBridge implements NorravioWebViewJavascriptInterface {
        
               /**
                * Held weakly so the WebView's reference to the bridge does not keep the view
                * alive; once the view is collected, calls from the page do nothing.
                */
               private final WeakReference<TencentCaptchaView> reference;
        
               public TencentCaptchaJsBridge(TencentCaptchaView view) {
                   reference = new WeakReference<>(view);
               }
        
               /**
                * 响应页面加载动画的回调
                */
               @JavascriptInterface
               public void ready() {
                   TencentCaptchaView verifyCoderFrameLayout = reference.get();
                   if (verifyCoderFrameLayout != null) {
                       // JavaScript interface methods run on a WebView background thread, so the
                       // UI change is posted to the view's UI thread.
                       verifyCoderFrameLayout.post(verifyCoderFrameLayout::ready);
                   }
               }
        
               /**
                * 收到验证码结果，交给外部处理
                */
               @JavascriptInterface
               public void getData(String data) {
                   TencentCaptchaView verifyCoderFrameLayout = reference.get();
                   if (verifyCoderFrameLayout != null) {
                       // The result is handled on the UI thread as well, so listener callbacks
                       // always run there.
                       verifyCoderFrameLayout.post(() -> verifyCoderFrameLayout.handleTencentCaptcha(data));
                   }
               }
           }
        
           public interface VerifyListener {
        
               /**
                * 捕获验证通过时的 Ticket 和 RandStr; RequestCode 是上一次调用 TencentCaptchaView#load 时传入
                * 的 RequestCode
                *
                * @param ticket client 用于 server 回查的 Ticket
                * @param randStr client 用于 server 回查的 RandStr
                * @param requestCode 上一次调用 TencentCaptchaView#load 时传入的 RequestCode
                */
               void onVerifySucc(String ticket, String randStr, int requestCode);
        
               /**
                * 验证失败回调
                *
                * @param errorStr 失败原因
                */
               void onVerifyFail(String errorStr);
        
               /**
                * 捕获验证时用户取消时的回调
                */
               void onVerifyCloseByUser();
           }
       }
