/*
 * Checks the double tap on the practice ball. It pauses the timer and opens a dialog in which
 * cancel resumes only a session that was running. The save button stores the thought and the
 * elapsed seconds as a record and resets the clock. The helper checks that the dialog is up,
 * checks its button label and checks that pressing the button closes it.
 */
package com.ixvitix.jiuxg

import android.view.View
import android.widget.TextView
import com.ixvitix.jiuxg.TestSupport.advance
import com.ixvitix.jiuxg.data.PracticeRecordRepository
import com.ixvitix.jiuxg.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SaveRecordTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun doubleTapPausesAndAsksCancelResumesOnlyIfRunningSaveStoresAndResets() {
        runBlocking { SettingsRepository(TestSupport.context).setDefaultThoughtId(4) }
        val a = TestSupport.launchMain().get()
        val timer = a.findViewById<TextView>(R.id.timer_text)
        val ball = a.findViewById<View>(R.id.water_ball_container)
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.concept_text).text.toString() == "血涂想" }
        TestSupport.tap(ball, wait = 400)
        advance(5000)

        doubleTapThenPress(ball, R.id.btn_cancel, "取消")
        assertEquals("00 : 05", timer.text.toString())
        // After cancel the clock counts again: one more second reads 00 : 06, the value saved
        // next.
        advance(1000)
        assertEquals("00 : 06", timer.text.toString())

        doubleTapThenPress(ball, R.id.btn_confirm, "保存")
        val records = PracticeRecordRepository(TestSupport.context).recordsFlow
        TestSupport.waitUntil { runBlocking { records.first() }.isNotEmpty() }
        val r = runBlocking { records.first() }.single()
        assertEquals(4 to 6, r.thoughtId to r.elapsedSeconds)
        // Three seconds later the clock still reads zero, so saving also stopped the timer.
        advance(3000)
        assertEquals("00 : 00", timer.text.toString())

        // Cancelling while the timer is at zero and stopped must not start it.
        doubleTapThenPress(ball, R.id.btn_cancel, "取消")
        advance(3000)
        assertEquals("00 : 00", timer.text.toString())
    }

    private fun doubleTapThenPress(ball: View, button: Int, label: String) {
        TestSupport.tap(ball, wait = 100)
        TestSupport.tap(ball, wait = 0)
        val d = ShadowDialog.getLatestDialog()
        assertEquals(true, d.isShowing)
        // The two seconds with the dialog open would show on the clock if the double tap had not
        // paused it; the 00 : 05 check after cancel relies on this.
        advance(2000)
        val b = d.findViewById<TextView>(button)
        assertEquals(label, b.text.toString())
        b.performClick()
        assertEquals(false, d.isShowing)
    }
}
