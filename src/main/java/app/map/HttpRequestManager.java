/*
 * Process-wide task manager for HttpRequestTask, created lazily by the synchronized getInstance.
 * Pending tasks wait in a priority queue ordered by RequestPriorityComparator.
 */
package app.map;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class HttpRequestManager extends PriorityTaskManager<HttpRequestTask> {
    public static HttpRequestManager instance;


    public HttpRequestManager() {
        // 11 is only the queue's initial capacity; a PriorityBlockingQueue grows as needed.
        super("HttpRequestManager", TimeUnit.MILLISECONDS, new PriorityBlockingQueue(11, new RequestPriorityComparator()));
    }


    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }
}
