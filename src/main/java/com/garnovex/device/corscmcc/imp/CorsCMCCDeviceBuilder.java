/*
 * Collects CMCC CORS connection settings from a BaseDeviceContent and hands itself to
 * CorsCMCCDeviceImp, which copies the values out through the getters. content() must run before
 * build(), or the string settings stay null and account_type stays -1.
 */
package com.garnovex.device.corscmcc.imp;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class CorsCMCCDeviceBuilder extends DeviceBuilder {

    private BaseDeviceContent mContent;

    private String account_user;
    private String account_password;
    private String account_id;
    private int account_type = -1;
    private String mountPoint;

    private String coordinateSystemType;

    @Override
    public Device build() {
        return new CorsCMCCDeviceImp(this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;

        // Each key is read with a fallback: an empty string for the text settings and -1 for
        // ACCOUNT_TYPE, which validate() rejects.
        this.account_user = content.get("ACCOUNT_USER", "");
        this.account_password = content.get("ACCOUNT_PASSWORD", "");
        this.account_id = content.get("ACCOUNT_ID", "");
        this.account_type = content.get("ACCOUNT_TYPE", -1);
        this.mountPoint = content.get("MOUNT_POINT", "");
        this.coordinateSystemType = content.get("CMCC_SYSTEM_TYPE", "");

        return this;
    }

    @Override
    public boolean validate() {
        // Only the account type is checked, so an empty user, password, id or mount point still
        // passes.
        return account_type != -1;
    }

    public BaseDeviceContent getContent() {
        return mContent;
    }

    public String getAccount_user() {
        return account_user;
    }

    public String getAccount_password() {
        return account_password;
    }

    public String getAccount_id() {
        return account_id;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public String getCoordinateSystemType() {
        return coordinateSystemType;
    }
}
