/*
 * Robolectric tests for the first-run tutorial overlay, which MainActivity shows as a dialog
 * fragment tagged "tutorial". setUp resets the stores with the tutorial not completed. The overlay
 * helper checks that nothing shows before an 800 ms delay and then returns the dialog's root view.
 * completed reads the stored flag through TutorialValidation. The tests step through the three
 * tips, skip and then reset, and recreate the activity inside the delay.
 */
package com.ixvitix.jiuxg

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    @Before
    fun setUp() = TestSupport.resetStores(tutorialCompleted = false)

    /**
     * Runs the check in runBlocking so asserts and waitUntil can use it as a plain Boolean.
     */
    private fun completed() = runBlocking { TutorialValidation.isTutorialCompleted(TestSupport.context) }

    /** The overlay's root once MainActivity shows it, 800 ms after resuming. */
    private fun overlay(main: MainActivity): View {
        TestSupport.idle()
        // Before the delay has passed, no tutorial fragment may exist yet.
        assertNull(main.supportFragmentManager.findFragmentByTag("tutorial"))
        TestSupport.advance(800)
        val dialog = (main.supportFragmentManager.findFragmentByTag("tutorial") as DialogFragment).dialog!!
        assertTrue(dialog.isShowing)
        return dialog.findViewById(R.id.overlay_root)
    }

    /**
     * Gives absolute screen x and y as a list so two positions compare with assertEquals.
     */
    private fun screen(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.toList()

    @Test
    fun overlayWalksThreeStepsAndFinishing() {
        val main = TestSupport.launchMain().get()
        val root = overlay(main)
        val nav = main.findViewById<View>(R.id.bottom_nav)
        val targets = listOf(
            "设置中心" to nav.findViewById<View>(R.id.settingsFragment),
            "修行球体" to main.findViewById(R.id.water_ball),
            "参考指南" to nav.findViewById<View>(R.id.thoughtsFragment),
        )
        val next = root.findViewById<TextView>(R.id.btn_next)
        targets.forEachIndexed { i, (title, target) ->
            TestSupport.idle()
            assertEquals(title, root.findViewById<TextView>(R.id.tip_title).text)
            val frame = root.findViewById<View>(R.id.highlight_view)
            assertEquals(View.VISIBLE, frame.visibility)
            // The highlight frame sits 16 px up and left of its target and is 32 px wider, a 16 px
            // margin on each side.
            assertEquals(screen(target).map { it - 16 }, screen(frame))
            assertEquals(target.width + 32, frame.width)
            // Only the last of the three steps labels the button as finishing.
            assertEquals(if (i == 2) "完成" else "下一步", next.text)
            next.performClick()
        }
        // The dismissal can remove the overlay before the store's IO thread answers.
        main.supportFragmentManager.executePendingTransactions()
        // Polls until the completion flag has been written.
        TestSupport.waitUntil { completed() }
        assertNull(main.supportFragmentManager.findFragmentByTag("tutorial"))
    }

    @Test
    fun skipCompletesAndResetBringsItBack() {
        val main = TestSupport.launchMain().get()
        overlay(main).findViewById<View>(R.id.btn_skip).performClick()
        main.supportFragmentManager.executePendingTransactions()
        TestSupport.waitUntil { completed() }
        // A completed tutorial stays away on the next launch.
        val again = TestSupport.launchMain().get()
        // 1000 ms runs past the 800 ms delay, so a missing fragment means the overlay was not
        // scheduled at all.
        TestSupport.advance(1000)
        assertNull(again.supportFragmentManager.findFragmentByTag("tutorial"))

        runBlocking { TutorialValidation.resetTutorial(TestSupport.context) }
        assertFalse(completed())
        overlay(TestSupport.launchMain().get())
    }

    @Test
    fun leavingWithinTheDelayShowsTheOverlayAfterTheReturn() {
        val controller = TestSupport.launchMain()
        // Recreating at 400 ms, before the delay ends, must still lead the new activity to show
        // the overlay.
        TestSupport.advance(400)
        controller.recreate()
        overlay(controller.get())
    }
}
