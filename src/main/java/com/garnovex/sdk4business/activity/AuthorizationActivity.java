/*
 * Collects a user name, company and mobile number and submits an SDK authorization request built
 * from them. The request also carries the stored product number, the device identifier from
 * RegisterManage and a millisecond timestamp. The product number and identifier are shown
 * read-only; on apply the code checks the network, validates the inputs, sends the request off the
 * UI thread and shows the returned string on the main thread. initViews relies on the layout that
 * onCreate inflates first.
 */
package com.garnovex.sdk4business.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.NetworkUtil;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.repository.AuthCode4OfflineRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthorizationActivity extends BaseCustomActivity {
    private SettingItemEditTextBar etb_authCode;
    private SettingItemEditTextBar editTextBarUserName;
    private SettingItemEditTextBar editTextBarCompany;
    private SettingItemEditTextBar editTextBarMobile;
    private TextView editTextBarSn;

    private Button btnApply;

    /**
     * One repository per screen instance, reused by every tap on the apply button.
     */
    private AuthCode4OfflineRepository mRepository = new AuthCode4OfflineRepository();

    private void initViews(){
        etb_authCode = (SettingItemEditTextBar) findViewById(R.id.etb_authCode);
        // Limits the code field to 100 characters even though it is disabled below.
        etb_authCode.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etb_authCode.setValue(AppPrefs.getInstance(this).getProductNumber());
        // Disabled because the value sent is re-read from AppPrefs at click time, not taken from
        // this field.
        etb_authCode.setEnabled(false);

        editTextBarUserName = (SettingItemEditTextBar) findViewById(R.id.etb_user_name);
        editTextBarCompany = (SettingItemEditTextBar) findViewById(R.id.etb_company);
        editTextBarMobile = (SettingItemEditTextBar) findViewById(R.id.etb_mobile);
        editTextBarSn = (TextView) findViewById(R.id.tv_machineSn);
        // The same combined identifier is fetched again on apply and sent as machineSN.
        editTextBarSn.setText(RegisterManage.GetInstance(null).getSnPidHandsnHandpid());

        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything is read, so no request is built while offline.
                if (!NetworkUtil.isNetworkConnected()) {
                    ShowTipsInfo("Error Network");
                    return;
                }

                String authorization = AppPrefs.getInstance(AuthorizationActivity.this).getProductNumber();
                String userName = editTextBarUserName.getValue();
                String company = editTextBarCompany.getValue();
                // Phone is never validated and may be sent empty.
                String phone = editTextBarMobile.getValue();
                String machineSN = RegisterManage.GetInstance(null).getSnPidHandsnHandpid();

                // The checks run in order and the first failure shows its tip and stops; for
                // example, an empty company with a valid product number shows "Please input info"
                // and sends nothing.
                if (TextUtils.isEmpty(authorization)) {
                    ShowTipsInfo("Error Authorization Code");
                    return;
                }
                if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(company)) {
                    ShowTipsInfo("Please input info");
                    return;
                }
                if (TextUtils.isEmpty(machineSN)) {
                    ShowTipsInfo("Error machineSN");
                    return;
                }
                long timeStamp  = System.currentTimeMillis();
                // The call runs on the io scheduler and is mapped to a String by
                // getResponseMapper2. Results are observed on the main thread so ShowTipsInfo can
                // touch the UI.
                mRepository.applySDKAuthorization3(authorization,userName,company,phone,machineSN,timeStamp,"YOUR_APP_ID","zBq1507sDwJtp6KtnmnSgw==")
                        .subscribeOn(Schedulers.io()).map(new HttpResponseMapper<String>().getResponseMapper2(String.class)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSimpleResponseObserver<String>() {
                            // Both error overrides only defer to the base observer's handling.
                            @Override
                            public void onError(int type, @NonNull HttpErrorBean error) {
                                super.onError(type, error);
                            }

                            @Override
                            public void onError(String message) {
                                super.onError(message);
                            }

                            @Override
                            public void onNext(String value) {
                                // The mapped server string is shown to the user as-is.
                                ShowTipsInfo(value);
                            }
                        });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);

        // Must follow setContentView, since initViews looks up views from the inflated layout.
        initViews();
        setTitleListener();
    }

}
