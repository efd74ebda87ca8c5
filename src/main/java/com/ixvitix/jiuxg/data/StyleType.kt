/*
 * Three named display styles, chosen through Setting.style.
 */
package com.ixvitix.jiuxg.data

enum class StyleType {
    ZEN_COLOR, CLASSIC, PURE
}
