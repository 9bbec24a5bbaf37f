/*
 * Reports failed or onSuccess from a new thread named PreviewDownloader, and an IOException raised
 * while onSuccess reads the body still reaches failed. The body must be read inside onSuccess,
 * because the finally block disconnects the connection as soon as onSuccess returns.
 */
package com.brinevo.android.lib.filepicker.preview;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ResponseStream;

/**
 * Fetches a URL with an HTTP GET on a thread of its own and hands the body on as it is read.
 */
public class PreviewDownloader {

    public interface DownloadCallback {
        void onProgress(float percent);

        void failed();

        void onSuccess(ResponseStream responseBody);
    }

    public static void download(final String url, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status outside 200–299 fails before the body is touched; e.g. 404 / 100
                    // = 4, which is not 2.
                    if (connection.getResponseCode() / 100 != 2) {
                        callback.failed();
                        return;
                    }
                    // This is -1 when the server sends no length, and then no progress is
                    // reported.
                    final long total = connection.getContentLengthLong();
                    final InputStream body = connection.getInputStream();
                    callback.onSuccess(new ResponseStream() {
                        private long received;

                        @Override
                        public int read(byte[] buffer) throws IOException {
                            int read = body.read(buffer);
                            if (read > 0 && total > 0) {
                                received += read;
                                // Cumulative percent; e.g. 2500 of 10000 bytes gives 25.0.
                                callback.onProgress(received * 100f / total);
                            }
                            return read;
                        }
                    });
                } catch (IOException e) {
                    callback.failed();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "PreviewDownloader").start();
    }
}
