/*
 * Provides a lazily created process-wide TaskExecutor that forwards disk-IO, main-thread and
 * isMainThread calls to a replaceable delegate, which starts as a DefaultTaskExecutor. The static
 * helpers and the two Executor constants look up the singleton on each call, so they follow
 * whichever delegate is current.
 */
package app.executor;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class TaskExecutorHolder extends TaskExecutor
{
    public static volatile TaskExecutorHolder instance;
    
    public final TaskExecutor defaultExecutor;
    
    /**
     * Public and mutable, so swapping it redirects all three overridden operations, while
     * defaultExecutor keeps the original.
     */
    public TaskExecutor delegate;
    
    /**
     * The singleton is resolved only when a task is submitted, not when the class loads.
     */
    public static final Executor mainThreadExecutor = r -> TaskExecutorHolder.postOnMain(r);
    
    public static final Executor diskIOExecutor = r -> TaskExecutorHolder.executeOnDisk(r);
    
    private TaskExecutorHolder()
    {
        defaultExecutor = new DefaultTaskExecutor();
        delegate = defaultExecutor;
    }
    
    public static TaskExecutorHolder getInstance()
    {
        // Double-checked locking: the volatile field lets this unsynchronized fast path see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if(instance != null)
            return instance;
        
        synchronized(TaskExecutorHolder.class)
        {
            if(instance == null)
                instance = new TaskExecutorHolder();
        }
        return instance;
    }
    
    public static Executor getDiskIOExecutor()
    {
        return diskIOExecutor;
    }

    public static void postOnMain(Runnable runnable)
    {
        TaskExecutorHolder taskExecutor = TaskExecutorHolder.getInstance();
        taskExecutor.postToMainThread(runnable);
    }

    public static void executeOnDisk(Runnable runnable)
    {
        TaskExecutorHolder taskExecutor = TaskExecutorHolder.getInstance();
        taskExecutor.executeOnDiskIO(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable)
    {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread()
    {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable)
    {
        delegate.postToMainThread(runnable);
    }
}
