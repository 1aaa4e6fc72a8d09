package listeners

/** The reader menu's add-to-shelf listener: [ads.ComponentClickDispatcher] under the name its caller uses. */
typealias MenuClickListener = ads.ComponentClickDispatcher
