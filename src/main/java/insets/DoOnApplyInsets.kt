package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat
import views.doOnApplyWindowInsets

/** Calls [block] with this view and each new window insets; what it returns goes on to the children. */
fun View.doOnApplyInsets(block: (View, WindowInsetsCompat) -> WindowInsetsCompat) = doOnApplyWindowInsets(block)
