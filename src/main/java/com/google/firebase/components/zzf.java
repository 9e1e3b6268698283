package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Handlers are grouped by event class, and each handler is stored with the executor it was
 * registered with.
 */
public class zzf implements Publisher, Subscriber {
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> b = new HashMap();
    public Queue<Event<?>> a = new ArrayDeque();
    private final Executor c;

    zzf(Executor executor) {
        this.c = executor;
    }

    /**
     * The handler is called directly on the calling thread with the event.
     */
    public static final void a(Map.Entry entry, Event event) {
        EventHandler listener = (EventHandler) entry.getKey();
        listener.a(event);
    }

    /**
     * This returns the entry view of the per-type concurrent map, so callers can iterate it
     * outside this lock while others subscribe. A type with no subscribers gives an empty set.
     */
    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> a(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = (Map) this.b.get(event.a);
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    @Override
    public final synchronized <T> void a(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The first subscription for a type creates its map. Subscribing the same handler again
        // replaces its executor, so no duplicate entry is added.
        if (!this.b.containsKey(type)) {
            this.b.put(type, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.b.get(type)).put(handler, executor);
    }
}
