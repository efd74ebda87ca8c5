package com.ixvitix.jiuxg

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

import com.ixvitix.jiuxg.data.AppPrefsRepository
import com.ixvitix.jiuxg.data.MusicRepository
import com.ixvitix.jiuxg.data.PracticeRecordRepository
import com.ixvitix.jiuxg.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.time.Duration

/** Shared steps of the tests: the stores, the main looper and the screen. */
object TestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The DataStore delegates live once per process, so every test starts by writing the first-run
     * state back through the app's own repositories.
     */
    fun resetStores(acceptedTerms: Boolean = true, tutorialCompleted: Boolean = true): Unit = runBlocking {
        // The view-model factory keeps the first test's Application (and so its files folder).
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .run { isAccessible = true; set(null, null) }
        AppPrefsRepository(context).apply {
            setAcceptedTerms(acceptedTerms)
            setTutorialCompleted(tutorialCompleted)
        }
        SettingsRepository(context).resetToDefault()
        PracticeRecordRepository(context).clear()
        with(MusicRepository(context)) {
            musicStateFlow.first().tracks.forEach { deleteTrack(it.id) }
            setEnabled(false)
            setPlayMode("DURING")
            setDefaultTrackId(null)
        }
    }

    fun launchMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /** Runs what is due on the main looper without moving the clock. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap (down and up) at [x], [y] on [v], then [wait] ms of the main looper. */
    fun tap(v: View, x: Float = 5f, y: Float = 5f, wait: Long = 0) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        advance(wait)
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The text of the latest side notice. */
    fun notice(): String =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<TextView>(R.id.title).text.toString()

    /**
     * Imports 64 [fill] bytes as the picked document [name] and turns music on; tells the
     * MediaPlayer stand-in the stored file's media info and returns that file's data source.
     */
    fun importEnabledTrack(name: String, fill: Byte): DataSource = runBlocking {
        val uri = Uri.parse("content://picker/$name")
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(64) { fill }))
        val repo = MusicRepository(context)
        val track = repo.addFromUri(uri)!!
        repo.setEnabled(true)
        DataSource.toDataSource(Uri.fromFile(repo.fileForTrack(track)).toString())
            .also { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(60_000, 0)) }
    }

    /** The MediaPlayers that the app creates from now on. */
    fun createdPlayers(): List<MediaPlayer> =
        mutableListOf<MediaPlayer>().also { list -> ShadowMediaPlayer.setCreateListener { m, _ -> list += m } }

    /** DataStore answers on its IO threads: idles the main looper until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not met in 5 s" }
            Thread.sleep(10)
            idle()
        }
    }

    /** The texts of the visible views, in screen order. */
    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
