/*
 * Shows a bundled HTML terms page in a WebView with JavaScript and DOM storage turned off, and
 * turns link clicks into actions. Links using the app scheme are intercepted. The agree host saves
 * acceptance and then finishes, returning to the previous screen. The exit host closes the task's
 * activities. Any other URL scheme is left for the WebView to load.
 */
package com.ixvitix.jiuxg

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.ixvitix.jiuxg.data.AppPrefsRepository
import com.ixvitix.jiuxg.databinding.ActivityTermsBinding
import kotlinx.coroutines.launch

class TermsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsBinding
    private lateinit var appPrefsRepository: AppPrefsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, with the status bar tinted gold.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = getColor(R.color.gold)

        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefsRepository = AppPrefsRepository(applicationContext)

        binding.web.settings.javaScriptEnabled = false
        binding.web.settings.domStorageEnabled = false
        binding.web.setBackgroundColor(Color.TRANSPARENT)
        binding.web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url ?: return false
                return handleUrl(uri)
            }

            // The String overload is the one older platform versions call, so both overloads route
            // through handleUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null or unparseable URL returns false, leaving the load to the WebView.
                val uri = url?.let { runCatching { Uri.parse(it) }.getOrNull() } ?: return false
                return handleUrl(uri)
            }

            private fun handleUrl(uri: Uri): Boolean {
                if (uri.scheme != "app") return false
                when (uri.host) {
                    "agree" -> {
                        // finish runs only after setAcceptedTerms returns, so the screen this
                        // returns to reads the saved acceptance when it resumes.
                        lifecycleScope.launch {
                            appPrefsRepository.setAcceptedTerms(true)
                            finish()
                        }
                        return true
                    }
                    "exit" -> {
                        // Finishes this activity and those below it with the same affinity,
                        // including MainActivity.
                        finishAffinity()
                        return true
                    }
                }
                return true
            }
        }

        binding.web.loadUrl("file:///android_asset/tanchuang.html")
    }
}
