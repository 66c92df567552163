/*
 * Base observer for HTTP calls that turns failures into short toasts. Both error paths return
 * silently when DataSourceGlobalUtil.isShowSDKNetworkInfo() is false.
 */
package com.garnovex.sdk4business.bean;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.gnssservice.utils.Toast4HttpErrorCodeUtils;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;

public abstract  class SurvHttpSimpleResponseObserver<T> extends HttpSimpleResponseObserver<T> {
    private static final String TAG = HttpSimpleResponseObserver.class.getSimpleName();

    @Override
    public void onError(String e) {
        if(!DataSourceGlobalUtil.isShowSDKNetworkInfo()){
            return;
        }
        // Connection and host-resolution failures are replaced by a localized string; any other
        // message is shown as it is.
        if (e != null && (e.startsWith("failed to connect to") || e.startsWith("Unable to resolve host"))) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            ToastUtils.showShort(e);
        }
    }

    @Override
    public void onNext(T t) {
        // Assumes every T is an HttpErrorBean; any other type throws ClassCastException, and a
        // null code throws on intValue(). A nonzero code goes to the error path with errorCode 0,
        // while code 0 does nothing here.
        HttpErrorBean httpErrorBean = (HttpErrorBean) t;
        if (httpErrorBean.getCode().intValue() != 0) {
            onError(0, httpErrorBean);
        }
    }

    @Override
    public void onError(int errorCode,HttpErrorBean httpErrorBean) {
        if(!DataSourceGlobalUtil.isShowSDKNetworkInfo()){
            return;
        }
        // 202213 is the only error code that produces no toast.
        if (httpErrorBean.getErrorCode() != 202213) {
            Toast4HttpErrorCodeUtils.showToast(httpErrorBean.getErrorCode());
        }
    }
}
