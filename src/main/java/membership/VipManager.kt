package membership

import com.brirarix.reader.vip.data.UserVipInfo
import kotlinx.coroutines.flow.MutableStateFlow

// Interim until vip.ui.VipManager compiles (needs the HTTP core).
object VipManager {
    val vipInfoState = MutableStateFlow<UserVipInfo?>(null)
    fun isVipUser(): Boolean = false
    suspend fun fetchIfPrivacyConfirmed() {}
}
