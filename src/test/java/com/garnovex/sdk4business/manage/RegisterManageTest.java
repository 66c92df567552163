/*
 * Checks the module licence query against a local CloudServer. setUp initialises the utility
 * library and the SDK and makes RxJava's io and main-thread schedulers trampoline, so requests and
 * callbacks run on the calling thread. It then points the API host at the server and rebuilds the
 * Retrofit client. The test calls isRegister, records which callback fires, then reads the expiry
 * flags and the base authorisation date. tearDown stops the server and resets both plugin
 * registries so later tests get normal schedulers.
 */
package com.garnovex.sdk4business.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.southcloud.bean.ActivationBean;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.ApiConfig;
import com.south.survx.ShadowNetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Licence check of the add-on modules: the SDK asks the register server (the cloud stand-in on
 * 127.0.0.1, which refuses every licence request) and, refused, keeps every module expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class RegisterManageTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        SouthSDK.init(app, "appid", "handler");
        // A trampoline scheduler runs each task on the current thread, so the request and its
        // callback finish inside isRegister or the looper idle below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the system pick any free port; server.port() reports the one bound.
        server = new CloudServer(0).start();
        ApiConfig.HOST_URL = "http://127.0.0.1:" + server.port() + "/";
        // Called after HOST_URL is assigned so the rebuilt client targets the local server.
        BaseRetrofit.resetHostUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void refusedCheckLeavesEveryModuleExpired() {
        RegisterManage manage = RegisterManage.GetInstance(ApplicationProvider.getApplicationContext());
        List<String> answers = new ArrayList<>();
        manage.isRegister(new RegisterManage.RegisterCallBack() {
            @Override public void success(ActivationBean.Activation activation) { answers.add("success"); }
            @Override public void failed() { answers.add("failed"); }
        });
        // Runs anything that was posted to the main looper, in case the callback is delivered that
        // way.
        ShadowLooper.idleMainLooper();

        // Exactly one callback, and it is failed: neither success nor a duplicate may appear.
        assertEquals(List.of("failed"), answers);
        assertTrue(manage.isAROverDate());
        assertTrue(manage.isLaserOverDate());
        assertTrue(manage.isCompositeSolutionOverDate());
        // After a refusal the base authorisation date stays at the class default.
        assertEquals(RegisterManage.DEFAULT_AUTH_DATE, manage.getBaseAuthorizationDate());
    }
}
