/*
 * Sends membership and authorization queries by passing a fixed path and a parameter map to
 * BaseRetrofit.getApiService().getData, returning its Observable<JsonObject>.
 */
package com.garnovex.southcloud.network.repository;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.base.BaseRetrofit;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/*
**文件描述：VIP 模块逻辑层
*/
public class VIPAuthRepository {

    //根据用户名和产品号获取所有权限
    public Observable<JsonObject> getAuthByUserAndProductNumber(int mProductId) {
        Map<String, Object> params = new HashMap<>();
        // The product id is sent as a String here, whereas MessageRepository puts productNumber
        // into its map as an int.
        params.put("productNumber", String.valueOf(mProductId));
        return BaseRetrofit.getApiService().getData("grant/membership/authorization/getAuthByUserAndProductNumber", params);
    }
    public Observable<JsonObject> getAuthorizationInfoByUserName() {
        // Sends an empty parameter map, so the request depends only on the path.
        return BaseRetrofit.getApiService().getData("grant/membership/authorization/getAuthorizationInfoByUserName", new HashMap<>());
    }

    //根据用户名获取会员信息
    public Observable<JsonObject> getMemberInfoByUserName() {
        HashMap<String, Object> params = new HashMap<>();
        // This map is always empty, so nothing in the request identifies a user.
        return BaseRetrofit.getApiService().getData("grant/membership/authorization/getMemberInfoByUserName", params);
    }

    //获取会员服务信息
    public Observable<JsonObject> getMemberServiceInfoByUser() {
        HashMap<String, Object> params = new HashMap<>();
        // This map is also empty, so only the membership service path distinguishes the request.
        return BaseRetrofit.getApiService().getData("grant/membership/getMembershipServiceInfos", params);
    }

}
