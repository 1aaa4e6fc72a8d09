package com.brirarix.reader.data.chapter

/** A chapter of a book's contents; [index] counts from 0. */
data class ChapterInfo(val chapterId: Int, val title: String, val index: Int)

/** A chapter's text. */
data class ChapterContent(val chapterId: Int, val title: String, val index: Int, val content: String)
