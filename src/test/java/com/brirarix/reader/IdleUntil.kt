/*
 * Shared polling helper for tests whose results are posted to the main looper from other threads.
 */
package com.brirarix.reader

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper until [done] holds (backend answers come back on it), trying [tries] times
 * 10 ms apart; fails the test after that.
 */
fun idleUntil(tries: Int, done: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Real sleep lets other threads post work between idle passes.
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}
