/*
 * Shows an about screen for a module or app: a logo, a version line, and rows for registration,
 * software info and an online update check. The static start overloads pack their arguments into
 * intent extras. onCreate reads them back through initIntent, builds views in initView, wires
 * clicks in initEvent, then fills the version text. The update row asks a server for the newest
 * build of the key read from package meta-data and compares dotted version parts; if the server
 * build is newer, a dialog offers to download it. Downloads run as DownloadService tasks, and an
 * already finished task leads to an install-or-redownload prompt.
 */
package com.garnovex.app.component.about;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.about.model.PluginInfoDetailBean;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CommonTipsDialog;
import com.garnovex.ui.download.DownloadService;
import com.garnovex.ui.download.DownloadServiceTask;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.android.PackageUtils;
import com.garnovex.utils.object.ObjectConverter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

/**
 * Serves as both the title bar listener (back and help) and the click listener for the three
 * option rows, which onClick tells apart by view id.
 */
@Deprecated
public class AboutActivity extends BaseCustomActivity implements CustomTitleBar.OnClickListener, View.OnClickListener {
    /**
     * Values for the showVersionType extra: 0 pairs the show name with the decoder's module
     * version, 1 pairs it with a package versionName.
     */
    public static final int SHOW_MODULE_VERSION = 0;
    public static final int SHOW_BUILD_VERSION = 1;

    private LinearLayout mSoftwareRegister;
    private LinearLayout mSoftwareInfo;
    private LinearLayout mCheckNewVersion;
    private TextView mAppVersionTV;
    /**
     * Defaults that initIntent overwrites from the extras; the authorization and software info
     * defaults match the defaults used there.
     */
    private boolean mIsNeedAuthorization = true;
    private boolean mIsNeedSoftwareInfo = false;
    private String mModuleName = "";
    private String mModuleShowName = "";
    private String mModuleVersion = "";
    /**
     * Package whose meta-data key and versionName drive the build version and the update check;
     * null or empty falls back to the running app's own version.
     */
    private String packageName = "";
    private int mLanguage = 0;
    @DrawableRes
    private int mLogoRes = 0;
    private int mThemeID = 0;
    private int mShowVersionType = 0;
    /**
     * Sent as brandCode with the update query only when non-empty; only the brand overload of
     * start sets it, so otherwise initIntent leaves it null.
     */
    private String brand = "";
    /**
     * Starts true and may be cleared in initView; while true the check-new-version row is hidden.
     */
    private boolean isPlugin = true;
    private DecoderManage mDecoderManage;

