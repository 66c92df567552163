package com.garnovex.app.component.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.component.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import registration.RegistrationServer;

/**
 * The decoder's licence and registration paths stay in force: no key is made here, the decoder
 * stand-in answers "not registered" and the registration server stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DecoderRegistrationTest {
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        AppInfo.app = ApplicationProvider.<Application>getApplicationContext();
        server = new RegistrationServer(0, 0).start();
        HandbookOnlineRegister.IP = "127.0.0.1";
        HandbookOnlineRegister.IP2 = "127.0.0.1";
        HandbookOnlineRegister.PORT = server.registrationPort();
        OnlineRegisterCode.HOST = "127.0.0.1";
        OnlineRegisterCode.PORT = server.registrationPort();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** With an authorization code the decoder registers at start, and the answer is "not registered". */
    @Test
    public void decoderIsNotRegistered() {
        // The start already built the decoder from the manifest; this test builds it from its own config.
        ReflectionHelpers.setStaticField(DecoderManage.class, "mManage", null);
        DecoderManageConfig.setAppName("SURVEY");
        DecoderManageConfig.setAppVersion("1.0.0");
        DecoderManageConfig.setRegisterCode("AUTH-CODE-NOT-VALID");
        DecoderManage decoder = DecoderManage.getInstance();
        assertTrue(decoder.getRegisterCode().getMode() < 0);
        assertEquals("", decoder.getAuthorizationDate());
    }

    /** A module registered with its auth code is found again by its module name. */
    @Test
    public void registeredModuleIsFoundByItsName() {
        DecoderManage module = DecoderManage.register("PHOTO", "AUTH-CODE-NOT-VALID", "1.0.0");
        assertSame(module, DecoderManage.getInstance("PHOTO"));
    }

    /** A typed register code is refused: the handheld's machine id cannot be read here. */
    @Test
    public void offlineRegisterCodeIsRefused() {
        HandbookOnlineRegister register = HandbookOnlineRegister.getInstance();
        assertFalse(register.Register("0123456789ABCDEF"));
        assertFalse(register.IsRegister());
    }

    /** Online registration reaches the registration server, which refuses: the ERROR path runs. */
    @Test
    public void onlineRegistrationIsRefused() throws Exception {
        HandbookOnlineRegister register = HandbookOnlineRegister.getInstance();
        CountDownLatch answered = new CountDownLatch(1);
        HandbookOnlineRegister.CodeType[] type = new HandbookOnlineRegister.CodeType[1];
        register.setRegisterCodeListener((codeType, code) -> {
            type[0] = codeType;
            answered.countDown();
        });
        // online requests go out at most every 500 ms of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        register.setOnlineRegister(22.5, 113.9, "", "20261215", 0, "");
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(HandbookOnlineRegister.CodeType.ERROR, type[0]);
        assertFalse(register.IsRegister());
    }

    /**
     * The CORS account query of a handheld whose machine id is stored in its register config goes
     * to the registration server, which refuses: the ERROR answer comes back, no account is read.
     */
    @Test
    public void corsAccountQueryIsRefused() throws Exception {
        File dir = new File(AppInfo.app.getFilesDir(), "register");
        dir.mkdirs();
        Files.write(new File(dir, "RegConfig.xml").toPath(), ("<RegIngo><MID>A80123456789012345</MID>"
                + "<PID>0123456789ABCDEF</PID><RegCode></RegCode></RegIngo>").getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(HandbookOnlineRegister.class, "mHandbookOnlineRegister", null);
        ReflectionHelpers.setStaticField(CmccAccountManage.class, "codeManage", null);
        try {
            // as the decoder's start does: the config folder, then the function reads the stored ids
            HandbookOnlineRegister.getInstance().setConfigPath(dir.getPath());
            HandbookOnlineRegister.getInstance().setFunction(0, "1.0.0", "SURVEY");
            CmccAccountManage.HOST = "127.0.0.1";
            CmccAccountManage.PORT = server.registrationPort();
            CmccAccountManage cmcc = CmccAccountManage.GetInstance();
            CountDownLatch answered = new CountDownLatch(1);
            HandbookOnlineRegister.CodeType[] type = new HandbookOnlineRegister.CodeType[1];
            cmcc.segRegisterCodeListener((codeType, code) -> {
                type[0] = codeType;
                answered.countDown();
            });
            // queries go out at most every 10 s of uptime
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertEquals(0, cmcc.OnlineRegister(22.5, 113.9, "RTK0001", "PID0001"));
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            assertEquals(HandbookOnlineRegister.CodeType.REGI_ERROR, type[0]);
            assertEquals(-100, cmcc.getCmcc_statue());
            assertEquals("", cmcc.getCmcc_code());
        } finally {
            ReflectionHelpers.setStaticField(HandbookOnlineRegister.class, "mHandbookOnlineRegister", null);
            ReflectionHelpers.setStaticField(CmccAccountManage.class, "codeManage", null);
        }
    }

    /** An activation-code query that the server refuses ends in the "no code" answer. */
    @Test
    public void activationCodeQueryIsRefused() throws Exception {
        OnlineRegisterCode online = new OnlineRegisterCode();
        CountDownLatch answered = new CountDownLatch(1);
        HandbookOnlineRegister.CodeType[] type = new HandbookOnlineRegister.CodeType[1];
        online.segRegisterCodeListener((codeType, code) -> {
            type[0] = codeType;
            answered.countDown();
        });
        // queries go out at most every 10 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(online.OnlineRegister("0000", "1.0.0", 22.5, 113.9, "", "20261215"));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(HandbookOnlineRegister.CodeType.CALLBACK_ERROR, type[0]);
    }
}
