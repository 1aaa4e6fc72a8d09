package ui.layout.size

/** The target length of one axis. */
sealed class Dimension {
    /** A length of [px] pixels. */
    data class FixedDimension(val px: Int) : Dimension()

    /** No fixed length: the content's own size. */
    object WrapContent : Dimension()
}
