/*
 * Fetches the list of leaderboards, then builds a view pager with one FullLeaderboardPageFragment
 * per entry, each given its rank id, and links the tab layout to it. The empty view shows loading,
 * then the content once ranks arrive, or an error whose reconnect fetches again. Launcher and the
 * companion's start both open this screen through ActivityNavigator, with the title and rank in
 * the arguments.
 */
package com.brirarix.reader.ui.fullleaderboard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import api.RankTab
import api.orThrow
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentFullLeaderboardTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import kotlinx.coroutines.launch
import navigation.ActivityNavigator
import viewbinding.viewBinding

/**
 * The full leaderboard: a tab per leaderboard the backend lists, opened on rank [ARG_RANK] and
 * titled [ARG_TITLE]; back closes it.
 */
class FullLeaderboardTabFragment : BaseFragment(R.layout.fragment_full_leaderboard_tab) {

    private val binding by viewBinding(FragmentFullLeaderboardTabBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleView.text = arguments?.getString(ARG_TITLE)
        binding.backView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Linked before any adapter is set; the tabs fill in when the pager gets its adapter after
        // the fetch.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.emptyView.setup(true)
        binding.emptyView.setReconnectClickListener { loadRanks() }
        loadRanks()
    }

    private fun loadRanks() {
        binding.emptyView.showLoading(true)
        // Scoped to the view's lifecycle, so a fetch still running when the view goes away is
        // cancelled and does not touch a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { ApiServiceProvider.libraryApi().ranks().orThrow() }
                .onSuccess { ranks ->
                    binding.emptyView.showContent()
                    binding.viewPager.adapter = PagerAdapter(ranks)
                    val rank = requireArguments().getInt(ARG_RANK, 0)
                    // Opens on the tab whose id matches ARG_RANK; no match gives -1, which is
                    // coerced to 0, the first tab. For ids [3, 7, 9], rank 7 selects index 1 and
                    // rank 5 selects index 0.
                    binding.viewPager.currentItem = ranks.indexOfFirst { it.id == rank }.coerceAtLeast(0)
                }
                .onFailure { binding.emptyView.showError() }
        }
    }

    private inner class PagerAdapter(private val ranks: List<RankTab>) :
        FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = ranks.size

        override fun getPageTitle(position: Int) = ranks[position].name

        override fun getItem(position: Int): Fragment =
            FullLeaderboardPageFragment().apply { arguments = bundleOf(ARG_RANK to ranks[position].id) }
    }

    object Launcher {
        /** Opens the leaderboard [title] on rank [rankType]. */
        fun start(context: Context, title: String?, rankType: Int?) {
            ActivityNavigator.startFragment(
                context, FullLeaderboardTabFragment::class.java.name, null,
                bundleOf(ARG_TITLE to title, ARG_RANK to (rankType ?: 0)),
            )
        }
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_RANK = "rank_type"

        fun start(activity: FragmentActivity, title: String?, rankType: Int?) = Launcher.start(activity, title, rankType)
    }
}
