package flowext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import collect.collectWithLifecycle as collectOn

/** Runs [block] for each value while [owner] is at least in [state]. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, state: Lifecycle.State, block: suspend (T) -> Unit) =
    collectOn(owner, state, FlowCollector { block(it) })
