/*
 * Runs a periodic background job through WorkManager that exchanges the stored refresh token for a
 * new access token. requestStart enqueues one uniquely named periodic request, which runs only
 * while a network is connected, and stop cancels the same request by name. On each run, doWork
 * checks the login state and the stored access token, then sets a shared "refreshing" flag in
 * preferences. It then subscribes to the repository's refresh call and blocks on a latch until an
 * observer callback releases it. On success the observer saves the new tokens and sends a
 * TOKEN_REFRESHED broadcast; each of the three callbacks clears the flag.
 */
package com.garnovex.southcloud.worker;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garnovex.southcloud.BroadcastCont4SouthCloud;
import com.garnovex.southcloud.SouthCloudHelper;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.bean.LoginBean;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.utils.android.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 定时任务，刷新token
 */
public class TokenRefreshPlanWorker extends Worker {

    /**
     * requestStart and stop both key the periodic work by this name, so only one schedule exists
     * for it at a time.
     */
    public static final String WORKER_NAME = "token_refresh_work";//定时刷新TOKEN任务名
    private static final String TAG = "TokenRefreshPlanWorker";

    //定时刷新TOKEN任务运行周期
    public static final long PLAN_RUN_PERIODIC = 3;//3h

    /**
     * Created in the constructor, so each worker object that WorkManager builds for a run gets its
     * own repository.
     */
    private final AccountRepository accountRepository;

    public TokenRefreshPlanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        accountRepository = new AccountRepository();
    }


    /**
     * 开始定时刷新token任务
     */
    public static void requestStart(Context context) {

        // With this constraint WorkManager holds a due run until the device has a connected
        // network.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // With PLAN_RUN_PERIODIC = 3, the interval is 3 hours and the initial delay is 3 - 1 = 2
        // hours, so the first refresh comes about 2 hours after scheduling and then about every 3
        // hours.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(TokenRefreshPlanWorker.class, PLAN_RUN_PERIODIC, TimeUnit.HOURS)
                .setInitialDelay(PLAN_RUN_PERIODIC - 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();


        WorkManager instance = WorkManager.getInstance(context);
        // REPLACE cancels any schedule already under WORKER_NAME and starts this one, so each call
        // to requestStart starts the 2-hour initial delay again.
        instance.enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        LogUtils.ed(TAG, "定时刷新Token任务已启动，配置运行周期：" + PLAN_RUN_PERIODIC + " h");

    }


    /**
     * 停止定时任务
     */
    public static Operation stop(Context context) {
        WorkManager instance = WorkManager.getInstance(context);
        // Returns the Operation so that callers can wait for the cancellation to complete.
        return instance.cancelUniqueWork(WORKER_NAME);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.ed(TAG, "刷新token定时任务触发");

        // failure() ends only this run; the periodic schedule stays queued for the next interval.
        if (!SouthCloudHelper.isLogin()) {
            LogUtils.ed(TAG, "没有登录，刷新失败");
            return Result.failure();
        }
        try {
            String token4S4a = SpUtils4SouthCloud.getToken4S4a();
            // A null or empty access token is treated as "nothing to refresh", and this check
            // happens before the refreshing flag is touched.
            if (StringUtils.isEmpty(token4S4a)) {
                LogUtils.ed(TAG, "token4S4a为空，刷新失败");
                return Result.failure();
            }
            //设置刷新标志
            SpUtils4SouthCloud.setRefreshingToken(true);
            // The flag set just above stays true until one of the observer callbacks clears it.
            LogUtils.ed(TAG, "定时任务开始刷新token");
            String refreshToken4S4a = SpUtils4SouthCloud.getRefreshToken4S4a();
            // doWork runs on a WorkManager background thread and must not return before the
            // asynchronous call finishes; a count of one lets the first callback release it. The
            // AtomicBoolean is written by the callback and read by this thread after await
            // returns.
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicBoolean refreshed = new AtomicBoolean(false);
            // The network call runs on the io scheduler, HttpResponseMapper turns the raw response
            // into a LoginBean, and the callbacks run on the main thread while this worker thread
            // waits on the latch.
            accountRepository.refreshToken(refreshToken4S4a)
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResponseMapper<LoginBean>().getResponseMapper(LoginBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSimpleResponseObserver<LoginBean>() {

                        @Override
                        public void onNext(LoginBean loginBean) {
                            LogUtils.ed(TAG, "定时任务结束刷新token，成功");
                            // All four values are stored before the flag is cleared and before the
                            // latch is released, so doWork only reports success after they are
                            // saved.
                            SpUtils4SouthCloud.setToken4S4a(loginBean.getAccessToken());
                            SpUtils4SouthCloud.setRefreshToken4S4a(loginBean.getRefreshToken());
                            SpUtils4SouthCloud.setUserInfo4S4a(GsonUtils.toJson(loginBean));
                            SpUtils4SouthCloud.setTokenExpiresIn(loginBean.getExpiresIn());

                            //取消refreshing标志
                            SpUtils4SouthCloud.setRefreshingToken(false);

                            //广播通知Token已刷新
                            Intent tokenRefreshedIntent = new Intent("com.garnovex.southcloud.SouthCloudService");
                            // Receivers match on the action string and read the type and message
                            // from these two extras.
                            tokenRefreshedIntent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.TOKEN_REFRESHED.name());
                            tokenRefreshedIntent.putExtra("com.garnovex.southcloud.extra_msg", "TOKEN_REFRESHED");
                            Context context = getApplicationContext();
                            context.sendBroadcast(tokenRefreshedIntent);
                            // Set before countDown so that the value is visible when await returns
                            // in doWork.
                            refreshed.set(true);
                            latch.countDown();
                        }

                        @Override
                        public void onError(int errorCode, HttpErrorBean errorBean) {
                            // A null message is logged as an empty string; errorBean itself is
                            // dereferenced directly.
                            LogUtils.ed(TAG, "定时任务结束刷新token，失败：" + (errorBean.getMsg() == null ? "" : errorBean.getMsg()) + "，code：" + errorCode);
                            //取消refreshing标志
                            SpUtils4SouthCloud.setRefreshingToken(false);
                            latch.countDown();
                        }

                        @Override
                        public void onError(String error) {
                            // The base class handling runs first, then this class logs the error,
                            // clears the flag and releases the latch.
                            super.onError(error);
                            LogUtils.ed(TAG, "定时任务结束刷新token，失败：" + error);
                            //取消refreshing标志
                            SpUtils4SouthCloud.setRefreshingToken(false);
                            latch.countDown();
                        }
                    });
            // The Result waits for the refresh outcome from the observer; a failed refresh is retried.
            latch.await();
            // When an error callback has run, refreshed is still false, so WorkManager reruns this
            // work under its backoff policy rather than waiting for the next interval.
            return refreshed.get() ? Result.success() : Result.retry();
        } catch (Exception e) {
            // Exceptions from reading preferences, from building the chain or from an interrupted
            // await all end this run as failure.
            e.printStackTrace();
            LogUtils.ed(TAG, "刷新token失败");
            return Result.failure();
        }
    }
}
