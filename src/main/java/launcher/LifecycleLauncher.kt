/*
 * An object entry point to collect.collectWithLifecycle.
 */
package launcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import collect.collectWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Collects flows while a lifecycle is at least in a given state. */
object LifecycleLauncher {
    /**
     * The collector gets values only while the owner is at least in the given state.
     */
    fun <T> collect(flow: Flow<T>, owner: LifecycleOwner, state: Lifecycle.State, collector: FlowCollector<T>) =
        flow.collectWithLifecycle(owner, state, collector)
}
