package iot.everlong.tws.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import iot.everlong.tws.MyApplication
import iot.everlong.tws.tool.StatusBarUtil

/** Shows the privacy policy page. */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        val webView = WebView(this)
        // Links open inside the view rather than in a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(MyApplication.PrivacyURL)
    }
}
