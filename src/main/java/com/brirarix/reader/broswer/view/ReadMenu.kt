/*
 * Hosts the top bar and the bottom menu over the page. bind must come first, because it sets the
 * view model, the click handlers and the bottom menu's own binding. show and hide toggle
 * visibility with a lazily built animation on the bottom menu, and each show also refreshes the
 * float buttons and launches a shelf-state update.
 */
package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.reader.callbacks.HideMenuAnimationFactory
import app.reader.callbacks.ShowMenuAnimationFactory
import app.reader.callbacks.shelfStateUpdateCoroutine
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.databinding.ViewReadMenuBinding
import kotlinx.coroutines.launch

/**
 * The reader's menu over the page: a top bar (back, add to shelf, download) and the bottom menu.
 * Tapping the page area between them closes it.
 */
class ReadMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = ViewReadMenuBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only by bind; show called before bind throws, since show reads it.
     */
    lateinit var viewModel: BookReaderViewModel
        private set

    /**
     * Built on the first show or hide, not when the view is created.
     */
    private val showAnimation by lazy(ShowMenuAnimationFactory(this, context))
    private val hideAnimation by lazy(HideMenuAnimationFactory(this, context))

    fun bind(viewModel: BookReaderViewModel) {
        this.viewModel = viewModel
        binding.backView.setOnClickListener(app.listener.ClickDispatcher(this, 3))
        binding.downloadView.setOnClickListener(ads.ViewClickDispatcher(this, 2))
        binding.menuBackground.setOnClickListener(ads.ClickDispatcher(this, 2))
        binding.bottomMenu.bind(viewModel)
    }

    val isShowing: Boolean get() = isVisible

    fun show() {
        // The early return keeps a second show from restarting the animation or launching another
        // shelf update.
        if (isShowing) return
        isVisible = true
        binding.bottomMenu.updateContent()
        binding.bottomMenu.startAnimation(showAnimation)
        (context as AppCompatActivity).lifecycleScope.launch {
            shelfStateUpdateCoroutine(viewModel.book?.bookId ?: 0, binding, this@ReadMenu)
        }
    }

    fun hide() {
        if (!isShowing) return
        binding.bottomMenu.startAnimation(hideAnimation)
        isVisible = false
    }

    companion object {
        /** A tap on the page area around the menu closes it. */
        fun onMenuClick(menu: ReadMenu) = menu.hide()
    }
}
