/*
 * Static helpers that build an AppPrefsRepository on the application context for each call, to
 * clear or read the tutorial-completed flag that MainActivity checks on resume.
 */
package com.ixvitix.jiuxg

import android.content.Context
import com.ixvitix.jiuxg.data.AppPrefsRepository

/**
 * 教程验证工具类
 * 用于验证和重置教程相关的逻辑
 */
class TutorialValidation {
    
    companion object {
        /**
         * 重置教程完成状态
         */
        suspend fun resetTutorial(context: Context) {
            val appPrefsRepository = AppPrefsRepository(context.applicationContext)
            // Clearing the flag lets a later resume show the tutorial again.
            appPrefsRepository.setTutorialCompleted(false)
        }
        
        /**
         * 检查教程是否已完成
         */
        suspend fun isTutorialCompleted(context: Context): Boolean {
            val appPrefsRepository = AppPrefsRepository(context.applicationContext)
            return appPrefsRepository.readTutorialCompleted()
        }
    }
}
