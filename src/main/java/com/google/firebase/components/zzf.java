/*
 * Routes events to handlers by event class. For each type, subscribe and unsubscribe keep a map
 * from each handler to the executor it runs on. publish looks up the event's exact getType class
 * and posts one task per handler to that handler's executor. A handler subscribed for a supertype
 * therefore receives nothing for subtypes. Registration and lookup are synchronized on this
 * object, while delivery runs outside the lock.
 */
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

public class zzf implements Publisher, Subscriber {
    /**
     * The inner maps are concurrent because publish iterates the entry set from a(Event) after the
     * lock is released, while subscribe or unsubscribe may change it.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    public Queue<Event<?>> a = new ArrayDeque();
    private final Executor defaultExecutor;

    zzf(Executor executor) {
        this.defaultExecutor = executor;
    }

    public static final void a(Map.Entry entry, Event event) {
        EventHandler listener = (EventHandler) entry.getKey();
        listener.handle(event);
    }

    /**
     * Returns a live view of the type's handlers rather than a copy, or an empty set when nothing
     * was ever subscribed for that type.
     */
    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> a(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(event.getType());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    @Override
    public final synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The per-type map is created on the first subscription. Subscribing the same handler
        // again replaces its executor instead of adding a second entry.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
        }
        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    /**
     * Subscribes with the executor given to the constructor.
     */
    @Override
    public final <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public final synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        // Unsubscribing from a type never subscribed is ignored, and an emptied inner map stays in
        // place.
        if (this.handlerMap.containsKey(type)) {
            this.handlerMap.get(type).remove(handler);
        }
    }

    /**
     * Each handler of the event's type is run on the executor it was subscribed with.
     */
    @Override
    public final void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);
        for (final Map.Entry<EventHandler<Object>, Executor> entry : a(event)) {
            entry.getValue().execute(new Runnable() {
                @Override
                public void run() {
                    a(entry, event);
                }
            });
        }
    }
}
