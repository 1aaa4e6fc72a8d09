package viewext

import android.os.SystemClock
import android.view.View

/** Runs [action] with the view on click, ignoring clicks within 500 ms of the last one. */
fun View.setClickAction(action: (View) -> Any?) {
    var last = -1000L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            action(v)
        }
    }
}
