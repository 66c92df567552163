/*
 * Exposes socket connection settings as typed getters and setters over the key-value content
 * provider held by the base content class. A getter whose key is missing returns its default: a
 * 3000 ms heartbeat, keep-alive on, an empty proxy host and proxy port 0.
 */
package com.garnovex.device.imp.socket.content;

import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.utils.content.BaseContentProvider;

public class SocketDefaultDeviceContent extends BaseDeviceContent implements SocketDeviceContent {

    public SocketDefaultDeviceContent(BaseContentProvider contentProvider) {
        super(contentProvider);
    }

    @Override
    public long getHeartBeatMilli() {
        return mContentProvider.getLong("HEART_BEAT_MILLI", 3000);
    }

    @Override
    public boolean getKeepAlive() {
        return mContentProvider.getBoolean("KEEP_ALIVE", true);
    }

    @Override
    public String getProxyHost() {
        return mContentProvider.getString("PROXY_HOST", "");
    }

    @Override
    public int getProxyPort() {
        return mContentProvider.getInt("PROXY_PORT", 0);
    }

    /**
     * Setters write to the same keys the getters read, so a stored value replaces the default for
     * later reads and for any other holder of this provider.
     */
    @Override
    public void setHeartBeatMilli(long heartBeatMilli) {
        mContentProvider.putLong("HEART_BEAT_MILLI", heartBeatMilli);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        mContentProvider.putBoolean("KEEP_ALIVE", keepAlive);
    }


    @Override
    public void setProxyHost(String proxyHost) {
        mContentProvider.putString("PROXY_HOST", proxyHost);
    }

    @Override
    public void setProxyPort(int proxyPort) {
        mContentProvider.putInt("PROXY_PORT", proxyPort);
    }

}
