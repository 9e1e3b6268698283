/*
 * Tests zzf as an event registry keyed by event type. It uses executors that run tasks inline and
 * a handler that appends each delivered Event to received. The tests cover subscribing and
 * resubscribing with another executor, the handler-executor entries returned for an event,
 * delivering one entry, publishing through the constructor's executor, unsubscribing, and refusing
 * null arguments. Each test builds its own zzf, so no subscription carries over.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class zzfTest {
    /**
     * Both executors run tasks inline, and only their identity matters: assertSame tells which one
     * a subscription kept.
     */
    private final Executor first = Runnable::run;
    private final Executor second = Runnable::run;
    private final List<Event<?>> received = new ArrayList<>();
    /**
     * Records every delivered event in order, so tests can check what arrived and when.
     */
    private final EventHandler<Object> handler = received::add;

    // Subscribing, resubscribing with a new executor, and dispatching to the type's handlers.
    @Test
    public void subscribesAndDispatchesByType() {
        zzf events = new zzf(first);
        events.subscribe(String.class, first, handler);
        events.subscribe(String.class, second, handler);
        Event<String> event = new Event<>(String.class, "payload");

        Set<Map.Entry<EventHandler<Object>, Executor>> handlers = events.a(event);
        // Subscribing the same handler to String twice keeps one entry, and the second executor
        // replaces the first.
        assertEquals(1, handlers.size());
        Map.Entry<EventHandler<Object>, Executor> entry = handlers.iterator().next();
        assertSame(second, entry.getValue());
        // A type with no subscribers gives an empty set.
        assertTrue(events.a(new Event<>(Integer.class, 1)).isEmpty());

        // Delivering the entry hands the handler the very same Event instance.
        zzf.a(entry, event);
        assertEquals(1, received.size());
        assertSame(event, received.get(0));
    }

    // Publishing runs each handler on its executor; the constructor's executor is the default,
    // and an unsubscribed handler gets nothing more.
    @Test
    public void publishesUntilUnsubscribed() {
        List<Runnable> queued = new ArrayList<>();
        // This executor queues runnables instead of running them, which shows that publish leaves
        // delivery to it.
        zzf events = new zzf(queued::add);
        events.subscribe(String.class, handler);
        Event<String> event = new Event<>(String.class, "payload");
        events.publish(event);
        // Nothing is delivered until the queued task runs.
        assertTrue(received.isEmpty());
        queued.get(0).run();
        assertEquals(1, received.size());
        assertSame(event, received.get(0));

        events.unsubscribe(String.class, handler);
        events.publish(event);
        // After unsubscribe, publish queues nothing, so the queue still holds only the first task.
        assertEquals(1, queued.size());
    }

    // Preconditions refuses a null type, handler or executor.
    @Test
    public void refusesNullArguments() {
        zzf events = new zzf(first);
        Runnable[] calls = {
                () -> events.subscribe(null, first, handler),
                () -> events.subscribe(String.class, first, null),
                () -> events.subscribe(String.class, null, handler),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail("null accepted");
            } catch (NullPointerException expected) {
            }
        }
        // None of the refused calls left a subscription behind.
        assertTrue(events.a(new Event<>(String.class, "x")).isEmpty());
    }
}
