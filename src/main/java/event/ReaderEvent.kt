/*
 * The enum has only two values, so a when over them needs no else branch.
 */
package event

/** What the reader's menu is told to do. */
enum class ReaderEvent {
    SHOW,
    DISMISS,
}
