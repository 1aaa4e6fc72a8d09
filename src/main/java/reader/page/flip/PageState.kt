/*
 * SlidePageAnimator keeps one of these as its current turn direction.
 */
package reader.page.flip

/** Which way a page turn goes: none yet, to the next page, or to the previous one. */
enum class PageState {
    NONE,
    NEXT,
    PREV,
}
