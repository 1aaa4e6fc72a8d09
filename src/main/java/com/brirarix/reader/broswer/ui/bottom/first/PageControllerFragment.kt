/*
 * Wires the three buttons of the first bottom-menu panel to the view model it shares with the
 * activity. Previous and next step the chapter list by one position, and reset goes through a
 * click dispatcher given this fragment and code 0.
 */
package com.brirarix.reader.broswer.ui.bottom.first

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.databinding.FragmentReaderPageControllerBinding
import viewbinding.viewBinding

/** Bottom-menu panel 0: previous / next chapter and resetting the reading controls. */
class PageControllerFragment : Fragment(R.layout.fragment_reader_page_controller) {
    val viewModel: BookReaderViewModel by activityViewModels()
    private val binding by viewBinding(FragmentReaderPageControllerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // At the first chapter the position becomes -1, so openChapter finds no entry and the tap
        // does nothing. The next button behaves the same way past the last chapter.
        binding.prevChapterView.setOnClickListener { viewModel.openChapter(viewModel.chapterIndex() - 1, false) }
        binding.nextChapterView.setOnClickListener { viewModel.openChapter(viewModel.chapterIndex() + 1, false) }
        binding.resetView.setOnClickListener(app.listener.ClickDispatcher(this, 0))
    }

    /**
     * Lives in the companion object, so one timestamp is shared by every instance of this panel.
     */
    companion object {
        /** When reset was last accepted; taps within 500 ms of it are refused. */
        var lastClickTime = 0L
    }
}
