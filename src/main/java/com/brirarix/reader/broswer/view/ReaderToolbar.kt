/*
 * Inflates the toolbar layout into this linear layout and writes the chapter title into its title
 * view when setTitle is called.
 */
package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.databinding.ViewReaderToolbarBinding

/** The reader's top bar: the chapter title and the listen state. */
class ReaderToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The layout is attached to this view at inflation, so the binding's views are its children.
     */
    val binding = ViewReaderToolbarBinding.inflate(LayoutInflater.from(context), this)
    var viewModel: BookReaderViewModel? = null

    fun setTitle(title: CharSequence) {
        binding.titleView.text = title
    }
}
