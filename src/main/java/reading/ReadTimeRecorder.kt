/*
 * Keeps one running total per local date in the store, and starts again from zero once the stored
 * date is no longer today.
 */
package reading

import com.jeremyliao.liveeventbus.LiveEventBus
import storage.KvStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's reading time in milliseconds. The reader adds each session's time; the day's total is
 * kept ("daily_read_time" of "daily_read_day") and posted as "read_time_update".
 */
object ReadTimeRecorder {
    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    var dailyReadTime: Long = KvStore.mmkv.let { if (it.getString("daily_read_day", null) == today()) it.getLong("daily_read_time", 0L) else 0L }

    /** Adds [millis] of reading to today's total and tells the listeners (shelf, ad config). */
    fun record(millis: Long) {
        // Zero or negative durations are ignored.
        if (millis <= 0) return
        val mmkv = KvStore.mmkv
        val day = today()
        // The stored date is checked again here, so the first session after midnight starts from
        // 0. With 40 minutes yesterday and 5 now, the total is 5.
        val before = if (mmkv.getString("daily_read_day", null) == day) mmkv.getLong("daily_read_time", 0L) else 0L
        dailyReadTime = before + millis
        mmkv.putString("daily_read_day", day)
        mmkv.putLong("daily_read_time", dailyReadTime)
        LiveEventBus.get<Any?>("read_time_update").post(dailyReadTime)
    }
}
