/*
 * Drives the shelf's bottom bar from three inputs: the parent's shown flag, the view model's read
 * logs and the account's login state. setLifecycleOwner must run before setParentViewModel,
 * because the latter returns without observing anything while no owner is held. Every change
 * reruns render: an account_changed event, a change of the flag, or a readLogState emission while
 * started. render then works out visibility, title, button text and the button's action from
 * scratch.
 */
package com.brirarix.reader.ui.bookshelf.component

import account.AccountManager
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.booklibrary.BookLibraryClickListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.IncludeBookShelfLastReadOrLoginLayoutBinding
import com.brirarix.reader.ui.bookshelf.BookshelfViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import flowext.collectWithLifecycle
import launcher.ReadOriginLauncher
import origin.ReadOriginSource

/**
 * The shelf's bottom bar: the book read last (继续阅读 reopens it) or, while signed out, a login
 * button. It shows while the parent's flag is true; closing it clears the flag.
 */
class BookshelfBottomLastReadLayout(val listener: Listener) {

    interface Listener {
        fun onLoginClick()
        fun onCloseClick()
    }

    fun interface CloseCallback {
        fun onClose()
    }

    /**
     * All four fields stay null until the two setup calls, and render does nothing while binding
     * is null.
     */
    private var binding: IncludeBookShelfLastReadOrLoginLayoutBinding? = null
    private var owner: LifecycleOwner? = null
    private var viewModel: BookshelfViewModel? = null
    private var shown: MutableLiveData<Boolean>? = null

    /** Runs once the close control has hidden the bar (BookLibraryClickListener kind 2). */
    val callback = CloseCallback {
        // Clearing the shared flag makes that flag's observer rerun render, which hides the bar;
        // the parent is told only after.
        shown?.value = false
        listener.onCloseClick()
    }

    fun setLifecycleOwner(binding: IncludeBookShelfLastReadOrLoginLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
        this.owner = owner
        binding.closeView.setOnClickListener(BookLibraryClickListener(2, binding, this))
        // Only the event matters, not its payload, so the bar redraws on any account change such
        // as a login or logout.
        LiveEventBus.get<Any?>("account_changed").observe(owner) { render() }
    }

    fun setParentViewModel(viewModel: BookshelfViewModel, shown: MutableLiveData<Boolean>) {
        this.viewModel = viewModel
        this.shown = shown
        // With no owner, nothing is observed and the bar never renders; this is why
        // setLifecycleOwner has to come first.
        val owner = owner ?: return
        shown.observe(owner) { render() }
        viewModel.readLogState.collectWithLifecycle(owner, Lifecycle.State.STARTED) { render() }
    }

    private fun render() {
        val binding = binding ?: return
        val log = viewModel?.readLogs?.firstOrNull()
        val login = AccountManager.instance.isLogin()
        // The bar shows only while the flag is true, and then only when signed out (the login
        // button) or signed in with at least one log; signed in with no logs hides it.
        binding.root.isVisible = shown?.value == true && (!login || log != null)
        binding.titleView.text = log?.title.orEmpty()
        binding.actionView.setText(if (login) R.string.book_shelf_continue_read else R.string.book_shelf_login)
        // The listener keeps this render's login and log, so a tap acts on the state of the last
        // render.
        binding.actionView.setOnClickListener {
            if (!login) listener.onLoginClick()
            else if (log != null) ReadOriginLauncher.launch(it.context, log.toBookRecord(), ReadOriginSource.BOOKSHELF)
        }
    }
}
