/*
 * Creates a pool on the first request for a view type and returns that same pool afterwards.
 */
package pools

import androidx.recyclerview.widget.RecyclerView

/** One RecycledViewPool per view type, shared by the nested lists of that type. */
class PoolProvider {
    private val pools = HashMap<Int, RecyclerView.RecycledViewPool>()

    fun get(viewType: Int): RecyclerView.RecycledViewPool = pools.getOrPut(viewType) { RecyclerView.RecycledViewPool() }
}
