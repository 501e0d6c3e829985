/*
 * Formats log entries and appends them to numbered text files in a folder without doing disk I/O
 * on the caller's thread. DiskFormatStrategy drops ignored tags and builds each line from the
 * time, tag, priority label and message. It then passes the line to DiskLogStrategy, which posts
 * it as a message to a Handler on its own HandlerThread. WriteHandler collects lines in
 * pendingLines and writes them as a batch when bufferSize is reached or a flush message arrives.
 * Because messages are handled in send order on one looper, a flush is processed after every line
 * logged before it.
 */
package com.evlatro.common.util.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import com.evlatro.common.util.TimeHelper
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Date
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy

/**
 * With the defaults, a batch holds 20 lines and a file rolls over near 1000*1024 = 1,024,000
 * bytes.
 */
class DiskFormatStrategy(fileFolder:String,
                         bufferSize:Int = 20,
                         maxSize: Long = 1000*1024L
                         ):FormatStrategy {

    private val logStrategy = DiskLogStrategy(fileFolder, bufferSize, maxSize)
    /**
     * One builder is reused by every log call and cleared before each entry is built.
     */
    private val buffer = StringBuilder()
    private val timestamp = Date()
    private val ignoredTags = mutableListOf<String>()

    fun priorityToLabel(priority: Int) = when (priority) {
        Log.VERBOSE -> "[VERBOSE]"
        Log.DEBUG -> "[DEBUG]"
        Log.INFO -> "[INFO]"
        Log.WARN -> "[WARN]"
        Log.ERROR -> "[ERROR]"
        Log.ASSERT -> "[ASSERT]"
        else -> "[UNKNOWN]"
    }

    fun addIgnoreTag(tag:String ){
        ignoredTags.add(tag)
    }

    fun clearIgnoreTag(){
        ignoredTags.clear()
    }

    /**
     * This only queues a flush message, so the lines are written later on the logger thread, not
     * by the time this returns.
     */
    fun flush(){
        logStrategy.flush()
    }

    override fun log(priority: Int, tag: String?, message: String) {

        // A null tag is never filtered out here, because only non-null strings can be added to the
        // list.
        if(ignoredTags.contains(tag)){
            return
        }
        timestamp.time = System.currentTimeMillis()

        buffer.clear()

        buffer.append(TimeHelper.formatTimesToAll( timestamp.time  ))
        // For example, tag "Net" with Log.WARN gives " Net [WARN]  " before the message, and a
        // null tag prints as "null".
        buffer.append(" $tag ${priorityToLabel(priority)}  ")
        buffer.append(message)

        logStrategy.log(priority, tag, buffer.toString())

    }
    

    internal class  DiskLogStrategy(fileFolder: String,bufferSize:Int,maxSize: Long ):LogStrategy {

        /**
         * All file writing happens on this thread, which is started before the handler is built
         * from its looper.
         */
        private val handlerThread = HandlerThread("FileLogger")
        private val handler: Handler

        init {
            handlerThread.start()
            handler = WriteHandler(handlerThread.looper, fileFolder,bufferSize,maxSize)
        }

        fun flush(){
            val message = handler.obtainMessage(FLUSH_FLAG)
            handler.sendMessage(message)
        }

        override fun log(priority: Int, tag: String?, message: String) {
            val message = handler.obtainMessage(WRITE_FLAG, message)
            handler.sendMessage(message)
        }

        internal class WriteHandler(looper: Looper, folder: String,private val bufferSize:Int,private  val maxSize: Long )        : Handler(looper){

            private val logFolder:File by lazy {
                File(folder)
            }
            private var writing = false
            private val pendingLines:MutableList<String> by lazy {
                ArrayList<String>()
            }

            private var writer: BufferedWriter? = null



            /**
             * This runs on the thread that constructs the strategy, so the folder exists before
             * the first batch is written.
             */
            init {
                if (!logFolder.exists()) {
                    logFolder.mkdirs()
                }
            }


            // Returns the last existing log file, or the next free one once the last is nearly full.
            private fun findLogFile(): File {
                var lastLogFile: File? = null
                // The scan stops at the first missing index. For example, if log_1.txt and
                // log_2.txt exist, lastLogFile is log_2.txt and newLogFile is log_3.txt.
                var newLogFile = File(logFolder, String.format("log_%s.txt", 1))
                var index = 1
                while (newLogFile.exists()) {
                    lastLogFile = newLogFile
                    index++
                    newLogFile = File(logFolder, String.format("log_%s.txt", index))
                }
                // Rolls over once the last file is within 500 bytes of maxSize, e.g. past
                // 1,023,500 bytes with the default. A batch is never split, so a file can end up
                // larger than maxSize. With no files yet, lastLogFile is null, its length counts as 0,
                // and log_1.txt is used.
                return if (lastLogFile?.length()?:0L  > ( maxSize - 500)) {
                    newLogFile
                } else lastLogFile ?: newLogFile
            }

            private fun writePendingLines() {
                try {
                    writing = true
                    // The file is chosen again and reopened in append mode for every batch, so a
                    // rollover takes effect at the next batch.
                    writer = BufferedWriter(FileWriter(findLogFile(), true))
                    val iterator = pendingLines.iterator()
                    while (iterator.hasNext()) {


                        writer?.write(iterator.next())
                        writer?.newLine()
                        // A line is removed only after it has been written. If an IOException
                        // occurs, the lines not yet written stay queued for the next batch.
                        iterator.remove()
                    }
                } catch (e: IOException) {

                } finally {
                    writing = false
                    try {
                        // Closing the BufferedWriter pushes its buffered text into the file.
                        writer?.close()
                    } catch (e: IOException) {
                    }
                }
            }

            /**
             * Messages are handled one at a time on the logger thread, so pendingLines is only
             * touched from that thread.
             */
            override fun handleMessage(msg: Message) {

                when (msg.what) {

                    WRITE_FLAG  -> {
                        pendingLines.add("${msg.obj}")

                        // With bufferSize 20, the 20th queued line triggers a write of all 20
                        // lines.
                        if(!writing && pendingLines.size>=bufferSize){
                            writePendingLines()
                        }
                    }
                    FLUSH_FLAG->{
                        // This runs even when nothing is queued, and it still opens the chosen
                        // file, which can create an empty log file.
                        writePendingLines()
                    }
                }
            }
        }

        companion object{
            // Queues a line and writes the buffer to disk once it is full.
            private const val WRITE_FLAG = 1
            // Writes all queued lines to disk.
            private const val FLUSH_FLAG = 2
        }
    }
}
