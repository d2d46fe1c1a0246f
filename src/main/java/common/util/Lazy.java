package common.util;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Lazy<T> implements Serializable {
    public Function0<? extends T> initializer;
    /**
     * Volatile, so the unlocked fast-path read sees a value fully published by another thread.
     */
    public volatile Object value;
    public final Object lock;

    public Lazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    public T getValue() {
        Object t;
        Object obj = this.value;
        if (obj != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) obj;
        }
        // The value is read again under the lock so that only one thread runs the producer. If
        // produce throws, value stays UNINITIALIZED_VALUE and the next call retries.
        synchronized (this.lock) {
            t = this.value;
            if (t == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> producer = this.initializer;
                Intrinsics.checkNotNull(producer);
                t = producer.invoke();
                this.value = t;
                // The producer is released after use so anything it captured can be collected.
                this.initializer = null;
            }
        }
        return (T) t;
    }

    public String toString() {
        // Reports state without forcing initialization.
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
