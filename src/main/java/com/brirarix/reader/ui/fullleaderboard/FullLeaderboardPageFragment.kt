/*
 * One page of the full leaderboard, keyed by the rank id its tab host puts in the arguments. The
 * adapter comes lazily from a view factory of kind 4. Loading comes from an init factory of kind
 * 4, which onViewCreated runs once at start and again on each reconnect tap.
 */
package com.brirarix.reader.ui.fullleaderboard

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.reader.callbacks.InitFactory
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentFullLeaderboardPageBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardColumnPageAdapter
import ui.callbacks.ViewFactory
import ui.windowinsets.InsetsApplier
import viewbinding.viewBinding

/** One leaderboard ([FullLeaderboardTabFragment.ARG_RANK]): its numbered books; a tap opens one. */
class FullLeaderboardPageFragment : BaseFragment(R.layout.fragment_full_leaderboard_page) {

    val binding by viewBinding(FragmentFullLeaderboardPageBinding::bind)

    /**
     * Lazy, so the factory runs on first use in onViewCreated; the cast fails if kind 4 gives
     * anything else.
     */
    val adapter by lazy { ViewFactory(this, 4)() as FullLeaderboardColumnPageAdapter }

    /**
     * requireArguments throws on a page built without arguments; a missing key reads as 0.
     */
    val rankType: Int get() = requireArguments().getInt(FullLeaderboardTabFragment.ARG_RANK)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsApplier(this, 1)(v, insets); insets }
        binding.recyclerColumnPageView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerColumnPageView.adapter = adapter
        binding.emptyView.setReconnectClickListener { InitFactory(this, 4)() }
        InitFactory(this, 4)()
    }
}
