package common.util;

import checks.NullChecks;

import functions.Producer;

import markers.NotInitialized;

import java.io.Serializable;

public final class Lazy<T> implements Serializable {
    public Producer<? extends T> initializer;
    /**
     * Volatile, so the unlocked fast-path read sees a value fully published by another thread.
     */
    public volatile Object value;
    public final Object lock;

    public Lazy(Producer<? extends T> initializer) {
        this.initializer = initializer;
        this.value = NotInitialized.INSTANCE;
        this.lock = this;
    }

    public T getValue() {
        Object t;
        Object obj = this.value;
        if (obj != NotInitialized.INSTANCE) {
            return (T) obj;
        }
        // The value is read again under the lock so that only one thread runs the producer. If
        // produce throws, value stays NotInitialized and the next call retries.
        synchronized (this.lock) {
            t = this.value;
            if (t == NotInitialized.INSTANCE) {
                Producer<? extends T> producer = this.initializer;
                NullChecks.checkNotNull(producer);
                t = producer.produce();
                this.value = t;
                // The producer is released after use so anything it captured can be collected.
                this.initializer = null;
            }
        }
        return (T) t;
    }

    public String toString() {
        // Reports state without forcing initialization.
        return ((this.value != NotInitialized.INSTANCE ? 1 : 0) != 0 ? String.valueOf(getValue()) : "Lazy value not initialized yet.");
    }
}
