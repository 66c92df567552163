package com.garnovex.southcloud.bean.vip;

import java.util.List;

/**
 * Decrypted authorization list of the signed-in user, with the server time (ms).
 */
public class UserAuthorizationInfoBean {
    private long serverTime;
    private List<MemberAuthorizationInfoListBean> memberAuthorizationInfoList;

    public long getServerTime() {
        return serverTime;
    }

    public List<MemberAuthorizationInfoListBean> getMemberAuthorizationInfoList() {
        return memberAuthorizationInfoList;
    }
}
