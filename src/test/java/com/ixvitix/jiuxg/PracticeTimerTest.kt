/*
 * Drives the practice timer through the main screen and its view model. The first test stores a
 * default thought and the classic style and waits for both to reach the screen. It then checks
 * that a tap runs the clock and scales the ball up, a second tap freezes both, and the reset
 * button zeroes the clock. The second test runs the timer through the view model alone and checks
 * that destroying the activity stops the count.
 */
package com.ixvitix.jiuxg

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvitix.jiuxg.TestSupport.advance
import com.ixvitix.jiuxg.data.SettingsRepository
import com.ixvitix.jiuxg.data.StyleType
import com.ixvitix.jiuxg.ui.MainViewModel
import com.ixvitix.jiuxg.ui.widget.WaterBallView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeTimerTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun tapStartsAndPausesTimerResetZeroesItBallGrowsAndFollowsStyle() {
        runBlocking { SettingsRepository(TestSupport.context).run { setDefaultThoughtId(2); setStyle(StyleType.CLASSIC) } }
        val a = TestSupport.launchMain().get()
        val timer = a.findViewById<TextView>(R.id.timer_text)
        val ball = a.findViewById<View>(R.id.water_ball_container)
        val root = ball.parent as View
        // Settings arrive from DataStore on other threads, so the thought text and the background
        // are polled for rather than read once.
        TestSupport.waitUntil {
            a.findViewById<TextView>(R.id.concept_text).text.toString() == "青瘀想" &&
                (root.background as? ColorDrawable)?.color == 0xFFF8F0E3.toInt()
        }
        assertEquals(StyleType.CLASSIC, a.findViewById<WaterBallView>(R.id.water_ball).style)

        TestSupport.tap(ball, wait = 400)
        advance(3000)
        assertEquals("00 : 03", timer.text.toString())
        assertEquals(1.05f, ball.scaleX, 0.001f)

        TestSupport.tap(ball, wait = 400)
        advance(5000)
        assertEquals("00 : 03", timer.text.toString())
        assertEquals(1.0f, ball.scaleX, 0.001f)

        a.findViewById<View>(R.id.reset_button).performClick()
        assertEquals("00 : 00", timer.text.toString())
    }

    @Test
    fun closingTheScreenStopsTheTimer() {
        val controller = TestSupport.launchMain()
        val vm = ViewModelProvider(controller.get())[MainViewModel::class.java]
        vm.startTimer()
        advance(1000)
        // Elapsed seconds are read from the view model after the activity is gone, so a count left
        // running would push the value past 1 during the next 3 s.
        controller.pause().stop().destroy()
        assertEquals(1, vm.elapsedSeconds.value)
        advance(3000)
        assertEquals(1, vm.elapsedSeconds.value)
    }
}
