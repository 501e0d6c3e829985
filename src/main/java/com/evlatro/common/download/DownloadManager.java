/*
 * Downloads one URL or a list of URLs through the FileDownloader library and, depending on the
 * config, checks each file's MD5 and extracts it, reporting progress and outcome to the listener
 * held in DownConfig. initDown stores the application context and configures the library once.
 * DownAndZip then builds one task per URL, one FileDownloadListener for the whole batch and a
 * queue set that runs the tasks serially or in parallel. The listener counts successes and errors
 * in shared atomic counters, collects result paths, and posts a UI-thread check that reports the
 * batch result once the counts add up. pause, start and clearCurrentTask act on the tasks and
 * listener kept from the latest DownAndZip call.
 */
package com.evlatro.common.download;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evlatro.common.download.bean.DownConfig;
import com.evlatro.common.download.bean.MyEndCause;
import com.evlatro.common.download.inter.IDownLoad;
import com.evlatro.common.download.utils.CommonUtils;
import com.evlatro.common.download.utils.ThreadUtils;
import com.evlatro.common.download.utils.ZipUtils;
import com.evlatro.common.util.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

/**
 * Batch state lives in instance fields, so each DownAndZip call replaces the tasks, counters,
 * lists and listener that pause, start and clearCurrentTask later use.
 */
public class DownloadManager implements IDownLoad {
  public Context context;
  public FileDownloadQueueSet taskQueue;

  /**
   * Holder idiom: instance is created when InstanceHolder is first loaded, on the first
   * getInstance call, and class initialization runs that only once.
   */
  public static class InstanceHolder {
    public static DownloadManager instance = new DownloadManager();

    private InstanceHolder() {}
  }

