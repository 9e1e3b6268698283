// Stand-in for Firebase's event type: an event's class beside its payload.
package com.google.firebase.events;

public class Event<T> {
    /** The event's type, which subscribers are grouped by. */
    public final Class<T> a;
    /** The payload. */
    public final T b;

    public Event(Class<T> type, T payload) {
        this.a = type;
        this.b = payload;
    }
}
