/*
 * Provides helpers for app-private storage: creating directories under the app's data, files and
 * cache roots, opening streams through the content resolver, reading and writing whole files as
 * UTF-8 or Base64 text, hashing with MD5, measuring sizes, and deleting by path, recursively or by
 * age. One shared instance is reached through the companion's instance, which is backed by a
 * holder object. Directory roots are read lazily, once, from CommonManager.applicationContext, so
 * that context must be set before first use. File data moves from a path through toUri to a
 * resolver stream, then through readStreamBytes or a write, and closeIOSilence closes it. The
 * suspend variants run the blocking versions on Dispatchers.IO.
 */
package com.evlatro.common.util

import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import com.evlatro.common.CommonManager
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.security.DigestInputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileManager private constructor() {
    /**
     * A non-empty name gives dataDir/<name>, made with single-level mkdir, so a nested name needs
     * its parent to exist already; a failed mkdir is not reported. A null or empty name gives the
     * parent of filesDir, which the !! assumes is present.
     */
    fun getSubDir(dirName: String?): File {
        var dir: File
        if (!dirName.isNullOrEmpty()) {
            dir = File(dataDir, dirName)
            if (!dir.exists()) {
                dir.mkdir()
            }
        } else {
            dir = CommonManager.applicationContext.filesDir.parentFile!!
        }
        return dir
    }

    /**
     * 转 全路径 带file://
     */
    fun toUri(filepath: String?, isDirectoryAllowed: Boolean): Uri {
        var uri = Uri.parse(filepath)
        if (uri.scheme == null) {
            try {
                val fl = File(filepath)
                // A directory is returned without a scheme, so opening it through the resolver
                // fails instead of giving a directory stream.
                if (!isDirectoryAllowed && fl.isDirectory) return uri
                uri = Uri.fromFile(fl)
            } catch (e: Exception) {
            }
        }
        return uri
    }

    fun openInputStream(filepath: String?): InputStream? {
        val uri = toUri(filepath,false)
        var inputStream: InputStream?
        inputStream = try {
            // Only FileNotFoundException is turned into null; any other exception reaches the
            // caller.
            CommonManager.applicationContext.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
        return inputStream
    }

    private object InstanceHolder {
        val manager: FileManager = FileManager()
    }

    /**
     * 获取文件md5值
     */
    suspend fun calculateMD5(filePath: String?): String? {
        return withContext(Dispatchers.IO) {
            calculateMd5Async(filePath)
        }
    }

    /**
     * The DigestInputStream updates md as bytes pass through, so the read loop only drains the
     * file and throws the data away. A null path, a missing file or a read error is printed and
     * gives null.
     */
    fun calculateMd5Async(filePath: String?): String? {
        var md5: String? = null
        var dis: DigestInputStream? = null
        var fis: FileInputStream? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            fis = FileInputStream(filePath)
            dis = DigestInputStream(fis, md)
            val buffer = ByteArray(8192)
            var len: Int
            do {
                len = dis.read(buffer)
            } while (len != -1)
            val md5bytes = md.digest()
            val sb = StringBuilder()
            for (b in md5bytes) {
                // Each byte becomes two lowercase hex digits, e.g. 10 gives "0a" and -1 gives
                // "ff", so the result is always 32 characters.
                sb.append(String.format("%02x", b))
            }
            md5 = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // dis wraps fis, so closing it closes the file; fis is also closed for the case
                // where the DigestInputStream was never built.
                dis?.close()
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return md5
    }

    fun closeIOSilence(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    /**
     * Despite taking a file name, this makes dirName/fileName as a directory with any missing
     * parents, and it returns the absolute path even if creation fails; logDir relies on it to get
     * a folder.
     */
    fun createFile(dirName: String, fileName: String): String {
        val imgTemp = File(dirName, fileName)
        if (!imgTemp.exists()) imgTemp.mkdirs()
        return imgTemp.absolutePath
    }

    /**
     * Reads until -1 in 10 KB chunks and leaves the input open, so callers must close it. A null
     * input or a read error gives null, while an empty stream gives an empty array.
     */
    fun readStreamBytes(inputStream: InputStream?): ByteArray? {
        if (inputStream == null) {
            return null
        }
        val byteOS = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(10 * 1024)
            var len: Int
            while (inputStream.read(buffer).also { len = it } != -1) {
                byteOS.write(buffer, 0, len)
            }
            return byteOS.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeIOSilence(byteOS)
        }
        return null
    }

    fun deleteFile(srcFilePath: String?): Boolean {
        var delete = false
        try {
            // A null or blank path makes getFileByPath return null, which gives false.
            delete = deleteFile(getFileByPath(srcFilePath))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return delete
    }

    /**
     * 根据路径删除所有文件
     *
     * @param srcFilePath filePath.
     * @return `true`: success<br></br>`false`: fail
     */
    fun deleteFileRecursively(srcFilePath: String?): Boolean {
        // A blank path gives false, and a path that does not exist gives true.
        return deleteFileRecursively(getFileByPath(srcFilePath))
    }

    fun openOutputStream(filepath: String?, append: Boolean): OutputStream? {
        val uri = toUri(filepath,false);
        var outputStream: OutputStream?
        outputStream = try {
            // Mode "wa" appends to existing content and "w" writes from the start.
            CommonManager.applicationContext.contentResolver
                .openOutputStream(uri, if (append) "wa" else "w")
        } catch (e: FileNotFoundException) {
            null
        }
        return outputStream
    }

    fun getUserDir(uin: String?): String {
        // A non-empty uin gives dataDir/users/<uin>; a null or empty one gives cacheDir/users/0.
        val dir = if (!TextUtils.isEmpty(uin)) File(getSubDir("users"), uin) else File(
            cacheDir + "/users/0"
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun isBlank(str: String?): Boolean {
        if (str == null) return true
        // Null, empty or whitespace-only input counts as blank, e.g. " \t" gives true.
        for (i in str.indices) {
            if (!Character.isWhitespace(str[i])) {
                return false
            }
        }
        return true
    }

    val availableDataStorage: Long
        /**
         * 获得手机中data目录的可用存储空间。
         *
         * @return 可用目录的大小，单位是byte。
         */
        get() {
            val statFs = StatFs(Environment.getDataDirectory().path)
            val blockSize = statFs.blockSizeLong
            val availableBlocks = statFs.availableBlocksLong
            // For example, 4096-byte blocks with 1,000,000 free blocks give 4,096,000,000 bytes.
            return blockSize * availableBlocks
        }

    fun getCommunityDir(uin: String): String {
        // getUserDir creates the user folder first, so mkdirs here adds only the last level.
        val dir = File(getUserDir(uin), "communities")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * 根据路径获取文件
     *
     * @param filePath filePath.
     * @return fileByPath.
     */
    fun getFileByPath(filePath: String?): File? {
        return if (isBlank(filePath)) null else File(filePath)
    }

    /**
     * 递归计算文件或目录的大小，单位是byte
     */
    fun getFileSize(fileOrDir: File): Long {
        var size: Long = 0
        if (fileOrDir.isDirectory) {
            // An unreadable directory, where listFiles returns null, counts as 0; a path that does
            // not exist is neither file nor directory and also adds 0.
            val fileList = fileOrDir.listFiles() ?: return 0
            for (file in fileList) {
                size += getFileSize(file)
            }
        } else {
            if (fileOrDir.isFile) size = fileOrDir.length()
        }
        return size
    }

    fun getFileSizeMB(fileOrDir: File): Double {
        // For example, 1,572,864 bytes gives 1.5.
        return getFileSize(fileOrDir).toDouble() / (1024 * 1024)
    }

    fun getImageClipDir(): String {
        // getSubDir has already created dataDir/images, so only clips may be missing.
        val dir = File(getSubDir("images"), "clips")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    val logDir: String
        get() = createFile(filesDir, "logs")

    fun getTrendDir(uin: String): String {
        val dir = File(getUserDir(uin), "trends")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    suspend fun readAssetsFile(fileName: String?): String? = withContext(Dispatchers.IO) {
        if (fileName == null) {
            return@withContext null
        }
        var inputStream: InputStream? = null
        try {
            // A failure is logged through DLog rather than thrown, and the result is null; the
            // bytes are decoded as UTF-8.
            inputStream = CommonManager.applicationContext.getAssets().open(fileName)
            val bytes = readStreamBytes(inputStream)
            if (bytes != null) {
                return@withContext String(bytes, StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            DLog.d(
                "FileManager",
                "readAssetsFile >> Failed read " + fileName + " (" + e.message + ")"
            )
        } finally {
            closeIOSilence(inputStream)
        }
        return@withContext null
    }

    suspend fun readFile(filepath: String?, isBase64: Boolean = false): String? =
        withContext(Dispatchers.IO) {
            readFileAsync(filepath, isBase64)
        }

    fun readFileAsync(filepath: String?, isBase64: Boolean = false): String? {
        DLog.d("FileManager", "readFileAsync >> filepath = $filepath")
        var inputStream: InputStream? = null
        // Gives null for a null or missing path, an open failure or a read error. With
        // Base64.DEFAULT the encoded text contains line breaks.
        if (filepath != null && File(filepath).exists()) {
            try {
                inputStream = openInputStream(filepath)
                val bytes = readStreamBytes(inputStream)
                if (bytes != null) {
                    if (isBase64) {
                        return String(Base64.encode(bytes, Base64.DEFAULT), StandardCharsets.UTF_8)
                    } else {
                        return String(bytes, StandardCharsets.UTF_8)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeIOSilence(inputStream)
            }
        }
        return null
    }

    suspend fun writeFile(filepath: String?, content: String?, isBase64: Boolean = false): Boolean =
        withContext(Dispatchers.IO) {
            writeFileAsync(filepath, content, isBase64)
        }

    fun writeFileAsync(filepath: String?, content: String?, isBase64: Boolean = false): Boolean {
        DLog.d("FileManager", "writeFileAsync >> filepath = $filepath")
        // Returns false for an empty path or null content; an empty string is still written, which
        // leaves a zero-length file.
        if (TextUtils.isEmpty(filepath) || content == null) {
            return false
        }
        var outputStream: OutputStream? = null
        try {
            val file = File(filepath)
            if (file.exists()) {
                // deleteFile(File) removes only regular files, so an existing directory at this
                // path is left in place.
                deleteFile(file)
            }
            //创建上级目录，方便写入文件
            val parent = file.parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
            outputStream = openOutputStream(filepath!!, false)
            if (outputStream != null) {
                if (isBase64) {
                    // Invalid Base64 throws IllegalArgumentException, which the catch below turns
                    // into false.
                    outputStream.write(Base64.decode(content, Base64.DEFAULT))
                } else {
                    val buf = content.toByteArray()
                    outputStream.write(buf)
                }
                // True means the stream opened and the write did not throw; a failure when closing
                // afterwards is ignored.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeIOSilence(outputStream)
        }
        return false
    }

    fun deleteFile(file: File?): Boolean {
        // Null gives false, a missing file gives true, and a directory gives false without being
        // touched.
        return file != null && (if (!file.exists()) true else file.isFile && file.delete())
    }

    fun deleteFileRecursively(file: File?): Boolean {
        // deleteRecursively returns false if any entry could not be removed, and it may leave part
        // of the tree behind.
        return file != null && if (!file.exists()) true else file.deleteRecursively()
    }

    /**
     * 删除文件
     *
     * @param srcFilePath       源文件
     * @param lastModifiedTime 最后修改时间
     */
    fun deleteFile(srcFilePath: String, lastModifiedTime: Long) {
        try {
            val file = File(srcFilePath)
            // Exceptions are caught only in this path-based overload; the File overload lets them
            // through.
            deleteFile(file, lastModifiedTime)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun deleteFile(fileOrDir: File, lastModifiedTime: Long) {
        // Directories are walked but never removed, only their files. A cutoff of 0 or less
        // deletes every file. Otherwise, with a cutoff of 1000, a file last changed at 999 is
        // deleted and one at 1000 is kept.
        if (fileOrDir.isDirectory) {
            val fileList = fileOrDir.listFiles()
            if (fileList == null) return
            for (file in fileList) {
                deleteFile(file, lastModifiedTime)
            }
        } else {
            if (fileOrDir.isFile) {
                if (fileOrDir.exists()) {
                    if (lastModifiedTime <= 0 || fileOrDir.lastModified() < lastModifiedTime) fileOrDir.delete()
                }
            }
        }
    }

    companion object {
        val instance: FileManager = InstanceHolder.manager

        /**
         * Each root is read from the context on first access and then reused.
         */
        private val dataDirLazy = lazy {
            CommonManager.applicationContext.dataDir.absolutePath
        }

        private val filesDirLazy = lazy {
            CommonManager.applicationContext.filesDir.absolutePath
        }

        private val cacheDirLazy = lazy {
            CommonManager.applicationContext.cacheDir.absolutePath
        }

        /**
         * 获取当前程序的缓存目录
         * 其他app无法访问此目录
         */
        val cacheDir: String
            get() {
                return cacheDirLazy.value
            }

        /**
         * 当前程序的data文件目录
         * 其他app无法访问此目录
         */
        val dataDir: String
            get() {
                return dataDirLazy.value
            }

        val filesDir: String
            get() {
                return filesDirLazy.value
            }

        fun toSuffixName(path: String): String {
            // "a/b.tar.gz" gives "gz". With no dot, lastIndexOf returns -1, so the substring
            // starts at 0 and the whole path comes back.
            return path.substring(path.lastIndexOf(".") + 1)
        }

        /**
         * 字节 转 M
         */
        fun byteToM(size: Long): Float {
            // For example, 1,048,576 bytes gives 1.0.
            return (size / 1024f) / 1024f
        }

        fun toByte(mb: Int): Long {
            // For example, 5 gives 5,242,880.
            return mb * 1024 * 1024.toLong()
        }
    }
}
