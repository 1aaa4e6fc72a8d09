/*
 * Exposes read-only VIP queries by delegating to VipManager's current state; it keeps no state of
 * its own.
 */
package vip

import com.brirarix.reader.vip.data.UserVipInfo
import vip.ui.VipManager

/** The VIP state as the reader reads it (from [VipManager]). */
object VipState {
    fun vipInfo(): UserVipInfo? = VipManager.vipInfoState.value

    fun isVip(): Boolean = VipManager.hasActiveVip()
}
