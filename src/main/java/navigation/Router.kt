package navigation

/** Navigation inside the search screen, as its parts reach it (the host activity implements it). */
interface Router {
    /** Runs a search for [keyword]; [fromType] names the control it came from. */
    fun search(keyword: String, fromType: String)

    /** Opens the book [bookId] in the reader; [fromPage] names the page it came from. */
    fun readBook(bookId: Int, fromPage: String)

    /** Puts [query] into the search input, with [hint] as its hint. */
    fun searchInput(query: String, hint: String)
}
