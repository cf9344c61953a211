package app.map;

import java.util.Comparator;

/** Orders queued requests by their priority, the highest first; other tasks come after them. */
public class RequestPriorityComparator implements Comparator<Runnable> {
    @Override
    public int compare(Runnable first, Runnable second) {
        return Integer.compare(priorityOf(second), priorityOf(first));
    }

    private static int priorityOf(Runnable task) {
        return task instanceof HttpRequestTask ? ((HttpRequestTask) task).priority : Integer.MIN_VALUE;
    }
}
