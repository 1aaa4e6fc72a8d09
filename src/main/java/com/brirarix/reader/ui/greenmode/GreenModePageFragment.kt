package com.brirarix.reader.ui.greenmode

import androidx.fragment.app.Fragment
import com.brirarix.qushu.R

/**
 * The green-mode ("simplified") home page, shown instead of the tab host while KV green_mode is
 * on.
 */
class GreenModePageFragment : Fragment(R.layout.fragment_green_mode_page)
