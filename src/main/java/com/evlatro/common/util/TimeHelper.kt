/*
 * Formats millisecond or second timestamps into playback clocks, fixed date patterns and relative
 * "time ago" labels, and builds timestamps a number of days back. Each function is stateless and
 * reads the clock itself through System.currentTimeMillis(), so results depend on when they are
 * called. The relative formatters share one rule: a 10-digit value is treated as seconds and
 * scaled to milliseconds before use. Day and year comparisons use GregorianCalendar in the
 * device's default time zone, and localized words come from string resources through
 * ResourceHelper.
 */
package com.evlatro.common.util

import com.evlatro.common.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

object TimeHelper {
    /**
     * 格式化播放时间
     */
    fun formatTime(msTime: Long, isHasHour: Boolean = false): String {
        // Any value of 0 or below returns "00:00" straight away. Seconds are rounded, not
        // truncated, so 400 ms becomes 0 s and gives "00:00" through the branches below, while
        // 1500 ms becomes 2 s and gives "00:02".
        return if (msTime > 0){
            val builder = StringBuilder()
            val second = (msTime / 1000.0).roundToInt()
            if (isHasHour){
                // Worked example: 3725400 ms rounds to 3725 s, so hour = 1 and the prefix is
                // "01:". Minute 2 and remainder 5 then give "01:02:05". When hour is 0, no hour
                // part is added.
                val hour = (second / 3600)
                when {
                    hour > 9 -> {
                        builder.append("$hour:")
                    }
                    hour > 0 -> {
                        builder.append("0$hour:")
                    }
                }
            }
            // Minutes are taken modulo 60, so without isHasHour the hours are dropped rather than
            // added into minutes: 3725 s gives "02:05".
            val minute = (second / 60 % 60)

            when {
                minute > 9 -> {
                    builder.append("$minute:")
                }
                minute > 0 -> {
                    builder.append("0$minute:")
                }
                else -> {
                    builder.append("00:")
                }
            }
            val remainder = (second % 60)
            when {
                remainder > 9 -> {
                    builder.append("$remainder")
                }
                remainder > 0 -> {
                    builder.append("0$remainder")
                }
                else -> {
                    builder.append("00")
                }
            }
            builder.toString()
        }else{
            "00:00"
        }
    }

    /**
     * 时间戳转时间
     */
    fun formatTimes(pattern: String, msTime: Long): String {
        // A new SimpleDateFormat is built on each call and uses the default time zone. Locale.US
        // fixes the digits and month names regardless of the device language. The Long is accepted
        // because DateFormat.format treats a Number as epoch milliseconds.
        return SimpleDateFormat(pattern, Locale.US).format(msTime)
    }

    /**
     * 时间戳转时间
     */
    fun formatTimesToAll(msTime: Long): String {
        return formatTimes("yyyy-MM-dd HH:mm:ss.SSS", msTime)
    }

    /**
     * 获取当前秒级时间戳
     */
    fun getCurSecondTime(): Long = floor(System.currentTimeMillis() / 1000.0).toLong()

    /**
     * 毫秒值
     */
    fun timeStampToMillis(timeStamp: Long): Long {
        var millis = timeStamp
        // The string length counts digits (and a leading minus sign), so only a 10-digit value is
        // scaled: 1234567890 becomes 1234567890000. Values of any other length are returned
        // unchanged.
        if (millis.toString().length == 10) {
            millis *= 1000
        }
        return millis
    }

