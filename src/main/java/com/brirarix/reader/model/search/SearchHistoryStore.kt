/*
 * Keeps search keywords as one JSON array string under one KvStore key; load treats a missing
 * value as empty, and add rewrites the whole array.
 */
package com.brirarix.reader.model.search

import org.json.JSONArray
import storage.KvStore

/** The searched keywords, newest first, kept in the app's KvStore. */
object SearchHistoryStore {
    private const val KEY = "search_history"

    fun load(): List<String> {
        val array = JSONArray(KvStore.mmkv.getString(KEY, null) ?: "[]")
        return List(array.length()) { array.getString(it) }
    }

    /** Puts [keyword] first; an earlier entry of it goes. */
    fun add(keyword: String) {
        // Example: history [b, a] plus a gives [a, b]; the list has no length cap.
        val list = listOf(keyword) + (load() - keyword)
        KvStore.mmkv.putString(KEY, JSONArray(list).toString())
    }
}
