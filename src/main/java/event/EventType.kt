/*
 * The kind field shared by EventData and EventRecord.
 */
package event

enum class EventType {
    EVENT,
    START_SCREEN,
}
