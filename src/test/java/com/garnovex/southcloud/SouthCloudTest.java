/*
 * Runs the cloud login and reset screens, the bound account service, the repositories and the
 * workers against a local CloudServer on a free port. setUp points ApiConfig at that server,
 * resets the Retrofit host, swaps RxJava's io and main schedulers for trampoline and logs out, so
 * every test starts logged out and its blocking calls run on the test thread. signIn registers and
 * logs a phone in through AccountRepository and stores the tokens in SpUtils4SouthCloud, the
 * shared state the later steps read. Tests that need a second account call signIn(OTHER), which
 * replaces the stored tokens.
 */
package com.garnovex.southcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.Utils;
import com.garnovex.southcloud.bean.GroupInfoBean;
import com.garnovex.southcloud.bean.LoginBean;
import com.garnovex.southcloud.bean.SouthCloudMessageHttpBean;
import com.garnovex.southcloud.bean.cloudcollaboration.TaskInfo;
import com.garnovex.southcloud.bean.cloudcollaboration.TaskPointInfoBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.base.IProgressListener;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.repository.CloudCollaborationRepository;
import com.garnovex.southcloud.network.repository.CloudProjectRepository;
import com.garnovex.southcloud.network.repository.MessageRepository;
import com.garnovex.southcloud.network.utils.FileDownloadResponseObserver;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.service.SouthCloudService;
import com.garnovex.southcloud.ui.LoginAndRegisterActivity;
import com.garnovex.southcloud.ui.ResetPasswordActivity;
import com.garnovex.southcloud.web.NormalWebActivity;
import com.garnovex.southcloud.vip.VIPAuthInfoRefreshPlanWorker;
import com.garnovex.southcloud.vip.VIPAuthResult;
import com.garnovex.southcloud.worker.TokenRefreshPlanWorker;
import com.garnovex.test.R;
import com.google.gson.JsonObject;
import com.south.survx.ShadowNetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import cloud.CloudServer;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * The cloud account and REST client against the stand-in cloud server on 127.0.0.1. RxJava runs
 * on the calling thread so each request completes before the next step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class SouthCloudTest {
    /**
     * Two phone numbers, so a test can act as a second account against the same server.
     */
    private static final String PHONE = "13800138000";
    private static final String OTHER = "13700137000";
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        // the host's start runs the manifest's startup provider, which initialises WorkManager
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.south.survx.androidx-startup");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both the init handler and the ordinary main-thread handler are set; the init handler
        // covers the main scheduler that RxAndroid creates when it first loads.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the server take a free port, which port() reads back.
        server = new CloudServer(0).start();
        ApiConfig.HOST_URL = "http://127.0.0.1:" + server.port() + "/";
        ApiConfig.API_KEY = "app-key";
        ApiConfig.API_SECRET = "app-secret";
        // The Retrofit client holds the host URL; resetting it makes requests go to the HOST_URL
        // set just above.
        BaseRetrofit.resetHostUrl();
        // Clears any tokens a previous test stored, so each test starts logged out.
        SpUtils4SouthCloud.setLogout();
    }

    @After
    public void tearDown() {
        // Stops the server and restores the real schedulers so later test classes are unaffected.
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Code login: an empty account is refused before any request; a wrong code does not sign in;
     * the right code signs an unknown phone in by registering it first (the server answers 401).
     * One code request only: the screen ignores a second within 3 s.
     */
    @Test
    public void codeLoginRegistersUnknownPhone() {
        LoginAndRegisterActivity activity = startLogin();
        EditText code = activity.findViewById(R.id.etSmsCode);
        code.setText("123456");
        // The account field is still empty at this point, so this click must not log in.
        activity.findViewById(R.id.btnLoginAndReg).performClick();
        assertFalse(SouthCloudHelper.isLogin());

        ((EditText) activity.findViewById(R.id.etAccount)).setText(PHONE);
        activity.findViewById(R.id.tvObtainSmsCode).performClick();
        // codeFor reads the code the server issued for the phone.
        String sent = server.codeFor(PHONE);
        // Picks a code certain to differ from the sent one: 111111 when the server sent 000000,
        // 000000 otherwise.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btnLoginAndReg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SouthCloudHelper.isLogin());
        // A failed login leaves the screen open.
        assertFalse(activity.isFinishing());

        code.setText(sent);
        ((CheckBox) activity.findViewById(R.id.cbLicence)).setChecked(true);
        // The right code, with the licence box now checked; the phone has not been registered yet.
        activity.findViewById(R.id.btnLoginAndReg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SouthCloudHelper.isLogin());
        assertEquals(PHONE, SpUtils4SouthCloud.getUserMobile());
        // The screen closes after a successful login.
        assertTrue(activity.isFinishing());
    }

    /** Reset: the code goes only to a registered phone; the new password then signs in. */
    @Test
    public void resetPasswordOfRegisteredPhone() {
        // signIn registers the phone; the logout that follows leaves it registered but not signed
        // in.
        signIn();
        SpUtils4SouthCloud.setLogout();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(app, ResetPasswordActivity.class).putExtra("defPhone", PHONE)).setup().get();
        // The code before the request; a different code afterwards shows that the server issued a
        // new one to this phone.
        String before = server.codeFor(PHONE);
        activity.findViewById(R.id.tvObtainSmsCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, server.codeFor(PHONE));

        ((EditText) activity.findViewById(R.id.etSmsCode)).setText(server.codeFor(PHONE));
        ((EditText) activity.findViewById(R.id.etPassword)).setText("new-pass-1");
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("new-pass-2");
        // The two passwords differ here, so the reset must not go through and the screen stays
        // open.
        activity.findViewById(R.id.btnReset).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("new-pass-1");
        activity.findViewById(R.id.btnReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Logging in with the new password directly through the repository shows that the server
        // took it.
        JsonObject login = new AccountRepository().loginByPassword(PHONE, "new-pass-1").blockingFirst();
        assertTrue(login.has("access_token"));
    }

    /** A page that needs a login shows the relogin page when logged out, and the page itself after. */
    @Test
    public void cloudWebPageNeedsLogin() {
        String page = ApiConfig.HOST_URL + "market/recommend/list";
        NormalWebActivity.start(app, page, "Cloud", true, false);
        // The start call only records the intent; the activity is built from that same intent
        // twice, once logged out and once logged in.
        Intent start = shadowOf(app).getNextStartedActivity();
        NormalWebActivity logout = Robolectric.buildActivity(NormalWebActivity.class, start).setup().get();
        android.webkit.WebView web = logout.findViewById(R.id.southWebView);
        // Logged out, the WebView loads the bundled relogin page instead of the requested URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/www/login/relogin.html"));

        signIn();
        NormalWebActivity login = Robolectric.buildActivity(NormalWebActivity.class, start).setup().get();
        web = login.findViewById(R.id.southWebView);
        // After signIn, the same intent loads the requested page unchanged.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    /** The bound service reports the login, hands out the token and logs out with a broadcast. */
    @Test
    public void accountServiceReportsLoginAndLogsOut() throws Exception {
        signIn();
        Intent bind = bindIntent();
        // Robolectric's service controller creates the service; onBind is called directly for the
        // binder, and asInterface wraps it for calls in the same process.
        SouthCloudService service = Robolectric.buildService(SouthCloudService.class, bind).create().get();
        IAccountInterface account = IAccountInterface.Stub.asInterface(service.onBind(bind));
        // Runs whatever the bind posted to the main looper before the account is queried.
        shadowOf(Looper.getMainLooper()).idle();

        // the bind refreshed the token and started the refresh workers
        assertTrue(account.isLogin());
        // The service hands out the token currently stored, which after the refresh may no longer
        // be the one signIn stored.
        assertEquals(SpUtils4SouthCloud.getToken4S4a(), account.getToken());
        // get() blocks on the WorkInfo list; a non-empty list means the unique refresh work was
        // enqueued.
        assertFalse(androidx.work.WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(TokenRefreshPlanWorker.WORKER_NAME).get().isEmpty());
        account.logout();
        assertFalse(account.isLogin());
        // The last broadcast sent carries the logout type as a string extra.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(BroadcastCont4SouthCloud.TYPE.LOGOUT.name(),
                sent.get(sent.size() - 1).getStringExtra("com.garnovex.southcloud.extra_type"));
    }

    /** Module licences: the free modules of product 88 pass; others need the authorization list. */
    @Test
    public void moduleLicenceCheck() throws Exception {
        Intent bind = bindIntent();
        SouthCloudService service = Robolectric.buildService(SouthCloudService.class, bind).create().get();
        // No signIn in this test, so no authorization list is stored.
        IAccountInterface account = IAccountInterface.Stub.asInterface(service.onBind(bind));

        // Only module 2 of product 88 passes as permanently available; module 4 of the same
        // product and module 1 of product 20001 report no authorization info.
        assertEquals(VIPAuthResult.PERMANENT_AVAILABLE.getCode(), account.checkProductNumAvailable(88, 2));
        assertEquals(VIPAuthResult.NO_AUTH_INFO.getCode(), account.checkProductNumAvailable(88, 4));
        assertEquals(VIPAuthResult.NO_AUTH_INFO.getCode(), account.checkProductNumAvailable(20001, 1));
    }

    /** A project backup is uploaded, listed and downloaded back unchanged. */
    @Test
    public void projectBackupRoundTrip() throws Exception {
        signIn();
        File file = new File(app.getCacheDir(), "job1.pd");
        Files.write(file.toPath(), "N,E,H\n1,2,3\n".getBytes(StandardCharsets.UTF_8));
        CloudProjectRepository repository = new CloudProjectRepository();

        JsonObject uploaded = repository.upload(file, "p-1", "android", null).blockingFirst();
        assertEquals(0, uploaded.get("code").getAsInt());
        JsonObject list = repository.getProjectList("android", "").blockingFirst();
        // A total of 1 shows the upload is listed for the "android" source client.
        assertEquals(1, list.getAsJsonObject("data").get("total").getAsInt());
        // body.bytes() reads the whole response body, which must equal the file's bytes.
        byte[] back = repository.downloadProject("p-1").map(body -> body.bytes()).blockingFirst();
        assertArrayEquals(Files.readAllBytes(file.toPath()), back);
    }

    /** A backup sent through the parts overload of getData is stored and listed. */
    @Test
    public void backupSentThroughThePartsOverload() throws Exception {
        signIn();
        File file = new File(app.getCacheDir(), "job2.pd");
        Files.write(file.toPath(), "N,E,H\n4,5,6\n".getBytes(StandardCharsets.UTF_8));
        List<MultipartBody.Part> parts = new LinkedList<>();
        // Builds the three form fields the upload endpoint takes: the file under "file", then
        // projectId and sourceClient.
        parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                okhttp3.RequestBody.create(file, okhttp3.MediaType.parse("*/*"))));
        parts.add(MultipartBody.Part.createFormData("projectId", "p-2"));
        parts.add(MultipartBody.Part.createFormData("sourceClient", "android"));

        // getData posts the parts to the given path relative to the current host; code 0 is
        // success.
        assertEquals(0, BaseRetrofit.getApiService().getData("project/cloudProjectBackup/upload", parts)
                .blockingFirst().get("code").getAsInt());
        assertEquals(1, new CloudProjectRepository().getProjectList("android", "").blockingFirst()
                .getAsJsonObject("data").get("total").getAsInt());
    }

    /** A download the server refuses (no such file) is reported to the progress listener. */
    @Test
    public void refusedDownloadReportsFailure() {
        signIn();
        String[] failed = new String[1];
        // With trampoline schedulers, subscribe runs the whole download before it returns, so
        // failed[0] is already set when it is checked.
        new CloudProjectRepository().downloadFile("no-such-file").subscribe(new FileDownloadResponseObserver(
                new File(app.getCacheDir(), "none.csv").getPath(), new IProgressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long total, long current) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Only the failure message is kept; a non-null value is all the test
                        // checks.
                        failed[0] = msg;
                    }
                }));
        assertNotNull(failed[0]);
    }

    /**
     * A success without a data field: the element and list mappers give empty data, the typed
     * mapper ends with the server's message instead of a null the stream rejects.
     */
    @Test
    public void successWithoutDataField() {
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 0);
        ok.addProperty("msg", "success");
        // test() collects the stream: with no data to convert, the typed mapper ends in an error
        // whose message is the answer's "msg" value.
        Observable.just(ok).map(new HttpResponseMapper<String>().getResponseMapper2(String.class))
                .test().assertErrorMessage("success");
        // The element mapper gives JsonNull instead of ending the stream.
        assertTrue(Observable.just(ok).map(new HttpResponseMapper<>().getResponseMapper3()).blockingFirst().isJsonNull());
        // Both list mappers, with and without the "records" key, give an empty list.
        assertTrue(Observable.just(ok).map(new HttpResponseMapper<String>().getListMapper(String.class))
                .blockingFirst().isEmpty());
        assertTrue(Observable.just(ok).map(new HttpResponseMapper<String>().getListMapper(String.class, "records"))
                .blockingFirst().isEmpty());
    }

    /** A contact added to the address book is listed and, once deleted, gone. */
    @Test
    public void addressBookRoundTrip() throws Exception {
        signIn();
        CloudCollaborationRepository repository = new CloudCollaborationRepository();

        // execute() runs the Retrofit call synchronously; the new contact's id is read from
        // data.id for the deletion below.
        JsonObject added = repository.addUserToAddressBook("13900139000", "Li", "Survey team").execute().body();
        assertEquals(0, added.get("code").getAsInt());
        String id = added.getAsJsonObject("data").get("id").getAsString();
        // Filters of null and of "" both list every contact: one before the deletion and none
        // after it.
        JsonObject list = repository.getAddressBookList(null).execute().body();
        assertEquals(1, list.getAsJsonObject("data").get("total").getAsInt());
        assertEquals("13900139000", list.getAsJsonObject("data").getAsJsonArray("records")
                .get(0).getAsJsonObject().get("friendPhone").getAsString());

        assertEquals(0, repository.deleteUserFromAddressBook(id).execute().body().get("code").getAsInt());
        assertEquals(0, repository.getAddressBookList("").execute().body().getAsJsonObject("data").get("total").getAsInt());
    }

    /**
     * A file shared anonymously is found by its extraction code from another account and
     * downloaded unchanged; a wrong code finds nothing.
     */
    @Test
    public void sharedFileExtractedByCode() throws Exception {
        signIn();
        File file = new File(app.getCacheDir(), "line.csv");
        Files.write(file.toPath(), "P1,100.0,200.0\n".getBytes(StandardCharsets.UTF_8));
        CloudProjectRepository repository = new CloudProjectRepository();
        // The id the server gives the upload is used for both the share and the later download.
        String logicalId = repository.upload("p-1", "android", 3, file, null).blockingFirst()
                .getAsJsonObject("data").get("id").getAsString();
        // The extraction code is read from the share answer's data.
        String code = repository.shareToAnonymous(24, logicalId, "p-1", "android").blockingFirst()
                .getAsJsonObject("data").get("extractionCode").getAsString();

        // The second account replaces the stored tokens, so the extraction and the download run as
        // a different user.
        signIn(OTHER);
        // Appending a digit gives a code that cannot match, and the server answers code 1.
        assertEquals(1, repository.extractByCode(code + "9", "android").blockingFirst().get("code").getAsInt());
        JsonObject found = repository.extractByCode(code, "android").blockingFirst().getAsJsonObject("data");
        assertEquals(1, found.get("total").getAsInt());
        assertEquals("line.csv", found.getAsJsonArray("records").get(0).getAsJsonObject().get("fileName").getAsString());
        byte[] back = repository.downloadFile(logicalId).map(body -> body.bytes()).blockingFirst();
        assertArrayEquals(Files.readAllBytes(file.toPath()), back);
    }

    /** A group is created and renamed; another account joins it by the owner's invite code. */
    @Test
    public void groupJoinedByInviteCode() throws Exception {
        signIn();
        CloudCollaborationRepository repository = new CloudCollaborationRepository();
        GroupInfoBean.GroupInfo group = new GroupInfoBean.GroupInfo();
        group.groupName = "Team A";
        // The id from the add answer is stored on the bean so that updateGroup changes the same
        // group.
        group.id = repository.addGroup(group).execute().body().getAsJsonObject("data").get("id").getAsInt();
        group.groupName = "Team B";
        assertEquals(0, repository.updateGroup(group).execute().body().get("code").getAsInt());
        JsonObject groups = repository.litGroup(1, 10).execute().body().getAsJsonObject("data");
        assertEquals(1, groups.get("total").getAsInt());
        assertEquals("Team B", groups.getAsJsonArray("records").get(0).getAsJsonObject().get("groupName").getAsString());
        // The invite code is the plain string in the answer's data field.
        String invite = repository.getInviteCode(group.id).execute().body().get("data").getAsString();

        signIn(OTHER);
        // OTHER joins with the owner's code and then appears as the first record in the group's
        // user list.
        assertEquals(0, repository.inviteToGroup(invite).execute().body().get("code").getAsInt());
        JsonObject users = repository.listGroupUsers(group.id).execute().body().getAsJsonObject("data");
        assertEquals(OTHER, users.getAsJsonArray("records").get(0).getAsJsonObject().get("username").getAsString());
    }

    /** A task, its file and its points go up and come back listed under the task. */
    @Test
    public void taskFileAndPointsListedUnderTheTask() throws Exception {
        signIn();
        CloudCollaborationRepository repository = new CloudCollaborationRepository();
        TaskInfo task = new TaskInfo();
        task.taskTitle = "Road 7";
        task.projectName = "job";
        // The task id comes back as a string; addTaskPointInfo below needs it parsed to a long.
        String taskId = repository.addTaskInfo(task).execute().body().getAsJsonObject("data").get("id").getAsString();
        assertEquals(1, repository.queryCloudTaskList("Road 7", "all").execute().body()
                .getAsJsonObject("data").get("total").getAsInt());

        File file = new File(app.getCacheDir(), "stake.csv");
        Files.write(file.toPath(), "P1,1,2,3\n".getBytes(StandardCharsets.UTF_8));
        repository.uploadCloud2File(taskId, file, null).execute();
        assertEquals("stake.csv", repository.queryTaskFileList(taskId).execute().body().getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject().get("fileName").getAsString());

        List<TaskPointInfoBean.TaskPointInfo> points = new java.util.ArrayList<>();
        for (String name : new String[]{"P1", "P2"}) {
            TaskPointInfoBean.TaskPointInfo point = new TaskPointInfoBean.TaskPointInfo();
            point.pointName = name;
            // Only P2 gets the distinct north 2534100.25, so the filtered query can be checked by
            // value; delta 0 asks for an exact match.
            point.north = name.equals("P2") ? 2534100.25 : 2534000.0;
            points.add(point);
        }
        repository.addTaskPointInfo(Long.parseLong(taskId), points).execute();
        // An empty name filter lists both points, while "P2" lists only one.
        assertEquals(2, repository.queryCloudPointList(taskId, "").execute().body()
                .getAsJsonObject("data").get("total").getAsInt());
        JsonObject p2 = repository.queryCloudPointList(taskId, "P2").execute().body().getAsJsonObject("data");
        assertEquals(1, p2.get("total").getAsInt());
        assertEquals(2534100.25, p2.getAsJsonArray("records").get(0).getAsJsonObject().get("north").getAsDouble(), 0);
    }

    /** Messages of a type are listed for the account; the read ones come back marked read. */
    @Test
    public void messagesListedAndMarkedRead() {
        signIn();
        // Three messages: two for PHONE of different types and one for OTHER; only PHONE's system
        // message may be listed.
        server.message(PHONE, "system", "Maintenance tonight");
        server.message(PHONE, "personal", "Welcome");
        server.message(OTHER, "system", "Not yours");
        MessageRepository repository = new MessageRepository();
        JsonObject list = repository.getMessagesByProductNumber(10, SouthCloudMessageHttpBean.MessageTypeEnum.SYSTEM)
                .blockingFirst().getAsJsonObject("data");
        assertEquals(1, list.get("total").getAsInt());
        JsonObject message = list.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("Maintenance tonight", message.get("content").getAsString());
        // readStatus is 0 before the batch read and 1 after it.
        assertEquals(0, message.get("readStatus").getAsInt());

        // blockingFirst waits for the mark-read answer before the list is fetched again.
        repository.batchUnifiedReadMessage(Collections.singletonList(message.get("id").getAsString())).blockingFirst();
        assertEquals(1, repository.getMessagesByProductNumber(10, SouthCloudMessageHttpBean.MessageTypeEnum.SYSTEM)
                .blockingFirst().getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject()
                .get("readStatus").getAsInt());
    }

    /** The refresh worker swaps the tokens; with no login it fails without a request. */
    @Test
    public void tokenRefreshWorker() {
        signIn();
        String before = SpUtils4SouthCloud.getToken4S4a();
        // doWork runs on the test thread; success together with a changed stored token shows that
        // a new token was saved, and the account is still logged in.
        assertEquals(ListenableWorker.Result.success(), new TokenRefreshPlanWorker(app, params()).doWork());
        assertNotEquals(before, SpUtils4SouthCloud.getToken4S4a());
        assertTrue(SouthCloudHelper.isLogin());

        SpUtils4SouthCloud.setLogout();
        // After logout no tokens are stored, and the worker reports failure.
        assertEquals(ListenableWorker.Result.failure(), new TokenRefreshPlanWorker(app, params()).doWork());
    }

    /** The authorization endpoint refuses, so the VIP refresh fails and stores nothing. */
    @Test
    public void vipAuthorizationIsRefused() {
        signIn();
        assertEquals(ListenableWorker.Result.failure(), new VIPAuthInfoRefreshPlanWorker(app, params()).doWork());
        // Nothing is stored after the refusal.
        assertEquals(null, SpUtils4SouthCloud.getUserAuthorizationInfo());
    }

    /**
     * Builds the login screen from an explicit intent and takes it through create, start and
     * resume.
     */
    private LoginAndRegisterActivity startLogin() {
        ActivityController<LoginAndRegisterActivity> c = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                new Intent(app, LoginAndRegisterActivity.class)).setup();
        return c.get();
    }

    private void signIn() {
        signIn(PHONE);
    }

    /** Registers the phone on the server (once) and stores its tokens, as the login screen does. */
    private void signIn(String phone) {
        AccountRepository repository = new AccountRepository();
        // Requesting a code first gives the server one to check; register and the SMS login then
        // both use that code.
        repository.getSmsCode(phone).blockingFirst();
        repository.register(phone, "secret123", server.codeFor(phone)).blockingFirst();
        // getResponseMapper turns the answer's data into a LoginBean whose tokens are stored
        // below.
        LoginBean bean = repository.loginBySmsCode(phone, server.codeFor(phone))
                .map(new HttpResponseMapper<LoginBean>().getResponseMapper(LoginBean.class)).blockingFirst();
        SpUtils4SouthCloud.setToken4S4a(bean.getAccessToken());
        SpUtils4SouthCloud.setRefreshToken4S4a(bean.getRefreshToken());
        SpUtils4SouthCloud.setTokenExpiresIn(bean.getExpiresIn());
    }

    /**
     * The extras give the service the host and the basic API key and secret; they are the same
     * values as in ApiConfig.
     */
    private Intent bindIntent() {
        return new Intent(app, SouthCloudService.class)
                .putExtra(SouthCloudService.EXTRA_HTTP_HOST, ApiConfig.HOST_URL)
                .putExtra(SouthCloudService.EXTRA_BASIC_API_KEY, "app-key")
                .putExtra(SouthCloudService.EXTRA_BASIC_API_SECRET, "app-secret");
    }

    /**
     * Empty input, no tags, run attempt 1 and generation 0; Runnable::run as the background
     * executor runs work on the calling thread, and the remaining collaborators are null.
     */
    private static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
    }
}
