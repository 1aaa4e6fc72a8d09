/*
 * Re-renders the VIP purchase content for the captured info and param by calling vipBuyContent
 * through callComposable. It uses the captured changed flags plus the lowest bit; the changed
 * argument passed to invoke is ignored.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.brirarix.reader.vip.data.UserVipInfo

class VipInfoContent(
    private val info: UserVipInfo,
    private val param: VipParam,
    private val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        callComposable(composer, updatedFlags) { vipBuyContent(info, param) }
    }
}
