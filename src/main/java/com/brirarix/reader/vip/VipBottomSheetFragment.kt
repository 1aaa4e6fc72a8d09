package com.brirarix.reader.vip

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The VIP pay bottom sheet; the tree only closes it (ui.windowinsets.ComponentFactory kind 9). */
class VipBottomSheetFragment : BottomSheetDialogFragment()