  public static DownloadManager getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public void initDown(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context can't be null.");
    }
    // The application context is stored, so the long-lived instance holds no shorter-lived
    // context; the cast below relies on it being an Application. Connect and read timeouts are
    // 15000 ms each.
    this.context = context.getApplicationContext();
    // Every download uses a single connection.
    FileDownloader.setupOnApplicationOnCreate((Application) this.context)
        .connectionCreator(new FileDownloadUrlConnection.Creator(
            new FileDownloadUrlConnection.Configuration().connectTimeout(15000).readTimeout(15000)))
        .connectionCountAdapter(
            (downloadId, url, path, totalLength) -> {
              return 1;
            })
        .commit();
  }

  /**
   * Same setup as the Context overload, starting from an Application. One of them has to run
   * before DownAndZip, which copies context into the config.
   */
  public void initDown(Application application) {
    if (application == null) {
      throw new IllegalArgumentException("application can't be null.");
    }
    this.context = application.getApplicationContext();
    FileDownloader.setupOnApplicationOnCreate((Application) this.context)
        .connectionCreator(new FileDownloadUrlConnection.Creator(
            new FileDownloadUrlConnection.Configuration().connectTimeout(15000).readTimeout(15000)))
        .connectionCountAdapter(
            (downloadId, url, path, totalLength) -> {
              return 1;
            })
        .commit();
  }

  public FileDownloadListener taskListener;
  public AtomicInteger successCount;
  public AtomicInteger errorCount;
  public boolean serial;
  public List tasks;

  /**
   * Results in the order tasks finish: each downloaded file path, or the extraction folder when
   * zipping is on.
   */
  public List resultPaths;

  /**
   * Ids of tasks whose blockComplete was already handled; int ids are boxed to Integer, so
   * contains compares by value.
   */
  public List finishedTaskIds;

  @Override
  public void DownAndZip(final DownConfig downConfig) {
    // context stays null until an initDown overload has run; the config gets whatever is held at
    // this moment.
    downConfig.setContext(context);

    // Kept in a field so start can re-enqueue the tasks in the same mode.
    serial = downConfig.isSerial();

    // Rejects the call only when both sources are empty. Which branch runs below is decided by
    // isSingleUrl, not by this check.
    if (TextUtils.isEmpty(downConfig.getUrl())
        && (downConfig.getListUrl() == null || downConfig.getListUrl().isEmpty())) {
      throw new IllegalArgumentException("url or listUrl can't be null.");
    }

    // Rebuilt on every call. The two lists are synchronized because listener callbacks add to them
    // while runnables posted to the UI thread read resultPaths.
    successCount = new AtomicInteger();
    errorCount = new AtomicInteger();
    tasks = new ArrayList();
    resultPaths = Collections.synchronizedList(new ArrayList());
    finishedTaskIds = Collections.synchronizedList(new ArrayList());
    if (downConfig.getDownLoadListener() != null) {
      downConfig.getDownLoadListener().onStartDown();
    }

    if (downConfig.isSingleUrl()) {
      String url = downConfig.getUrl();
      String fileName = downConfig.getFileName();
      if (TextUtils.isEmpty(fileName)) {
        fileName = url.substring(url.lastIndexOf("/") + 1);
      }
      // Path and name are joined by plain concatenation, so savePath needs its own trailing
      // separator: '/sdcard/dl/' + 'pack.zip'.
      BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downConfig.getUrl()).setPath(downConfig.getSavePath() + fileName);
      tasks.add(baseDownloadTask);
    } else {
      List<String> listUrl = downConfig.getListUrl();
      if (listUrl != null && !listUrl.isEmpty()) {
        for (int i = 0; i < listUrl.size(); i++) {
          String url = listUrl.get(i);
          List<String> listFileName = downConfig.getListFileName();
          String fileName = null;
          // A non-empty listFileName is read at the same index as listUrl, so it needs at least as
          // many entries; a null or empty entry falls back to the URL's last segment.
          if (listFileName != null && !listFileName.isEmpty()) {
            fileName = listFileName.get(i);
          }
          if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
          }
          BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(listUrl.get(i)).setPath(downConfig.getSavePath() + fileName);
          tasks.add(baseDownloadTask);
        }
      }
    }

    // One listener serves every task of this call and reaches the batch state through this
    // manager's fields.
    taskListener =
        new FileDownloadListener() {


          @Override
          public void connected(
              BaseDownloadTask task,
              String etag,
              boolean isContinue,
              int soFarBytes,
              int totalBytes) {

            // Percent uses double division: 512 of 1024 bytes logs 0.5, and a totalBytes of 0 logs
            // NaN or Infinity instead of throwing.
            DLog.INSTANCE.d(
                "CommonDownload",
                "connected taskId:"
                    + task.getId()
                    + ",fileName:"
                    + task.getFilename()
                    + ",soFarBytes:"
                    + soFarBytes
                    + ",totalBytes:"
                    + totalBytes
                    + ",percent:"
                    + soFarBytes * 1.0 / totalBytes);
          }

          @Override
          public void progress(
              BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DLog.INSTANCE.d(
                "CommonDownload",
                "progress taskId:"
                    + task.getId()
                    + ",fileName:"
                    + task.getFilename()
                    + ",soFarBytes:"
                    + soFarBytes
                    + ",totalBytes:"
                    + totalBytes
                    + ",percent:"
                    + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
            // Progress is forwarded per task, not summed over the batch, and is called directly
            // rather than posted through ThreadUtils. In parallel mode, calls from different tasks
            // interleave.
            if (downConfig.getDownLoadListener() != null) {

              downConfig
                  .getDownLoadListener()
                  .onProgress(soFarBytes, totalBytes, task.getSpeed());
            }
          }

          @Override
          public void completed(BaseDownloadTask task) {
            // Only logs; result paths, counts and listener calls for a finished task are all
            // handled in blockComplete.
            DLog.INSTANCE.d(
                "CommonDownload",
                "completed taskId:" + task.getId() + ",isReuse:" + task.isReusedOldFile());

          }

          @Override
          public void paused(
              BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DLog.INSTANCE.d(
                "CommonDownload",
                "paused taskId:"
                    + task.getId()
                    + ",soFarBytes:"
                    + soFarBytes
                    + ",totalBytes:"
                    + totalBytes
                    + ",percent:"
                    + soFarBytes * 1.0 / totalBytes);

          }

          @Override
          public void warn(BaseDownloadTask task) {
            DLog.INSTANCE.d("CommonDownload", "warn taskId:" + task.getId());
          }

          @Override
          public void error(BaseDownloadTask task, Throwable e) {
            DLog.INSTANCE.d("CommonDownload",
                "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
            // The error is counted before the hop to the UI thread. out-of-space failures are reported as
            // PRE_ALLOCATE_FAILED and all others as DOWN_ERROR.
            errorCount.incrementAndGet();
            if (downConfig.getDownLoadListener() != null) {
              ThreadUtils.runOnUIThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      if (e instanceof FileDownloadOutOfSpaceException) {
                        downConfig
                            .getDownLoadListener()
                            .onDownOrZipError(
                                MyEndCause.PRE_ALLOCATE_FAILED, e.getMessage());
                      } else {
                        downConfig
                            .getDownLoadListener()
                            .onDownOrZipError(MyEndCause.DOWN_ERROR, e.getMessage());
                      }
                    }
                  });
            }
          }



            @Override
            public void pending(
                    final BaseDownloadTask task,
                    final int soFarBytes,
                    final int totalBytes) {
              DLog.INSTANCE.d("CommonDownload",
                      "pending taskId:"
                              + task.getId()
                              + ",fileName:"
                              + task.getFilename()
                              + ",soFarBytes:"
                              + soFarBytes
                              + ",totalBytes:"
                              + totalBytes
                              + ",percent:"
                              + soFarBytes * 1.0 / totalBytes);
            }

          @Override
          public void blockComplete(final BaseDownloadTask task) {

            DLog.INSTANCE.d("CommonDownload",
                "blockComplete taskId:"
                    + task.getId()
                    + ",filePath:"
                    + task.getPath()
                    + ",fileName:"
                    + task.getFilename()
                    + ",speed:"
                    + task.getSpeed()
                    + ",isReuse:"
                    + task.isReusedOldFile());

            DLog.INSTANCE.d(
                "CommonDownload",
                "down success:" + (Looper.getMainLooper().getThread()
                    == Thread.currentThread()));
            // a task may report completion more than once; handle it only the first time
            if (finishedTaskIds.contains(task.getId())){
              DLog.INSTANCE.d("baby", "have finish");
              return;
            }

            finishedTaskIds.add(task.getId());
            // onDownSuccess gets the downloaded file's path before any MD5 check or extraction, so
            // it fires even for a file that later fails its check.
            if (downConfig.getDownLoadListener() != null) {
              ThreadUtils.runOnUIThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          downConfig.getDownLoadListener().onDownSuccess(task.getPath());
                        }
                      });
            }

            // Decides what goes into resultPaths: the extraction folder from unzipTask when this
            // is on, otherwise the downloaded file path itself.
            if (downConfig.isNeedZip()) {
              DLog.INSTANCE.d("CommonDownload", " file zip");
              // md5Map is keyed by task.getUrl(). On a mismatch nothing is unzipped and the task is
              // reported as an error.
              if (downConfig.isCheckMd5()) {
                String fileMd5 = CommonUtils.getFileMD5s(new File(task.getPath()));
                if (downConfig.getMd5Map().get(task.getUrl()).equals(fileMd5)) {
                  DLog.INSTANCE.d("CommonDownload", " md5 check success");
                  unzipTask(downConfig, task);
                } else {
                  DLog.INSTANCE.d("CommonDownload", " md5 check fail:" + fileMd5);
                  // A file that fails its check is an error, like a failed download, not a success.
                  errorCount.incrementAndGet();
                  if (downConfig.getDownLoadListener() != null) {
                    ThreadUtils.runOnUIThread(() -> downConfig.getDownLoadListener().onDownOrZipError(MyEndCause.DOWN_ERROR, "md5 check fail"));
                  }
                  // Returning here skips the success count and the finish check, so this task
                  // counts only in errorCount.
                  return;
                }
              } else {
                unzipTask(downConfig, task);
              }
            } else {
              resultPaths.add(task.getPath());
            }

            // The count is taken now, so of several runnables posted before any runs, only the one
            // of the last success sees the full count.
            final int successes = successCount.incrementAndGet();
            DLog.INSTANCE.d(
                "tangchao", successes + "/" + errorCount.get());
            // Decides the batch outcome. For a single URL, the first success finishes it. For a
            // list, onDownFinishedSuccess fires when successes equal the URL count. Otherwise,
            // once successes plus errors reach that count, onDownOrZipError is called with a null
            // cause and a message carrying the error count. Example: with 3 URLs, 2 successes and
            // 1 error, the runnable holding successes 2 sees 2 + 1 == 3 and reports the error.
            // errorCount is read when the runnable runs.
            ThreadUtils.runOnUIThread(
                new Runnable() {
                  @Override
                  public void run() {
                    if (downConfig.isSingleUrl()) {
                      if (successes == 1) {
                        if (downConfig.getDownLoadListener() != null) {
                          downConfig
                              .getDownLoadListener()
                              .onDownFinishedSuccess(resultPaths);
                        }
                      }
                    } else {
                      if (successes
                          == downConfig.getListUrl().size()) {
                        if (downConfig.getDownLoadListener() != null) {
                          downConfig
                              .getDownLoadListener()
                              .onDownFinishedSuccess(
                                  resultPaths);
                        }
                      }else {
                        if (successes + errorCount.get() == downConfig.getListUrl().size()) {
                          if (downConfig.getDownLoadListener() != null) {
                            downConfig.getDownLoadListener().onDownOrZipError(null, "失败" + errorCount.get() + "条");

                          }
                        }
                      }
                    }
                  }
                });
          }


        };


    // The queue set attaches taskListener to each task it is given, which is how pause later finds
    // them.
    taskQueue = new FileDownloadQueueSet(taskListener);

    // One config value sets both the number of progress calls per task and the minimum gap in
    // milliseconds between them: 300 allows up to 300 calls, at least 300 ms apart.
    taskQueue.setCallbackProgressTimes(downConfig.getProgressInterval());
    taskQueue.setCallbackProgressMinInterval(downConfig.getProgressInterval());
    // A failing task is retried up to twice before error is called for it.
    taskQueue.setAutoRetryTimes(2);
    // Turns off the library's frame-drop avoidance, so callbacks to the UI thread are not held
    // back and batched.
    FileDownloader.disableAvoidDropFrame();


    // Serial mode runs the tasks one after another, otherwise all at once; either way nothing
    // begins until the queue set's start.
    if (downConfig.isSerial()) {
      taskQueue.downloadSequentially(tasks);
    } else {
      taskQueue.downloadTogether(tasks);
    }

    taskQueue.start();
  }
  /**
   * Extracts one finished archive and records its output folder in resultPaths. A single URL uses
   * zipOutPath, while lists look up their target in zipMap by task.getUrl().
   */
  public final void unzipTask(DownConfig downConfig, BaseDownloadTask task) {
    // With isDeleteZipPathFile on, the output folder is cleared first, so it holds only what this
    // archive extracts.
    if (downConfig.isDeleteZipPathFile()) {
      if (downConfig.isSingleUrl()) {
        CommonUtils.deleteFolderFile(downConfig.getZipOutPath(), true);
      } else {
        CommonUtils.deleteFolderFile(downConfig.getZipMap().get(task.getUrl()), true);
      }
    }
    if (downConfig.isSingleUrl()) {
      String filedir =
          ZipUtils.UnZipFolder(
              downConfig, task, downConfig.getZipOutPath(), downConfig.getDownLoadListener());

      resultPaths.add(filedir);
    } else {
      String filedir =
          ZipUtils.UnZipFolder(
              downConfig,
              task,
              downConfig.getZipMap().get(task.getUrl()),
              downConfig.getDownLoadListener());

      resultPaths.add(filedir);
    }
  }

  @Override
  public void clearCurrentTask() {
    // Clears the library's stored data for each task by id and path; the tasks list itself is
    // kept, so start can still use it.
    if (tasks != null && tasks.size() > 0) {
      Iterator iterator = tasks.iterator();
      while (iterator.hasNext()) {
        BaseDownloadTask task = (BaseDownloadTask) iterator.next();
        FileDownloader.getImpl().clear(task.getId(), task.getPath());
      }
    }
  }

  @Override
  public void clearAllTaskData() {
    // Clears data for every task the library has recorded, not only the tasks of this manager.
    FileDownloader.getImpl().clearAllTaskData();
  }

  @Override
  public void pause() {
    // Pauses the tasks tied to the latest DownAndZip listener. Before any such call taskListener
    // is null and nothing is paused; the log shows which case occurred.
    if (taskListener != null) {
      FileDownloader.getImpl().pause(taskListener);
    }
    DLog.INSTANCE.d( "CommonDownload", "DownloadManager >> pause : " + (taskListener != null) );
  }

  @Override
  public void start() {
    DLog.INSTANCE.d( "CommonDownload", "DownloadManager >> start : " + (tasks != null) );
    // Only errorCount is reset. successCount, finishedTaskIds and resultPaths keep their values,
    // so tasks finished before a pause still count in the finish check. errorCount, tasks and
    // taskQueue all come from the last DownAndZip call.
    errorCount.set(0);

    if (tasks != null && tasks.size() > 0) {
      for (BaseDownloadTask task : (List<BaseDownloadTask>) tasks) {
        // A running task is left to go on; every other one is reset so it can start again.
        if (task.isRunning()) {
        } else {
          task.reuse();
        }
      }
    }

    // Re-enqueues the same task list in the mode saved by DownAndZip, then starts the queue.
    if (serial) {
      taskQueue.downloadSequentially(tasks);
    } else {
      taskQueue.downloadTogether(tasks);

    }

    taskQueue.start();
  }

  @Override
  public Context getContext() {
    return context;
  }
}
