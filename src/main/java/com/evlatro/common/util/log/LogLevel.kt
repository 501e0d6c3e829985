/*
 * Ordered by Android's numeric priorities, from VERBOSE at 2 to ERROR at 6, with NO at 0 below all
 * of them.
 */
package com.evlatro.common.util.log

import android.util.Log

/**
 * The lowest priority written to the log file; value is Android's priority, NO writes nothing.
 */
enum class LogLevel(val value: Int) {
    NO(0),
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR)
}
