package ui.layout.size

/**
 * 定义了每个轴的目标尺寸。
 *
 * @param width 目标宽度。
 * @param height 目标高度。
 */
data class Size(val width: Dimension, val height: Dimension) {
    /**
     * Any size built from two WrapContent dimensions equals UNSPECIFIED by data-class equality.
     */
    companion object {
        /** 每个维度都是[Dimension.WrapContent]的占位尺寸。 */
        val UNSPECIFIED = Size(Dimension.WrapContent, Dimension.WrapContent)
    }
}
