package app.map;

/** A request that the HTTP request manager runs, with its priority (higher first). */
public abstract class HttpRequestTask implements Runnable {
    public int priority;
}
