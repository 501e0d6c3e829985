package com.evlatro.common.download.inter;

import com.evlatro.common.download.bean.MyEndCause;

import java.util.List;

/**
 * 下载相关回调
 */
public interface IDownLoadListener {

    /**
     * 下载成功
     *
     * @param filePath
     */
    void onDownSuccess(String filePath);

    /**
     * 下载进度
     * @param totalProgress
     * @param exitedProgress
     * @param progress
     */
    default void onProgress(long totalProgress, long exitedProgress,int progress){

    };


    /**
     * 文件下载完成，并且全部完成符合条件
     * 若无MD5判别或其他情况，再考虑修改
     *
     * @param filePaths
     */
    default void onDownFinishedSuccess(List<String> filePaths){

    };


    /**
     * 下载或解压失败回调
     *
     * @param causeEnum
     * @param msg
     */
    default void onDownOrZipError(MyEndCause causeEnum, String msg){

    };


    /**
     * 解压缩成功
     *
     * @param filePath
     */
    default void onZipSuccess(String filePath){

    }


    /**
     * 展示正在下载的状态进行展示
     */
    default void onStartDown(){

    }




}
