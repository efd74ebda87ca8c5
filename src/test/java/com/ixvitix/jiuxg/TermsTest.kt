/*
 * Checks the terms flow, with the stored acceptance reset to false before each test. Launching the
 * main activity starts the terms activity, which loads a bundled page whose two links use an app
 * scheme. The tap helper feeds a link to the WebView's client as a main-frame GET made by a
 * gesture. Agreeing stores acceptance, finishes the terms and keeps later launches from opening
 * them. Exit finishes without storing acceptance, unknown app links are consumed, and other links
 * are left to the WebView.
 */
package com.ixvitix.jiuxg

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.ixvitix.jiuxg.data.AppPrefsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsTest {

    @Before
    fun setUp() = TestSupport.resetStores(acceptedTerms = false)

    private fun accepted() = runBlocking { AppPrefsRepository(TestSupport.context).readAcceptedTerms() }

    /** Launches MainActivity and opens the TermsActivity it starts. */
    private fun openTerms(main: MainActivity): TermsActivity {
        // The started intent may appear only after later looper turns, so it is polled for and
        // then taken off the queue.
        TestSupport.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TermsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(TermsActivity::class.java, intent).setup().get()
    }

    /** What the WebView does when a link on the page is tapped. */
    private fun tap(terms: TermsActivity, url: String): Boolean {
        val web = terms.findViewById<WebView>(R.id.web)
        return web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun firstLaunchOpensTermsAndAgreeAcceptsThem() {
        val terms = openTerms(TestSupport.launchMain().get())
        val url = shadowOf(terms.findViewById<WebView>(R.id.web)).lastLoadedUrl
        assertEquals("file:///android_asset/tanchuang.html", url)
        val page = terms.assets.open("tanchuang.html").reader().readText()
        assertTrue(page.contains("href=\"app://agree\">同意<") && page.contains("href=\"app://exit\">不同意并退出<"))

        // true means the client handled the link itself.
        assertTrue(tap(terms, "app://agree"))
        TestSupport.waitUntil { terms.isFinishing }
        assertTrue(accepted())
        val again = TestSupport.launchMain().get()
        TestSupport.advance(1000)
        // A second launch after agreeing starts no activity within a second.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun exitOtherLinksAndLeavingWithoutAccepting() {
        val main = TestSupport.launchMain()
        var terms = openTerms(main.get())
        // An unknown app link is consumed without finishing the screen, while an https link
        // returns false and is left for the WebView to load.
        assertTrue(tap(terms, "app://unknown"))
        assertFalse(tap(terms, "https://example.org/"))
        assertFalse(terms.isFinishing)
        assertTrue(tap(terms, "app://exit"))
        assertTrue(terms.isFinishing)
        assertFalse(accepted())

        // Back out of the terms without accepting: neither a resume nor a recreation reopens them.
        main.pause().resume()
        main.recreate()
        TestSupport.advance(1000)
        assertNull(shadowOf(main.get()).nextStartedActivity)
        assertFalse(accepted())
    }
}
