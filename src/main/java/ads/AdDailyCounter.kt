/*
 * Keeps per-day counters in MMKV, each stored as a string of a date and a count joined by an
 * underscore, with a copy in countCache; a count whose stored date is not today's falls back to
 * the caller's default. saveTtsReachMaxTime stores an encoded timestamp the same way under a fixed
 * key.
 */
package ads

import android.text.TextUtils
import counter.DayCountCodec
import java.text.DateFormat
import java.util.Date
import java.util.LinkedHashMap
import kv.KvKey
import kv.KvStore
import timing.TimeCodec

object AdDailyCounter {
    val countCache = LinkedHashMap<String, String>()
    val timeCache = LinkedHashMap<String, String>()

    fun readDailyCount(key: KvKey, defaultValue: Int): Int {
        val prefKey = key.key
        var raw = countCache[prefKey]
        // Only saveDailyCount fills countCache, so a value found in MMKV is parsed but not cached
        // here. When the key is absent the default is written, but raw stays null, so defaultValue
        // is returned.
        if (raw == null) {
            raw = KvStore.mmkv.getString(prefKey, null)
            if (raw == null) {
                saveDailyCount(key, defaultValue)
            }
        }
        var result: Int? = null
        if (!TextUtils.isEmpty(raw) && raw != null) {
            val parts = raw.split("_")
            if (parts.size == 2) {
                val today = DateFormat.getDateInstance().format(Date())
                // A value saved on an earlier day fails this string match and yields defaultValue
                // without being deleted.
                if (today == parts[0]) {
                    try {
                        result = parts[1].toInt()
                    } catch (e: Exception) {
                        ExceptionReporter.report(e)
                    }
                }
            }
        }
        return result ?: defaultValue
    }

    fun saveDailyCount(key: KvKey, count: Int) {
        val value = DayCountCodec.encode(count)
        val prefKey = key.key
        countCache[prefKey] = value
        KvStore.mmkv.putString(prefKey, DayCountCodec.encode(count))
    }

    fun saveTtsReachMaxTime(time: Long) {
        timeCache["key_ad_tts_reach_max_count_time"] = TimeCodec.encode(time)
        KvStore.mmkv.putString("key_ad_tts_reach_max_count_time", TimeCodec.encode(time))
    }
}
