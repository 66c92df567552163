package com.melvilor.base;

import com.melvilor.device.command.SurveyMode;
import com.melvilor.software.SoftwareInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

import com.melvilor.software.setting.SoftwareSettings;

/**
 * The application-wide context: the Application, the current and main screens, the caller that
 * started the app, locale checks, string and file helpers.
 */
public class AppContext {

	/** The Application context; set by ProgramApplication.onCreate. */
	public static Context context = null;

	/** The screen in front (set by the base screens in onCreate/onResume). */
	public static Activity currentActivity = null;

	/** The main menu screen. */
	public static Activity mainActivity = null;

	/** Name of the app that started this one ("app" extra), or null when started from the launcher. */
	public static String callerApp = null;

	/** Package of an external app waiting for a result, or null. */
	public static String externalCaller = null;

	/** Language asked for by the calling app ("language" extra). */
	public static LanguageType language = null;

	/** A request that opened the main screen for one job; null on a normal start. */
	public static Intent launchRequest = null;

	/** The menu that opened the main screen as a sub-menu; null for the top menu. */
	public static Object parentMenu = null;

	/** Name of the current debug record file; empty when none is written. */
	public static String debugFileName = "";

	/** Non-empty while debug output is on. */
	public static String debugFlag = "";

	private static final AppContext instance = new AppContext();

	private static boolean foreground = false;

	public static AppContext getInstance() {
		return instance;
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}

	public static String getStringById(int resId) {
		return getString(resId);
	}

	public static String getResString(int resId) {
		return getString(resId);
	}

	public static Bitmap getBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Locale getLocale() {
		if (language != null && language.getLocale() != null) {
			return language.getLocale();
		}
		return context.getResources().getConfiguration().locale;
	}

	public static boolean isChinese() {
		return "zh".equals(getLocale().getLanguage());
	}

	/** Traditional Chinese: Taiwan, Hong Kong, Macau or the Hant script. */
	public static boolean isTraditional() {
		Locale locale = getLocale();
		if (!"zh".equals(locale.getLanguage())) {
			return false;
		}
		String country = locale.getCountry();
		return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}

	public static boolean isOverseas() {
		return !isChinese();
	}

	/** The software is registered (its licence holds): compatible instruments are supported. */
	public static boolean isAuthorized() {
		return SoftwareSettings.getInstance().isLicenseValid();
	}

	/** RGK instruments are offered in Chinese; ZHD ones are hidden outside China. */
	public static boolean isRgkEnabled() {
		return isChinese();
	}

	public static boolean isZhdHidden() {
		return isOverseas();
	}

	/** The video tutorials stream, so their entry shows only while online. */
	public static boolean isVideoEnabled() {
		return isOnline();
	}

	/** Screen orientation: 1 = portrait, 2 = landscape (Configuration.ORIENTATION_*). */
	public static int getOrientation() {
		return context.getResources().getConfiguration().orientation;
	}

	public static int getScreenOrientation() {
		return getOrientation();
	}

	public static String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppVersion() {
		return getVersionName();
	}

	public static String getVersion() {
		return getVersionName();
	}

	public static String getProductVersion() {
		return getVersionName();
	}

	/** "V" and the version name, as shown in reports. */
	public static String getVersionLabel() {
		return "V" + getVersionName();
	}

	/** App name and version, e.g. "Survey V1.0". */
	public static String getVersionText() {
		return getAppName() + " " + getVersionLabel();
	}

	public static float dpToPx(float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float dp(float dp) {
		return dpToPx(dp);
	}

	public static void setForeground(boolean value) {
		foreground = value;
	}

	public static boolean isForeground() {
		return foreground;
	}

	public static boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The keys that start a survey on handhelds: Enter, the centre key and the camera key. */
	public static boolean isSystemKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_CAMERA;
	}

