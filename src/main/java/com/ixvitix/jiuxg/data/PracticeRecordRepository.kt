/*
 * Stores practice records as one JSON array string under a single preferences DataStore key.
 * recordsFlow decodes that string on every store change. add and delete each decode, change and
 * re-encode the list inside one edit call, so each change starts from the latest stored list.
 * clear writes an empty array. Blank or unparseable text reads as an empty list.
 */
package com.ixvitix.jiuxg.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

private val Context.practiceRecordStore by preferencesDataStore(name = "practice_records")

class PracticeRecordRepository(private val context: Context) {
    // A missing key becomes an empty string through orEmpty, so a new store emits an empty list
    // instead of failing.
    val recordsFlow: Flow<List<PracticeRecord>> = context.practiceRecordStore.data.map { prefs ->
        decode(prefs[Keys.recordsJson].orEmpty())
    }

    suspend fun add(record: PracticeRecord) {
        context.practiceRecordStore.edit { prefs ->
            val current = decode(prefs[Keys.recordsJson].orEmpty()).toMutableList()
            // Newest record goes first
            current.add(0, record)
            prefs[Keys.recordsJson] = encode(current)
        }
    }

    suspend fun delete(id: Long) {
        context.practiceRecordStore.edit { prefs ->
            val current = decode(prefs[Keys.recordsJson].orEmpty()).filterNot { it.id == id }
            prefs[Keys.recordsJson] = encode(current)
        }
    }

    suspend fun clear() {
        context.practiceRecordStore.edit { prefs ->
            prefs[Keys.recordsJson] = "[]"
        }
    }

    private fun encode(list: List<PracticeRecord>): String {
        val arr = JSONArray()
        list.forEach { record ->
            arr.put(
                JSONObject()
                    .put("id", record.id)
                    .put("thoughtId", record.thoughtId)
                    .put("elapsedSeconds", record.elapsedSeconds)
                    .put("createdAtMillis", record.createdAtMillis)
            )
        }
        return arr.toString()
    }

    // Malformed JSON yields an empty list
    private fun decode(json: String): List<PracticeRecord> {
        // Also covers the missing-key case passed in as an empty string.
        if (json.isBlank()) return emptyList()
        // One entry that is not an object makes getJSONObject throw, so the whole list reads as
        // empty, not just that entry.
        return runCatching {
            val arr = JSONArray(json)
            buildList {
                for (index in 0 until arr.length()) {
                    val item = arr.getJSONObject(index)
                    add(
                        PracticeRecord(
                            id = item.optLong("id"),
                            thoughtId = item.optInt("thoughtId"),
                            elapsedSeconds = item.optInt("elapsedSeconds"),
                            createdAtMillis = item.optLong("createdAtMillis")
                        )
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    private object Keys {
        val recordsJson = stringPreferencesKey("records_json")
    }
}
