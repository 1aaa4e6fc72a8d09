/*
 * Launches in the owner's lifecycle scope. repeatOnLifecycle restarts collection each time the
 * owner reaches state and cancels it when the owner drops below; everything ends when the owner is
 * destroyed.
 */
package collect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Collects into [collector] while [owner] is at least in [state]. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, state: Lifecycle.State, collector: FlowCollector<T>) {
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { collect(collector) } }
}

