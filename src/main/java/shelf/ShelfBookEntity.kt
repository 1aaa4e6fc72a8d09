package shelf

/** A book on the shelf, as stored by [ShelfRepository]. */
data class ShelfBookEntity(
    val bookName: String,
    val coverUrl: String?,
    val author: String,
    val bookId: Int,
    val addTime: Long,
    val chapterCount: Int,
    val wordCount: Int,
)
