/*
 * Offers a module update through a dialog and then downloads it in full or as a patch. The
 * constructor registers an upgrade listener with the module's DecoderManage, and checkUpdate()
 * asks that manager to check for an upgrade, at most once per three seconds. When the callback
 * reports a newer version, a dialog on the UI thread offers a full download and, if a diff URL is
 * given, a patch download. Both paths go through download(), which removes duplicate tasks and
 * runs a completion step that offers install or re-download. onDestroy() must be called to
 * unregister the listener.
 */
package com.garnovex.app.component.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.download.DownloadService;
import com.garnovex.ui.download.DownloadServiceTask;
import com.garnovex.utils.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class CheckUpdateAdaptor {
    /**
     * Handle returned by registerListener; onDestroy passes it back to unregisterListener, after
     * which the upgrade callback no longer reaches this adaptor.
     */
    private DecoderManage.CallBackListener mUpgradeCallBackListener;
    private DecoderManage mDecoderManage;
    /**
     * Read once in the constructor and stays null when no DecoderManage exists for the module. It
     * supplies the dialog's current version and the suffix of the FTP password.
     */
    private String mModuleVersion;
    private String mModuleName;
    /**
     * Starts at 0, so the first checkUpdate() call always passes the three-second throttle.
     */
    private long mLastCheckUpgradeTime;
    /**
     * get() returns null once the Activity has been collected, so every dialog and task start
     * reads it again at the moment of use rather than caching the Activity.
     */
    private WeakReference<Activity> mContext;

    /**
     * FTP user name given to both the full and the diff download tasks.
     */
    private static String USER = "SDKDOWN";

    public CheckUpdateAdaptor(String moduleName, WeakReference<Activity> context) {
        mModuleName = moduleName;
        mContext = context;

        // getInstance may return null, and every later use is guarded. With a null manager no
        // listener is registered and checkUpdate() only shows its toast.
        mDecoderManage = DecoderManage.getInstance(mModuleName);
        if (mDecoderManage != null) {
            mModuleVersion = mDecoderManage.getModuleVersion();
        }
        if (mDecoderManage != null) {
            mUpgradeCallBackListener = mDecoderManage.registerListener(new DecoderManage.UpgradeCallBackListener() {
                @Override
                public void onUpgradeCallBack(int mode, final String prompt, final String doc, final DecoderManage.UpgradeInfo upgradeInfo) {
                    // A negative mode shows the prompt as a toast and never reads upgradeInfo,
                    // which may therefore be absent on that path.
                    if (mode < 0) {
                        ToastUtils.showShort(prompt);
                    } else {
                        if (!upgradeInfo.needUpgrade) {
                            ToastUtils.showShort("当前版本已是最新版本");
                        } else {
                            // The dialog and all of its buttons are built inside runOnUiThread, so
                            // the thread that delivers the callback never touches views.
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(mContext.get());
                                    builder.setTitle("新版本提示");
                                    String strDialog = "当前版本：" + mModuleVersion.substring(0, mModuleVersion.lastIndexOf('.')) + "\n最新版本：" + upgradeInfo.lastVersion;
                                    if (!TextUtils.isEmpty(upgradeInfo.upgradeInfo))
                                    {
                                        // Indents every continuation line of the notes. Together
                                        // with the "\n    " prefix added on the next line, "a\nb"
                                        // is shown as "    a\n    b".
                                        String updateConten = upgradeInfo.upgradeInfo.replaceAll("\n", "\n    ");
                                        strDialog = strDialog + "\n更新内容：\n    " + updateConten;
                                    }
                                    builder.setMessage(strDialog);
                                    builder.setMessageAlignment(2);
                                    builder.setMessagePadding(40, 0, 0, 0);
                                    builder.setNegativeButton(R.string.sthlib_ui_global_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    String buttonText = "更新";
                                    // The size is appended only when given. For example, a size of
                                    // "12MB" gives a button label of the full-update text followed
                                    // by "(12MB)".
                                    if (!TextUtils.isEmpty(upgradeInfo.moduleFileSize))
                                    {
                                        buttonText += "(" + upgradeInfo.moduleFileSize + ")";
                                    }
                                    builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Returns null when the file name is missing or
                                            // resolves outside the installation directory. In that
                                            // case only the failure toast is shown and no task is
                                            // created.
                                            String moduleSavePath = resolveInInstallationDirectory(upgradeInfo.moduleSaveFileName);
                                            if (moduleSavePath == null) {
                                                ToastUtils.showShort("下载失败");
                                                return;
                                            }
                                            DownloadServiceTask task = new DownloadServiceTask(upgradeInfo.moduleFileUrl, moduleSavePath);
                                            // The full package opens automatically when its
                                            // download finishes.
                                            task.setFinishAutoOpen(true);
                                            // The password is JSH and the full module version
                                            // joined with a dot, or empty when JSH is null.
                                            task.setFtpLogin(USER, ((null==upgradeInfo.JSH)?"":(upgradeInfo.JSH + "." + mModuleVersion)));
                                            // The same id is passed to download() for duplicate
                                            // detection and is captured by the completion runnable
                                            // for stop and delete.
                                            int taskId = task.getTaskId();

                                            download(task, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // File presence decides the outcome. If the file is
                                                    // present, a dialog offers re-download or install.
                                                    // If it is absent although the task counted as done,
                                                    // the task is stopped, its record deleted and the
                                                    // same task started again.
                                                    if (FileUtils.isFileExists(moduleSavePath)) {
                                                        CustomAlertNewDialog.Builder doneBuilder = new CustomAlertNewDialog.Builder(mContext.get());
                                                        doneBuilder.setTitle("提示");
                                                        doneBuilder.setMessage("文件已下载完成。");
                                                        doneBuilder.setNegativeButton("重新下载", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // The existing task record is removed before the
                                                                // same task object is started again, so the new run
                                                                // does not meet its own finished record.
                                                                DownloadService.deleteExistsSameTask(taskId, true);
                                                                ToastUtils.showShort("正在下载中...");
                                                                task.start(mContext.get());
                                                            }
                                                        });
                                                        doneBuilder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                AppUtils.installApp(moduleSavePath);
                                                            }
                                                        });
                                                        doneBuilder.show();

                                                    }
                                                    else {
                                                        DownloadService.stop(taskId);
                                                        DownloadService.deleteExistsSameTask(taskId, true);
                                                        ToastUtils.showShort("正在下载中...");
                                                        task.start(mContext.get());
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // The neutral button appears only when the server gives a diff
                                    // URL. buttonText is reused for its label, with the diff size
                                    // appended when present.
                                    if (!TextUtils.isEmpty(upgradeInfo.diffFileUrl)) {
                                        buttonText = "省流更新";
                                        if (!TextUtils.isEmpty(upgradeInfo.diffFileSize))
                                        {
                                            buttonText += "(" + upgradeInfo.diffFileSize + ")";
                                        }
                                        builder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String diffSavePath = resolveInInstallationDirectory(upgradeInfo.diffSaveFileName);
                                                // installfile is where the rebuilt full package will
                                                // be written. Both paths must resolve inside the
                                                // installation directory, or nothing is downloaded.
                                                final String installfile = resolveInInstallationDirectory(upgradeInfo.moduleSaveFileName);
                                                if (diffSavePath == null || installfile == null) {
                                                    ToastUtils.showShort("下载失败");
                                                    return;
                                                }
                                                DownloadServiceTask task = new DownloadServiceTask(upgradeInfo.diffFileUrl, diffSavePath);
                                                // Unlike the full download, the patch must not open
                                                // itself when done; it is applied only from the
                                                // install button below.
                                                task.setFinishAutoOpen(false);
                                                task.setGlobalBroadcast(false);
                                                task.setRequestCode(771425L);
                                                task.setFtpLogin(USER, ((null==upgradeInfo.JSH)?"":(upgradeInfo.JSH + "." + mModuleVersion)));
                                                // The output path of the rebuilt package travels
                                                // with the task as its extra.
                                                task.setExtra(installfile);
                                                int taskId = task.getTaskId();
                                                download(task, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (FileUtils.isFileExists(diffSavePath)) {
                                                            CustomAlertNewDialog.Builder doneBuilder = new CustomAlertNewDialog.Builder(mContext.get());
                                                            doneBuilder.setTitle("提示");
                                                            doneBuilder.setMessage("文件已下载完成。");
                                                            doneBuilder.setNegativeButton("重新下载", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    DownloadService.deleteExistsSameTask(taskId, true);
                                                                    ToastUtils.showShort("正在下载中...");
                                                                    task.start(mContext.get());
                                                                }
                                                            });
                                                            doneBuilder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    CGnssDecoderJava cGnssDecoderJava = DecoderManage.getInstance().getCGnssDecoderJava();
                                                                    File savefile = new File(installfile);
                                                                    // Removing any earlier file first means that, after
                                                                    // ProcBspatch returns, the file exists only if this
                                                                    // run wrote it; that existence check is what decides
                                                                    // between install and the failure toast.
                                                                    if (savefile.exists()) savefile.delete();
                                                                    // Rebuild the full package from the installed APK and the downloaded patch, off the main thread
                                                                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // Arguments are the currently installed APK, the
                                                                            // output package path and the downloaded patch, in
                                                                            // that order.
                                                                            cGnssDecoderJava.ProcBspatch(App.app.getApplicationInfo().sourceDir, installfile, diffSavePath);
                                                                            if (savefile.exists())
                                                                                AppUtils.installApp(installfile);
                                                                            else
                                                                                ToastUtils.showShort("省流更新失败，请重试或者使用完整更新");
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            doneBuilder.show();

                                                        }
                                                        else {
                                                            DownloadService.stop(taskId);
                                                            DownloadService.deleteExistsSameTask(taskId, true);
                                                            ToastUtils.showShort("正在下载中...");
                                                            task.start(mContext.get());
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    // The shown dialog has Cancel, the full-update button and,
                                    // only with a diff URL, the patch button.
                                    builder.show();
                                }
                            });
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins fileName to the installation directory and returns that joined path only if its
     * canonical form lies strictly inside the canonical directory. For example, "../x.apk"
     * resolves outside the directory and gives null. A null name and an IOException also give
     * null.
     */
    private static String resolveInInstallationDirectory(String fileName) {
        String base = SystemDirectory.getInstallationDirectory();
        String path = base + "/" + fileName;
        if (fileName == null) {
            return null;
        }
        try {
            String basePath = new File(base + "/").getCanonicalPath();
            // The trailing separator keeps a sibling such as "/base2/f" from passing a prefix test
            // against "/base".
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(path).getCanonicalPath();
            // The length check rejects names that resolve to the directory itself, such as "" or
            // ".", because they add nothing beyond basePath.
            if (targetPath.startsWith(basePath) && targetPath.length() > basePath.length()) {
                return path;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Avoids starting a task twice under one id. A running task only shows a toast. A recorded
     * task whose state is 1 runs the completion runnable without downloading. Any other recorded
     * task is stopped, deleted and started fresh, and a task with no record simply starts.
     */
    private void download(DownloadServiceTask task, Runnable runnable) {
        int taskId = task.getTaskId();
        if (DownloadService.isSameTaskExists(taskId)) {
            if (DownloadService.isRunning(taskId)) {
                ToastUtils.showShort("任务正在下载");
            }
            else if (DownloadService.getTaskState(taskId) == 1) {
                runnable.run();
            }
            else {
                DownloadService.stop(taskId);
                DownloadService.deleteExistsSameTask(taskId, true);
                ToastUtils.showShort("正在下载中...");
                task.start(mContext.get());
            }
        }
        else {
            ToastUtils.showShort("正在下载中...");
            task.start(mContext.get());
        }
    }

    /**
     * Forwards at most one check per three seconds. For example, calls at 0 ms and 2000 ms send
     * one check, and a call at 3001 ms sends another. The results arrive later through the
     * listener registered in the constructor.
     */
    public void checkUpdate() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastCheckUpgradeTime > 3 * 1000) {
            mLastCheckUpgradeTime = currentTime;
            if (mDecoderManage != null) {
                mDecoderManage.checkUpgrade();
            }
        }
        // The toast is shown on every call, whether or not a check was forwarded.
        ToastUtils.showShort("正在检测中...");
    }

    /**
     * Without this call the manager keeps the listener and so keeps this adaptor and its callbacks
     * reachable.
     */
    public void onDestroy() {
        if (mDecoderManage != null && mUpgradeCallBackListener != null) {
            mDecoderManage.unRegisterListener(mUpgradeCallBackListener);
        }
    }
}
