/*
 * Extracts, lists, reads and builds zip archives for the download flow. The three UnZipFolder
 * overloads walk a ZipInputStream entry by entry and send every target path through resolveEntry,
 * which rejects any entry whose canonical path falls outside the output folder. The first two
 * overloads report the result through a listener posted to the main thread via ThreadUtils; the
 * third throws instead. ZipFolder recurses through a folder and writes entries named relative to
 * its parent.
 */
package com.evlatro.common.download.utils;

import android.text.TextUtils;

import com.evlatro.common.download.bean.DownConfig;
import com.evlatro.common.download.bean.MyEndCause;
import com.evlatro.common.download.inter.IDownLoadListener;
import com.evlatro.common.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class ZipUtils {
    public static final String TAG = "zip";


    /**
     * 解压缩
     * @return 解压文件夹路径
     */
    public synchronized static String UnZipFolder(DownConfig config, BaseDownloadTask downFile, String outPath, IDownLoadListener downLoadListener) {
        // As static synchronized methods, this overload and the namespace overload share the class
        // lock, so only one of them extracts at a time; the IZipListener overload is not locked.
        try {
            String path = downFile.getPath();
            // 生成的压缩文件
            ZipInputStream Zin = new ZipInputStream(new FileInputStream(path));
            // Remembers the first directory entry seen, trailing slash kept, so the result can
            // point at the archive's top folder.
            String nameSpace = "";
            // outPath是解压文件路径
            String Parent = outPath;
            File Fout = null;
            ZipEntry entry = null;
            // 遍历压缩包文件列表，文件夹也是以子节点的形式存在
            while ((entry = Zin.getNextEntry()) != null) {
                String Entryname = entry.getName();
                if (entry.isDirectory()) {
                    // 子节点是文件夹，则以命名空间的方式，获取后续的文件
                    if (TextUtils.isEmpty(nameSpace))
                        nameSpace = Entryname;
                    // 创建空文件夹
                    // 去除最后一个"/"
                    Entryname = Entryname.substring(0, Entryname.length() - 1);
                    // resolveEntry throws IOException for a name that escapes outPath. That ends
                    // the loop and is reported as ZIP_ERROR.
                    Fout = resolveEntry(outPath, Entryname);
                    Fout.mkdirs();
                } else {
                    DLog.INSTANCE.e(TAG, Parent + File.separator + Entryname);
                    // outPath是根目录，包括文件夹名称
                    Fout = resolveEntry(Parent, Entryname);
                    // Parent folders are created first because an archive may list a file before,
                    // or without, its directory entry. An existing file is overwritten, since
                    // FileOutputStream truncates it.
                    if (!Fout.exists()) {
                        DLog.INSTANCE.e(TAG, "Create the file:" + Parent + File.separator
                                + Entryname);
                        Fout.getParentFile().mkdirs();
                        Fout.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(Fout);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Reads only the current entry: ZipInputStream returns -1 at the end of the
                    // entry, not at the end of the archive.
                    while ((len = Zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            Zin.close();

            if (!TextUtils.isEmpty(nameSpace)) {
                // Plain concatenation, so outPath should end with a separator: outPath
                // "/data/out/" and first folder "pkg/" give "/data/out/pkg/". With no folder
                // entries the result is outPath itself.
                Parent = Parent + nameSpace;
            }
            if (null != downLoadListener) {
                final String finalParent = Parent;
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after extraction. A path is deleted only if it
                        // contains ".zip" and the config asks for it. For other files, the success
                        // callback gets the downloaded file's path instead of the extraction
                        // folder.
                        if (path.contains(".zip")&&config.isDeleteZip()) {
                            CommonUtils.deleteFile(downFile.getPath());
                        }
                        if (path.contains(".zip")){
                            downLoadListener.onZipSuccess(finalParent);
                        }else {
                            downLoadListener.onZipSuccess(downFile.getPath());
                        }

                    }
                });
            }
            return Parent;
        } catch (Exception e) {
            DLog.INSTANCE.e(TAG, "zip error:" + e.toString());
            // The runnable captures the exception, so the listener receives its text as ZIP_ERROR
            // on the main thread, and the method returns null.
            if (null != downLoadListener) {
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        downLoadListener.onDownOrZipError(MyEndCause.ZIP_ERROR, e.toString());
                    }
                });
            }
        }
        return null;
    }

    /**
     * 解压方法
     *
     * @param zipPath
     *            压缩包名称
     * @param descliPath
     *            需要解压资源的目标文件夹
     */
    public static String UnZipFolder(String zipPath, String descliPath, IZipListener zipListener) {
        // Same walk and namespace rule as the DownConfig overload, but the archive is never
        // deleted, and success or error goes to an IZipListener on the main thread. With a null
        // listener the caller relies on the return value: the extracted folder, or null on any
        // failure.
        try {
            // 生成的压缩文件
            ZipInputStream Zin = new ZipInputStream(new FileInputStream(zipPath));
            String nameSpace = "";
            // outPath是解压文件路径
            String Parent = descliPath;
            File Fout = null;
            ZipEntry entry = null;
            // 遍历压缩包文件列表，文件夹也是以子节点的形式存在
            while ((entry = Zin.getNextEntry()) != null) {
                String Entryname = entry.getName();
                if (entry.isDirectory()) {
                    // 子节点是文件夹，则以命名空间的方式，获取后续的文件
                    if (TextUtils.isEmpty(nameSpace))
                        nameSpace = Entryname;
                    // 创建空文件夹
                    // 去除最后一个"/"
                    Entryname = Entryname.substring(0, Entryname.length() - 1);
                    Fout = resolveEntry(descliPath, Entryname);
                    Fout.mkdirs();
                } else {
                    DLog.INSTANCE.e(TAG, Parent + File.separator + Entryname);
                    // outPath是根目录，包括文件夹名称
                    Fout = resolveEntry(Parent, Entryname);
                    if (!Fout.exists()) {
                        DLog.INSTANCE.e(TAG, "Create the file:" + Parent + File.separator
                                + Entryname);
                        Fout.getParentFile().mkdirs();
                        Fout.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(Fout);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = Zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            Zin.close();

            if (!TextUtils.isEmpty(nameSpace)) {
                Parent = Parent + nameSpace;
            }
            if (null != zipListener) {
                final String finalParent = Parent;
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        zipListener.onZipSuccess(finalParent);
                    }
                });
            }
            return Parent;
        } catch (Exception e) {
            DLog.INSTANCE.e(TAG, "zip error:" + e.toString());
            if (null != zipListener) {
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        zipListener.onZipError(MyEndCause.ZIP_ERROR, e.toString());
                    }
                });
            }
        }
        return null;
    }

    /**
     * 解压方法
     *
     * @param zipPath
     *            压缩包名称
     * @param descliPath
     *            需要解压资源的目标文件夹
     */
    public synchronized static void UnZipFolder(String zipPath, String descliPath, String namespace)
            throws Exception {
        // 生成的压缩文件
        ZipInputStream Zin = new ZipInputStream(new FileInputStream(zipPath));
        // outPath是解压文件路径
        String OutPath = descliPath;
        // Throws instead of calling a listener. Each entry's name is taken into namespace, and
        // resolveEntry keeps it inside the target folder.
        File Fout = null;
        ZipEntry entry = null;
        // 遍历压缩包文件列表，文件夹也是以子节点的形式存在
        while ((entry = Zin.getNextEntry()) != null) {
            namespace = entry.getName();
            if (entry.isDirectory()) {
                // 创建空文件夹
                // 去除最后一个"/"
                namespace = namespace.substring(0, namespace.length() - 1);
                Fout = resolveEntry(descliPath, namespace);
                Fout.mkdirs();
            } else {
                DLog.INSTANCE.e(TAG, OutPath + File.separator + namespace);
                // outPath是根目录，包括文件夹名称
                Fout = resolveEntry(OutPath, namespace);
                if (!Fout.exists()) {
                    DLog.INSTANCE.e(TAG, "Create the file:" + OutPath + File.separator
                            + namespace);
                    Fout.getParentFile().mkdirs();
                    Fout.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(Fout);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = Zin.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }

        Zin.close();

    }

    /**
     * 获取压缩包内的文件（文件夹）列表
     *
     * @param zipPath
     *            压缩文件路径
     * @param includeDir
     *            是否包含文件夹
     * @param includeFile
     *            是否包含文件
     */
    public static List<File> GetFileList(String zipPath, boolean includeDir,
                                         boolean includeFile) throws Exception {
        // Builds File objects from entry names only. They are relative paths not tied to any
        // folder on disk, and nothing is extracted. Directory names lose their trailing slash:
        // "pkg/" becomes "pkg".
        List<File> pathList = new ArrayList<File>();
        ZipInputStream Zin = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry entry = null;
        while ((entry = Zin.getNextEntry()) != null) {
            String dir = entry.getName();
            File de = null;
            if (entry.isDirectory()) {
                dir = dir.substring(0, dir.length() - 1);
                de = new File(dir);
                if (includeDir) {
                    pathList.add(de);
                }
            } else {
                de = new File(dir);
                if (includeFile) {
                    pathList.add(de);
                }
            }
        }
        Zin.close();
        return pathList;
    }

    /**
     * 获取压缩后 某个文件或文件夹的 inputstream
     *
     * @param zipPath
     *            压缩文件路径
     * @param pathName
     *            要获取的文件（文件夹）名
     */
    public static InputStream UpZip(String zipPath, String pathName)
            throws Exception {
        InputStream is = null;
        // pathName is looked up as an entry name inside the archive, and the returned stream reads
        // straight from it for the caller to consume and close.
        ZipFile zipFile = new ZipFile(zipPath);

        ZipEntry zipEntry = zipFile.getEntry(pathName);
        is = zipFile.getInputStream(zipEntry);
        return is;
    }

    /**
     * 压缩文件夹
     *
     * @param srcPath
     * @param dstPath
     * @throws Exception
     */
    public static void ZipFolder(String srcPath, String dstPath)
            throws Exception {
        ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(
                dstPath));
        // Splitting into parent folder and name makes every entry name start with the source's own
        // name: srcPath "/a/b/c" writes entries such as "c/x.txt", read from "/a/b/c/x.txt".
        File srcFile = new File(srcPath);
        ZipFolder(srcFile.getParent() + File.separator, srcFile.getName(),
                zipStream);
        // finish writes the archive's trailing directory before the underlying file stream is
        // closed.
        zipStream.finish();
        zipStream.close();
    }

    /**
     * 压缩文件或文件夹
     *
     * @param folderString
     * @param fileString
     * @param zipStream
     */
    public static void ZipFolder(String folderString, String fileString,
                                 ZipOutputStream zipStream) throws Exception {
        if (zipStream == null) {
            return;
        } else {
            // folderString must end with a separator, since it is joined directly to the relative
            // fileString.
            File file = new File(folderString + fileString);
            // 判断是目录还是文件
            if (file.isFile()) {
                ZipEntry entry = new ZipEntry(fileString);
                // try-with-resources closes the source file even if writing fails; the entry is
                // closed only after a full copy.
                try (FileInputStream fInputStream = new FileInputStream(file)) {
                    zipStream.putNextEntry(entry);

                    int len;
                    byte[] buffer = new byte[1024 * 4];

                    while ((len = fInputStream.read(buffer)) != -1) {
                        zipStream.write(buffer, 0, len);
                    }
                }

                zipStream.closeEntry();
            } else {
                String fileList[] = file.list();
                // 若文件夹内容为空
                if (fileList.length <= 0) {
                    // An empty folder still gets an entry whose name ends in a separator, so
                    // UnZipFolder recreates it as a directory.
                    ZipEntry entry = new ZipEntry(fileString
                            + File.separator);
                    zipStream.putNextEntry(entry);
                    zipStream.closeEntry();
                }
                // 若文件夹内容不为空
                for (int i = 0; i < fileList.length; i++) {
                    // Each child name extends the relative path, so nesting inside the archive
                    // mirrors the folder tree below the source.
                    ZipFolder(folderString, fileString + File.separator
                            + fileList[i], zipStream);
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String filePath){
        try {
            if(!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                if(file.exists()&&!file.isDirectory()){
                    file.delete();
                }
            }
        }catch (Exception e){
            DLog.INSTANCE.e(TAG,"deleteFile error"+e.getMessage());
        }
    }


    private static File resolveEntry(String base, String entryName) throws IOException {
        // Both paths are made canonical, which resolves ".." and symbolic links before comparing.
        // With base "/data/out" and entry "../x", the file resolves to "/data/x", which does not
        // start with "/data/out/", so an IOException is thrown.
        File file = new File(base + File.separator + entryName);
        String basePath = new File(base + File.separator).getCanonicalPath();
        // Comparing against the base plus a separator stops a sibling such as "/data/outside" from
        // passing as inside "/data/out". The equality test still accepts a name that resolves to
        // the base itself.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry outside target folder: " + entryName);
        }
        return file;
    }

    /**
     * Callbacks for the IZipListener overload of UnZipFolder; both are invoked on the main thread.
     */
    public interface IZipListener {
        void onZipError(MyEndCause cause, String msg);

        void onZipSuccess(String outPath);
    }

}
