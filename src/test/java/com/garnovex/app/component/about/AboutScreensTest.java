package com.garnovex.app.component.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.DecoderManageConfig;
import com.garnovex.app.component.decoder.OnlineRegisterCode;
import com.garnovex.component.AppInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.test.R;
import com.garnovex.ui.download.DownloadService;
import com.south.survx.ShadowNetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import registration.RegistrationServer;

/**
 * The about screen opens the software screens; activation stays refused (no key is made here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class AboutScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppInfo.app = app;
        // the decoder module the screens name, registered at start with the app's authorization
        // The start already built the decoder from the manifest; this test builds it from its own config.
        ReflectionHelpers.setStaticField(DecoderManage.class, "mManage", null);
        DecoderManageConfig.setAppName("SURVEY");
        DecoderManageConfig.setAppVersion("1.0.0");
        DecoderManageConfig.setRegisterCode("AUTH-CODE-NOT-VALID");
        DecoderManage.getInstance();
    }

    @Test
    public void aboutOpensSoftwareInfoWithTheCallersOrientation() {
        AboutActivity.start(app, true, "SURVEY", "Survey", app.getPackageName(), 0, 0, 0, 1, true, 0);
        Intent start = shadowOf(app).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, start).setup().get();
        about.findViewById(R.id.layoutSoftwareInfo).performClick();

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(SoftwareInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intOrientation", -1));
    }

    /** Too short a code is refused with a tip; a longer one reaches the decoder, which refuses it. */
    @Test
    public void activationCodeIsRefused() {
        SoftwareRegisterActivity register = Robolectric.buildActivity(SoftwareRegisterActivity.class,
                new Intent(app, SoftwareRegisterActivity.class).putExtra("moduleName", "SURVEY")).setup().get();
        EditText code = register.findViewById(R.id.editTextRegisterSn);

        code.setText("A");
        register.findViewById(R.id.buttonOnlineActivation).performClick();
        assertEquals(app.getString(R.string.sthlib_app_OnlineActivationError), ShadowToast.getTextOfLatestToast());

        code.setText("AB12 cd34");
        register.findViewById(R.id.buttonOnlineActivation).performClick();
        assertFalse(DecoderManage.getInstance().getRegisterCode() != null
                && DecoderManage.getInstance().getRegisterCode().getMode() >= 0);
    }

    /**
     * The module upgrade check: the decoder's answer is a refusal (no registration, so no upgrade
     * offered); the check shows the decoder's prompt and opens no upgrade dialog.
     */
    @Test
    public void moduleUpgradeCheckOffersNoUpgrade() {
        SoftwareInfoActivity host = Robolectric.buildActivity(SoftwareInfoActivity.class,
                new Intent(app, SoftwareInfoActivity.class).putExtra("moduleName", "SURVEY")).setup().get();
        String[] answer = new String[1];
        DecoderManage.getInstance("SURVEY").registerListener(
                (DecoderManage.UpgradeCallBackListener) (mode, prompt, doc, info) -> answer[0] = prompt);
        CheckUpdateAdaptor adaptor = new CheckUpdateAdaptor("SURVEY", new WeakReference<>(host));
        ShadowDialog.reset();

        adaptor.checkUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在检测中...", latestToast());
        // the decoder answers when it registers, as at each start
        DecoderManage.getInstance("SURVEY").registerDecode();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(answer[0]);
        assertEquals(answer[0], latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        adaptor.onDestroy();
    }

    /**
     * A finished diff download reaches the about module's receiver (registered at the start): the
     * full package cannot be rebuilt here, so the user is told and nothing is installed.
     */
    @Test
    public void diffUpdateThatCannotBeAppliedInstallsNothing() throws Exception {
        File patch = new File(app.getCacheDir(), "SURVEY.345.diff");
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        File apk = new File(app.getCacheDir(), "SURVEY.1.0.400.apk");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadService.ACTION)
                .putExtra("longRequestCode", AboutModule.DIFF_DATA_DOWNLOAD_REQUEST_CODE)
                .putExtra("intState", DownloadService.STATE_FINISHED)
                .putExtra("StrFilePath", patch.getPath())
                .putExtra("strExtra", apk.getPath()));

        // the rebuild runs off the main thread; the tip follows it
        assertTrue(waitFor(() -> "省流更新失败，请重试或者使用完整更新".equals(latestToast()), 5000));
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The full package is rebuilt from a finished diff download off the main thread. */
    @Test
    public void diffUpdateIsRebuiltOffTheMainThread() throws Exception {
        Thread[] rebuilt = new Thread[1];
        ReflectionHelpers.setField(DecoderManage.getInstance(), "mDecoderJava", new CGnssDecoderJava("") {
            @Override
            public int ProcBspatch(String oldFile, String newFile, String patchFile) {
                rebuilt[0] = Thread.currentThread();
                return -1;
            }
        });
        File patch = new File(app.getCacheDir(), "SURVEY.346.diff");
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadService.ACTION)
                .putExtra("longRequestCode", AboutModule.DIFF_DATA_DOWNLOAD_REQUEST_CODE)
                .putExtra("intState", DownloadService.STATE_FINISHED)
                .putExtra("StrFilePath", patch.getPath())
                .putExtra("strExtra", new File(app.getCacheDir(), "SURVEY.1.0.401.apk").getPath()));

        assertTrue(waitFor(() -> rebuilt[0] != null, 5000));
        assertNotEquals(Looper.getMainLooper().getThread(), rebuilt[0]);
    }

    /**
     * The CORS activation helper of a decoder without an authorization code sends the typed code
     * with the receiver's position to the registration server, which refuses; the helper shows the
     * server's tip.
     */
    @Test
    public void corsActivationCodeIsRefused() throws Exception {
        ReflectionHelpers.setStaticField(DecoderManage.class, "mManage", null);
        DecoderManageConfig.setRegisterCode("");
        DecoderManage.getInstance();
        RegistrationServer server = new RegistrationServer(0, 0).start();
        OnlineRegisterCode.HOST = "127.0.0.1";
        OnlineRegisterCode.PORT = server.registrationPort();
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 22.5);
        content.put("DEMO_L", 113.9);
        content.put("DEMO_H", 20.0);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
        DeviceManager.rtkDevice.connect();
        try {
            assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
            SoftwareInfoActivity host = Robolectric.buildActivity(SoftwareInfoActivity.class,
                    new Intent(app, SoftwareInfoActivity.class).putExtra("moduleName", "SURVEY")).setup().get();
            HighPrecisionRegisterAdaptor adaptor = new HighPrecisionRegisterAdaptor("SURVEY", new WeakReference<>(host));
            // activation requests go out at most every 10 s of uptime
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

            adaptor.register("AB12CD34");
            assertTrue(String.valueOf(latestToast()), waitFor(() -> "activation refused\n".equals(latestToast()), 10000));
            adaptor.onDestroy();
        } finally {
            DeviceManager.rtkDevice.destroy();
            DeviceManager.rtkDevice = null;
            server.stop();
        }
    }

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The text of the last toast; the utility toasts carry it in their own view. */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
