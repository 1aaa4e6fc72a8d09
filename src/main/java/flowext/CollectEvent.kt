package flowext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/** Runs [block] for each event of [flow] while [owner] is at least in [state]. */
fun <T> collectEvent(flow: Flow<T>, owner: LifecycleOwner, state: Lifecycle.State, block: suspend (T) -> Unit) =
    flow.collectWithLifecycle(owner, state, block)
