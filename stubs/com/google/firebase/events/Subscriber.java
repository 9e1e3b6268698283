// Stand-in for Firebase's event subscriber: registers a handler for one event type.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    <T> void a(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
