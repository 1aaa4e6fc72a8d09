/*
 * The update verdicts; NONE is also the value reported before any answer arrives.
 */
package update

/** What the backend says about a newer version of the app. */
enum class UpdateType {
    NONE,
    NORMAL,
    FORCE,
}
