/*
 * Keeps the user's VIP info in a state flow that is first filled from local storage. A network
 * refresh saves each successful result back to storage, so the next start reads it. The status
 * checks read only the in-memory flow, and unsubscribe triggers a refresh gated on privacy
 * confirmation.
 */
package vip.ui

import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.reader.vip.data.UserVipInfo

import api.ApiServiceProvider
import tracker.EventTracker

import kotlinx.coroutines.flow.MutableStateFlow

import storage.KvStore

object VipManager {

    private fun loadSavedVipInfo(): UserVipInfo? {
        // A missing or malformed saved value ends in the catch, so the state starts as null
        // instead of throwing.
        return try {
            val json = KvStore.mmkv.getString("vip_info", "")!!
            MoshiUtils.moshiBuild.adapter(UserVipInfo::class.java).fromJson(json)
        } catch (e: Exception) {
            null
        }
    }

    val vipInfoState: MutableStateFlow<UserVipInfo?> = MutableStateFlow(loadSavedVipInfo())

    /**
     * Both checks return false while the state is null.
     */
    fun isVipUser(): Boolean {
        return vipInfoState.value?.check == 1
    }

    fun hasActiveVip(): Boolean {
        return vipInfoState.value?.isVip == true
    }

    suspend fun fetchUserVipInfo(): UserVipInfo? {
        val result = ApiServiceProvider.vipApi().getUserVipInfo()
        return when (result) {
            is HttpResult.Success -> {
                val info = result.data
                KvStore.mmkv.putString("vip_info", MoshiUtils.moshiBuild.adapter(UserVipInfo::class.java).toJson(info) ?: "")
                vipInfoState.value = info // 每次刷新都更新，保证数据实时同步
                // The tracker is notified on every successful refresh where either flag holds,
                // even if nothing changed since the previous one.
                if (info.periodStatus == 1 || info.isVip) {
                    EventTracker.onVipChanged()
                }
                result.data
            }
            is HttpResult.Failure -> {
                // On failure, both the stored and the in-memory info stay as they were.
                null
            }
        }
    }

    suspend fun fetchIfPrivacyConfirmed() {
        val confirmVersion = KvStore.mmkv.getInt("privacy_confirm_version", 0)
        // Only a stored version of exactly 1 allows the fetch; the default of 0, used when nothing
        // is saved, skips it.
        if (confirmVersion != 1) {
            return
        }
        fetchUserVipInfo()
    }

    suspend fun unsubscribe(): Boolean {
        return when (val result = ApiServiceProvider.unsubscribeService().unsubscribe()) {
            is HttpResult.Success -> {
                fetchIfPrivacyConfirmed()
                // True is returned even when the refresh was skipped or failed.
                true
            }
            is HttpResult.Failure -> {
                false
            }
        }
    }
}
