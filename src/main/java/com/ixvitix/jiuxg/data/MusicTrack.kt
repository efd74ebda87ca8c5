package com.ixvitix.jiuxg.data

/**
 * A track copied into the app's music folder; fileName is relative to that folder.
 */
data class MusicTrack(
    val id: String,
    val name: String,
    val fileName: String,
    val durationMs: Long,
    val sha256: String,
    val sizeBytes: Long,
)
