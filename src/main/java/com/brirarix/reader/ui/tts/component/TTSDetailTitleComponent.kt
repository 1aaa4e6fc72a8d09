/*
 * Binds the title bar. Back goes through the activity's callback, and the title starts with the
 * passed name, then follows the session's book.
 */
package com.brirarix.reader.ui.tts.component

import androidx.appcompat.app.AppCompatActivity
import com.brirarix.reader.databinding.IncludeTtsDetailTitleBarLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.tts.TTSDetailActivity
import readstate.ReadOriginState

/** The listening screen's title bar: back, the book's name, and the bonus page. */
class TTSDetailTitleComponent(private val callback: TTSDetailActivity.TitleCallback) :
    BaseContract.ComponentBinding<IncludeTtsDetailTitleBarLayoutBinding>() {

    fun bind(binding: IncludeTtsDetailTitleBarLayoutBinding, activity: AppCompatActivity, bookName: String) {
        onViewBinding(binding, activity)
        binding.titleView.text = bookName
        binding.backView.setOnClickListener { callback.onBack() }
        // The bonus handler is built with the binding rather than with the component.
        binding.bonusView.setOnClickListener(app.listener.ClickDispatcher(binding, 26))
        // A null book keeps the current title, so the intent's name stays until the book arrives.
        ReadOriginState.bookLive.observe(activity) { if (it != null) binding.titleView.text = it.name }
    }
}
