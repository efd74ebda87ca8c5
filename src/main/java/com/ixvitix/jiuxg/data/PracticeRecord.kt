/*
 * Holds one practice session: thought id, elapsed seconds and creation time in milliseconds.
 */
package com.ixvitix.jiuxg.data

data class PracticeRecord(
    val id: Long,
    val thoughtId: Int,
    val elapsedSeconds: Int,
    val createdAtMillis: Long,
)
