/*
 * Shows one web page in a WebView below a toolbar, reading the page and title from intent extras
 * in onCreate. Back presses, and the toolbar's up arrow routed to them, step back through the
 * WebView's history first and close the activity only when no history is left. JavaScript and DOM
 * storage are on, file access is off, and remote debugging follows whether the app is debuggable.
 */
package norravio.android.sdk.ui.common

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.sdk.databinding.ActivityH5MainBinding
import norravio.android.sdk.ui.base.BaseActivity
import norravio.android.sdk.util.applySystemInsets

/**
 * Shows one web page under a toolbar with a title. Subclasses read [url] after super.onCreate.
 */
open class WebViewActivity : BaseActivity() {

    /**
     * The page shown, from the extra its sender (GuideCampaignWebview.makeIntent) puts it under; null when absent.
     */
    var url: String? = null
        protected set

    protected lateinit var webView: WebView

    private lateinit var binding: ActivityH5MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent lacks this extra, url stays null and no page is loaded below.
        url = intent.getStringExtra(norravio.android.scanner.ui.newbieguide.decode(""))
        // A missing title extra gives an empty title.
        val title = intent.getStringExtra(BackPressedEvent.decode("")) ?: ""

        binding = ActivityH5MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root takes the side and bottom system insets and the toolbar takes the top one, so
        // the toolbar sits below the status bar.
        binding.root.applySystemInsets(applyLeft = true, applyRight = true, applyBottom = true)
        binding.toolbar.applySystemInsets(applyTop = true)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(title)

        webView = binding.webview
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = false
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        webView.webChromeClient = WebChromeClient()
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        url?.let { webView.loadUrl(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow behaves like the back key, so it also moves back through page history
            // first.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The isInitialized check keeps a back press from touching webView before onCreate has
        // assigned it.
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
