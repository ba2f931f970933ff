package com.google.firebase.components;

import com.google.android.gms.common.internal.y;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class n implements com.google.firebase.b.c, com.google.firebase.b.d {
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>> a = new HashMap<>();
    private final Executor c;
    // Events published before a() runs are held here; null once they have been delivered.
    private Queue<com.google.firebase.b.a_2<?>> b = new ArrayDeque<>();

    n(Executor executor) {
        this.c = executor;
    }

    /**
     * Takes the lock so the map lookup does not race with writers of a; the returned set is a live
     * view of the ConcurrentHashMap, so iterating it later without the lock is allowed.
     */
    private synchronized Set<Map.Entry<com.google.firebase.b.b<Object>, Executor>> b(com.google.firebase.b.a_2<?> event) {
        Map<com.google.firebase.b.b<Object>, Executor> subscribers = this.a.get(event.a());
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
        Queue<com.google.firebase.b.a_2<?>> pending;
        synchronized(this) {
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            for (com.google.firebase.b.a_2<?> event : pending) {
                this.a(event);
            }
        }

    }

    /**
     * Events are delivered on each subscriber's own executor. While b is non-null the event is
     * only queued, so nothing reaches subscribers before a() has run.
     */
    public void a(com.google.firebase.b.a_2<?> event) {
        y.a(event);
        synchronized(this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }

        for (Map.Entry<com.google.firebase.b.b<Object>, Executor> entry : this.b(event)) {
            ((Executor)entry.getValue()).execute(() -> {
                ((com.google.firebase.b.b)entry.getKey()).a(event);
            });
        }

    }
}
