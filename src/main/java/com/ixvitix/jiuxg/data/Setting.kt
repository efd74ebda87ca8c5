/*
 * Plain immutable settings value; equality and copy cover all six fields.
 */
package com.ixvitix.jiuxg.data

data class Setting(
    val durationMinutes: Int,
    val remindEnabled: Boolean,
    val style: StyleType,
    val fontSizeSp: Int,
    val defaultThoughtId: Int,
    val sliderAuto: Boolean
)
