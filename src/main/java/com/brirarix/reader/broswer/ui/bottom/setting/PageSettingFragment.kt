/*
 * Lets the user step the font size and pick one of four page colours. Each tap sends a full new
 * style, size plus colour index, to the shared view model, and an observer of that style keeps the
 * size label in step.
 */
package com.brirarix.reader.broswer.ui.bottom.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.databinding.FragmentReaderPageSettingBinding
import readerevent.ReaderStyle
import viewbinding.viewBinding

/** Bottom-menu panel 3: font size and page colour. */
class PageSettingFragment : Fragment(R.layout.fragment_reader_page_setting) {
    private val viewModel: BookReaderViewModel by activityViewModels()
    private val binding by viewBinding(FragmentReaderPageSettingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read at each tap, so repeated taps build on the latest style rather than the one at view
        // creation. changeStyle clamps the result to 12–32, so at 32 the larger button just saves
        // 32 again.
        fun size() = viewModel.style.value?.fontSize ?: ReaderStyle.DEFAULT_FONT_SIZE
        binding.fontSmallerView.setOnClickListener { viewModel.changeStyle(size() - 1, viewModel.backgroundIndex()) }
        binding.fontLargerView.setOnClickListener { viewModel.changeStyle(size() + 1, viewModel.backgroundIndex()) }
        // The four swatches map by position to the first four BACKGROUNDS entries, so that list
        // must hold at least four colours.
        listOf(binding.background0, binding.background1, binding.background2, binding.background3).forEachIndexed { i, v ->
            v.setBackgroundColor(ReaderStyle.BACKGROUNDS[i])
            v.setOnClickListener { viewModel.changeStyle(size(), i) }
        }
        viewModel.style.observe(viewLifecycleOwner) { binding.fontSizeView.text = it.fontSize.toString() }
    }
}
