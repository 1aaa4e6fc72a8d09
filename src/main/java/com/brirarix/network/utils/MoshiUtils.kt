/*
 * addLast keeps reflection behind any factory added with add, so adapters added that way take
 * precedence.
 */
package com.brirarix.network.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The app's one Moshi: generated or hand-written adapters first, reflection for the rest.
 */
object MoshiUtils {
    val moshiBuild: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
}
