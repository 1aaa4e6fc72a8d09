/*
 * Fills a title view and wires a back view from one callback; bind reads the title once, so a
 * later title change needs another bind.
 */
package com.brirarix.reader.ui.classify.component

import android.view.View
import android.widget.TextView

/** The category list's header: its title and back button. */
class ClassifyHeaderComponent(private val callback: Callback) {
    interface Callback {
        val title: String?

        fun onBackClick(view: View)
    }

    fun bind(titleView: TextView, backView: View) {
        titleView.text = callback.title
        backView.setOnClickListener { callback.onBackClick(it) }
    }
}
