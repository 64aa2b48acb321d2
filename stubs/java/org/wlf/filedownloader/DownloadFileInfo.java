package org.wlf.filedownloader;

/**
 * Stand-in of the file downloader (not served): one download, its URL, the file it writes and how
 * far it got.
 */
public class DownloadFileInfo {
    private final String url;
    private final String filePath;
    private long downloadedSize;
    private long fileSize;

    DownloadFileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
