package com.brirarix.reader.vip

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The VIP pay bottom sheet; ui.windowinsets.ComponentFactory kind 9 closes it. */
class VipBottomSheetFragment : BottomSheetDialogFragment()
