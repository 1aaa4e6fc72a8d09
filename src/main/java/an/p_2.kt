package an

@Suppress("ClassName")
object p_2 {
    /**
     * Whether text contains part, optionally ignoring case.
     */
    @JvmStatic
    fun w(text: String, part: String, ignoreCase: Boolean): Boolean = text.contains(part, ignoreCase)
}
