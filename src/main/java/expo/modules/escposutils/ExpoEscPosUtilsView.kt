/*
 * Wraps a WebView in a FrameLayout and reports each finished page load to the onLoad callback as a
 * map holding the page URL.
 */
package expo.modules.escposutils

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

class ExpoEscPosUtilsView(context: Context, onLoad: (Any) -> Unit) : FrameLayout(context) {
    val webView = WebView(context).also(::addView).apply {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) = onLoad(mapOf("url" to url))
        }
    }
}
