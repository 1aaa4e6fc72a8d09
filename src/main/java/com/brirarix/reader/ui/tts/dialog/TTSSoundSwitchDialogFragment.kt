/*
 * Hosts the two voice pages in a view pager under two tab views. The highlighted tab stays in step
 * with the pager whether the user taps a tab or swipes.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.callback.ComponentFactory
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogTtsSoundSwitchBinding
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundSwitchTabPagerAdapter

/** The voice picker: network voices and on-device voices, one tab each. */
class TTSSoundSwitchDialogFragment : DialogFragment() {
    /**
     * Index i labels tabs[i] and is also the pager page that tab opens.
     */
    val tabItems = listOf("在线", "本地")
    private var binding: DialogTtsSoundSwitchBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogTtsSoundSwitchBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set in onCreateView, which always runs before this.
        val binding = binding!!
        binding.closeView.setOnClickListener { dismissAllowingStateLoss() }
        binding.viewPager.adapter = ComponentFactory(this, 6).invoke() as TTSSoundSwitchTabPagerAdapter
        val tabs = listOf(binding.tabOnline, binding.tabOffline)
        tabs.forEachIndexed { i, tab ->
            tab.text = tabItems[i]
            // The pager starts at page 0, so the first tab starts highlighted.
            tab.isSelected = i == 0
            tab.setOnClickListener { binding.viewPager.currentItem = i }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Exactly one tab stays highlighted: the one for the page now showing.
                tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
            }
        })
    }

    override fun onDestroyView() {
        // Dropped so the dialog holds no views between onDestroyView and the next view.
        binding = null
        super.onDestroyView()
    }

    override fun getTheme(): Int = R.style.TtsDialog
}
