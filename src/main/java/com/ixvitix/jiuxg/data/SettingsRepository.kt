/*
 * Keeps six user settings in one preferences DataStore and publishes them as a stream of Setting
 * values. settingsFlow fills any missing or unreadable key with a default. Each setter writes one
 * key in its own transactional edit, and resetToDefault writes all six in a single edit; each
 * committed change makes settingsFlow emit again. The defaults appear both in the flow mapping and
 * in resetToDefault, so the two places must be changed together.
 */
package com.ixvitix.jiuxg.data

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Kept at top level so every repository instance shares the one DataStore for the "settings" file,
 * because DataStore refuses two active instances on the same file.
 */
private val Context.dataStore by preferencesDataStore(name = "settings")

/**
 * DataStore 持久化的设置仓库。
 * 默认值：
 * - durationMinutes = 30
 * - remindEnabled = false
 * - style = ZEN_COLOR
 * - fontSizeSp = 18
 * - defaultThoughtId = 1
 * - sliderAuto = true
 */
class SettingsRepository(private val context: Context) {

    // 使用顶层扩展属性引用 DataStore 实例
    private val ds get() = context.dataStore

    /** 设置的响应式 Flow */
    val settingsFlow: Flow<Setting> = ds.data.map { prefs: Preferences ->
        val duration = prefs[Keys.durationMinutes] ?: 30
        val remind = prefs[Keys.remindEnabled] ?: false
        // The style is stored as the enum constant's name, so renaming a constant leaves old
        // stored strings unmatched, and the next line turns them into ZEN_COLOR.
        val styleStr = prefs[Keys.style] ?: StyleType.ZEN_COLOR.name
        // 无法识别的样式名回退为 ZEN_COLOR
        val style = runCatching { StyleType.valueOf(styleStr) }.getOrDefault(StyleType.ZEN_COLOR)
        val fontSize = prefs[Keys.fontSizeSp] ?: 18
        val defaultThoughtId = prefs[Keys.defaultThoughtId] ?: 1
        val sliderAuto = prefs[Keys.sliderAuto] ?: true

        Setting(
            durationMinutes = duration,
            remindEnabled = remind,
            style = style,
            fontSizeSp = fontSize,
            defaultThoughtId = defaultThoughtId,
            sliderAuto = sliderAuto
        )
    }

    // —— 写操作 ——

    suspend fun setDurationMinutes(value: Int) {
        // No range check is done here or in the other setters, so a value such as 0 or -5 is
        // stored and read back unchanged.
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.durationMinutes] = value
        }
    }

    suspend fun setRemindEnabled(value: Boolean) {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.remindEnabled] = value
        }
    }

    suspend fun setStyle(value: StyleType) {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.style] = value.name
        }
    }

    suspend fun setFontSizeSp(value: Int) {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.fontSizeSp] = value
        }
    }

    suspend fun setDefaultThoughtId(value: Int) {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.defaultThoughtId] = value
        }
    }

    suspend fun setSliderAuto(value: Boolean) {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.sliderAuto] = value
        }
    }

    // Writes explicit values instead of clearing keys. These values must match the fallbacks in
    // settingsFlow, or a reset would differ from a fresh install.
    suspend fun resetToDefault() {
        ds.edit { prefs: MutablePreferences ->
            prefs[Keys.durationMinutes] = 30
            prefs[Keys.remindEnabled] = false
            prefs[Keys.style] = StyleType.ZEN_COLOR.name
            prefs[Keys.fontSizeSp] = 18
            prefs[Keys.defaultThoughtId] = 1
            prefs[Keys.sliderAuto] = true
        }
    }

    // These strings are the on-disk key names. Renaming one leaves the old stored value
    // unreachable, so that setting reads as its default.
    private object Keys {
        val durationMinutes: Preferences.Key<Int> = intPreferencesKey("duration_minutes")
        val remindEnabled: Preferences.Key<Boolean> = booleanPreferencesKey("remind_enabled")
        val style: Preferences.Key<String> = stringPreferencesKey("style")
        val fontSizeSp: Preferences.Key<Int> = intPreferencesKey("font_size_sp")
        val defaultThoughtId: Preferences.Key<Int> = intPreferencesKey("default_thought_id")
        val sliderAuto: Preferences.Key<Boolean> = booleanPreferencesKey("slider_auto")
    }
}
