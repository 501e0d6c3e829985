/*
 * Holds the settings for one download job, built once through DownConfig.builder() and its chained
 * setters and then read by the downloader. A job is single-url when url is non-empty; otherwise it
 * is multi-url and uses parallel lists, where index i of listUrl lines up with the same index in
 * listFileName, listMd5 and listZipOutPath. getMd5Map and getZipMap turn those parallel lists into
 * url-keyed maps on each call. Several getters create missing folders on disk as a side effect,
 * and the save-path fallback needs the Context to be set.
 */
package com.evlatro.common.download.bean;

import android.content.Context;
import android.text.TextUtils;

import com.evlatro.common.download.inter.IDownLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownConfig {
    public static final String TAG = "CommonDownload";
    /**
     * Read by the map getters only when url is empty; its order sets the index that pairs each URL
     * with its md5, file name and extraction folder.
     */
    public List<String> listUrl;
    public List<String> listFileName;
    public String savePath;
    public String fileName;
    public String url;
    public String zipOutPath;
    public List<String> listZipOutPath;
    public IDownLoadListener downLoadListener;
    public Context context;
    public boolean logEnable;
    /**
     * md5Map and zipMap are raw-typed and left null by the constructor. getMd5Map and getZipMap
     * replace them with a fresh map on each call.
     */
    public HashMap md5Map;
    public HashMap zipMap;
    public boolean needZip;    // 是否需要解压缩
    public List<String> listMd5;   // 下载文件对应的MD5列表
    public boolean checkMd5;
    public boolean serial; // 是否串行下载
    public boolean deleteZip;  // 解压缩成功后是否删除Zip文件
    public boolean deleteZipPathFile;  // 是否清空之前压缩包文件
    public int progressInterval;

    /**
     * Copies each builder field by reference, so the lists stay shared with the Builder: editing a
     * list after build() changes this config too. md5Map and zipMap are not copied here.
     */
    private DownConfig(Builder builder) {
        context = builder.context;
        savePath = builder.savePath;
        fileName = builder.fileName;
        listFileName = builder.listFileName;
        listUrl = builder.listUrl;
        url = builder.url;
        zipOutPath = builder.zipOutPath;
        listZipOutPath = builder.listZipOutPath;
        downLoadListener = builder.downLoadListener;
        logEnable = builder.logEnable;
        needZip = builder.needZip;
        listMd5 = builder.listMd5;
        checkMd5 = builder.checkMd5;
        serial = builder.serial;
        deleteZip = builder.deleteZip;
        deleteZipPathFile = builder.deleteZipPathFile;
        progressInterval = builder.progressInterval;
    }

    public Context getContext() {
        return context;
    }

    public IDownLoadListener getDownLoadListener() {
        return downLoadListener;
    }


    public String getFileName() {
        return fileName;
    }

    public List<String> getListFileName() {
        return listFileName;
    }

    /**
     * 返回全部文件名称（包含路径）的列表
     */
    public List<String> getListFileNamePath() {
        // Joins the raw savePath field and each name with no separator and without getSavePath's
        // fallback. savePath must therefore already end with a separator: "/sdcard/down/" +
        // "a.zip" gives "/sdcard/down/a.zip". listFileName must not be null.
        List<String> newList = new ArrayList<>();
        for (int i = 0; i < listFileName.size(); i++) {
            newList.add(savePath + listFileName.get(i));
        }
        return newList;
    }

    public List<String> getListMd5() {
        return listMd5;
    }


    public List<String> getListUrl() {
        return listUrl;
    }

    public List<String> getListZipOutPath() {

        // With no paths given, every URL extracts into the save path, one entry per listUrl item
        // (none for a single-url job). The filled list is stored back in the field, so later calls
        // take the other branch.
        if (listZipOutPath == null || listZipOutPath.isEmpty()) {
            listZipOutPath = new ArrayList<>();
            for(int i =0;listUrl != null && i<listUrl.size();i++){
                listZipOutPath.add(getSavePath());
            }

        }else {
            // Explicit paths are created up front so extraction can write into them; an existing
            // folder is left as it is.
            for(String path:listZipOutPath){
                File file = new File(path);
                if(!file.exists()){
                    file.mkdirs();
                }
            }
        }

        return listZipOutPath;
    }

    public HashMap<String, String> getMd5Map() {
        // Rebuilt on every call. A single-url job checks its url against the first md5. It stays
        // empty when the md5 list is empty.
        md5Map = new HashMap<>();
        List<String> listMd5 = getListMd5();
        if (isSingleUrl() && listMd5 != null && !listMd5.isEmpty()) {
            md5Map.put(url, listMd5.get(0));
        }
        if (!isSingleUrl()) {
            // 说明多个任务下载，拼装要转成map
            if (listUrl != null && !listUrl.isEmpty()) {
                // 存在下载任务
                if (listMd5 != null && !listMd5.isEmpty()) {
                    // Md5列表也不为空
                    for (int i = 0; i < listUrl.size(); i++) {
                        // Pairs by index, so listMd5 needs at least as many entries as listUrl, or
                        // get throws IndexOutOfBoundsException. Extra md5 entries are ignored.
                        md5Map.put(listUrl.get(i), listMd5.get(i));
                    }
                }
            }
        }
        return md5Map;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    /**
     * 获取下载保存路径
     */
    public String getSavePath() {
        String path;

        // An explicit savePath wins. Otherwise the Context must be set, because the fallback is
        // the app-specific external files folder named down with a trailing slash, so callers can
        // append file names directly.
        if (!TextUtils.isEmpty(savePath)) {
            path = savePath;
        } else {
            //下载地址
            path=context.getExternalFilesDir("down")+"/";
        }
        // The folder is created on every call when absent, so getListZipOutPath and getZipOutPath
        // also touch the disk through this method.
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getZipMap() {
        zipMap = new HashMap<>();
        // Called first for its default: with no explicit paths, every URL maps to getSavePath(). A
        // single-url job gets an empty map, and explicit paths must cover at least listUrl.size()
        // entries.
        List<String> listZipOutPath = getListZipOutPath();
        if (!isSingleUrl()) {
            // 说明多个任务下载，拼装要转成map
            if (listUrl != null && !listUrl.isEmpty()) {
                // 存在下载任务
                if (listZipOutPath != null && !listZipOutPath.isEmpty()) {
                    // 解压路径列表也不为空
                    for (int i = 0; i < listUrl.size(); i++) {
                        zipMap.put(listUrl.get(i), listZipOutPath.get(i));
                    }
                }
            }
        }
        return zipMap;
    }

    public String getZipOutPath() {

        // Same rule as the list form: an empty value means extract into the save path, and an
        // explicit folder is created if absent.
        if (TextUtils.isEmpty(zipOutPath)) {
            return getSavePath();
        } else {
            File file = new File(zipOutPath);
            if(!file.exists()){
                file.mkdirs();
            }
            return zipOutPath;
        }

    }

    public boolean isCheckMd5() {
        return checkMd5;
    }

    public boolean isDeleteZip() {
        return deleteZip;
    }

    public boolean isDeleteZipPathFile() {
        return deleteZipPathFile;
    }

    public boolean isNeedZip() {
        return needZip;
    }

    public boolean isSerial() {
        return serial;
    }

    /**
     * 是否为单文件下载
     */
    public boolean isSingleUrl() {
        // A non-empty url selects single mode even if listUrl is also set. getMd5Map then uses
        // only the first md5, and getZipMap returns an empty map.
        return !TextUtils.isEmpty(url);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static Builder builder() {

        return new Builder();
    }

    public static final class Builder {
        public List<String> listUrl;
        public List<String> listFileName;
        public String savePath;
        public String fileName;
        public String url;
        public String zipOutPath;
        public List<String> listZipOutPath;
        public IDownLoadListener downLoadListener;
        public Context context;
        public boolean logEnable;
        /**
         * Builder defaults: extracting after download and serial downloading are on; deleting the
         * archive, clearing old extraction files and MD5 checking are off.
         */
        public boolean needZip = true;
        public List<String> listMd5;
        public boolean checkMd5;
        public boolean serial = true;
        public boolean deleteZip = false;
        public boolean deleteZipPathFile = false;
        public int progressInterval = 100;


        public Builder() {
        }

        public DownConfig build() {
            return new DownConfig(this);
        }

        public Builder setCheckMd5(boolean checkMd5) {
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDeleteZip(boolean deleteZip) {
            this.deleteZip = deleteZip;
            return this;
        }

        public Builder setDownLoadListener(IDownLoadListener downLoadListener) {
            this.downLoadListener = downLoadListener;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setIsDeleteZipPathFile(boolean deleteZipPathFile) {
            this.deleteZipPathFile = deleteZipPathFile;
            return this;
        }

        public Builder setListFileName(List<String> listFileName) {
            this.listFileName = listFileName;
            return this;
        }

        public Builder setListMd5(List<String> listMd5) {
            this.listMd5 = listMd5;
            return this;
        }

        public Builder setListUrl(List<String> listUrl) {
            this.listUrl = listUrl;
            return this;
        }

        public Builder setListZipOutPath(List<String> listZipOutPath) {
            this.listZipOutPath = listZipOutPath;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }


        public Builder setNeedZip(boolean needZip) {
            this.needZip = needZip;
            return this;
        }

        public Builder setProgressInterval(int progressInterval) {
            this.progressInterval = progressInterval;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setSerial(boolean serial) {
            this.serial = serial;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setZipOutPath(String zipOutPath) {
            this.zipOutPath = zipOutPath;
            return this;
        }


    }
}