    /**
     * Shortest overload: module version display, no forced orientation (-1), unlocked, theme 0.
     */
    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, @DrawableRes int logoRes) {
        start(context, isNeedAuthorization, moduleName, moduleShowName, packageName, language, logoRes, SHOW_MODULE_VERSION);
    }

    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, @DrawableRes int logoRes, int showVersionType) {
        start(context, isNeedAuthorization, moduleName, moduleShowName, packageName, language, logoRes, showVersionType, -1, false, 0);
    }

    /**
     * Same defaults as the overload above, plus isNeedSoftwareInfo so the software info row can be
     * shown.
     */
    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, @DrawableRes int logoRes, int showVersionType, boolean isNeedSoftwareInfo) {
        start(context, isNeedAuthorization, moduleName, moduleShowName, packageName, language, logoRes, showVersionType, -1, false, 0, isNeedSoftwareInfo);
    }

    /**
     * Writes each setting under the key initIntent reads; FLAG_ACTIVITY_NEW_TASK allows a
     * non-activity context to start it. This overload omits isNeedSoftwareInfo, so the info row
     * stays hidden.
     */
    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, @DrawableRes int logoRes, int showVersionType, int orientation, boolean orientationLocked, int theme) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("isNeedAuthorization", isNeedAuthorization);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("moduleShowName", moduleShowName);
        intent.putExtra("language", language);
        intent.putExtra("logoRes", logoRes);
        intent.putExtra("showVersionType", showVersionType);
        intent.putExtra("sth_theme", theme);
        intent.putExtra("packageName", packageName);
        intent.putExtra("intOrientation", orientation);
        intent.putExtra("boolOrientationLocked", orientationLocked);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Identical to the previous overload plus the isNeedSoftwareInfo extra.
     */
    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, @DrawableRes int logoRes, int showVersionType, int orientation, boolean orientationLocked, int theme,boolean isNeedSoftwareInfo) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("isNeedAuthorization", isNeedAuthorization);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("moduleShowName", moduleShowName);
        intent.putExtra("language", language);
        intent.putExtra("logoRes", logoRes);
        intent.putExtra("showVersionType", showVersionType);
        intent.putExtra("sth_theme", theme);
        intent.putExtra("packageName", packageName);
        intent.putExtra("intOrientation", orientation);
        intent.putExtra("boolOrientationLocked", orientationLocked);
        intent.putExtra("isNeedSoftwareInfo",isNeedSoftwareInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The only overload that sets brand; it fixes module version display, theme 0 and orientation
     * -1, unlocked.
     */
    public static void start(Context context, boolean isNeedAuthorization, String moduleName, String moduleShowName, String packageName, int language, String brand, @DrawableRes int logoRes) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("isNeedAuthorization", isNeedAuthorization);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("moduleShowName", moduleShowName);
        intent.putExtra("language", language);
        intent.putExtra("brand",brand);
        intent.putExtra("logoRes", logoRes);
        intent.putExtra("showVersionType", SHOW_MODULE_VERSION);
        intent.putExtra("sth_theme", 0);
        intent.putExtra("packageName", packageName);
        intent.putExtra("intOrientation", -1);
        intent.putExtra("boolOrientationLocked", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_about);

        // initView needs packageName and mLogoRes from the intent, and initEvent needs the views
        // initView found, so this order must hold.
        initIntent();
        initView();
        initEvent();

        // Takes the version from the decoder registered under the module name; if there is none,
        // mModuleVersion stays empty and the text ends with a trailing space.
        mDecoderManage = DecoderManage.getInstance(mModuleName);
        if (mDecoderManage != null) {
            mModuleVersion = mDecoderManage.getModuleVersion();
        }

        // A showVersionType other than the two constants leaves the version text as the layout set
        // it.
        if(mShowVersionType == SHOW_MODULE_VERSION){
            setAppVersion(mModuleShowName + " " + mModuleVersion);
        } else if (mShowVersionType == SHOW_BUILD_VERSION) {
            PackageInfo packageInfo;
            // Fallback used when the package lookup fails, e.g. a package that is not installed
            // shows "Name 1.00.000000".
            String appVersionName = "1.00.000000";
            if (packageName != null && !packageName.isEmpty()) {
                try {
                    packageInfo = App.app.getPackageManager().getPackageInfo(packageName, 0);
                    appVersionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                setAppVersion(mModuleShowName + " " + appVersionName);
            }else{
                // Without a packageName, the running app's own version is used, with the same
                // fallback passed as the default.
                appVersionName = PackageUtils.getAppVersion(App.app,appVersionName);
                setAppVersion(mModuleShowName + " " + appVersionName);
            }
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * The help button has no action on this screen.
     */
    @Override
    public void onHelpButton() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initIntent() {
        // Missing string extras come back null, so mModuleName, mModuleShowName, packageName and
        // brand may be null after this.
        mIsNeedAuthorization = getIntent().getBooleanExtra("isNeedAuthorization", true);
        mIsNeedSoftwareInfo = getIntent().getBooleanExtra("isNeedSoftwareInfo", false);
        mModuleName = getIntent().getStringExtra("moduleName");
        mModuleShowName = getIntent().getStringExtra("moduleShowName");
        packageName = getIntent().getStringExtra("packageName");
        mLanguage = getIntent().getIntExtra("language", 0);
        mLogoRes = getIntent().getIntExtra("logoRes", 0);
        mShowVersionType = getIntent().getIntExtra("showVersionType", 0);
        mThemeID = getIntent().getIntExtra("sth_theme", 0);
        brand = getIntent().getStringExtra("brand");
    }

    private void initView() {
        mAppVersionTV = findViewById(R.id.tvAppVersion);
        mSoftwareRegister = findViewById(R.id.layoutSoftwareRegister);
        mSoftwareInfo = findViewById(R.id.layoutSoftwareInfo);
        mCheckNewVersion = findViewById(R.id.layoutCheckNewVersion);

        ImageView logoImageView = findViewById(R.id.app_logo);
        Drawable drawable = null;
        try {
            // Context.getDrawable(int) exists from API 21; older devices go through Resources. A
            // zero or invalid mLogoRes throws, gets logged, and the layout's own image stays.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawable = getDrawable(mLogoRes);
            }else{
                drawable = getResources().getDrawable(mLogoRes);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (drawable != null) {
            logoImageView.setImageDrawable(drawable);
        }

        // Reads the key from packageName's manifest meta-data, defaulting to empty; an empty key
        // keeps isPlugin true and so hides the update row.
        String key = PackageUtils.getMetaDataString(App.app,packageName,"com.garnovex.gnss.key","");
        StringBuilder sb = new StringBuilder(key);
        // a key without "_" marks a standalone app rather than a plugin
        if(!TextUtils.isEmpty(key) && !key.contains("_")){
            isPlugin = false;
        }

        // Registration follows the caller's flag, software info is hidden unless requested, and
        // update checking shows only for a standalone app.
        mSoftwareRegister.setVisibility(mIsNeedAuthorization?View.VISIBLE:View.GONE);
        mSoftwareInfo.setVisibility(mIsNeedSoftwareInfo? View.VISIBLE : View.GONE);
        mCheckNewVersion.setVisibility(isPlugin?View.GONE:View.VISIBLE);
    }

    private void initEvent() {
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        // The cast selects the title bar listener setter, since this class implements both
        // listener types.
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        mSoftwareRegister.setOnClickListener(this);
        mSoftwareInfo.setOnClickListener(this);
        mCheckNewVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutSoftwareRegister) {
            // Orientation, lock and theme are passed on so the child screen matches this one.
            SoftwareRegisterActivity.start(this, mModuleName, mLanguage,mOrientation,mOrientationLocked,mThemeID);

        } else if (id == R.id.layoutSoftwareInfo) {
            SoftwareInfoActivity.start(this, mModuleName, mLanguage,mOrientation,mOrientationLocked,mThemeID);
        } else if (id == R.id.layoutCheckNewVersion) {
            // The local version starts as "1" and is replaced by the package's versionName when
            // found, or by the app's own version when no package is given.
            String version = "1";
            if (packageName != null && !packageName.isEmpty()) {
                try {
                    String installedVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;
                    if (installedVersion != null) {
                        version = installedVersion;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                version = PackageUtils.getAppVersion(this,version);
            }
            // Splits e.g. "2.3.1234" into major 2, minor 3 and build 1234 for the comparison in
            // onNext.
            String[] versionCodeList = version.split("\\.");
            String key = PackageUtils.getMetaDataString(App.app,packageName,"com.garnovex.gnss.key","");
            StringBuilder sb = new StringBuilder(key);
            // A standalone-app key gets "_0000" appended for the query, e.g. "ABC" becomes
            // "ABC_0000"; keys that already contain "_" are sent unchanged.
            if(!TextUtils.isEmpty(key) && !key.contains("_")){
                sb.append("_0000");
            }

            // Sends an empty version number with the key as identityCode; the result arrives on
            // the main thread.
            getPluginInfoByCodeAndVersion(new HttpSimpleResponseObserver<PluginInfoDetailBean>() {
                @Override
                public void onNext(PluginInfoDetailBean bean) {
                    // A response without data produces neither a dialog nor a toast.
                    if ( bean.data != null) {
                        int majorVersion = 0;
                        int minorVersion  = 0;
                        int gitCount = 0;
                        if (versionCodeList.length >= 1) {
                            majorVersion = Integer.parseInt(versionCodeList[0]);
                        }
                        if (versionCodeList.length >= 2) {
                            minorVersion = Integer.parseInt(versionCodeList[1]);
                        }
                        if (versionCodeList.length >= 3) {
                            gitCount = Integer.parseInt(versionCodeList[2]);
                        }
                        // The online versionNumber supplies only major and minor; the third part
                        // is taken from versionDate below.
                        String[] data = bean.data.versionNumber.split("\\.");
                        int onlineMajorVersion = 0;
                        int onlineMinorVersion = 0;;
                        int onlineGitCount = 0;
                        if (data.length >= 1) {
                            onlineMajorVersion = Integer.parseInt(data[0]);
                        }
                        if (data.length >= 2) {
                            onlineMinorVersion = Integer.parseInt(data[1]);
                        }
                        // the online build counter comes from versionDate
                        onlineGitCount = Integer.parseInt(bean.data.versionDate);
                        // Compares major, then minor, then build count. E.g. local 2.3.1234
                        // against online 2.3 with versionDate 1300 reaches the third branch and
                        // shows the dialog; an equal or older online build shows a toast instead.
                        if (majorVersion < onlineMajorVersion) {
                            showUpdateDialog(bean.data,AboutActivity.this);
                        }else if (majorVersion == onlineMajorVersion && minorVersion < onlineMinorVersion) {
                            showUpdateDialog(bean.data,AboutActivity.this);
                        }else if (majorVersion == onlineMajorVersion && minorVersion == onlineMinorVersion  && gitCount < onlineGitCount) {
                            showUpdateDialog(bean.data,AboutActivity.this);
                        }else {
                            ToastUtils.showShort("当前版本已是最新版本");
                        }
                    }
                }
            },"",sb.toString());
        }
    }

    public void setAppVersion(String appVersion) {
        mAppVersionTV.setText(appVersion);
    }

    private void showUpdateDialog(PluginInfoDetailBean.Data data, Context mContext) {
        // The message shows the full online version as versionNumber plus versionDate, e.g.
        // "2.3.1300", then any update remarks on their own line.
        String msg = "检测到最新版本：" + data.versionNumber + "." + data.versionDate;
        if(!TextUtils.isEmpty(data.updateRemarks)){
            // Remarks that already start with a newline skip the extra one, so no blank line
            // appears.
            if(data.updateRemarks.startsWith("\n")){
                msg += "\n更新内容：" + data.updateRemarks;
            }else{
                msg += "\n更新内容：" + "\n"+data.updateRemarks;
            }

        }
        // Only the confirm button gets a callback, which returns null as its Kotlin Unit result;
        // the cancel button passes null and just closes the dialog.
        CommonTipsDialog dialog = new CommonTipsDialog("新版本提示",msg,"立即升级","暂不升级",
                ()->{
                    startPluginDownload(data, mContext);
                    return null;
                },
                null
        );

        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.setContentGravity(Gravity.START|Gravity.LEFT);
        dialog.show(getSupportFragmentManager(), "CommonTipsDialog");
    }

    /**
     * 根据应用key 获取当前应用版本信息
     *
     */
    public void getPluginInfoByCodeAndVersion(final HttpSimpleResponseObserver<PluginInfoDetailBean> observer, String version,String identityCode) {
        // A null observer makes the call do nothing, since nothing would receive the result.
        if (observer != null) {
            Map<String, Object> paramHashMap = new HashMap<>();
            paramHashMap.put("identityCode", identityCode);
            paramHashMap.put("versionNumber", version);
            if(!TextUtils.isEmpty(brand)){
                paramHashMap.put("brandCode", brand);
            }
            // The request runs on the IO scheduler, the response is mapped to
            // PluginInfoDetailBean, and the observer is called on the main thread.
            BaseRetrofit.getApiService().getData("grant/plugIn/getPlugInByCodeAndVersion", paramHashMap)
                    .subscribeOn(Schedulers.io())
                    .map(HttpResponseMapper.getMapper(PluginInfoDetailBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 开始下载插件
     */
    private Unit startPluginDownload(PluginInfoDetailBean.Data data, Context mContext) {

        // The file name joins version, date and plug name, e.g. "2.3.1300.name.apk", so each
        // online build gets its own file in the installation directory.
        String strFileName = data.versionNumber + "." + ObjectConverter.toString(data.versionDate) + "." + data.plugName + ".apk";
        String fullName = SystemDirectory.getInstallationDirectory() + "/" + strFileName;
        DownloadServiceTask downloadServiceTask = new DownloadServiceTask(data.packageAddress, fullName);
        downloadServiceTask.setFinishAutoOpen(true);
        // The task id doubles as the request code used to look up this download in
        // DownloadService.
        int requestCode = downloadServiceTask.getTaskId();
        // download runs this callback only when a task with the same id has already finished.
        download(downloadServiceTask, () -> {
            promptInstallOrRedownload(fullName, requestCode, downloadServiceTask, mContext);
        });
        return null;
    }

    /**
     * 提示安装或重新下载
     */
    private void promptInstallOrRedownload(String fullName, int requestCode, DownloadServiceTask downloadServiceTask, Context mContext) {
        // If the finished file is still present, the user can install it or download again.
        // Otherwise the old task is stopped and removed, and the download restarts.
        if (FileUtils.isFileExists(fullName)) {
            CommonTipsDialog installDialog = new CommonTipsDialog("提示", "文件已下载完成。", "安装", "重新下载",
                    () -> {
                        AppUtils.installApp(fullName);
                        return null;
                    },
                    () -> {
                        // The old task is deleted before start so the same id can be used again.
                        DownloadService.deleteExistsSameTask(requestCode, true);
                        ToastUtils.showShort("正在下载中...");
                        downloadServiceTask.start(mContext);
                        return null;
                    });
            installDialog.show(getSupportFragmentManager(), "CommonTipsDialog1");
        } else {
            DownloadService.stop(requestCode);
            DownloadService.deleteExistsSameTask(requestCode, true);
            ToastUtils.showShort("正在下载中...");
            downloadServiceTask.start(mContext);
        }
    }

    /**
     * 开始下载任务
     */
    private void download(DownloadServiceTask downloadServiceTask, Runnable code) {
        // A running task only gets a toast, a finished one runs code, and any other state is
        // stopped, deleted and started anew. An id with no task starts at once.
        int requestCode = downloadServiceTask.getTaskId();
        if (DownloadService.isSameTaskExists(requestCode)) {
            if (DownloadService.isRunning(requestCode)) {
                ToastUtils.showShort("任务正在下载");
            } else {
                int state = DownloadService.getTaskState(requestCode);
                // state 1: the task has already finished downloading
                if (state == 1) {
                    code.run();
                } else {
                    DownloadService.stop(requestCode);
                    DownloadService.deleteExistsSameTask(requestCode, true);
                    ToastUtils.showShort("正在下载中...");
                    downloadServiceTask.start(this);
                }
            }
        } else {
            ToastUtils.showShort("正在下载中...");
            downloadServiceTask.start(this);
        }
    }

}
