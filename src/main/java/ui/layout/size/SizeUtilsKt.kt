/*
 * True only when both dimensions equal Dimension.WrapContent, via data-class equality.
 */
package ui.layout.size

/**
 * 如果尺寸等于[Size.UNSPECIFIED]，则返回“true”。
 */
fun isUnspecifiedSize(size: Size): Boolean {
    return size == Size.UNSPECIFIED
}
