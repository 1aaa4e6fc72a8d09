package listeners

/** The reader menu's add-to-shelf listener: [ads.ClickDispatcher3] under the name its caller uses. */
typealias MenuClickListener = ads.ClickDispatcher3
