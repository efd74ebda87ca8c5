/*
 * Plays one local audio file at a time with MediaPlayer, either looping or once with an optional
 * completion callback. Each play call first tears down the previous player through `stop`, then
 * builds a fresh player, prepares it asynchronously and starts it when it is ready. `currentId`
 * names the active track and is cleared on stop, on error, or when a one-shot track ends.
 */
package com.ixvitix.jiuxg.ui.music

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

import java.io.File

class MusicPlayer(
    private val context: Context
) {
    private var player: MediaPlayer? = null
    private var currentId: String? = null

    fun currentTrackId(): String? = currentId

    fun playLoop(id: String, file: File) {
        val uri = Uri.fromFile(file)
        playInternal(id, uri, loop = true)
    }

    fun playOnce(id: String, file: File, onComplete: (() -> Unit)? = null) {
        val uri = Uri.fromFile(file)
        playInternal(id, uri, loop = false, onComplete = onComplete)
    }

    fun stop() {
        currentId = null
        // The listener is detached first so the old player cannot call `onComplete`. `runCatching`
        // absorbs the IllegalStateException that MediaPlayer throws for calls made in an invalid
        // state.
        player?.setOnCompletionListener(null)
        runCatching {
            player?.stop()
        }
        runCatching {
            player?.release()
        }
        player = null
    }

    fun release() {
        stop()
    }

    private fun playInternal(id: String, uri: Uri, loop: Boolean, onComplete: (() -> Unit)? = null) {
        stop()
        currentId = id
        val p = MediaPlayer()
        player = p
        p.isLooping = loop
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        p.setOnErrorListener { _, _, _ ->
            stop()
            true
        }
        p.setOnCompletionListener {
            // The check keeps a looping track's id and never calls `onComplete` for it.
            if (!loop) {
                currentId = null
                onComplete?.invoke()
            }
        }
        
        p.setDataSource(context, uri)
        
        p.setOnPreparedListener { it.start() } // Start immediately when ready
        p.prepareAsync()
    }
}