    /**
     * 及时性的时间格式化
     */
    fun timelinessFormat(timeStamp: Long): String {
        // Zero and negative input give an empty string.
        if (timeStamp <= 0) {
            return ""
        }
        var times: String
        var millis = timeStamp
        if (millis.toString().length == 10) {
            millis *= 1000
        }
        val curTime = System.currentTimeMillis()
        val calendar = GregorianCalendar(Locale.CHINA)
        val timeCalendar = GregorianCalendar(Locale.CHINA)
        timeCalendar.timeInMillis = millis
        // These are calendar-field differences, not elapsed time. An item from 23:59 on the
        // previous day gives dayOff = 1 even when only minutes have passed. A Dec 31 item seen on
        // Jan 1 gives yearOff = 1, which selects the full-date form at the end.
        val yearOff = calendar.get(Calendar.YEAR) - timeCalendar.get(Calendar.YEAR)
        val dayOff = calendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR)
        if (yearOff == 0 && dayOff == 0) {
            // Integer division floors the result: 150000 ms gives 2 minutes and 7199999 ms gives 1
            // hour. A timestamp later in the current day makes timeOff negative, which falls into
            // the "just now" branch.
            val timeOff = curTime - millis
            if (timeOff < 60 * 1000) {
                times = ResourceHelper.getString(R.string.time_just_now)
            } else if (timeOff < 60 * 60 * 1000) {
                val minutes = timeOff / 60 / 1000
                times =
                    "$minutes" + ResourceHelper.getString(R.string.time_minutes_ago)
            } else {
                val hours = timeOff / 60 / 60 / 1000
                times = "$hours" + ResourceHelper.getString(R.string.time_hours_ago)
            }
            return times
        }
        if (yearOff == 0) {
            if (dayOff == 1) {
                times = String.format(
                    ResourceHelper.getString(R.string.time_yesterday) + "%02d:%02d",
                    timeCalendar.get(Calendar.HOUR_OF_DAY),
                    timeCalendar.get(Calendar.MINUTE)
                )
            } else {
                times = String.format(
                    "%02d-%02d %02d:%02d",
                    timeCalendar.get(Calendar.MONTH) + 1,
                    timeCalendar.get(Calendar.DAY_OF_MONTH),
                    timeCalendar.get(Calendar.HOUR_OF_DAY),
                    timeCalendar.get(Calendar.MINUTE)
                )
            }
            return times
        }
        times = String.format(
            "%d-%02d-%02d %02d:%02d",
            timeCalendar.get(Calendar.YEAR),
            timeCalendar.get(Calendar.MONTH) + 1,
            timeCalendar.get(Calendar.DAY_OF_MONTH),
            timeCalendar.get(Calendar.HOUR_OF_DAY),
            timeCalendar.get(Calendar.MINUTE)
        )
        return times
    }

    /**
     * Follows the same steps as timelinessFormat, except that items from an earlier or later year
     * show only yyyy-MM-dd, without hour and minute.
     */
    fun timelinessFormatLocalWork(timeStamp: Long): String {
        if (timeStamp <= 0) {
            return ""
        }
        var times: String
        var millis = timeStamp
        if (millis.toString().length == 10) {
            millis *= 1000
        }
        val curTime = System.currentTimeMillis()
        val calendar = GregorianCalendar(Locale.CHINA)
        val timeCalendar = GregorianCalendar(Locale.CHINA)
        timeCalendar.timeInMillis = millis
        val yearOff = calendar.get(Calendar.YEAR) - timeCalendar.get(Calendar.YEAR)
        val dayOff = calendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR)
        if (yearOff == 0 && dayOff == 0) {
            val timeOff = curTime - millis
            if (timeOff < 60 * 1000) {
                times = ResourceHelper.getString(R.string.time_just_now)
            } else if (timeOff < 60 * 60 * 1000) {
                val minutes = timeOff / 60 / 1000
                times =
                    "$minutes" + ResourceHelper.getString(R.string.time_minutes_ago)
            } else {
                val hours = timeOff / 60 / 60 / 1000
                times = "$hours" + ResourceHelper.getString(R.string.time_hours_ago)
            }
            return times
        }
        if (yearOff == 0) {
            if (dayOff == 1) {
                times = String.format(
                    ResourceHelper.getString(R.string.time_yesterday) + "%02d:%02d",
                    timeCalendar.get(Calendar.HOUR_OF_DAY),
                    timeCalendar.get(Calendar.MINUTE)
                )
            } else {
                times = String.format(
                    "%02d-%02d %02d:%02d",
                    timeCalendar.get(Calendar.MONTH) + 1,
                    timeCalendar.get(Calendar.DAY_OF_MONTH),
                    timeCalendar.get(Calendar.HOUR_OF_DAY),
                    timeCalendar.get(Calendar.MINUTE)
                )
            }
            return times
        }
        times = String.format(
            "%d-%02d-%02d",
            timeCalendar.get(Calendar.YEAR),
            timeCalendar.get(Calendar.MONTH) + 1,
            timeCalendar.get(Calendar.DAY_OF_MONTH)
        )
        return times
    }

    /**
     * 根据天前数量返回对应时间戳（默认当前）
     */
    fun timestampDaysAgo(day: Int = 0): Long =
        System.currentTimeMillis() - (day * 24L * 60 * 60 * 1000)
}
