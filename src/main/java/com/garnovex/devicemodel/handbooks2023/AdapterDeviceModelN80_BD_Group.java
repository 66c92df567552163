/*
 * Picks one concrete N80-BD adapter by Build.HARDWARE and forwards to it. mt6789, mt6771 and
 * mt8788 select BD1, BD2 and BD3, and any other or empty tag keeps the default N80_BD built by the
 * field initializer. The group exposes the chosen adapter's content as its own and relays init and
 * unInit to it.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.os.Build;
import android.text.TextUtils;

import com.garnovex.device.BaseAdapterDeviceModel;

public class AdapterDeviceModelN80_BD_Group extends BaseAdapterDeviceModel {

    BaseAdapterDeviceModel mAdapterDeviceModel = new AdapterDeviceModelN80_BD();

    public AdapterDeviceModelN80_BD_Group() {

        String hardwareTag = Build.HARDWARE;
        if (!TextUtils.isEmpty(hardwareTag)) {
            if (hardwareTag.equals("mt6789")) {
                mAdapterDeviceModel = new AdapterDeviceModelN80_BD1();
            } else if (hardwareTag.equals("mt6771")) {
                mAdapterDeviceModel = new AdapterDeviceModelN80_BD2();
            } else if (hardwareTag.equals("mt8788")) {
                mAdapterDeviceModel = new AdapterDeviceModelN80_BD3();
            }
        }

        name = "N80-BD";
        secondName = "";
        // Takes the selected delegate's content, so the group reports that variant's serial
        // settings and commands under the shared N80-BD name.
        content = mAdapterDeviceModel.getContent();
    }

    @Override
    public void init() {
        if (null != mAdapterDeviceModel) {
            mAdapterDeviceModel.init();
        }
    }

    @Override
    public void unInit() {
        if (null != mAdapterDeviceModel) {
            mAdapterDeviceModel.unInit();
        }
    }
}
