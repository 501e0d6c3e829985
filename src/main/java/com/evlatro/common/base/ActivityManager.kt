/*
 * Tracks the app's live activities in two ordered lists and uses application lifecycle callbacks
 * to report foreground, background and exit events to one registered IActivityInterface. Callers
 * add and remove activities through the put and remove methods; the lifecycle callbacks only
 * maintain curActivity and the started count. The two check methods compare a target activity with
 * the last or second-to-last tracked activity. When an activity of that class is also in the
 * instance list, they relaunch its class in a new task and drop it from the instance list.
 * initActivityLifecycle must run before the foreground, background and main-activity exit events
 * can fire.
 */
package com.evlatro.common.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.evlatro.common.CommonManager
import com.evlatro.common.base.listener.IActivityInterface
import com.evlatro.common.util.DLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

class ActivityManager private constructor() {

    companion object {
        const val TAG = "ActivityManager"
        /**
         * Single shared instance, created by the nested holder object; the private constructor
         * prevents any other instance.
         */
        val instance: ActivityManager = SingletonHolder.manager
        /**
         * Set by initActivityLifecycle; while it is null, the exit, foreground and background
         * hooks and the main-activity name lookup are all skipped.
         */
        var `interface`: IActivityInterface? = null
    }

    object SingletonHolder {
        val manager = ActivityManager()
    }

    //activityStack创建顺序栈
    private val activityStack: CopyOnWriteArrayList<Activity> = CopyOnWriteArrayList()

    //instanceStack实例界面栈
    private val instanceStack: CopyOnWriteArrayList<Activity> = CopyOnWriteArrayList()

    //当前界面
    var curActivity: Activity? = null
        private set
    /**
     * Counts activities between onActivityStarted and onActivityStopped; going from 0 to 1 means
     * the app came to the foreground, and going from 1 to 0 means it went to the background.
     */
    private var startedCount = 0

    /**
     * Relaunches the last tracked activity's class when that class differs from targetActivity and
     * an activity of the same class sits in the instance list. It removes that instance entry and
     * starts the class from targetActivity as a new task with no transition. Example: stack [Main,
     * Detail], target Login, instance list holding a Detail means Detail is started; with an empty
     * instance list nothing happens.
     */
    fun checkActivityJump(targetActivity: Activity) {

        val lastActivity = getLastActivity()

        if (CommonManager.DEBUG) {
            val builder = StringBuilder("check >>>> " + targetActivity.javaClass.simpleName + "(" + targetActivity.taskId + ")")
            builder.append("，last = ${lastActivity?.javaClass?.simpleName}(${lastActivity?.taskId}), 此时有[ ")
            activityStack.forEach {
                builder.append(it.javaClass.simpleName + "(" + it.taskId + "), ")
            }
            builder.append("instance'size = " + instanceStack.size + "]")
            DLog.d(TAG, builder.toString())
        }
        // Class names are compared, not references, so any activity of the same class counts as a
        // match.
        if (lastActivity != null && lastActivity.javaClass.name != targetActivity.javaClass.name) {
            if (instanceStack.size <= 0) {
                return
            } else {
                for (instanceActivity in instanceStack) {
                    DLog.d(TAG, "instanceActivity：" + instanceActivity.javaClass.simpleName)
                    if (instanceActivity.javaClass.name == lastActivity.javaClass.name) {

                        // Removing while iterating is allowed on a CopyOnWriteArrayList because
                        // the loop reads a snapshot; the dropped entry will not match later checks
                        // unless it is put back.
                        removeInstanceActivity(instanceActivity)

                        val intent = Intent(targetActivity, lastActivity.javaClass)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        targetActivity.startActivity(intent)
                        targetActivity.overridePendingTransition(0, 0)
                        return
                    }
                }
            }
        }
    }

    /**
     * Second-to-last entry of the creation-order list, or null when it holds fewer than two
     * entries.
     */
    fun getPreviousActivity(): Activity? {
        return if (activityStack.size < 2) null else activityStack[activityStack.size - 2]
    }

