package com.google.firebase.components;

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

class EventBus implements Subscriber, Publisher {
    /**
     * Writes to this plain HashMap happen only under this object's lock; the inner maps are
     * concurrent so publish can iterate one while subscribe or unsubscribe changes it.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    private final Executor defaultExecutor;
    // Events published before enablePublishingAndFlushPending() runs are held here; null once they
    // have been delivered.
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    /**
     * Takes the lock so the map lookup does not race with writers of handlerMap; the returned set is
     * a live view of the ConcurrentHashMap, so iterating it later without the lock is allowed.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> subscribers = this.handlerMap.get(event.getType());
        if (subscribers == null) {
            return Collections.emptySet();
        } else {
            return subscribers.entrySet();
        }
    }

    /**
     * Releases held events exactly once: pendingEvents is swapped to null under the lock, so a second
     * call finds null and does nothing, and later publishes go straight to subscribers.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> pending;
        synchronized(this) {
            if (this.pendingEvents != null) {
                pending = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            // Each call re-enters publish with pendingEvents already null, so held events go
            // straight to subscribers in the order they were queued.
            for (Event<?> event : pending) {
                this.publish(event);
            }
        }

    }

    /**
     * Events are delivered on each subscriber's own executor. While pendingEvents is non-null the
     * event is only queued, so nothing reaches subscribers before enablePublishingAndFlushPending()
     * has run.
     */
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized(this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }

        for (Map.Entry<EventHandler<Object>, Executor> entry : this.getHandlers(event)) {
            // Handlers are reached in the ConcurrentHashMap's iteration order, not in subscription
            // order.
            entry.getValue().execute(() -> {
                ((EventHandler)entry.getKey()).handle(event);
            });
        }

    }

    /**
     * Each type keeps its handlers with their executors; subscribing a handler again replaces its
     * executor.
     */
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        this.handlerMap.get(type).put((EventHandler<Object>)handler, executor);
    }

    /**
     * The lock is re-entrant, so the nested subscribe call does not block.
     */
    public synchronized <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        this.subscribe(type, this.defaultExecutor, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        if (this.handlerMap.containsKey(type)) {
            // Removing a handler that was never added does nothing; the type's map stays even once
            // emptied.
            this.handlerMap.get(type).remove(handler);
        }
    }
}
