/*
 * Lists the session's chapters in a plain adapter, marks the current one and scrolls to it. Every
 * row shares one click handler and carries its chapter as a view tag.
 */
package com.brirarix.reader.ui.tts.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogTtsListBinding
import readstate.ReadOriginState

/** The chapters of the book being heard; a tap plays that chapter from its start. */
class TTSChapterDialogFragment : TtsListDialog("目录") {
    override fun onBind(binding: DialogTtsListBinding) {
        binding.closeView.setOnClickListener(ads.ComponentClickDispatcher(this, 27))
        val chapters = ReadOriginState.chapters
        // One handler serves all rows; it tells rows apart by the tag set below.
        val pick = ads.ClickDispatcher(this, 27)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = chapters.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tts_option, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val text = holder.itemView as TextView
                val chapter = chapters[position]
                text.text = chapter.title
                // Matched by the session's chapter id, not by position.
                text.isSelected = chapter.chapterId == ReadOriginState.chapterId
                text.setTag(R.id.id_chap_item, chapter)
                text.setOnClickListener(pick)
            }
        }
        // Opens the list at the current chapter's position.
        binding.recyclerView.scrollToPosition(ReadOriginState.chapterIndex())
    }
}
