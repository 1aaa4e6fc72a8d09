package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Writes any value (lists, maps, Kotlin classes) as JSON. */
object AdInfoSerializer {
    /**
     * The reflective Kotlin adapter is added last, so Moshi's built-in adapters take precedence.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * An adapter for Any writes each value by its runtime type.
     */
    fun toJson(value: Any?): String = moshi.adapter(Any::class.java).toJson(value)
}
