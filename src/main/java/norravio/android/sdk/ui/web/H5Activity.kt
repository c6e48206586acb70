/*
 * Shows a web page for a URL, either in this screen's WebView under a toolbar or by handing it to
 * an external app. startActivity packs the address and title into extras that onCreate reads back
 * under the same keys. startByBrowser tries an ACTION_VIEW intent first and falls back to
 * startActivity when launching throws. onCreate requests the no-title feature before
 * super.onCreate, then inflates the layout, configures the WebView and loads the address.
 */
package norravio.android.sdk.ui.web

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.just.agentweb.LollipopFixedWebView
import norravio.android.sdk.R
import norravio.android.sdk.databinding.ActivityH5MainBinding
import norravio.android.sdk.ui.base.BaseActivity
import norravio.android.sdk.util.applySystemInsets

/**
 * Activity for show html5 utils
 */
class H5Activity : BaseActivity() {

    companion object {
        /**
         * Extra keys shared by startActivity and onCreate; both sides must use the same names or
         * onCreate reads null.
         */
        private const val INTENT_ADDRESS = "address"
        private const val INTENT_TITLE = "title"
        const val PRIVACY_POLICY_URL = "https://help.vendor.example/?p=3961"
        const val TERMS_OF_SERVICE_URL = "https://help.vendor.example/?page_id=490"


        /**
         * start activity to show web page
         *
         * @param url   the address of the web page
         * @param title the title of the webView toolbar
         */
        @JvmStatic
        fun startActivity(context: Context, url: String, title: String) {
            val intent: Intent = Intent(context, H5Activity::class.java)
            intent.putExtra(INTENT_ADDRESS, url)
            intent.putExtra(INTENT_TITLE, title)
            context.startActivity(intent)
        }

        /**
         * An empty url shows a toast and launches nothing.
         */
        fun startByBrowser(ctx: Context, url: String, title: String) {
            // 判断 url 是否为空
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(
                    ctx, R.string.error_url_empty, Toast.LENGTH_LONG
                ).show()
            } else {
                // 通过系统浏览器打开页面
                try {
                    val uri: Uri = Uri.parse(url)
                    val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                    // If no installed app handles ACTION_VIEW for this URI, startActivity throws
                    // and the catch opens the in-app viewer with the same url and title.
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    // 当url的格式不合法的时候拦截异常显示本地的
                    startActivity(ctx, url, title)
                }
            }
        }

    }

    private lateinit var binding: ActivityH5MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The address extra is required; without it !! throws NullPointerException before anything
        // is shown.
        val address: String = intent.getStringExtra(INTENT_ADDRESS)!!
        var title: String? = intent.getStringExtra(INTENT_TITLE)
        if (title == null) {
            title = ""
        }
        // Window features must be requested before super.onCreate and setContentView add content,
        // hence this runs first; a missing or empty title drops the window title.
        if (title.isEmpty()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        super.onCreate(savedInstanceState)
        binding = ActivityH5MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 为系统栏留出边距
        binding.root.applySystemInsets(applyLeft = true, applyRight = true, applyBottom = true)

        val toolbar: Toolbar = binding.toolbar
        val webview: LollipopFixedWebView = binding.webview

        setSupportActionBar(toolbar)
        toolbar.applySystemInsets(applyTop = true)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }

        // WebView 设置
        val webSettings: WebSettings = webview.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Every load goes to the network; nothing is served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setAllowFileAccess(false)
        webSettings.setNeedInitialFocus(true)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setUseWideViewPort(true)
        // Pinch zoom stays on via the built-in controls while their on-screen buttons are hidden.
        webSettings.displayZoomControls = false
        webSettings.setDomStorageEnabled(true)
        // Remote inspection of web content is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        webview.webChromeClient = WebChromeClient()
        // With a WebViewClient set, links followed in the page load in this WebView instead of
        // opening another app.
        webview.setWebViewClient(WebViewClient())
        webview.loadUrl(address)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen, running any shared element return transition.
            android.R.id.home -> supportFinishAfterTransition()
        }

        return super.onOptionsItemSelected(item)
    }

}