    /**
     * Same check as checkActivityJump but against the second-to-last tracked activity; returns
     * true only when a relaunch was started. A null target, no previous activity, a matching class
     * or an empty instance list all give false.
     */
    fun checkActivityJumpPrevious(targetActivity: Activity?): Boolean {
        if (targetActivity == null) return false
        val lastActivity = getPreviousActivity()
        if (CommonManager.DEBUG) {
            val builder = StringBuilder("check [Previous] >>>> " + targetActivity.javaClass.simpleName + "(" + targetActivity.taskId + ")")
            builder.append("，last = ${lastActivity?.javaClass?.simpleName}(${lastActivity?.taskId}), 此时有[ ")
            activityStack.forEach {
                builder.append(it.javaClass.simpleName + "(" + it.taskId + "), ")
            }
            builder.append("instance'size = " + instanceStack.size + "]")
            DLog.d(TAG, builder.toString())
        }
        if (lastActivity != null && lastActivity.javaClass.name != targetActivity.javaClass.name) {
            if (instanceStack.size <= 0) {
                return false
            } else {
                for (instanceActivity in instanceStack) {
                    DLog.d(TAG, "instanceActivity [Previous]：" + instanceActivity.javaClass.simpleName)
                    if (instanceActivity.javaClass.name == lastActivity.javaClass.name) {

                        removeInstanceActivity(instanceActivity)

                        val intent = Intent(targetActivity, lastActivity.javaClass)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        targetActivity.startActivity(intent)
                        targetActivity.overridePendingTransition(0, 0)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Runs the exit hook and DLog.finish, finishes every tracked activity, clears both lists, then
     * kills the process, so the call does not return; tag only labels the log line.
     */
    fun exitApp(tag: String="主动") {
        DLog.w(TAG, "=================> 「${tag}」exitApp")
        `interface`?.onExitAppBefore()
        DLog.finish()
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
        instanceStack.clear()

        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * 应用内重启
     * @return 操作是否成功
     */
    fun restartApp(): Boolean {
        val pm = CommonManager.applicationContext.packageManager
        val intent = pm.getLaunchIntentForPackage(CommonManager.packageName)
        if (intent != null) {
            // makeRestartActivityTask builds an intent that starts the launcher activity as the
            // root of a fresh task; it is sent before exitApp ends this process.
            val restartIntent = Intent.makeRestartActivityTask(intent.component)
            CommonManager.applicationContext.startActivity(restartIntent)
            exitApp()
            return true
        }
        // False when the package has no launch intent, in which case nothing is started and the
        // app keeps running.
        return false
    }

    /**
     * Most recently put activity, or null when the list is empty.
     */
    fun getLastActivity(): Activity? {
        return if (activityStack.isEmpty()) null else activityStack[activityStack.size - 1]
    }

    /**
     * True when any tracked activity's simple class name equals the name from
     * registerMainActivity; false when no interface is set or it returns null.
     */
    fun hasMainActivity(): Boolean {
        val mainActivity = `interface`?.registerMainActivity()
        mainActivity?.let {
            for (activity in activityStack) {
                if (it == activity.javaClass.simpleName) return true
            }
        }
        return false
    }

    /**
     * Each call stores the interface and registers one more callback set, and all of them share
     * startedCount and curActivity.
     */
    fun initActivityLifecycle(application: Application, iActivityInterface: IActivityInterface) {
        `interface` = iActivityInterface

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1) {
                    //App 切入前台
                    DLog.w(TAG, "=================> App切到前台，执行onAppForeground")
                    `interface`?.onAppForeground()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                curActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0) {
                    //App 切入后台
                    DLog.w(TAG, "=================> App切到后台，执行onAppBackground")
                    `interface`?.onAppBackground()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only if the destroyed activity is still the current one, so a newer
                // resumed activity is kept.
                if (curActivity === activity) curActivity = null
                //在这个地方判断是否是主Activity
                `interface`?.registerMainActivity()?.let {
                    // Destroying an activity whose simple class name matches the main activity
                    // name exits the whole app with the 被动 tag.
                    if (it == activity.javaClass.simpleName) {
                        exitApp("被动")
                    }
                }
            }
        })
    }

    /**
     * Moves targetActivity to the end of the creation-order list by first removing that same
     * instance, so each activity appears at most once and the end is always the latest put.
     */
    fun putActivity(targetActivity: Activity) {
        for (activity in activityStack) {
            if (targetActivity === activity) {
                activityStack.remove(activity)
                break
            }
        }
        activityStack.add(targetActivity)
        if (CommonManager.DEBUG) {
            val builder = StringBuilder("put >> " + targetActivity.javaClass.simpleName + "(" + targetActivity.taskId + "), 此时有[ ")
            for (activity in activityStack) run {
                builder.append(activity.javaClass.simpleName + "(" + activity.taskId + "), ")
            }
            builder.append("]")
            // ====== 入栈 ======
            DLog.i(TAG, builder.toString())
        }
    }

    /**
     * Appends targetActivity only if that exact instance is not already present, keeping insertion
     * order.
     */
    fun putInstanceActivity(targetActivity: Activity) {
        var exists = false
        for (activity in instanceStack) {
            if (targetActivity === activity) {
                exists = true
                break
            }
        }
        if (!exists) {
            instanceStack.add(targetActivity)
        }
        DLog.d(TAG, "putInstance >> " + targetActivity.javaClass.simpleName + "(" + targetActivity.taskId + ")")
    }

    /**
     * Removes only the same instance; other activities of the same class stay in the list.
     */
    fun removeActivity(targetActivity: Activity) {
        for (activity in activityStack) {
            if (targetActivity === activity) {
                DLog.i(TAG, "remove >> " + targetActivity.javaClass.simpleName)
                activityStack.remove(targetActivity)
                break
            }
        }
    }

    /**
     * 移除实例的activity
     */
    fun removeInstanceActivity(targetActivity: Activity) {
        for (activity in instanceStack) {
            if (targetActivity === activity) {
                instanceStack.remove(targetActivity)
                break
            }
        }
    }
}
