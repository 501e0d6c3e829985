/*
 * Robolectric tests of TaskDispatcher target readiness: each test marks a named target not ready,
 * submits a task for it and checks when the task runs. Targets live in shared static dispatcher
 * state, so each test uses its own name and first marks it not ready.
 */
package app.task

import app.task.TaskDispatcher.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Tasks wait for their target to be ready, as the engine's GL thread and splash targets use them. */
@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {

    /**
     * Polls every 5 ms and gives up after 5 s without failing, so the assertions that follow
     * decide the result.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(5)
    }

    @Test
    fun targetMarkedReadyWhileATaskWaitsForTheLockRunsTheTask() {
        TaskDispatcher.notifyTargetStatus("raced", false)
        val ran = CountDownLatch(1)
        TaskDispatcher.targetLock.lock()
        // The task passes the unlocked check while the target is not ready, then waits for the lock.
        val caller = thread { TaskDispatcher.executeTask("raced", { ran.countDown() }, ThreadMode.EXECUTE_IO) }
        // The target turns ready only after the caller is queued on the lock, and it is set
        // through its state object because the test itself holds the lock.
        waitUntil { TaskDispatcher.targetLock.hasQueuedThread(caller) }
        (TaskDispatcher.targetMap["raced"] as TaskDispatcher.TargetState).ready = true
        TaskDispatcher.targetLock.unlock()
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun readyTargetCanBeMarkedNotReadyAgainAndThenHoldsNewTasks() {
        // The second round holds its task only if the first left the target free to be not ready.
        repeat(2) {
            TaskDispatcher.notifyTargetStatus("splash", false)
            val ran = CountDownLatch(1)
            TaskDispatcher.executeTask("splash", { ran.countDown() }, ThreadMode.EXECUTE_IO)
            // While the target is not ready, the task must still be waiting 200 ms later.
            assertFalse(ran.await(200, TimeUnit.MILLISECONDS))
            TaskDispatcher.notifyTargetStatus("splash", true)
            assertTrue(ran.await(5, TimeUnit.SECONDS))
        }
    }

    @Test
    fun interruptedBlockingCallerKeepsItsInterruptAndDoesNotRunTheTask() {
        TaskDispatcher.notifyTargetStatus("gl", false)
        var ran = false
        var interrupted = false
        val caller = thread {
            TaskDispatcher.executeTask("gl", { ran = true }, ThreadMode.BLOCK_IO)
            interrupted = Thread.currentThread().isInterrupted
        }
        // WAITING shows that the caller is parked inside the blocking call before the interrupt.
        // The expected pair false to true means the task did not run and the interrupt flag
        // survived.
        waitUntil { caller.state == Thread.State.WAITING }
        caller.interrupt()
        caller.join(5_000)
        assertEquals(false to true, ran to interrupted)
    }
}
