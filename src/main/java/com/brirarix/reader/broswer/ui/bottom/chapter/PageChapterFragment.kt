/*
 * Turns the fragment's root RecyclerView into a list of chapter titles. It uses the reader's
 * activity-scoped view model both for the data and for actions. The list and current index are
 * captured once when the view is created, so the selected row is the chapter open at that moment.
 */
package com.brirarix.reader.broswer.ui.bottom.chapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import event.ReaderEvent

/** Bottom-menu panel 1: the chapter list; a tap opens the chapter and closes the menu. */
class PageChapterFragment : Fragment(R.layout.fragment_reader_page_chapter) {
    private val viewModel: BookReaderViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout's root must be the RecyclerView, since the view is cast directly.
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        val chapters = viewModel.chapters
        val current = viewModel.chapterIndex()
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = chapters.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                layoutInflater.inflate(R.layout.item_reader_chapter, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val text = holder.itemView as TextView
                text.text = chapters[position].title
                // Every row sets isSelected, true only for the open chapter, so reused holders
                // never keep a stale selection.
                text.isSelected = position == current
                text.setOnClickListener {
                    // Opens the tapped chapter, then posts DISMISS, which BookReaderActivity
                    // answers by hiding the menu.
                    viewModel.openChapter(position, false)
                    viewModel.menuEvent.value = ReaderEvent.DISMISS
                }
            }
        }
        // Starts with the current chapter in view; e.g. index 57 of 200 shows that row without
        // scrolling from the top.
        list.scrollToPosition(current)
    }
}
