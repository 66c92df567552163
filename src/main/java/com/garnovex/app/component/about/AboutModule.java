/*
 * Registers the about module with the component system and listens for in-process download
 * broadcasts to finish a differential update. When the download carrying
 * DIFF_DATA_DOWNLOAD_REQUEST_CODE reports state 1, a pool thread applies the downloaded patch to
 * the installed APK. It then installs the rebuilt file or shows a failure toast.
 */
package com.garnovex.app.component.about;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.component.ModuleInfo;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.utils.ThreadPoolManager;

import java.io.File;

public class AboutModule implements com.garnovex.component.Module {
    ModuleInfo moduleInfo = new ModuleInfo();

    /**
     * Request code that picks out the patch download among all download broadcasts.
     */
    public  static final long DIFF_DATA_DOWNLOAD_REQUEST_CODE = 771425L;

    public AboutModule(){
        moduleInfo.name = AboutModule.class.getSimpleName();
        moduleInfo.aliasName = "关于模块";
        moduleInfo.description = "基础库关于模块";
    }
    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public void init(Application application) {
        // Only this action is received, and only through LocalBroadcastManager, so it gets
        // in-process broadcasts alone.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garnovex.ui.download.action");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras give request code 0 and state 4, and neither of these starts the
                // patch.
                long requestCode = intent.getLongExtra("longRequestCode", 0);
                long diffDataRquestCode = DIFF_DATA_DOWNLOAD_REQUEST_CODE;
                if ( requestCode == diffDataRquestCode) {
                    int state = intent.getIntExtra("intState", 4);
                    if (state == 1) {
                        String diffPatchDataFullPath = intent.getStringExtra("StrFilePath");
                        // Nothing is done unless the downloaded patch file exists.
                        if (!TextUtils.isEmpty(diffPatchDataFullPath) && new File(diffPatchDataFullPath).exists()) {
                            CGnssDecoderJava gnssDecoder =  DecoderManage.getInstance().getCGnssDecoderJava();
                            String strAppPath = intent.getStringExtra("strExtra");
                            // Any old file at the output path is removed first, so a file there
                            // after patching shows that the patch wrote a new one.
                            File file = new File(strAppPath);
                            if ( file.exists()) {
                                file.delete();
                            }
                            // rebuild the full apk from the installed apk and the downloaded patch, off the main thread
                            ThreadPoolManager.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    gnssDecoder.ProcBspatch( App.app.getApplicationInfo().sourceDir, strAppPath, diffPatchDataFullPath);

                                    if( file.exists() ) {
                                        AppUtils.installApp(strAppPath);
                                    }else {
                                        ToastUtils.showShort("省流更新失败，请重试或者使用完整更新");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(application).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    @Override
    public void unInit(Application application) {

    }
}
