/*
 * Makes the threads for the runtime's pool, placing each in the security manager's thread group if
 * one is installed, or else in the creating thread's group.
 */
package adsdk.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so the first thread is named ad1_t_1, and getAndIncrement keeps names unique
     * under concurrent calls.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final ThreadGroup threadGroup;
    public final String namePrefix;

    public AdThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        this.threadGroup = (securityManager != null) ?
                securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        this.namePrefix = "ad1_t_";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(threadGroup, runnable,
                namePrefix + threadCounter.getAndIncrement(),
                0);
        // A new thread inherits daemon status and priority from its creator, so both are reset
        // here.
        if (thread.isDaemon())
            thread.setDaemon(false);
        if (thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
