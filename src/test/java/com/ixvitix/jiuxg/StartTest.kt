/*
 * Launches the main activity and checks the first screen: three bottom tabs in order, the bar
 * visible, the practice destination current, the timer at zero and the default thought name shown.
 * Every visible text is also printed, one per line, with a screen: prefix.
 */
package com.ixvitix.jiuxg

import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    /** Also the README's start command: prints what the launched screen shows. */
    @Test
    fun mainActivityOpensOnPracticeUnderThreeTabs() {
        val activity = TestSupport.launchMain().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val tabs = (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
        assertEquals(listOf("修行", "参考指南", "设置"), tabs)
        assertEquals(View.VISIBLE, nav.visibility)
        assertEquals(R.id.practiceFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        // The practice view loads after launch, so its concept text is polled for before the
        // screen is read.
        TestSupport.waitUntil { activity.findViewById<View>(R.id.concept_text) != null }
        val screen = TestSupport.visibleTexts(activity.window.decorView)
        screen.forEach { println("screen: $it") }
        assertEquals("00 : 00", activity.findViewById<android.widget.TextView>(R.id.timer_text).text.toString())
        assertEquals("膨胀想", activity.findViewById<android.widget.TextView>(R.id.concept_text).text.toString())
    }
}
