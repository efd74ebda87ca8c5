/*
 * Checks the end of a session with music set to play after it. With a one-minute duration, no
 * player exists while the timer runs. At one minute the clock stops and an end dialog shows while
 * the imported track loops. The dialog's end button closes the dialog and ends the player.
 */
package com.ixvitix.jiuxg

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvitix.jiuxg.TestSupport.advance
import com.ixvitix.jiuxg.TestSupport.context
import com.ixvitix.jiuxg.data.MusicRepository
import com.ixvitix.jiuxg.data.SettingsRepository
import com.ixvitix.jiuxg.ui.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer.State

@RunWith(RobolectricTestRunner::class)
class SessionEndTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun timerStopsAtDurationAndEndDialogLoopsAfterMusicUntilEnd() {
        val source = TestSupport.importEnabledTrack("bell.mp3", 7)
        runBlocking {
            SettingsRepository(context).setDurationMinutes(1)
            MusicRepository(context).setPlayMode("AFTER")
        }
        val players = TestSupport.createdPlayers()
        val a = TestSupport.launchMain().get()
        val vm = ViewModelProvider(a)[MainViewModel::class.java]
        // Both the duration and the enabled music reach the view model asynchronously, so the tap
        // waits until both are seen.
        TestSupport.waitUntil { vm.settings.value?.durationMinutes == 1 && vm.latestMusicState?.enabled == true }
        val ball = a.findViewById<View>(R.id.water_ball_container)
        TestSupport.tap(ball, wait = 400)
        assertEquals(0, players.size)

        // 65 s of looper time runs past the one-minute limit, showing that the clock holds at 01 :
        // 00 instead of reading 01 : 05.
        advance(65_000)
        assertEquals("01 : 00", a.findViewById<TextView>(R.id.timer_text).text.toString())
        val d = ShadowDialog.getLatestDialog()
        assertEquals(true, d.isShowing)
        val m = players.single()
        val p = shadowOf(m)
        assertEquals(source, p.dataSource)
        assertEquals(State.STARTED, p.state)
        assertEquals(true, m.isLooping)

        d.findViewById<TextView>(R.id.btn_confirm).run { assertEquals("结束", text.toString()); performClick() }
        assertEquals(false, d.isShowing)
        assertEquals(State.END, p.state)
    }
}
