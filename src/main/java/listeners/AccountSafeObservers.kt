package listeners

import com.brirarix.reader.ui.setting.AccountSafeFragment
import events.HaPlugin
import kotlinx.coroutines.flow.FlowCollector

/** Reloads the account page when the account changes. */
class AccountOwnerObserver(private val fragment: AccountSafeFragment) : FlowCollector<HaPlugin.UserState> {
    override suspend fun emit(value: HaPlugin.UserState) {
        if (value == HaPlugin.UserState.AccountChanged) fragment.fetchData()
    }
}

/** Reloads the account page when a new phone is bound. */
class PhoneObserver(private val fragment: AccountSafeFragment) : FlowCollector<HaPlugin.UserState> {
    override suspend fun emit(value: HaPlugin.UserState) {
        if (value is HaPlugin.UserState.PhoneBound) fragment.fetchData()
    }
}

/** Reloads the account page when a third-party account is bound or unbound. */
class ConfigObserver(private val fragment: AccountSafeFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.fetchData()
    }
}
