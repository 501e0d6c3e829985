/*
 * Looks for signs of root access through four tests in order: a Superuser.apk file, su binaries at
 * fixed paths, output of `which su`, and a write-then-read check under /data. The first test that
 * succeeds stops the search. check runs the tests on the IO dispatcher and logs which one matched.
 * checkAndToast launches check on the main dispatcher and shows a toast when it reports true.
 * execCmd runs a command and returns its standard output as text, or null on failure.
 */
package com.evlatro.common.util.system

import com.evlatro.common.R
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RootChecker {

    companion object {
        const val TAG: String = "RootChecker"
    }

    /**
     * Returns true for the first listed path that exists; it does not check whether the file can
     * be executed.
     */
    fun hasSuBinary(): Boolean {
        val path = arrayOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/sbin/su",
            "/vendor/bin/su"
        )
        for (p in path) {
            if (File(p).exists()) return true
        }
        return false
    }

    /**
     * Writes "ok" to /data/su_test and reads it back; the result is true only if the read returns
     * exactly "ok".
     */
    suspend fun checkSuPermission(): Boolean = withContext(Dispatchers.IO) {
        val fileSystem = FileManager.instance

        fileSystem.writeFile("/data/su_test", "ok", false)

        val result = fileSystem.readFile("/data/su_test", false)

        (result == "ok")
    }

    fun hasSuperuserApk(): Boolean {
        return File("/system/app/Superuser.apk").exists()
    }

    /**
     * An exception from any test is logged and ends the search, and find is then false, since
     * every earlier match returns at once.
     */
    suspend fun check(): Boolean = withContext(Dispatchers.IO) {
        DLog.d(TAG, "check start")
        var find = false
        try {
            find = hasSuperuserApk()
            if (find) {
                DLog.w(TAG, "check finish: find su by exists Superuser")
                return@withContext true
            }
            find = hasSuBinary()
            if (find) {
                DLog.w(TAG, "check finish: find su by exists su")
                return@withContext true
            }
            find = checkSuWhich()
            if (find) {
                DLog.w(TAG, "check finish: find su by witch su")
                return@withContext true
            }
            find = checkSuPermission()
            if (find) {
                DLog.w(TAG, "check finish: find su by permission su")
                return@withContext true
            }
        } catch (e: Throwable) {
            DLog.w(TAG, "check fail: ${e.message}")
        }
        DLog.d(TAG, "check finish: not fund su")
        find
    }

    fun checkAndToast() {
        // GlobalScope ties this work to no lifecycle; the toast runs on the main dispatcher once
        // check resumes.
        GlobalScope.launch(Dispatchers.Main) {
            if (check()) {
                ToastManager.instance.showToast(ResourceHelper.getString(R.string.toast_root))
            }
        }
    }

    /**
     * Any non-empty output counts as found; null from execCmd, such as when exec throws, and empty
     * output both give false.
     */
    suspend fun checkSuWhich(): Boolean {
        val cmd = arrayOf("which", "su")

        val value = execCmd(cmd)

        return value.isNullOrEmpty().not()
    }

    /**
     * Swallows close errors so a failure closing one stream does not stop the others from being
     * closed.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Throwable) {
            DLog.w(TAG, "closeQuietly fail: ${e.message}")
        }
    }

    suspend fun execCmd(cmdArr: Array<String>): String? = withContext(Dispatchers.IO) {
        var inputStream: InputStream? = null
        var streamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        var stringWriter: StringWriter? = null
        var process: Process? = null
        try {
            // Only standard output is read; error output is left unread.
            process = Runtime.getRuntime().exec(cmdArr)
            inputStream = process.inputStream
            streamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(streamReader, 1024)
            stringWriter = StringWriter()
            val bufferWriter = CharArray(1024)
            var read = 0
            // Copies 1024-char chunks until read returns -1 at end of stream.
            while (bufferedReader.read(bufferWriter).also { read = it } != -1) {
                stringWriter.write(bufferWriter, 0, read)
            }
            val text = stringWriter.toString()
            // These are closed again in finally; closeQuietly absorbs any error from the second
            // close.
            closeQuietly(bufferedReader)
            closeQuietly(stringWriter)
            return@withContext text
        } catch (e: Throwable) {
            DLog.w(TAG, "execCmd fail: ${e.message}")
        } finally {
            closeQuietly(stringWriter)
            closeQuietly(bufferedReader)
            closeQuietly(streamReader)
            closeQuietly(inputStream)
            process?.destroy()
        }
        // Reached only after an exception was caught.
        null
    }
}
