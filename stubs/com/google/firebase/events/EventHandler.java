// Stand-in for Firebase's event handler: receives events of one type.
package com.google.firebase.events;

public interface EventHandler<T> {
    void a(Event<T> event);
}
