// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// keeps the tasks that wait for the server's main thread.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final BlockingQueue<Runnable> mainThreadTasks = new LinkedBlockingQueue<>();

    /**
     * @return the task's result, once the main thread has run it
     */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        // The plugin is ignored; Bukkit refuses a disabled plug-in.
        FutureTask<T> future = new FutureTask<>(task);
        mainThreadTasks.add(future);
        return future;
    }

    /**
     * Runs the next task that waits for the main thread, if one comes within 10 ms.
     */
    public void runMainThreadTask() throws InterruptedException {
        Runnable task = mainThreadTasks.poll(10, TimeUnit.MILLISECONDS);
        if (null != task) task.run();
    }
}
