/*
 * Stores two app flags, accepted terms and completed tutorial, as booleans in a Preferences
 * DataStore. Each flag has a flow that reads false while unset, a suspend setter that writes
 * through edit, and a one-shot reader that takes the flow's current value.
 */
package com.ixvitix.jiuxg.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore named app_prefs, which every repository instance reads and
 * writes.
 */
private val Context.appPrefsDataStore by preferencesDataStore(name = "app_prefs")

/**
 * 应用级 UI 状态持久化。
 */
class AppPrefsRepository(private val context: Context) {
    private object Keys {
        val acceptedTerms = booleanPreferencesKey("accepted_terms")
        val tutorialCompleted = booleanPreferencesKey("tutorial_completed")
    }

    val acceptedTermsFlow: Flow<Boolean> = context.appPrefsDataStore.data.map { prefs ->
        prefs[Keys.acceptedTerms] ?: false
    }

    suspend fun setAcceptedTerms(value: Boolean) {
        context.appPrefsDataStore.edit { prefs ->
            prefs[Keys.acceptedTerms] = value
        }
    }

    // Takes the first value the flow emits; any thrown exception gives false, so a failed read
    // counts as terms not accepted.
    suspend fun readAcceptedTerms(): Boolean = runCatching {
        acceptedTermsFlow.first()
    }.getOrDefault(false)

    val tutorialCompletedFlow: Flow<Boolean> = context.appPrefsDataStore.data.map { prefs ->
        prefs[Keys.tutorialCompleted] ?: false
    }

    suspend fun setTutorialCompleted(value: Boolean) {
        context.appPrefsDataStore.edit { prefs ->
            prefs[Keys.tutorialCompleted] = value
        }
    }

    // Reads the tutorial flag the same way as readAcceptedTerms, so errors also give false.
    suspend fun readTutorialCompleted(): Boolean = runCatching {
        tutorialCompletedFlow.first()
    }.getOrDefault(false)
}
