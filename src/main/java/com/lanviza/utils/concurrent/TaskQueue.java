package com.lanviza.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs its tasks in the order added, on its own threads, once resumed; tasks added before wait. */
public class TaskQueue {
	public final ExecutorService executor;
	public final List<Runnable> waiting = new ArrayList<>();
	public boolean running = false;

	public TaskQueue(int threads) {
		executor = Executors.newFixedThreadPool(threads);
	}

	public synchronized void add(Runnable task) {
		if (running) executor.execute(task);
		else waiting.add(task);
	}

	public synchronized void resume() {
		running = true;
		for (Runnable task : waiting) executor.execute(task);
		waiting.clear();
	}
}
