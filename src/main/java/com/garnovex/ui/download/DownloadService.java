/*
 * Keeps a static table that maps each task id to an entry holding the task and its state, and runs
 * each download on a pool thread that streams the URL into the task's file. Every access to the
 * table, and every state change made outside the worker, goes through the class lock. The worker
 * reads the volatile state between chunks, so stop or deleteExistsSameTask ends a running copy at
 * the next chunk. When the copy ends, the worker settles the final state, deletes a partial file,
 * broadcasts the result and may open the file.
 */
package com.garnovex.ui.download;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.UriUtils;

import com.garnovex.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs DownloadServiceTasks in the background and keeps their state by task id. When a task ends,
 * ACTION is broadcast in the app (and to other apps unless the task says otherwise) with
 * "longRequestCode", "intState", "StrFilePath" and "strExtra".
 */
public class DownloadService {

    public static final String ACTION = "com.garnovex.ui.download.action";
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_STOPPED = 3;

    private static final class Entry {
        final DownloadServiceTask task;
        /**
         * Starts as STATE_RUNNING and is volatile, so the download loop sees a stop made on
         * another thread without taking the lock.
         */
        volatile int state = STATE_RUNNING;

        Entry(DownloadServiceTask task) {
            this.task = task;
        }
    }

    private static final Map<Integer, Entry> tasks = new HashMap<>();

    private DownloadService() {
    }

    public static synchronized boolean isSameTaskExists(int taskId) {
        return tasks.containsKey(taskId);
    }

    public static synchronized boolean isRunning(int taskId) {
        Entry e = tasks.get(taskId);
        return e != null && e.state == STATE_RUNNING;
    }

    /**
     * STATE_* of the task, or -1 when there is no such task.
     */
    public static synchronized int getTaskState(int taskId) {
        Entry e = tasks.get(taskId);
        return e == null ? -1 : e.state;
    }

    public static synchronized void stop(int taskId) {
        Entry e = tasks.get(taskId);
        // Only a running task moves to STOPPED; a finished or failed task keeps its state.
        if (e != null && e.state == STATE_RUNNING) e.state = STATE_STOPPED;
    }

    /**
     * Forgets the task; deleteFile also removes what it downloaded.
     */
    public static synchronized void deleteExistsSameTask(int taskId, boolean deleteFile) {
        Entry e = tasks.remove(taskId);
        // With deleteFile, a running download is first marked stopped so its loop gives up at the
        // next chunk. Without it, a running download carries on but is no longer in the table.
        if (e != null && deleteFile && e.state == STATE_RUNNING) e.state = STATE_STOPPED;
        if (e != null && deleteFile) new File(e.task.filePath).delete();
    }

    static void start(Context context, DownloadServiceTask task) {
        Context app = context.getApplicationContext();
        Entry entry = new Entry(task);
        synchronized (DownloadService.class) {
            // A task with the same id replaces the earlier entry in the table.
            tasks.put(task.getTaskId(), entry);
        }
        ThreadPoolManager.getInstance().addTask(() -> {
            File file = new File(task.filePath);
            boolean ok = download(entry, file);
            // A failed or stopped copy leaves no partial file behind.
            if (!ok) file.delete();
            synchronized (DownloadService.class) {
                // A state already set to STOPPED is kept, so a stopped download is reported as
                // stopped rather than failed.
                if (entry.state == STATE_RUNNING) entry.state = ok ? STATE_FINISHED : STATE_FAILED;
            }
            Intent intent = new Intent(ACTION);
            intent.putExtra("longRequestCode", task.requestCode);
            intent.putExtra("intState", entry.state);
            intent.putExtra("StrFilePath", task.filePath);
            intent.putExtra("strExtra", task.extra);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            if (task.globalBroadcast) app.sendBroadcast(intent);
            // Opening runs only for a finished download, and an exception from startActivity, such
            // as no app for the file type, is swallowed.
            if (entry.state == STATE_FINISHED && task.finishAutoOpen) {
                Intent open = new Intent(Intent.ACTION_VIEW, UriUtils.file2Uri(file));
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    app.startActivity(open);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static boolean download(Entry entry, File file) {
        DownloadServiceTask task = entry.task;
        try {
            String url = task.url;
            // For an ftp URL with a user, the credentials go into the URL as user:password@host.
            // Each part is URL-encoded with spaces as %20 rather than +, so "a b" becomes "a%20b",
            // and a null password becomes empty.
            if (url.startsWith("ftp://") && task.ftpUser != null) {
                url = "ftp://" + URLEncoder.encode(task.ftpUser, "UTF-8").replace("+", "%20") + ":"
                        + URLEncoder.encode(task.ftpPassword == null ? "" : task.ftpPassword, "UTF-8").replace("+", "%20")
                        + "@" + url.substring("ftp://".length());
            }
            File dir = file.getParentFile();
            // Creates any missing parent folders so that FileOutputStream can open the file.
            if (dir != null) dir.mkdirs();
            URLConnection connection = new URL(url).openConnection();
            // A connect taking over 15 s or a read stalling over 30 s throws, and the catch turns
            // that into a failed download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // The state is checked after each read, so a stop takes effect within one 16
                    // KB chunk and the method returns false.
                    if (entry.state != STATE_RUNNING) return false;
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
