/*
 * Checks that an EventBus holds events published before enablePublishingAndFlushPending, delivers
 * them once when that call comes, and from then on passes each publish straight through. Every
 * handler writes to the shared log. Each line is tagged with the name that the recording executor
 * keeps in running while a task runs, so the log shows which executor carried each delivery.
 * drained empties the log between steps so that each assertion sees only the deliveries since the
 * one before it.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;

public class EventBusTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Set only while a task runs and reset to null afterwards, so a handler reads the name of the
     * executor currently running it.
     */
    private String running;

    /** An executor that runs at once and lets the handler see its name. */
    private Executor executor(String name) {
        return task -> {
            running = name;
            task.run();
            running = null;
        };
    }

    /** A handler that logs "executor handler payload". */
    private <T> EventHandler<T> handler(String name) {
        return event -> log.add(running + " " + name + " " + event.getPayload());
    }

    /**
     * Copies the log and then clears it, and sorts the copy so the order in which handlers were
     * delivered to does not affect the comparison.
     */
    private List<String> drained() {
        List<String> seen = new ArrayList<>(log);
        log.clear();
        Collections.sort(seen);
        return seen;
    }

    @Test
    public void heldEventsGoOutOnceThenLaterOnesGoStraightThrough() {
        EventBus bus = new EventBus(executor("default"));
        bus.subscribe(String.class, executor("a"), handler("h1"));
        // No executor is given here, so this handler's lines carry "default", the name of the
        // executor passed to the constructor.
        bus.subscribe(String.class, handler("h2"));
        bus.subscribe(Integer.class, executor("b"), handler("h3"));
        EventHandler<String> gone = handler("h4");
        bus.subscribe(String.class, executor("c"), gone);
        // h4 is removed before anything is published, so no "c h4" line may appear at any point.
        bus.unsubscribe(String.class, gone);

        bus.publish(new Event<>(String.class, "one"));
        bus.publish(new Event<>(Integer.class, 2));
        assertEquals(Collections.emptyList(), drained());

        bus.enablePublishingAndFlushPending();
        // "one" reaches h1 through a and h2 through default, and 2 reaches h3 through b; sorting
        // puts them as a, b, default.
        assertEquals(Arrays.asList("a h1 one", "b h3 2", "default h2 one"), drained());
        // Nothing was published since the first flush, so a second flush must not deliver the held
        // events again.
        bus.enablePublishingAndFlushPending();
        assertEquals(Collections.emptyList(), drained());

        bus.publish(new Event<>(String.class, "two"));
        assertEquals(Arrays.asList("a h1 two", "default h2 two"), drained());
    }
}
