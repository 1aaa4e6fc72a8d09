package androidx.compose.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/** Writes an Int value, then the name of the next field (used by the generated JSON adapters). */
object d_2 {
    fun d(value: Int, adapter: JsonAdapter<Int>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }
}
