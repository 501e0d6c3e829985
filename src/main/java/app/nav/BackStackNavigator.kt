package app.nav

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class BackStackNavigator {

    /**
     * A fair lock hands the lock to waiting threads in arrival order, so back stack writes apply
     * in the order they were requested.
     */
    protected val lock: ReentrantLock = ReentrantLock(true)

    /**
     * The back stack managed by the navigator. Add [NavBackStackEntry] to the back stack
     * by calling [push].
     */
    private val backStack: MutableStateFlow<List<NavBackStackEntry>> =
        MutableStateFlow(emptyList())

    /**
     * The set of [NavBackStackEntry] that have transitions in progress.
     */
    private val transitionsInProgress: MutableStateFlow<Set<NavBackStackEntry>> =
        MutableStateFlow(emptySet())

    /**
     * The back stack managed by the navigator. Changes made to [backStack] will be reflected
     * in this flow.
     */
    val backStackFlow: StateFlow<List<NavBackStackEntry>> = backStack.asStateFlow()

    /**
     * The flow of the set of [NavBackStackEntry] that have transitions in progress. Changes made
     * to [transitionsInProgress] will be reflected in this flow.
     */
    val transitionsInProgressFlow: StateFlow<Set<NavBackStackEntry>> = transitionsInProgress.asStateFlow()

    /**
     * Flag set through [setNavigating].
     */
    var isNavigating = false
        private set

    /**
     * Removes [popUpTo] and every entry above it from the back stack.
     *
     * @param popUpTo The entry to pop up to.
     */
    open fun popUpToEntry(popUpTo: NavBackStackEntry, saveState: Boolean) {
        lock.withLock {
            // Keeps only the entries below the first one equal to popUpTo. If popUpTo is not on
            // the stack, takeWhile keeps every entry and the stack is unchanged.
            backStack.value = backStack.value.takeWhile { entry -> entry != popUpTo }
        }
    }

    /**
     * Marks [popUpTo] and the entry below it as transitioning, then pops up to [popUpTo].
     *
     * @param popUpTo The entry to pop up to.
     */
    open fun popUpTo(popUpTo: NavBackStackEntry, saveState: Boolean) {
        // Already transitioning and no longer on the back stack: nothing to do
        if (transitionsInProgress.value.any { entry -> entry === popUpTo } && backStackFlow.value.none { entry -> entry === popUpTo }) {
            return
        }
        transitionsInProgress.value = transitionsInProgress.value + popUpTo
        // Finds the entry just below popUpTo, which becomes the top after the pop. If popUpTo is
        // absent, lastIndexOf gives -1, nothing is lower, and the result is null.
        val entryBelow = backStackFlow.value.findLast { entry ->
            return@findLast entry != popUpTo && backStackFlow.value.lastIndexOf(entry) < backStackFlow.value.lastIndexOf(popUpTo)
        }
        if (entryBelow != null) {
            transitionsInProgress.value += entryBelow
        }
        // Both entries are marked before the pop, so observers never see the shortened stack
        // without its transitions.
        popUpToEntry(popUpTo, saveState)
    }

    /**
     * Adds [entry] to [transitionsInProgress].
     *
     * @see completeTransition
     * @param entry
     */
    open fun addTransition(entry: NavBackStackEntry) {
        transitionsInProgress.value = transitionsInProgress.value + entry
    }

    /**
     * Appends [backStackEntry] to the back stack.
     *
     * @param backStackEntry The entry to add.
     */
    open fun pushEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            backStack.value = backStack.value + backStackEntry
        }
    }

    /**
     * Creates an entry for [destination] with the given [args].
     */
    abstract fun createEntry(destination: NavDestination, args: Bundle?): NavBackStackEntry

    open fun push(backStackEntry: NavBackStackEntry) {
        // Identity checks, so an equal but distinct entry is still pushed.
        if (transitionsInProgress.value.any { it === backStackEntry } && backStackFlow.value.any { it === backStackEntry }) {
            // Already transitioning and already on the back stack
            return
        }
        // The outgoing top is marked too, so both the leaving and the arriving entry are
        // transitioning until completeTransition.
        val backStackLast = backStackFlow.value.lastOrNull()
        if (backStackLast != null) {
            transitionsInProgress.value = transitionsInProgress.value + backStackLast
        }
        transitionsInProgress.value = transitionsInProgress.value + backStackEntry
        pushEntry(backStackEntry)
    }

    open fun completeTransition(entry: NavBackStackEntry) {
        // Removing an entry that is not in the set leaves it unchanged.
        transitionsInProgress.value = transitionsInProgress.value - entry
    }

    open fun replace(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            val list = backStackFlow.value.toMutableList()
            // Matches on id from the top down. If nothing matches, the index is -1 and the
            // assignment throws IndexOutOfBoundsException, so a matching entry must already be on
            // the stack.
            val oldPosition =  list.indexOfLast { it.id == backStackEntry.id }
            list[oldPosition] = backStackEntry
            backStack.value = list
        }
    }

    // 替换，并保持原位置
    open fun replaceMatching(backStackEntry: NavBackStackEntry) {
        // last throws NoSuchElementException when no entry's id matches. The old and new entries
        // are both marked before the swap.
        val oldEntry = backStackFlow.value.last { entry ->
            return@last entry.id == backStackEntry.id
        }
        transitionsInProgress.value = transitionsInProgress.value + oldEntry + backStackEntry
        replace(backStackEntry)
    }

    fun setNavigating(navigating: Boolean) {
        isNavigating = navigating
    }

}

/** The entry's id; navigation 2.3 keeps it in the package-private mId. */
private val NavBackStackEntry.id: Any
    get() = NavBackStackEntry::class.java.getDeclaredField("mId").apply { isAccessible = true }.get(this)!!
