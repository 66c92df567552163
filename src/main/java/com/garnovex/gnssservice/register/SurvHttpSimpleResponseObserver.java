/*
 * Adapts a base HTTP response observer so that failures become toasts. Error codes go through
 * Toast4HttpErrorCodeUtils, and connection messages become one generic string.
 */
package com.garnovex.gnssservice.register;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.gnssservice.utils.Toast4HttpErrorCodeUtils;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;

public abstract class SurvHttpSimpleResponseObserver<T> extends HttpSimpleResponseObserver<T> {
    private static final String TAG = HttpSimpleResponseObserver.class.getSimpleName();

    @Override
    public void onError(int ID, HttpErrorBean e) {
        // Error code 202213 is never toasted.
        if (e.getErrorCode() != 202213) {
            Toast4HttpErrorCodeUtils.showToast(e.getErrorCode());
        }
    }

    @Override
    public void onError(String message){
        // Connection and DNS failures show the generic server string, and all other messages are
        // shown as given.
        if(message!= null && (message.startsWith("failed to connect to") || message.startsWith("Unable to resolve host"))){
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        }else{
            ToastUtils.showShort(message);
        }

    }

    @Override
    public void onNext(T result) {
        // Casts every result to HttpErrorBean, so T must be that type. A non-zero code is routed
        // to onError with ID 0.
        HttpErrorBean errorBean = (HttpErrorBean) result;
        if (errorBean.getCode() != 0) {
            onError(0, errorBean);
        }
    }

}
