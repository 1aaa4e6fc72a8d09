package pool

/** The library page's shared pools, under the name its fragment uses. */
typealias SharedViewPool = pools.PoolProvider
