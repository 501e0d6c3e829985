/*
 * Holds tasks keyed by a string target until that target is reported ready, then hands each one to
 * BackgroundExecutor according to its ThreadMode. executeTask dispatches at once when the target
 * is already ready, and otherwise queues the task under targetLock. notifyTargetStatus switches a
 * target to ready, dispatching its queued tasks and releasing blocked callers. BLOCK_IO runs the
 * task on the caller's own thread after waiting on a latch, so it is rejected on the main thread.
 */
package app.task;

import app.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

public class TaskDispatcher {

    /**
     * Maps target name to TargetState; entries are created by executeTask or notifyTargetStatus
     * and are never removed.
     */
    public static ConcurrentHashMap targetMap = new ConcurrentHashMap();

    /**
     * Guards state creation, the ready transition and the pending lists; the map's own concurrency
     * only covers the unlocked fast-path read.
     */
    public static ReentrantLock targetLock = new ReentrantLock();

    public static class TargetState {
        public boolean ready;
        /**
         * Created on the first queued task, so null means nothing was ever queued for this target.
         */
        public ArrayList pendingTasks;

        private TargetState() {
        }
    }

    public static class PendingTask {

        public Runnable runnable;
        public ThreadMode mode;
        /**
         * Set only for BLOCK_IO tasks, which notifyTargetStatus counts down instead of
         * dispatching.
         */
        public CountDownLatch latch;

        private PendingTask() {
        }
    }

    public enum ThreadMode {

        EXECUTE_IO,
        RUN_MAIN,
        RUN_IO,
        BLOCK_IO
    }

    public static void executeTask(String target, Runnable runnable, ThreadMode mode) {
        // This check runs before the null check, so a BLOCK_IO call with a null target on the main
        // thread still fails with IllegalArgumentException.
        if (BackgroundExecutor.isMainThread() && mode == ThreadMode.BLOCK_IO) {
            throw new IllegalArgumentException("不允许阻塞在主线程，请检阅代码");
        }
        if (target == null || runnable == null || mode == null) {
            throw new NullPointerException("请检查参数，传参不允许为空");
        }
        // Unlocked fast path: a task for a target that is already ready skips the lock entirely.
        if (targetMap.get(target) != null && ((TargetState) targetMap.get(target)).ready) {
            dispatch(runnable, mode);
            return;
        }
        targetLock.lock();
        TargetState targetState = (TargetState) targetMap.get(target);
        if (targetState == null) {
            targetState = new TargetState();
            targetMap.put(target, targetState);
        }
        // Another thread may have marked the target ready after the fast-path check; the task
        // then goes out at once instead of waiting in a list that is no longer dispatched.
        if (targetState.ready) {
            targetLock.unlock();
            dispatch(runnable, mode);
            return;
        }
        ArrayList taskList = ((TargetState) targetMap.get(target)).pendingTasks;
        PendingTask pendingTask = new PendingTask();
        if (taskList == null) {
            taskList = new ArrayList();
            targetState.pendingTasks = taskList;
            targetMap.put(target, targetState);
        }
        pendingTask.runnable = runnable;
        pendingTask.mode = mode;
        taskList.add(pendingTask);
        // The latch is set while the lock is still held, so notifyTargetStatus, which takes the
        // same lock, never meets a BLOCK_IO task without one.
        if (mode == ThreadMode.BLOCK_IO) {
            pendingTask.latch = new CountDownLatch(1);
        }
        // The lock is released before waiting so that notifyTargetStatus can take it and count the
        // latch down; waiting while holding it would block that release forever.
        targetLock.unlock();

        // BLOCK_IO callers wait until the target is reported ready, then run on this thread
        if (mode == ThreadMode.BLOCK_IO) {
            try {
                // An interrupt ends the wait: the flag is set again, and the task does not run
                // before its target is ready.
                pendingTask.latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // Runs the task on this caller's thread through the BLOCK_IO branch of dispatch.
            dispatch(runnable, mode);
        }

    }

    public static void notifyTargetStatus(String target, boolean ready) {
        targetLock.lock();
        try {
            TargetState targetState = (TargetState) targetMap.get(target);
            // An unknown target just records the given status, since it has no queued tasks to
            // dispatch.
            if (targetState == null) {
                targetState = new TargetState();
                targetState.ready = ready;
                targetMap.put(target, targetState);
                return;
            }
            // Repeated reports of the same status are ignored.
            if (ready == targetState.ready) {
                return;
            }
            if (!ready) {
                // Refuses to go not-ready while tasks are still queued. The exception is thrown
                // and caught only to print a stack trace, and the status stays unchanged.
                if (targetState.pendingTasks != null && !targetState.pendingTasks.isEmpty()) {
                    try {
                        throw new RuntimeException("notifyTargetStatus fail, because taskList not empty");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            if (!ready) {
                targetState.ready = false;
            } else {
                if (targetState.pendingTasks != null) {
                    // Tasks go out in queue order while the lock is held; BLOCK_IO tasks are only
                    // released here, and their waiting callers run them.
                    Iterator iterator = targetState.pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        PendingTask pendingTask = (PendingTask) iterator.next();
                        if (pendingTask.mode == ThreadMode.BLOCK_IO) {
                            pendingTask.latch.countDown();
                        } else {
                            dispatch(pendingTask.runnable, pendingTask.mode);
                        }
                    }
                    // Dispatched tasks leave the list, so a later not-ready update is accepted.
                    targetState.pendingTasks.clear();
                }
                // Set after draining and still under the lock, so a concurrent executeTask either
                // joined the list before the drain or sees ready and dispatches directly.
                targetState.ready = true;
                targetMap.put(target, targetState);
            }
        } finally {
            targetLock.unlock();
        }
    }

    /**
     * BLOCK_IO runs synchronously on the current thread; each of the other three modes goes to its
     * matching BackgroundExecutor method.
     */
    public static void dispatch(Runnable runnable, ThreadMode mode) {
        switch (mode) {
            case EXECUTE_IO:
                BackgroundExecutor.execute(runnable);
                break;
            case RUN_MAIN:
                BackgroundExecutor.runOnMain(runnable);
                break;
            case RUN_IO:
                BackgroundExecutor.runOnIo(runnable);
                break;
            case BLOCK_IO:
                runnable.run();
        }
    }

}
