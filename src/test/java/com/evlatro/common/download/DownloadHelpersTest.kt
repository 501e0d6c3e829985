/*
 * Robolectric tests of the download code's config check and its zip and folder helpers, each
 * working in a TemporaryFolder that JUnit deletes after the test.
 */
package com.evlatro.common.download

import com.evlatro.common.download.bean.DownConfig
import com.evlatro.common.download.utils.CommonUtils
import com.evlatro.common.download.utils.ZipUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The download manager's config and its zip and folder helpers. */
@RunWith(RobolectricTestRunner::class)
class DownloadHelpersTest {
    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun configWithoutAnyUrlIsRefusedAndASingleUrlHasNoZipMap() {
        // A config with no URL must make DownAndZip throw IllegalArgumentException; runCatching
        // turns the throw into a value the test can check.
        val refused = runCatching { DownloadManager.getInstance().DownAndZip(DownConfig.builder().build()) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException)
        assertEquals(emptyMap<String, String>(), DownConfig.builder().setUrl("http://127.0.0.1/a.zip").build().getZipMap())
    }

    @Test
    fun archiveWithSeveralFoldersExtractsEachEntryUnderItsName() {
        val zip = File(temp.root, "two.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("a/", "a/one.txt", "b/", "b/two.txt")) {
                out.putNextEntry(ZipEntry(name))
                if (!name.endsWith("/")) out.write(name.toByteArray())
            }
        }
        val target = temp.newFolder("out")
        ZipUtils.UnZipFolder(zip.path, target.path, "")
        assertEquals("a/one.txt", File(target, "a/one.txt").readText())
        assertEquals("b/two.txt", File(target, "b/two.txt").readText())
    }

    @Test
    fun zippingAFolderLeavesNoFileOpen() {
        val folder = temp.newFolder("many")
        repeat(40) { File(folder, "f$it.txt").writeText("$it") }
        // Counts this process's open file descriptors through /proc/self/fd, so the test needs a
        // Linux host; a helper that left each of the 40 files open would raise the count by at
        // least 40.
        val open = { File("/proc/self/fd").list()!!.size }
        val before = open()
        ZipUtils.ZipFolder(folder.path, File(temp.root, "many.zip").path)
        assertTrue(open() - before < 40)
    }

    @Test
    fun folderTreeWithAnEmptySubfolderIsDeletedWhole() {
        val root = temp.newFolder("tree")
        File(root, "empty").mkdirs()
        File(root, "full").mkdirs()
        File(root, "full/a.txt").writeText("a")
        // One subfolder is empty and one holds a file, so the delete must handle both before the
        // root itself can go.
        CommonUtils.deleteFolderFile(root.path, true)
        assertFalse(root.exists())
    }
}
