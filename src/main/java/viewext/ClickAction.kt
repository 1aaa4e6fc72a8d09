package viewext

import android.view.View
import views.setSafeClickListener

/** Runs [action] with the view on click, ignoring clicks within 500 ms of the last one. */
fun View.setClickAction(action: (View) -> Any?) = setSafeClickListener { action(this) }
