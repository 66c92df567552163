package com.garnovex.southcloud.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A cloud project group.
 */
public class GroupInfoBean {

    public static class GroupInfo {
        public int id;
        public String groupName;
        public String description;

        /** JSON body of a new group: no id yet. */
        public String getAddGroupJson() {
            JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
            json.remove("id");
            return json.toString();
        }

        public String getUpdateGroupJson() {
            return new Gson().toJson(this);
        }
    }
}
