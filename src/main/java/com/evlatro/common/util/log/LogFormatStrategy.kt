/*
 * A Builder fixes methodCount once, and tags can be added afterwards at any time. log checks set
 * membership on every call, so a tag added later gets boxed output from its next message on.
 */
package com.evlatro.common.util.log

import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogcatLogStrategy
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * Console format: messages of the tags added with addLogPrettyTag are printed boxed (with
 * methodCount stack lines), all others as plain logcat lines.
 */
class LogFormatStrategy private constructor(methodCount: Int) : FormatStrategy {

    private val pretty: FormatStrategy = PrettyFormatStrategy.newBuilder()
        .methodCount(methodCount)
        .build()
    private val plain = LogcatLogStrategy()
    /**
     * Tags match exactly as given, so case matters.
     */
    private val prettyTags = mutableSetOf<String>()

    fun addLogPrettyTag(tag: String) {
        prettyTags.add(tag)
    }

    override fun log(priority: Int, tag: String?, message: String) {
        // addLogPrettyTag takes only non-null tags, so a null tag always goes to the plain logcat
        // path.
        if (tag != null && tag in prettyTags) {
            pretty.log(priority, tag, message)
        } else {
            plain.log(priority, tag, message)
        }
    }

    /**
     * The constructor is internal, so code outside this module gets a Builder only through
     * newBuilder.
     */
    class Builder internal constructor() {
        /**
         * When methodCount is never called, the boxed output shows 2 stack lines.
         */
        private var methodCount = 2

        fun methodCount(count: Int): Builder {
            methodCount = count
            return this
        }

        fun build(): LogFormatStrategy = LogFormatStrategy(methodCount)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
