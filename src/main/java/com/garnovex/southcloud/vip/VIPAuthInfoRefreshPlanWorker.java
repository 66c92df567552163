/*
 * Keeps the locally stored membership authorization info fresh through a WorkManager job that runs
 * about once an hour while the device has a network connection. requestStart schedules the job
 * under a fixed unique name, and stop cancels it by that same name. Each run needs a logged-in
 * user. It fetches the encrypted authorization data synchronously and stores it. It decrypts the
 * data only to copy the server time into local storage, and then broadcasts a refresh event.
 */
package com.garnovex.southcloud.vip;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.GsonUtils;
import com.garnovex.southcloud.SouthCloudHelper;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.bean.HttpEncryptDataBean;
import com.garnovex.southcloud.bean.vip.UserAuthorizationInfoBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.repository.VIPAuthRepository;
import com.garnovex.southcloud.network.utils.HttpDecryptUtils;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.utils.android.LogUtils;

import java.util.concurrent.TimeUnit;

public class VIPAuthInfoRefreshPlanWorker extends Worker {

    private final static String TAG = "VIPAuthInfo";

    /**
     * WorkManager builds a new worker instance for each run, so each run gets its own repository.
     */
    private final VIPAuthRepository vipAuthRepository = new VIPAuthRepository();

    /**
     * The interval is in hours and is passed with TimeUnit.HOURS; WorkManager does not accept
     * periodic intervals below 15 minutes.
     */
    public final static long PLAN_RUN_PERIODIC = 1L;  // 小时

    public final static String WORKER_NAME = "refresh_vip_auth_info";

    public VIPAuthInfoRefreshPlanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void requestStart(Context context) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // 1h
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(VIPAuthInfoRefreshPlanWorker.class, PLAN_RUN_PERIODIC, TimeUnit.HOURS).setConstraints(constraints).build();
        // REPLACE cancels any job already scheduled under this name and schedules the new request,
        // so calling requestStart again restarts the hourly period instead of adding a second job.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORKER_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest);
        LogUtils.ed(TAG, "计划获取授权列表任务已启动，配置运行周期：" + PLAN_RUN_PERIODIC + " h");
    }

    public static void stop(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORKER_NAME);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.ed(TAG, "刷新授权列表任务触发");

        // Without a login, the server call is never attempted and the run ends as a failure.
        if (!SouthCloudHelper.isLogin()) {
            LogUtils.ed(TAG, "没有登录，刷新失败");
            return Result.failure();
        }

        try {
            // blockingFirst waits on this worker's background thread for the first mapped item. It
            // throws if the stream errors or completes empty, and the catch below turns that into
            // a failure result.
            HttpEncryptDataBean httpEncryptDataBean = vipAuthRepository.getAuthorizationInfoByUserName()
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResponseMapper<HttpEncryptDataBean>().getResponseMapper(HttpEncryptDataBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .blockingFirst();

            if (httpEncryptDataBean != null) {
                // The bean is serialized back to JSON so the same text can be both stored and
                // passed to the decryption helper.
                String jsonEncryptData = GsonUtils.toJson(httpEncryptDataBean);

                // 保存加密数据
                SpUtils4SouthCloud.setUserAuthorizationInfo(jsonEncryptData);

                // 更新本地服务器时间为服务器最新的时间
                UserAuthorizationInfoBean userAuthorizationInfoBean = HttpDecryptUtils.decryUserAuthorizationInfoBean(
                        jsonEncryptData, ApiConfig.RSA_PRIVATE_KEY
                );
                // If decryption yields nothing, the encrypted data is still kept and the run still
                // counts as a success.
                if (userAuthorizationInfoBean != null) {
                    SpUtils4SouthCloud.setLastTime(userAuthorizationInfoBean.getServerTime());
                }

                LogUtils.ed(TAG, "获取授权列表成功");

                // Listeners learn of the refresh only on this success path; the failure paths
                // below send no event.
                MemberShipBroadcastUtils.sendAuthInfoRefreshEvent(true);
                return Result.success();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        LogUtils.ed(TAG, "获取授权列表失败");
        return Result.failure();
    }
}
