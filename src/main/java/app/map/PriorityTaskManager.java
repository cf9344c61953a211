package app.map;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs its tasks one at a time on a named thread, the most urgent first (the analytics library keeps its own obfuscated). */
public class PriorityTaskManager<T extends Runnable> extends ThreadPoolExecutor {
    public final String name;

    @SuppressWarnings("unchecked")
    public PriorityTaskManager(String name, TimeUnit unit, BlockingQueue<? extends Runnable> queue) {
        super(1, 1, 0L, unit, (BlockingQueue<Runnable>) queue, task -> new Thread(task, name));
        this.name = name;
    }
}
