package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class n implements com.google.firebase.events.Subscriber, com.google.firebase.events.Publisher {
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.events.EventHandler<Object>, Executor>> a = new HashMap<>();
    private final Executor c;
    // Events published before a() runs are held here; null once they have been delivered.
    private Queue<com.google.firebase.events.Event<?>> b = new ArrayDeque<>();

    n(Executor executor) {
        this.c = executor;
    }

    /**
     * Takes the lock so the map lookup does not race with writers of a; the returned set is a live
     * view of the ConcurrentHashMap, so iterating it later without the lock is allowed.
     */
    private synchronized Set<Map.Entry<com.google.firebase.events.EventHandler<Object>, Executor>> b(com.google.firebase.events.Event<?> event) {
        Map<com.google.firebase.events.EventHandler<Object>, Executor> subscribers = this.a.get(event.getType());
        if (subscribers == null) {
            return Collections.emptySet();
        } else {
            return subscribers.entrySet();
        }
    }

    /**
     * Releases held events exactly once: b is swapped to null under the lock, so a second call
     * finds null and does nothing, and later publishes go straight to subscribers.
     */
    final void a() {
        Queue<com.google.firebase.events.Event<?>> pending;
        synchronized(this) {
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            for (com.google.firebase.events.Event<?> event : pending) {
                this.publish(event);
            }
        }

    }

    /**
     * Events are delivered on each subscriber's own executor. While b is non-null the event is
     * only queued, so nothing reaches subscribers before a() has run.
     */
    public void publish(com.google.firebase.events.Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized(this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }

        for (Map.Entry<com.google.firebase.events.EventHandler<Object>, Executor> entry : this.b(event)) {
            ((Executor)entry.getValue()).execute(() -> {
                ((com.google.firebase.events.EventHandler)entry.getKey()).handle(event);
            });
        }

    }

    /**
     * Each type keeps its handlers with their executors; subscribing a handler again replaces its
     * executor.
     */
    public synchronized <T> void subscribe(Class<T> type, Executor executor, com.google.firebase.events.EventHandler<? super T> handler) {
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        this.a.get(type).put((com.google.firebase.events.EventHandler<Object>)handler, executor);
    }

    public synchronized <T> void subscribe(Class<T> type, com.google.firebase.events.EventHandler<? super T> handler) {
        this.subscribe(type, this.c, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, com.google.firebase.events.EventHandler<? super T> handler) {
        if (this.a.containsKey(type)) {
            this.a.get(type).remove(handler);
        }
    }
}