	public static void showToast(String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(String message, boolean longTime) {
		showToast(message, longTime);
	}

	/** Starts a screen from the current one, or from the application context as a new task. */
	public static void startIntent(Intent intent) {
		if (currentActivity != null) {
			currentActivity.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void launchActivity(Intent intent) {
		startIntent(intent);
	}

	public static void startActivityForResult(Intent intent, int requestCode) {
		if (currentActivity != null) {
			currentActivity.startActivityForResult(intent, requestCode);
		}
	}

	public static Uri getFileUri(Context ctx, File file) {
		return Uri.fromFile(file);
	}

	/** Lets the media scanner index a written file, so that it shows over USB. */
	public static void scanFile(String path) {
		if (context == null || path == null) {
			return;
		}
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static void notifyFileCreated(String path) {
		scanFile(path);
	}

	public static void notifyFileChanged(String path) {
		scanFile(path);
	}

	public static void notifyFileSaved(String path) {
		scanFile(path);
	}

	public static void notifyFileUpdated(String path) {
		scanFile(path);
	}

	public static void onFileExported(String path) {
		scanFile(path);
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		boolean deleted = file.delete();
		scanFile(path);
		return deleted;
	}

	/** Opens a file with the app that handles its type. */
	public static void showFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getFileUri(context, new File(path)), "*/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startIntent(intent);
	}

	/** Converts an NV21 camera frame to a bitmap. */
	public static Bitmap yuvToBitmap(int width, int height, byte[] data) {
		YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Makes sure the context is set before a job that may run without a screen. */
	public static void ensureReady() {
		if (context == null && currentActivity != null) {
			context = currentActivity.getApplicationContext();
		}
	}

	/** The app this build is (folder, names, menus, instrument makers). */
	public static AppId getAppId() {
		return AppId.getCurrentApp();
	}

	public static SoftwareInfo getSoftwareInfo() {
		return SoftwareInfo.getInstance();
	}

	/** The selected instrument is a total station. */
	public static boolean isTpsMode() {
		return SoftwareSettings.getInstance().getDeviceType() == SurveyMode.TYPE_TPS;
	}

	public static boolean isDeviceMode() {
		return isTpsMode();
	}

	public static boolean isShortcutEnabled() {
		return SoftwareSettings.getInstance().isShortcutEnabled();
	}

	public static AppId getCurrentApp() {
		return AppId.getCurrentApp();
	}

	/** The product (Android) name of this app, as the instruments and AppId's checks name it. */
	public static String getProductName() {
		return AppId.getCurrentApp().getAndroidName();
	}

	/** The app's feature checks (the instance's is…Enabled). */
	public static AppContext getConfig() {
		return getInstance();
	}

	/** Exports carry the instrument's information. */
	public boolean isDeviceInfoEnabled() {
		return getAppId().exportsDeviceInfo();
	}

	public boolean isGnssEnabled() {
		return getAppId().hasGnss();
	}

	public boolean isTpsEnabled() {
		return getAppId().hasTps();
	}

	/** The app has the extra (advanced) features. */
	public boolean isAdvancedMode() {
		return getAppId().hasExtraFeatures();
	}

	/** Files can be exported (apps with a reduced feature set do not export). */
	public boolean isExportSupported() {
		return getAppId().isFullFeatured();
	}

	// The AR camera stake-out.
	/** The full-screen camera stake-out has no title-bar back button: its tool menu offers Close. */
	public boolean isCloseMenuVisible() {
		return true;
	}

	// Feature checks of the layer and road screens.

	/** The app keeps its own CAD layers, listed beside the CAD drawing's layers (apps with the full feature set). */
	public boolean isCadLayerEnabled() {
		return getAppId().isFullFeatured();
	}

	/** Imports open the second import screen (apps with the extra features). */
	public boolean isImportV2Enabled() {
		return getAppId().hasExtraFeatures();
	}

	// Members the device screens call.

	/** The software settings (display, input, sharing…). */
	public static SoftwareSettings getSettings() {
		return SoftwareSettings.getInstance();
	}

	/** The receiver is registered for the CORS account service in builds that offer its login. */
	public boolean isRegisterEnabled() {
		return getAppId().supportsCorsLogin();
	}

	/** Asks the main screen to refresh its title bar and connection state. */
	public void refreshState() {
		org.greenrobot.eventbus.EventBus.getDefault().post(new core.bus.events.RefreshRequestEvent());
	}
}
