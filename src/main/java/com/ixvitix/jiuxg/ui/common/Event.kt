/*
 * Wraps a value so getIfNotHandled returns it only once and null afterward, while peek always
 * returns it.
 */
package com.ixvitix.jiuxg.ui.common

/**
 * 一次性事件包装：
 * - getIfNotHandled() 只在第一次调用时返回值，之后返回 null
 */
class Event<T>(private val value: T) {

    private var handled = false

    fun getIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return value
    }

    /** 读取原始值（不标记 handled） */
    fun peek(): T = value
}
