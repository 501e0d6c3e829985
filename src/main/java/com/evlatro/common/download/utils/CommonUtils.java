/*
 * Small static helpers for the download code: a debounce check for repeated clicks, file and
 * folder deletion that log errors instead of throwing, and two ways to compute a file's MD5 as
 * hex. The two MD5 methods read the file the same way but format the digest differently, so a
 * value from one may not equal a value from the other.
 */
package com.evlatro.common.download.utils;

import android.text.TextUtils;

import com.evlatro.common.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 1.防止重复点击
 * 2.文件删除
 * 3.文件MD5计算
 */
public class CommonUtils {

    public static final String TAG = "CommonUtils";

    /**
     * Shared by all callers, and isFastClick rewrites it on every call.
     */
    public static long lastClickTime;

    //防抖动
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The window is 50 ms, and the stamp is updated even when a click counts as fast. Clicks
        // at 1000, 1040 and 1080 ms all return true after the first; 1000 then 1060 returns false.
        boolean fast = time - lastClickTime <= 50;
        lastClickTime = time;
        return fast;

    }

    public static void deleteFile(String filePath){
        try {
            if(!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                // Directories are skipped and a failed delete is ignored. A missing or empty path
                // does nothing.
                if(file.exists()&&!file.isDirectory()){
                    file.delete();
                }
            }
        }catch (Exception e){
            DLog.INSTANCE.e(TAG,"deleteFile error"+e.getMessage());
        }
    }

    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                //如果文件不存在则直接返回
                if (!file.exists()) {
                    return;
                } else {
                    if (file.isDirectory()) {// 处理目录
                        File[] files = file.listFiles();
                        // An empty folder is removed here when deleteThisPath is true.
                        if (files == null || files.length == 0) {
                            if (deleteThisPath) {
                                file.delete();
                            }
                            return;
                        }
                        for (File child : files) {
                            // deleteThisPath is passed down. When true, every emptied subfolder is
                            // removed as well; when false, only files go and the folder tree
                            // stays.
                            deleteFolderFile(child.getAbsolutePath(), deleteThisPath);// 先删除目录下的文件
                        }
                        if (deleteThisPath) {
                            // Lists the folder again after the recursion, because a child that
                            // failed to delete keeps this folder in place.
                            if (file.listFiles() == null || file.listFiles().length == 0) {// 如果文件夹为空时才进行删除
                                file.delete();
                            }
                        }
                    } else {// 如果是文件，删除
                        file.delete();
                        // 弹出日志
                        DLog.INSTANCE.d(TAG, file.getName());
                    }
                }
            }
        } catch (Exception e) {
            //弹出日志
            DLog.INSTANCE.e(TAG, "deleteFolderFile error" + e.getMessage());
        }
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            // Masks to 0..255 so negative bytes print as two hex digits instead of a sign-extended
            // int, and pads single digits: byte 0x0A gives "0a", byte -1 gives "ff". A null or
            // empty array returns null rather than an empty string.
            int v = b & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String getFileMD5(File file) {
        //FileInputStream文件字节输入流对象
        FileInputStream fis = null;
        byte[] b = new byte[1024];

        // Returns null for a missing path or a directory. Any read or algorithm error also ends in
        // null after the stack trace.
        if (!file.isFile()) {
            return null;
        }

        try {
            //MessageDigest消息摘要对象
            MessageDigest md = MessageDigest.getInstance("MD5");//基于MD5算法实现的
            //       (2)动态创建流对象  加载源文件数据
            fis = new FileInputStream(file);

            //      (3)边读边算
            int len;//记录数据的长度
            while ((len = fis.read(b, 0, b.length)) != -1) {
                //对读取的数据进行信息摘要的计算
                md.update(b,0,len);
            }
            // The digest then becomes a positive BigInteger printed in base 16, which drops
            // leading zero digits: a digest starting with byte 0x0f yields a string starting with
            // "f", shorter than 32 characters.
            fis.close();
            //      (4)获取md5值的数组
            BigInteger bigInteger = new BigInteger(1, md.digest());
            //将md5的数组转成16进制数据
            return bigInteger.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFileMD5s(File file) {
        //FileInputStream文件字节输入流对象
        FileInputStream fis = null;
        byte[] b = new byte[1024];
        // Unlike getFileMD5, the hex comes from bytesToHexString, so an MD5 result is always 32
        // zero-padded characters.
        if (!file.isFile()) {
            return null;
        }
        try {
            //MessageDigest消息摘要对象
            MessageDigest md = MessageDigest.getInstance("MD5");//基于MD5算法实现的
             fis = new FileInputStream(file);
            //      (3)边读边算
            int len;//记录数据的长度
            while ((len = fis.read(b, 0, b.length)) != -1) {
                //对读取的数据进行信息摘要的计算
                md.update(b,0,len);
            }
            fis.close();
            // Clearing the reference after a normal close lets the finally block close the stream
            // only when reading failed.
            fis = null;

            //      (4)获取md5值的数组
            String result = bytesToHexString(md.digest());
            //将md5的数组转成16进制数据
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(null!=fis){
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {

                }

            }
        }
        return null;
    }
}
