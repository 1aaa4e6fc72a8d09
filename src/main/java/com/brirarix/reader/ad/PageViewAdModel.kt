package com.brirarix.reader.ad

/** The video-text ad shown in a page of book [bookId]. */
class PageViewAdModel(val bookId: Int)
