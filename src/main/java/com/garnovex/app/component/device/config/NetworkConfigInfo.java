/*
 * Holds the network connection settings that NetworkManager stores as XML. It has one set of
 * top-level connection fields and a list of NetworkItem entries, each carrying its own connection,
 * mode and application-server fields. Every string field starts empty rather than null, so code
 * reading a default config gets empty strings. Changes made through the setters persist only when
 * the manager saves.
 */
package com.garnovex.app.component.device.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("NetworkConfigInfo")
public class NetworkConfigInfo {
    private String name = "";
    private String ip = "";
    /**
     * The top-level port is an int, while NetworkItem stores its port as a String, so values
     * copied between the two need conversion.
     */
    private int port = 0;

    private String userName = "";
    private String userPasswd = "";
    private String acceptPoint = "";
    /**
     * Auto-connect starts true and connectType starts at 0, whereas ConnectConfigInfo's connection
     * type starts at 1.
     */
    private boolean autoConnect = true;
    private int connectType = 0;
    /**
     * This list is public and getNetworkItems returns it directly, so callers add, remove and edit
     * entries on the stored list itself.
     */
    @XStreamAlias("NetworkItemList")
    public ArrayList<NetworkItem> networkItems = new ArrayList<>();

    public NetworkConfigInfo() {
    }

    /**
     * A static nested class, so XStream can create entries without an enclosing instance.
     * NetworkManager lists it among its allowed types.
     */
    public static class NetworkItem {
        /**
         * Each alias repeats its field name and pins the element name, so renaming only the Java
         * field would not change the file format.
         */
        @XStreamAlias("name")
        private String name = "";
        @XStreamAlias("ip")
        private String ip = "";
        /**
         * Kept as text. Nothing here parses it or checks its range.
         */
        @XStreamAlias("port")
        private String port = "";
        @XStreamAlias("userName")
        private String userName = "";
        @XStreamAlias("userPasswd")
        private String userPasswd = "";
        @XStreamAlias("acceptPoint")
        private String acceptPoint = "";
        @XStreamAlias("mode")
        private String mode = "";
        @XStreamAlias("appServer")
        private String appServer = "";
        @XStreamAlias("appUserName")
        private String appUserName = "";
        @XStreamAlias("appUserPasswd")
        private String appUserPasswd = "";

        public NetworkItem() {
        }

        public String getAcceptPoint() {
            return acceptPoint;
        }

        public String getAppServer() {
            return appServer;
        }

        public String getAppUserName() {
            return appUserName;
        }

        public String getAppUserPasswd() {
            return appUserPasswd;
        }

        public String getIp() {
            return ip;
        }

        public String getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getPort() {
            return port;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPasswd() {
            return userPasswd;
        }

        public void setAcceptPoint(String acceptPoint) {
            this.acceptPoint = acceptPoint;
        }

        public void setAppServer(String appServer) {
            this.appServer = appServer;
        }

        public void setAppUserName(String appUserName) {
            this.appUserName = appUserName;
        }

        public void setAppUserPasswd(String appUserPasswd) {
            this.appUserPasswd = appUserPasswd;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setMode(String modelStr) {
            this.mode = modelStr;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPasswd(String userPasswd) {
            this.userPasswd = userPasswd;
        }
    }

    public String getAcceptPoint() {
        return acceptPoint;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<NetworkItem> getNetworkItems() {
        return networkItems;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPasswd() {
        return userPasswd;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAcceptPoint(String acceptPoint) {
        this.acceptPoint = acceptPoint;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPasswd(String userPasswd) {
        this.userPasswd = userPasswd;
    }
}
