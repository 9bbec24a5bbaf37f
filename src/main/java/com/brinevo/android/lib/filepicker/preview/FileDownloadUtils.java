/*
 * Loads a file for preview into a local cache, returning the cached copy when one exists,
 * downloading the file when its path starts with "http", and otherwise copying it as a local path.
 * Data is first written to a ".tmp" sibling of the cache name and renamed to the cache name just
 * before success is reported. A single static callback, guarded by lock, receives progress,
 * success or error. The static downloading flag lets fetchFile start one transfer at a time. A
 * call made during a transfer only swaps in its callback.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CacheConfig;
import unnamed.CacheKeyUtils;
import unnamed.ResponseStream;

public class FileDownloadUtils {
    /**
     * Monitor held around reads and writes of callback from the transfer path and clearCallback;
     * fetchFile's synchronized modifier uses the class monitor, which is a different lock.
     */
    private static final Object lock = new Object();
    /**
     * True from the start of a transfer until failed() runs or saveResponse ends; while it is
     * true, fetchFile only replaces the callback.
     */
    private static boolean downloading = false;


    /**
     * The one listener for the current transfer; each new caller replaces the previous one, so
     * only the latest hears the result.
     */
    private static DownloadCallback callback;

    public interface DownloadCallback {
        void onProgress(float percent);

        void onSuccess(File file);

        void onError(String message);
    }

    /**
     * Detaches the listener without stopping the transfer; every notification checks for null
     * under lock, so later events are dropped.
     */
    public static void clearCallback() {
        synchronized (lock) {
            callback = null;
        }
    }

    public synchronized static void fetchFile(final String filePath, DownloadCallback newCallback) {
        if (!downloading) {
            callback = newCallback;
            if (TextUtils.isEmpty(filePath)) {
                callback.onError("文件路径为空");
            } else if (getCacheFile(filePath).exists()) {
                // A file under the final cache name counts as complete, since saveResponse gives a
                // file that name only after writing it fully.
                callback.onSuccess(getCacheFile(filePath));
            } else {
                // A leftover temp file from an earlier run is removed before the new one is
                // written.
                File tempFile = getTempFile(filePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                downloading = true;
                // Any path beginning with "http", including "https", goes to the network; anything
                // else is copied as a local file on the calling thread.
                if (filePath.startsWith("http")) {
                    PreviewDownloader.download(filePath, new PreviewDownloader.DownloadCallback() {
                        @Override
                        public void onProgress(float percent) {
                            synchronized (lock) {
                                if (callback != null) {
                                    Log.d("FileDownloadUtils", "写入缓存文件进度: " + percent);
                                    callback.onProgress(percent);
                                }
                            }
                        }

                        @Override
                        public void failed() {
                            synchronized (lock) {
                                if (callback != null) {
                                    callback.onError("文件下载失败");
                                }
                            }
                            Log.d("FileDownloadUtils", "文件下载失败");
                            File tempFile = getTempFile(filePath);
                            if (tempFile.exists()) {
                                Log.d("FileDownloadUtils", "删除下载失败文件");
                                tempFile.delete();
                            }
                            // Clearing the flag lets the next fetchFile start a transfer; on the
                            // success path saveResponse clears it instead.
                            downloading = false;
                        }

                        @Override
                        public void onSuccess(ResponseStream responseBody) {
                            FileDownloadUtils.saveResponse(filePath, responseBody);
                        }
                    });
                } else {
                    saveResponse(filePath, null);
                }
            }
        } else {
            // The new caller takes over the running transfer's remaining progress and its result,
            // whatever path it passed.
            synchronized (lock) {
                callback = newCallback;
            }
        }
    }


    private static File getCacheFile(String filePath) {
        String path = CacheConfig.cachePath;
        return new File(path + File.separator + buildFileName(filePath));
    }

    private static File getTempFile(String filePath) {
        String path = CacheConfig.cachePath;
        // The same name as getCacheFile plus ".tmp", which removeTmpSuffix strips to get back the
        // cache path.
        File tempFile = new File(path + File.separator + buildFileName(filePath) + ".tmp");
        Log.d("FileDownloadUtils", "缓存文件 = " + tempFile.toString());
        return tempFile;
    }

    /**
     * When FileDisplayActivity.fileName is set, its extension wins, e.g. key plus ".pdf" for
     * "a.pdf"; otherwise the path's extension is appended after the key and a dot.
     */
    public static String buildFileName(String filePath) {
        if (FileDisplayActivity.fileName == null || FileDisplayActivity.fileName.length() <= 0) {
            // If the chosen name has no dot, the extension is empty and the result ends with a
            // bare dot, e.g. key plus "." for "README".
            return CacheKeyUtils.toKey(filePath) + "." + getFileExtension(filePath);
        }
        return CacheKeyUtils.toKey(filePath) + "." + getFileExtension(FileDisplayActivity.fileName);
    }

    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.d("FileDownloadUtils", "paramString---->null");
            return "";
        }
        Log.d("FileDownloadUtils", "paramString:" + fileName);
        // lastIndexOf takes the final dot, so "report.final.docx" gives "docx"; a trailing dot, as
        // in "a.", gives "".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex <= -1) {
            Log.d("FileDownloadUtils", "i <= -1");
            return "";
        }
        String extension = fileName.substring(dotIndex + 1);
        Log.d("FileDownloadUtils", "paramString.substring(i + 1)------>" + extension);
        return extension;
    }

    private static File removeTmpSuffix(File file) {
        String absolutePath = file.getPath();
        // Cuts at the last ".tmp", turning "key.pdf.tmp" into "key.pdf", the path that
        // getCacheFile builds.
        int tmpIndex = absolutePath.lastIndexOf(".tmp");
        if (tmpIndex != -1) {
            absolutePath = absolutePath.substring(0, tmpIndex);
        }
        File targetFile = new File(absolutePath);
        // The boolean from renameTo is not checked; the target File is returned whether or not the
        // move happened.
        file.renameTo(targetFile);
        return targetFile;
    }

    private static void saveResponse(String filePath, ResponseStream response) {
        Log.d("FileDownloadUtils", "下载文件-->onResponse");
        // Both sources are copied in 2048-byte chunks into the same temp file.
        byte[] buffer = new byte[2048];
        FileOutputStream out = null;
        try {
            try {
                File tempFile = getTempFile(filePath);
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                out = new FileOutputStream(tempFile);
                if (response != null) {
                    while (true) {
                        int read = response.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } else if (new File(filePath).exists()) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(filePath);
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // Closed either way; a failed copy goes on to the handler below, which
                        // reports an error and leaves the partial temp file out of the cache.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } else {
                    throw new FileNotFoundException(filePath);
                }
                out.flush();
                Log.d("FileDownloadUtils", "文件下载成功,准备展示文件。");
                // The rename into the cache happens only inside this null check, so after
                // clearCallback a finished file keeps its ".tmp" name, and the next fetchFile
                // deletes it and starts over.
                synchronized (lock) {
                    if (callback != null) {
                        callback.onSuccess(removeTmpSuffix(tempFile));
                    }
                }
                try {
                    out.close();
                } catch (IOException e) {
                }
            } catch (Exception e) {
                synchronized (lock) {
                    if (callback != null) {
                        callback.onError("文件下载异常");
                    }
                }
                Log.d("FileDownloadUtils", "文件下载异常 = " + e.toString());
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e2) {
                    }
                }
            }
        } catch (Throwable th) {
            // Errors and anything else that escapes the inner handler still clear downloading
            // before being rethrown, so later fetchFile calls are not shut out.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            downloading = false;
            throw th;
        }
        // Both a finished copy and a handled exception end here, freeing fetchFile to start the
        // next transfer.
        downloading = false;
    }
}
