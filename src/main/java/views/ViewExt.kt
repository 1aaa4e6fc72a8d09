/*
 * View helpers shared by the viewext wrappers: an insets listener, a click throttle, an IME opener
 * and a lifecycle-bound countdown. The insets listener sends whatever block returns on to the
 * children. Each throttle keeps its own last-click time inside its closure. The countdown's Job
 * ends early when the owner's lifecycle scope is cancelled, and the label is restored either way.
 */
package views

import android.os.SystemClock
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Calls [block] with this view and each new window insets; what it returns goes on to the children. */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
    // Setting a new listener replaces any earlier one on this view, so only the latest block runs.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets -> block(v, insets) }
    // Asks for a fresh dispatch so block runs even when insets were already applied before the
    // listener was set.
    ViewCompat.requestApplyInsets(this)
}

/** A click listener that ignores a click within 500 ms of the last one it passed on. */
fun View.setSafeClickListener(block: () -> Unit) {
    // One last per call, kept in the closure; 0 means nothing passed yet. Example: clicks at 1000,
    // 1300 and 1600 ms pass, are dropped (300 < 500) and pass again (600 >= 500).
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 500) {
            last = now
            block()
        }
    }
}

/** Opens the soft keyboard for this field. */
fun EditText.showKeyboard(window: Window) {
    WindowCompat.getInsetsController(window, this).show(WindowInsetsCompat.Type.ime())
}

/** Counts [seconds] down on this view ("60s"…), disabled meanwhile; then its text and state come back. */
fun TextView.countdown(owner: LifecycleOwner, seconds: Int = 60): Job {
    // The label is captured before the coroutine starts so that finally can restore the original
    // text.
    val label = text
    return owner.lifecycleScope.launch {
        isEnabled = false
        try {
            // With seconds = 3 the view shows 3s, 2s and 1s for one second each; seconds <= 0
            // skips the loop and restores at once.
            for (left in seconds downTo 1) {
                text = "${left}s"
                delay(1000)
            }
        } finally {
            // Also runs on cancellation, for example when the lifecycle is destroyed, so the view
            // is never left disabled showing a count.
            text = label
            isEnabled = true
        }
    }
}
