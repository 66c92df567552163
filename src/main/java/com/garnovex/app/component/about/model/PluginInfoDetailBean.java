/*
 * Response model for a plugin's detail record. It inherits whatever error fields HttpErrorBean
 * carries and adds a data object holding the plugin's metadata. Every field is public and has no
 * mapping annotation, so the field names are what a reflective mapper sees, and @Keep on both
 * classes stops the shrinker from renaming or removing them.
 */
package com.garnovex.app.component.about.model;

import androidx.annotation.Keep;

import com.garnovex.southcloud.bean.HttpErrorBean;

@Keep
public class PluginInfoDetailBean extends HttpErrorBean {

    public Data data;

    @Keep
    public static class Data {
        public String androidMinimumVersion;
        public int apkType;
        public String createTime;
        public String createUser;
        public int delFlag;
        public String description;
        public String iconPath;
        public int id;
        public String identityCode;
        public String packageAddress;
        public String packageName;
        public int packageSize;
        public int plugFunctionNumber;
        public String plugName;
        public int plugType;
        public String smartsMinimumVersion;
        public int status;
        public String updateRemarks;
        public String updateTime;
        public String versionDate;
        public String versionNumber;
        public int speedUp;
    }
}
