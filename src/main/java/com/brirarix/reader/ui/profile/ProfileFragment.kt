/*
 * Shows the signed-in user's nickname and a three-column grid of read logs from the local
 * database. The page also has pull-to-refresh, a loading and empty state, and a compact title bar
 * that appears on scroll. fetchData is the one reload path: it sets the empty view to loading,
 * reads all logs in the view's lifecycle scope, then fills the name and count, stops the spinner,
 * switches the empty view and submits the list. View creation, each resume, pull-to-refresh and
 * account login or user events all trigger it.
 */
package com.brirarix.reader.ui.profile

import account.AccountManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentProfileBinding
import com.brirarix.reader.db.BriraRixDatabase
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.profile.adapter.ProfileReadLogsAdapter
import app.callback.ActionSwitchFunction
import dimension.dp
import viewext.applyInsets
import kotlinx.coroutines.launch
import flowext.collectWithLifecycle
import util.StatusBarUtils
import viewbinding.viewBinding

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    companion object

    val binding by viewBinding(FragmentProfileBinding::bind)
    /**
     * Built on first access from onViewCreated, after the view lifecycle owner exists; NONE skips
     * locking, so every access has to stay on the main thread.
     */
    private val readLogsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ProfileReadLogsAdapter(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Touches binding and the view lifecycle owner, so it may only run while the fragment has a
     * view.
     */
    fun fetchData() {
        binding.emptyView.showLoading()
        viewLifecycleOwner.lifecycleScope.launch {
            val list = BriraRixDatabase.instance.readLogDao().getAll()
            binding.bigNameView.text = AccountManager.instance.user?.nickname
            // A null result from the DAO counts as 0.
            binding.readAllCountView.text = "阅读记录  ${list?.size ?: 0}"
            binding.refreshLayout.isRefreshing = false
            if (list.isNullOrEmpty()) {
                binding.emptyView.showEmpty()
            } else {
                binding.emptyView.showContent()
            }
            // A null or empty result submits an empty list, so items shown by an earlier load are
            // cleared.
            readLogsAdapter.submitList(
                if (list.isNullOrEmpty()) {
                    arrayListOf()
                } else {
                    list
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the page comes back to the foreground, for instance after the name
        // editor navigates back.
        viewLifecycleOwner.lifecycleScope.launch {
            fetchData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setStatusBarStyle(requireActivity().window, Color.TRANSPARENT, false, 11)

        // Both the full toolbar and the compact one are pushed below the status bar by the same
        // top inset.
        binding.root.applyInsets { insets ->
            binding.toolbarLayout.updatePadding(top = insets.top)
            binding.toolbarLayout2.updatePadding(top = insets.top)
        }

        binding.refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                binding.refreshLayout.context,
                R.color.accent1_daynight
            )
        )
        binding.refreshLayout.setOnRefreshListener {
            fetchData()
        }
        binding.scrollView.setOnVerticalScrollChangeListener { _, scrollY, _, _ ->
            // show the compact title bar once the list header scrolls under the toolbar
            val showTitle =
                scrollY > binding.recyclerView.top + binding.seeAllView.top - binding.toolbarLayout.measuredHeight
            // With recyclerView.top 400, seeAllView.top 20 and a toolbar 120 tall, the compact bar
            // shows once scrollY passes 300.
            binding.toolbarLayout2.isVisible = showTitle
        }
        // The profile is the start of its graph, where navigateUp does nothing: its page closes then.
        binding.backView.setOnClickListener {
            if (!findNavController().navigateUp()) requireActivity().finish()
        }
        // The back button on the compact bar behaves the same as the one on the full toolbar.
        binding.backView2.setOnClickListener {
            if (!findNavController().navigateUp()) requireActivity().finish()
        }
        binding.editProfileView.setOnClickListener {
            // The shown nickname goes under "bundle_name", the key ProfileNameInputFragment reads
            // its prefill from.
            findNavController().navigate(
                R.id.profileNameInputFragment,
                bundleOf("bundle_name" to binding.bigNameView.text.toString())
            )
        }
        binding.seeAllView.setOnClickListener {
            findNavController().navigate(R.id.readLogsFragment)
        }
        binding.recyclerView.let {
            readLogsAdapter.itemListener = ActionSwitchFunction(this, 3)
            it.adapter = readLogsAdapter
            // Three columns; the item decoration spaces them 29dp apart horizontally and 20dp
            // vertically.
            it.layoutManager = GridLayoutManagerFixed(it.context, 3, RecyclerView.VERTICAL)
            it.addItemDecoration(
                GridSpace2ItemDecoration(0).apply {
                    horizontalSpacing = 29.dp
                    verticalSpacing = 20.dp
                }
            )
        }
        binding.emptyView.let {
            it.loadingEnabled = true
            it.setup(true)
        }
        // Bound to the view lifecycle at CREATED, so an account change while stopped still
        // triggers a reload, and a new view does not add a second collector.
        AccountManager.Events.loginEvents.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            fetchData()
        }
        AccountManager.Events.userEvents.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            fetchData()
        }
        // Loads once for the new view; the collectors above only react to later account events.
        fetchData()
    }
}
