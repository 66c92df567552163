package com.garnovex.sdk4business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovex.test.R;

/**
 * The SDK's registration screen: the GNSS service's registration screen on the SDK's layout
 * (activity_software_register), whose Authorization button opens the SDK authorization request.
 */
public class SoftwareRegisterActivity extends com.garnovex.gnssservice.register.SoftwareRegisterActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SoftwareRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.buttonAuthorization).setOnClickListener(v -> startActivity(new Intent(this, AuthorizationActivity.class)));
    }
}
