/*
 * Base observer that callers extend with onNext and two error callbacks; onError(Throwable) sorts
 * each failure into one of them. Server-side business errors and HTTP status errors reach
 * onError(int, HttpErrorBean). Everything else, including an error body that can't be parsed,
 * reaches onError(String).
 */
package com.garnovex.southcloud.network.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.base.SouthCloudException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class HttpResponseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        HttpErrorBean errorBean = new HttpErrorBean();
        if (e instanceof SouthCloudException) {
            SouthCloudException  exception = (SouthCloudException) e;
            errorBean.setErrorCode(exception.getErrorCode());
            errorBean.setMsg(exception.getMessage());
            // The code passed here is the server's errorCode from the exception, not an HTTP
            // status, so subclasses see both kinds of number through the same parameter.
            onError(exception.getErrorCode(), errorBean);
            return;
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code = exception.code();
            ResponseBody responseBody = exception.response().errorBody();
            try {
                errorBean =  GsonUtils.fromJson(responseBody.charStream(),HttpErrorBean.class);
                // An error body that parses to nothing still yields a bean, carrying the
                // exception's own message as its text.
                if (errorBean == null) {
                    errorBean = new HttpErrorBean();
                    errorBean.setMsg(exception.getMessage());
                }
                onError(code, errorBean);
            } catch (Exception ex) {
                onError(ex.getMessage());
                ex.printStackTrace();

            }
            return;
        }
        onError(e.getMessage());
    }
    public abstract void onError(String msg);

    public abstract void onError(int code,HttpErrorBean bean);

    @Override
    public void onComplete() {

    }
}
