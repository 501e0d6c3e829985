/*
 * Contract for a downloader driven by a DownConfig, with calls to initialise it with a Context,
 * run a download-and-extract job, start, pause and clear tasks.
 */
package com.evlatro.common.download.inter;

import android.content.Context;

import com.evlatro.common.download.bean.DownConfig;

public interface IDownLoad {


    void DownAndZip(DownConfig config);

    Context getContext();

    void initDown(Context context);




    void clearAllTaskData();

    void clearCurrentTask();

    void start();

    void pause();


}
