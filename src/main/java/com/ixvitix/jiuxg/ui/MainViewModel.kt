/*
 * A view model that runs a one-second practice timer on the main looper, tracks the selected
 * thought, and keeps background music in step with the timer. The tick runnable adds one to the
 * elapsed seconds each second. Once the whole minutes reach the configured duration, it pauses and
 * emits a one-shot reminder event. Two collectors started in init follow settings and music state.
 * The music collector caches the latest state, so timer and preview methods can call
 * syncPracticeMusic synchronously. While isPreviewing is true, music-state changes do not touch
 * the practice player.
 */
package com.ixvitix.jiuxg.ui

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixvitix.jiuxg.data.MusicRepository
import com.ixvitix.jiuxg.data.MusicState
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.PracticeRecord
import com.ixvitix.jiuxg.data.PracticeRecordRepository
import com.ixvitix.jiuxg.data.SettingsRepository
import com.ixvitix.jiuxg.data.StyleType
import com.ixvitix.jiuxg.ui.common.Event
import com.ixvitix.jiuxg.ui.music.MusicPlayer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val settingsRepository = SettingsRepository(application.applicationContext)
    private val practiceRecordRepository = PracticeRecordRepository(application.applicationContext)
    private val musicRepository = MusicRepository(application.applicationContext)
    /**
     * Two separate players: the practice player loops a track, and the preview player plays one
     * track once.
     */
    private val practiceMusicPlayer = MusicPlayer(application.applicationContext)
    private val previewMusicPlayer = MusicPlayer(application.applicationContext)
    /**
     * Set by playMusicPreview and cleared when the preview finishes, is stopped, or end music
     * starts.
     */
    var isPreviewing = false
    /**
     * Null until the music collector's first emission, so until then startTimer and pauseTimer
     * skip music syncing and the preview and end-music methods do nothing.
     */
    var latestMusicState: MusicState? = null

    /**
     * tick reads settings.value directly, so the duration check applies only once this LiveData
     * holds a value.
     */
    val settings = settingsRepository.settingsFlow
        .distinctUntilChanged()
        .asLiveData()

    val musicState = musicRepository.musicStateFlow
        .distinctUntilChanged()
        .asLiveData()

    /**
     * Starts at thought 1, the same fallback used wherever the value is read as null.
     */
    private val _currentThoughtId = MutableLiveData(1)
    val currentThoughtId: LiveData<Int> = _currentThoughtId

    private val _elapsedSeconds = MutableLiveData(0)
    val elapsedSeconds: LiveData<Int> = _elapsedSeconds

    private val _isRunning = MutableLiveData(false)
    val isRunning: LiveData<Boolean> = _isRunning

    private val _remindEvent = MutableLiveData<Event<Unit>>()
    val remindEvent: LiveData<Event<Unit>> = _remindEvent

    val records = practiceRecordRepository.recordsFlow.asLiveData()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Example with durationMinutes 5: at 299 seconds, 299 / 60 is 4 and ticking continues; at 300
     * seconds, 300 / 60 is 5 and the timer stops. A duration of 0 ends the timer on the first
     * tick.
     */
    private val tick = object : Runnable {
        override fun run() {
            val next = (_elapsedSeconds.value ?: 0) + 1
            _elapsedSeconds.value = next
            val s = settings.value
            if (s != null && next / 60 >= s.durationMinutes) {
                pauseTimer()
                _remindEvent.value = Event(Unit)
                return
            }
            // Reposts only while running, so a pause between ticks ends the chain.
            if (_isRunning.value == true) handler.postDelayed(this, 1000L)
        }
    }

    init {
        viewModelScope.launch {
            settingsRepository.settingsFlow.collect { s ->
                // 当前冥想未开始且默认套路变化时同步（避免计时中打断）
                val current = _currentThoughtId.value ?: 1
                // Updates the thought only when the timer is idle and at zero, so a session
                // already begun keeps its thought. postValue defers the write to the main thread.
                if ((_isRunning.value != true) && ((_elapsedSeconds.value ?: 0) == 0) && current != s.defaultThoughtId) {
                    _currentThoughtId.postValue(s.defaultThoughtId)
                }
            }
        }
        viewModelScope.launch {
            musicRepository.musicStateFlow.collect { state ->
                latestMusicState = state
                // While a preview plays, the practice player is left stopped; the preview
                // callbacks resync it afterwards.
                if (!isPreviewing) {
                    syncPracticeMusic(_isRunning.value == true, state)
                }
            }
        }
    }

    fun setCurrentThoughtId(id: Int) { _currentThoughtId.value = id }
    /**
     * Pauses and zeroes the count so the next start counts from 0.
     */
    fun selectThoughtForNextSession(id: Int) {
        _currentThoughtId.value = id
        pauseTimer()
        _elapsedSeconds.value = 0
    }
    /**
     * If the timer is already running, startTimer returns early; the id and count change but the
     * existing tick chain continues.
     */
    fun startPracticeForThought(id: Int) {
        _currentThoughtId.value = id
        _elapsedSeconds.value = 0
        startTimer()
    }

    fun currentThoughtTitle(): String {
        val id = _currentThoughtId.value ?: 1
        return NineThoughtRepository.byId(id).name
    }

    fun toggleTimer() { if (_isRunning.value == true) pauseTimer() else startTimer() }
    /**
     * Stopping end music first silences an AFTER-mode loop. Removing the callback before posting
     * prevents two tick chains.
     */
    fun startTimer() {
        if (_isRunning.value == true) return
        stopEndMusic()
        _isRunning.value = true
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000L)
        latestMusicState?.let { syncPracticeMusic(true, it) }
    }

    /**
     * Behaves exactly like startTimer, whose first line makes the same check.
     */
    fun ensureTimerRunning() {
        if (_isRunning.value == true) {
            return
        }
        startTimer()
    }

    /**
     * Keeps the elapsed count; only resetTimer zeroes it.
     */
    fun pauseTimer() {
        _isRunning.value = false
        handler.removeCallbacks(tick)
        latestMusicState?.let { syncPracticeMusic(false, it) }
    }
    fun resetTimer() { pauseTimer(); _elapsedSeconds.value = 0 }

    fun setMusicEnabled(value: Boolean) {
        viewModelScope.launch { musicRepository.setEnabled(value) }
    }

    fun setMusicPlayMode(value: String) {
        viewModelScope.launch { musicRepository.setPlayMode(value) }
    }

    fun addMusicFromUri(uri: Uri) {
        viewModelScope.launch { musicRepository.addFromUri(uri) }
    }

    /**
     * Stops any player using this track before it is deleted from the repository.
     */
    fun deleteMusic(id: String) {
        if (previewMusicPlayer.currentTrackId() == id) {
            stopMusicPreview()
        }
        if (practiceMusicPlayer.currentTrackId() == id) {
            practiceMusicPlayer.stop()
        }
        viewModelScope.launch { musicRepository.deleteTrack(id) }
    }

    fun setDefaultMusic(id: String) {
        viewModelScope.launch { musicRepository.setDefaultTrackId(id) }
    }

    /**
     * Returns silently if music state or the track is missing. isPreviewing is set before stopping
     * the practice player so the collector does not restart it. The completion callback resumes
     * practice music if the timer runs.
     */
    fun playMusicPreview(id: String) {
        val state = latestMusicState ?: return
        val track = state.tracks.firstOrNull { it.id == id } ?: return
        val file = musicRepository.fileForTrack(track)
        isPreviewing = true
        practiceMusicPlayer.stop()
        previewMusicPlayer.playOnce(id, file) {
            isPreviewing = false
            val latest = latestMusicState
            if (_isRunning.value == true && latest != null) {
                syncPracticeMusic(true, latest)
            }
        }
    }

    fun stopMusicPreview() {
        previewMusicPlayer.stop()
        isPreviewing = false
        val latest = latestMusicState
        if (_isRunning.value == true && latest != null) {
            syncPracticeMusic(true, latest)
        }
    }

    /**
     * Plays only when running, enabled, the play mode is "DURING", and the default track exists in
     * the list. Every other case stops the practice player.
     */
    private fun syncPracticeMusic(running: Boolean, state: MusicState) {
        if (!running) {
            practiceMusicPlayer.stop()
            return
        }
        if (!state.enabled) {
            practiceMusicPlayer.stop()
            return
        }
        // 练习中循环播放
        if (state.playMode != "DURING") {
            practiceMusicPlayer.stop()
            return
        }
        val trackId = state.defaultTrackId ?: run {
            practiceMusicPlayer.stop()
            return
        }
        val track = state.tracks.firstOrNull { it.id == trackId } ?: run {
            practiceMusicPlayer.stop()
            return
        }
        // Already looping this track, so it is not restarted from the beginning.
        if (practiceMusicPlayer.currentTrackId() == track.id) {
            return
        }
        val file = musicRepository.fileForTrack(track)
        practiceMusicPlayer.playLoop(track.id, file)
    }

    /**
     * 提醒（结束）时循环播放默认音乐。
     * 返回是否已启动播放。
     */
    fun startEndMusicIfNeeded(): Boolean {
        // Requires play mode "AFTER". It reuses the practice player for the loop and stops any
        // preview first.
        val state = latestMusicState ?: return false
        if (!state.enabled) return false
        if (state.playMode != "AFTER") return false
        val trackId = state.defaultTrackId ?: return false
        val track = state.tracks.firstOrNull { it.id == trackId } ?: return false
        val file = musicRepository.fileForTrack(track)
        isPreviewing = false
        previewMusicPlayer.stop()
        practiceMusicPlayer.playLoop(track.id, file)
        return true
    }

    fun stopEndMusic() {
        val state = latestMusicState
        // In other modes the practice player is left alone, since syncPracticeMusic owns it there.
        if (state?.playMode == "AFTER") {
            practiceMusicPlayer.stop()
        }
    }

    override fun onCleared() {
        // Removing the tick stops the main-looper handler from running it after the view model is
        // gone; both players are then released.
        handler.removeCallbacks(tick)
        practiceMusicPlayer.release()
        previewMusicPlayer.release()
        super.onCleared()
    }

    fun saveCurrentRecord() {
        // Values are read on the main thread before launching, and the same timestamp is passed
        // twice to PracticeRecord.
        val thoughtId = _currentThoughtId.value ?: 1
        val elapsed = _elapsedSeconds.value ?: 0
        val now = System.currentTimeMillis()
        viewModelScope.launch {
            practiceRecordRepository.add(PracticeRecord(now, thoughtId, elapsed, now))
        }
    }

    fun deleteRecord(id: Long) {
        viewModelScope.launch { practiceRecordRepository.delete(id) }
    }

    fun clearRecords() {
        viewModelScope.launch { practiceRecordRepository.clear() }
    }

    /**
     * Each setter writes asynchronously; changes reach the UI through settings and the init
     * collector.
     */
    fun setDurationMinutes(value: Int) { viewModelScope.launch { settingsRepository.setDurationMinutes(value) } }
    fun setRemindEnabled(value: Boolean) { viewModelScope.launch { settingsRepository.setRemindEnabled(value) } }
    fun setStyle(value: StyleType) { viewModelScope.launch { settingsRepository.setStyle(value) } }
    fun setFontSizeSp(value: Int) { viewModelScope.launch { settingsRepository.setFontSizeSp(value) } }
    fun setDefaultThoughtId(value: Int) { viewModelScope.launch { settingsRepository.setDefaultThoughtId(value) } }
    fun setSliderAuto(value: Boolean) { viewModelScope.launch { settingsRepository.setSliderAuto(value) } }
    fun resetSettings() { viewModelScope.launch { settingsRepository.resetToDefault() } }
}
