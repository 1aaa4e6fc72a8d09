/*
 * Three collectors, each calling AccountSafeFragment.fetchData on its own trigger and ignoring
 * everything else.
 */
package listeners

import com.brirarix.reader.ui.setting.AccountSafeFragment
import events.AccountFlows
import kotlinx.coroutines.flow.FlowCollector

/** Reloads the account page when the account changes. */
class AccountOwnerObserver(private val fragment: AccountSafeFragment) : FlowCollector<AccountFlows.UserState> {
    override suspend fun emit(value: AccountFlows.UserState) {
        // AccountChanged is a data object, so equality matches it.
        if (value == AccountFlows.UserState.AccountChanged) fragment.fetchData()
    }
}

/** Reloads the account page when a new phone is bound. */
class PhoneObserver(private val fragment: AccountSafeFragment) : FlowCollector<AccountFlows.UserState> {
    override suspend fun emit(value: AccountFlows.UserState) {
        if (value is AccountFlows.UserState.PhoneBound) fragment.fetchData()
    }
}

/** Reloads the account page when a third-party account is bound or unbound. */
class ConfigObserver(private val fragment: AccountSafeFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any platform name, whether bound or unbound, triggers a reload.
        fragment.fetchData()
    }
}
