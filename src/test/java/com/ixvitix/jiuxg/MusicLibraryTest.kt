/*
 * Robolectric tests for the music library. One test walks the settings screen through collapsing
 * the section, importing files via the document picker and rejecting a duplicate. It goes on to
 * changing and deleting the default, previewing with pause, resume and seek, and switching play
 * modes. The others call the repository directly to check duplicate rules, file extensions and
 * recovery from bad stored JSON. A shadow content resolver serves the picked documents, and each
 * test starts from reset stores.
 */
package com.ixvitix.jiuxg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.TestSupport.click
import com.ixvitix.jiuxg.TestSupport.notice
import com.ixvitix.jiuxg.TestSupport.tap
import com.ixvitix.jiuxg.data.MusicRepository
import com.ixvitix.jiuxg.data.MusicState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {

    private val ctx get() = TestSupport.context
    /**
     * A new MusicRepository on each access; state is read from its flow, so nothing is cached
     * between checks.
     */
    private val repo get() = MusicRepository(ctx)

    @Before
    fun setUp() = TestSupport.resetStores()

    /**
     * Takes the first emitted value, the state stored at the moment of the call.
     */
    private fun state(): MusicState = runBlocking { repo.musicStateFlow.first() }

    /** A document the picker can hand back: its bytes and, unless null, its display name. */
    private fun document(name: String?, bytes: ByteArray): Uri {
        // Each name gets its own URI; a null name maps to the unnamed path.
        val uri = Uri.parse("content://docs/${name ?: "unnamed"}")
        val cr = shadowOf(ctx.contentResolver)
        cr.registerInputStream(uri, ByteArrayInputStream(bytes))
        // Without a name no cursor is registered, so the repository gets no display name and, as
        // extensionIsKeptOrFallsBackToMp3 shows, falls back to 音乐 and .mp3.
        if (name != null) cr.setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(columnIndex: Int) = name
            override fun close() {}
        })
        return uri
    }

    private fun import(a: Activity, name: String, bytes: ByteArray) {
        val uri = document(name, bytes)
        a.click(R.id.music_add_button)
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        // Hands the picker's request back as a successful result carrying the document URI, as if
        // the user had chosen it.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Uses the i-th attached child, which is the i-th row only while the list sits unscrolled.
     */
    private fun row(a: Activity, i: Int): View = a.findViewById<RecyclerView>(R.id.music_recycler).getChildAt(i)

    private fun rowText(a: Activity, i: Int, id: Int) = row(a, i).findViewById<TextView>(id).text.toString()

    /**
     * Lists the app's music folder; a folder that does not exist yet reads as empty.
     */
    private fun musicFiles(): List<File> = File(ctx.filesDir, "music").listFiles()?.toList() ?: emptyList()

    /**
     * The resource id the play button's drawable was created from, which tells the play and pause
     * icons apart.
     */
    private fun icon(a: Activity) = shadowOf(a.findViewById<ImageButton>(R.id.music_player_play).drawable).createdFromResId

    @Test
    fun musicSectionImportsSetsDefaultDeletesPreviewsAndStoresModes() {
        val a = TestSupport.launchMain().get()
        a.click(R.id.settingsFragment)
        val body = a.findViewById<View>(R.id.music_section_body)
        // The section starts collapsed; two header taps toggle it, and the third leaves it open
        // for the rest of the test.
        assertEquals(View.GONE, body.visibility)
        a.click(R.id.music_section_header)
        assertEquals(View.VISIBLE, body.visibility)
        assertEquals("⌄", a.findViewById<TextView>(R.id.music_section_arrow).text.toString())
        a.click(R.id.music_section_header)
        assertEquals(View.GONE, body.visibility)
        a.click(R.id.music_section_header)

        val bell = "bell".toByteArray()
        import(a, "bell.mp3", bell)
        // Waits for both the stored list and the RecyclerView, since the row appears only after
        // the state reaches the adapter.
        TestSupport.waitUntil { state().tracks.size == 1 && a.findViewById<RecyclerView>(R.id.music_recycler).childCount == 1 }
        val first = state().tracks[0]
        // The first imported track becomes the default by itself.
        assertEquals(first.id, state().defaultTrackId)
        assertEquals("bell.mp3", rowText(a, 0, R.id.name))
        // The test bytes are not audio, so the duration is 0 and shows 00:00.
        assertEquals("00:00 · 默认音乐", rowText(a, 0, R.id.sub))
        // Exactly one file exists, named by the track's fileName, and it holds the imported bytes
        // unchanged.
        assertEquals(listOf(File(ctx.filesDir, "music/${first.fileName}")), musicFiles())
        assertTrue(bell.contentEquals(musicFiles()[0].readBytes()))
        assertEquals("导入成功", notice())

        import(a, "copy.mp3", bell)
        // The same bytes under a new name are refused: no second track and no second file.
        TestSupport.waitUntil { notice() == "该音乐已存在或导入失败" }
        assertEquals(1, state().tracks.size)
        assertEquals(1, musicFiles().size)

        import(a, "rain.mp3", "rain".toByteArray())
        TestSupport.waitUntil { a.findViewById<RecyclerView>(R.id.music_recycler).childCount == 2 }
        // The newer import is listed first.
        assertEquals("rain.mp3", rowText(a, 0, R.id.name))
        row(a, 0).findViewById<View>(R.id.btn_default).performClick()
        val rain = state().tracks[0]
        TestSupport.waitUntil { state().defaultTrackId == rain.id && rowText(a, 0, R.id.btn_default) == "默认" }
        // The old default's row now offers 设为默认.
        assertEquals("设为默认", rowText(a, 1, R.id.btn_default))

        row(a, 0).findViewById<View>(R.id.btn_delete).performClick()
        TestSupport.idle()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确定删除该音乐？", confirm.findViewById<TextView>(R.id.dialog_text).text.toString())
        // Nothing is deleted until the dialog is confirmed.
        assertEquals(2, state().tracks.size)
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        TestSupport.waitUntil { a.findViewById<RecyclerView>(R.id.music_recycler).childCount == 1 && musicFiles().size == 1 }
        // rain was the default; after its deletion the default is bell again.
        assertEquals(first.id, state().defaultTrackId)
        assertEquals(listOf(first.fileName), musicFiles().map { it.name })

        // Preview: the card shows the title and time; its button pauses and resumes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(musicFiles()[0].absolutePath), ShadowMediaPlayer.MediaInfo(5000, 100))
        row(a, 0).findViewById<View>(R.id.btn_play).performClick()
        // After 2.5 s of clock the display reads 00:02, the time shown in whole seconds.
        TestSupport.advance(2500)
        assertEquals("bell.mp3", a.findViewById<TextView>(R.id.music_player_title).text.toString())
        val time = a.findViewById<TextView>(R.id.music_player_time)
        assertEquals("00:02 / 00:05", time.text.toString())
        assertEquals(R.drawable.ic_player_pause, icon(a))
        a.click(R.id.music_player_play)
        assertEquals(R.drawable.ic_player_play, icon(a))
        TestSupport.advance(1000)
        // Paused, so a further second leaves the time at 00:02.
        assertEquals("00:02 / 00:05", time.text.toString())
        a.click(R.id.music_player_play)
        assertEquals(R.drawable.ic_player_pause, icon(a))
        TestSupport.advance(1000)
        // Resumed, so the next second moves it to 00:03.
        assertEquals("00:03 / 00:05", time.text.toString())
        // A tap mid-bar seeks the player to 2.5 s.
        val seek = a.findViewById<View>(R.id.music_player_seek)
        tap(seek, seek.width / 2f, seek.height / 2f)
        TestSupport.advance(1000)
        // From the 2.5 s seek, one more second gives 3.5 s, which still reads 00:03.
        assertEquals("00:03 / 00:05", time.text.toString())

        a.click(R.id.music_enable_switch)
        a.click(R.id.music_mode_after_button)
        // Both taps are stored, playback enabled and mode AFTER, and then the label follows the
        // mode.
        TestSupport.waitUntil { state().enabled && state().playMode == "AFTER" }
        val label = a.findViewById<TextView>(R.id.music_enable_label)
        TestSupport.waitUntil { label.text.toString() == "修行结束后播放默认音乐" }
        a.click(R.id.music_mode_during_button)
        TestSupport.waitUntil { state().playMode == "DURING" && label.text.toString() == "修行时播放默认音乐" }
    }

    /**
     * Writes raw JSON under music_tracks_json in the repository's own DataStore, bypassing
     * addFromUri, so tests can plant tracks with chosen names, durations and hashes. The store is
     * reached by reflection through its static getMusicStore(Context) accessor.
     */
    @Suppress("UNCHECKED_CAST")
    private fun storeTracksJson(json: String) = runBlocking {
        val store = Class.forName("com.ixvitix.jiuxg.data.MusicRepositoryKt")
            .getDeclaredMethod("getMusicStore", Context::class.java).apply { isAccessible = true }
            .invoke(null, ctx) as DataStore<Preferences>
        store.edit { it[stringPreferencesKey("music_tracks_json")] = json }
    }

    /**
     * Returns the result of addFromUri; the tests read null as a refused import and a track as an
     * accepted one.
     */
    private fun add(name: String?, bytes: String) = runBlocking { repo.addFromUri(document(name, bytes.toByteArray())) }

    @Test
    fun duplicatesMatchBySha256OrByNameWithDurationsWithinOneSecond() {
        // Durations read as 0 here, so a stored 1000 ms is within the tolerance and 1001 ms is not.
        storeTracksJson("""[{"id":"x","name":"Bell.MP3","fileName":"x.mp3","durationMs":1000,"sha256":""}]""")
        // Names match ignoring case: bell.mp3 against Bell.MP3, at 0 against 1000 ms, counts as a
        // duplicate.
        assertNull(add("bell.mp3", "one"))
        storeTracksJson("""[{"id":"x","name":"Bell.MP3","fileName":"x.mp3","durationMs":1001,"sha256":""}]""")
        // 1001 ms is more than a second away, so the same name is accepted.
        assertNotNull(add("bell.mp3", "two"))
        // A different name but the same bytes as the track just added, so the hash matches.
        assertNull(add("other.mp3", "two"))
        // Two tracks, the planted one and bell.mp3, but only one file, since the planted track's
        // file was never written.
        assertEquals(2, state().tracks.size)
        assertEquals(1, musicFiles().size)
    }

    @Test
    fun extensionIsKeptOrFallsBackToMp3() {
        // A short extension such as flac is kept; an empty one after the dot, or a long one like
        // longext, is replaced by .mp3.
        assertTrue(add("tune.flac", "a")!!.fileName.endsWith(".flac"))
        assertTrue(add("tune.", "b")!!.fileName.endsWith(".mp3"))
        assertTrue(add("tune.longext", "c")!!.fileName.endsWith(".mp3"))
        val unnamed = add(null, "d")!!
        // A document without a display name is named 音乐.
        assertEquals("音乐", unnamed.name)
        assertTrue(unnamed.fileName.endsWith(".mp3"))
    }

    @Test
    fun badStoredJsonReadsAsEmptyList() {
        storeTracksJson("{not json")
        // Unparseable JSON is read as no tracks rather than as an error.
        assertEquals(emptyList<Any>(), state().tracks)
        // Adding still works after that, and afterwards exactly one track is stored.
        assertNotNull(add("bell.mp3", "a"))
        assertEquals(1, state().tracks.size)
    }
}
