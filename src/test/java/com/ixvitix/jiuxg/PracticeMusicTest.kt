package com.ixvitix.jiuxg

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.ixvitix.jiuxg.TestSupport.context
import com.ixvitix.jiuxg.data.MusicRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class PracticeMusicTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun duringModeLoopsDefaultTrackWhileTimerRunsAndStopsOnPause() {
        val uri = Uri.parse("content://picker/rain.mp3")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(64) { 3 }))
        val source = runBlocking {
            val repo = MusicRepository(context)
            val track = repo.addFromUri(uri)!!
            repo.setEnabled(true)
            Uri.fromFile(repo.fileForTrack(track)).toString()
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { m, _ -> players += m }
        val ball = TestSupport.launchMain().get().findViewById<View>(R.id.water_ball_container)

        TestSupport.tap(ball, wait = 400)
        TestSupport.waitUntil { players.any { shadowOf(it).state == State.STARTED } }
        val m = players.single()
        assertEquals(DataSource.toDataSource(source), shadowOf(m).dataSource)
        assertEquals(true, m.isLooping)

        TestSupport.tap(ball, wait = 400)
        assertEquals(State.END, shadowOf(m).state)
    }
}
