package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the file downloader (not served): downloads over HttpURLConnection on a worker
 * thread into the folder given to init, naming the file after the URL's last path segment, and
 * reports each state to the registered listeners on the main thread.
 */
public class FileDownloader {
    private static String downloadDir;
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Takes a folder path, not the library's configuration object, and drops all registered
     * listeners.
     */
    public static void init(String dir) {
        downloadDir = dir;
        listeners.clear();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static File fileFor(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return new File(downloadDir, name.length() > 0 ? name : "download");
    }

    /** Deletes the file downloaded from url; the listener argument is not used here. */
    public static void delete(String url, boolean deleteFile, Object listener) {
        if (deleteFile && downloadDir != null) {
            fileFor(url).delete();
        }
    }

    /**
     * Always writes the whole body from byte zero into a new file, one download at a time on the
     * single worker; the library can also pause, resume and retry.
     */
    public static void start(final String url) {
        final DownloadFileInfo info = new DownloadFileInfo(url, fileFor(url).getPath());
        post(info, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(info, 1);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    info.setFileSize(connection.getContentLengthLong());
                    post(info, 2);
                    File file = new File(info.getFilePath());
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        long total = 0;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            total += n;
                            info.setDownloadedSize(total);
                        }
                    }
                    // Downloading is reported once, after the last byte, with speed and remaining
                    // time zero; the library reports it repeatedly while data arrives.
                    post(info, 3);
                    post(info, 4);
                } catch (IOException e) {
                    final OnFileDownloadStatusListener.FileDownloadStatusFailReason reason =
                            new OnFileDownloadStatusListener.FileDownloadStatusFailReason(e.getMessage(), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnFileDownloadStatusListener l : listeners) {
                                l.onFileDownloadStatusFailed(url, info, reason);
                            }
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /** Reports a state: 0 waiting, 1 preparing, 2 prepared, 3 downloading, 4 completed. */
    private static void post(final DownloadFileInfo info, final int state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) {
                    switch (state) {
                        case 0:
                            l.onFileDownloadStatusWaiting(info);
                            break;
                        case 1:
                            l.onFileDownloadStatusPreparing(info);
                            break;
                        case 2:
                            l.onFileDownloadStatusPrepared(info);
                            break;
                        case 3:
                            l.onFileDownloadStatusDownloading(info, 0f, 0L);
                            break;
                        default:
                            l.onFileDownloadStatusCompleted(info);
                            break;
                    }
                }
            }
        });
    }
}
