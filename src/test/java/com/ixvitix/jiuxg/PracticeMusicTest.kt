/*
 * Drives a practice session with music on: a first tap on the ball starts the timer and the track,
 * and a second tap pauses. Players are collected from before launch, so every player the app
 * creates is seen.
 */
package com.ixvitix.jiuxg

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.State

@RunWith(RobolectricTestRunner::class)
class PracticeMusicTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun duringModeLoopsDefaultTrackWhileTimerRunsAndStopsOnPause() {
        val source = TestSupport.importEnabledTrack("rain.mp3", 3)
        val players = TestSupport.createdPlayers()
        val ball = TestSupport.launchMain().get().findViewById<View>(R.id.water_ball_container)

        TestSupport.tap(ball, wait = 400)
        TestSupport.waitUntil { players.any { shadowOf(it).state == State.STARTED } }
        // single() fails unless exactly one player was made, so starting must not create a second
        // one.
        val m = players.single()
        assertEquals(source, shadowOf(m).dataSource)
        assertEquals(true, m.isLooping)

        TestSupport.tap(ball, wait = 400)
        assertEquals(State.END, shadowOf(m).state)
    }
}
