package com.ixvitix.jiuxg.data

/**
 * playMode is "DURING" (loops while practising) or "AFTER" (loops once the session ends).
 */
data class MusicState(
    val enabled: Boolean,
    val playMode: String,
    val defaultTrackId: String?,
    val tracks: List<MusicTrack>,
)
