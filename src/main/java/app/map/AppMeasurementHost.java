package app.map;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * The measurement SDK's host (not served): the worker thread that its records run on, whether
 * measurement is off, its stored values, its clock and its settings.
 */
public class AppMeasurementHost {
    public final Worker worker = new Worker();
    public final Storage storage = new Storage();
    public final Clock clock;
    public final Config config = new Config();
    public boolean disabled;

    public AppMeasurementHost(Clock clock) {
        this.clock = clock == null ? DefaultClock.getInstance() : clock;
    }

    public Worker getWorker() {
        return worker;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Storage getStorage() {
        return storage;
    }

    /** The thread that the host's records run on: the first that checks it. */
    public static class Worker {
        private Thread thread;

        public synchronized void checkOnThread() {
            if (thread == null) thread = Thread.currentThread();
            if (thread != Thread.currentThread()) throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** The values that the host keeps between records. */
    public static class Storage {
        public final Value<String> deepLinkUri = new Value<>(null);
        public final Value<Long> deepLinkTime = new Value<>(0L);
    }

    public static class Value<T> {
        private T value;

        public Value(T initial) {
            this.value = initial;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    /** The host's settings, each with its default unless set for a package (null for any). */
    public static class Config {
        public final java.util.Map<String, Long> values = new java.util.HashMap<>();

        public long get(String packageName, ConfigKeys.Key key) {
            Long value = values.get(key.name);
            return value != null ? value : key.defaultValue;
        }
    }
}
