package event

/** An analytics event: its kind and action name. */
data class EventData(val eventType: EventType, val action: String)
