package com.garnovex.app.component.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
