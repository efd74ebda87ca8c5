package com.ixvitix.jiuxg.data

/**
 * One of the nine contemplations: name is the short label, title the numbered heading.
 */
data class NineThought(
    val id: Int,
    val name: String,
    val title: String,
    val timeProcess: String,
    val verse: String,
)
