package com.garnovex.ui.download;

import android.content.Context;

/**
 * One file to download from an http(s) or ftp URL to a local path. The task id is derived from
 * the URL and the path, so a task built again for the same file is recognised by DownloadService.
 */
public class DownloadServiceTask {
    final String url;
    final String filePath;
    boolean finishAutoOpen = false;
    boolean globalBroadcast = true;
    long requestCode = 0;
    String extra;
    String ftpUser;
    String ftpPassword;

    public DownloadServiceTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public int getTaskId() {
        return (url + "|" + filePath).hashCode();
    }

    /**
     * Opens the file with the system viewer (the installer for an apk) once it is downloaded.
     */
    public void setFinishAutoOpen(boolean finishAutoOpen) {
        this.finishAutoOpen = finishAutoOpen;
    }

    /**
     * Whether the end-of-download broadcast also goes to other apps, besides the app-local one.
     */
    public void setGlobalBroadcast(boolean globalBroadcast) {
        this.globalBroadcast = globalBroadcast;
    }

    /**
     * Sent back as "longRequestCode" in the end-of-download broadcast.
     */
    public void setRequestCode(long requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Sent back as "strExtra" in the end-of-download broadcast.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * User and password for an ftp URL.
     */
    public void setFtpLogin(String user, String password) {
        this.ftpUser = user;
        this.ftpPassword = password;
    }

    public void start(Context context) {
        DownloadService.start(context, this);
    }
}
