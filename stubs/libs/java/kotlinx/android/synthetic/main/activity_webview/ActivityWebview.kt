// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_webview
// (a Gradle compiler plugin that Maven has not): the views, found by id.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.seldetia.application.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.ivBack: View get() = findViewById(R.id.ivBack)
