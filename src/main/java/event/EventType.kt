package event

enum class EventType {
    EVENT,
}
