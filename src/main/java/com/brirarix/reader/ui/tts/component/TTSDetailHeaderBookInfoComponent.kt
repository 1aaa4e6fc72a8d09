/*
 * Fills the header from the listening session's book and chapter live data, and can also fetch the
 * book itself. Both paths end in show, which writes into the bound views.
 */
package com.brirarix.reader.ui.tts.component

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.book.BookDetail
import com.brirarix.reader.databinding.IncludeTtsDetailHeaderBookInfoLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.tts.TTSDetailActivity
import image.CoverImageLoader
import readstate.ReadOriginState

/** The listening screen's header: the book's cover, name, author and chapter, and unlock (VIP). */
class TTSDetailHeaderBookInfoComponent(val callback: TTSDetailActivity.HeaderCallback) :
    BaseContract.ComponentBinding<IncludeTtsDetailHeaderBookInfoLayoutBinding>() {

    val lifecycleOwner: LifecycleOwner? get() = owner

    fun bind(binding: IncludeTtsDetailHeaderBookInfoLayoutBinding, activity: AppCompatActivity) {
        onViewBinding(binding, activity)
        binding.unlockView.setOnClickListener(ads.ComponentClickDispatcher(this, 25))
        // A tap on the book's info loads it again (e.g. after a failed load).
        binding.bookInfoView.setOnClickListener(app.listener.ClickDispatcher(this, 25))
        // A null book is ignored, so the header keeps what it already shows.
        ReadOriginState.bookLive.observe(activity) { if (it != null) show(it) }
        ReadOriginState.chapter.observe(activity) { binding.chapterTitleView.text = it?.title.orEmpty() }
    }

    /** Loads the heard book's info from the backend and shows it. */
    suspend fun loadBookInfo() {
        // Prefers the activity's bookUuid parsed as a number, then the session's book id, and
        // otherwise returns without a request. For example, "42" gives 42, while text that is not
        // a number falls through to the session.
        val id = (owner as? TTSDetailActivity)?.bookUuid?.toIntOrNull() ?: ReadOriginState.bookDetail?.id ?: return
        val result = ApiServiceProvider.readerApi().bookDetail(id)
        // A failed request changes nothing on screen.
        if (result is HttpResult.Success) show(result.data)
    }

    private fun show(detail: BookDetail) {
        // Does nothing before bind.
        val binding = binding ?: return
        binding.bookNameView.text = detail.name
        binding.authorView.text = detail.author
        CoverImageLoader.loadCover(detail.id, detail.cover, binding.coverView)
    }
}
