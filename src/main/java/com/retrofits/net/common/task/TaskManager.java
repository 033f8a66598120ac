/*
 * Runs tasks on one shared cached thread pool and keeps their futures by tag, so callers can look
 * them up later to cancel them or check them.
 */
package com.retrofits.net.common.task;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 按 tag 登记的后台任务（上传）。getFuture 用来取消或查询。
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future> futures = new ConcurrentHashMap<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null tag still runs the task but does not record it. A second submit with the same tag
     * overwrites the stored future, while the earlier task keeps running.
     */
    public Future submit(String tag, Callable<?> task) {
        Future future = executor.submit(task);
        if (tag != null) {
            futures.put(tag, future);
        }
        return future;
    }

    public Future getFuture(String tag) {
        return tag == null ? null : futures.get(tag);
    }

    /**
     * Entries are removed only through this call, never when a task finishes.
     */
    public void remove(String tag) {
        if (tag != null) {
            futures.remove(tag);
        }
    }
}
