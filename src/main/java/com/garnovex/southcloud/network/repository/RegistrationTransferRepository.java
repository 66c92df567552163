/*
 * Builds request parameters for email binding, device transfer, activation, trial and offline-time
 * checks, and hands each map with a fixed path to getData or postData on
 * BaseRetrofit.getApiService(), returning its Observable<JsonObject>. The class holds no state, so
 * every call is independent. Many operations come in two overloads: one sends client, and a signed
 * one sends machineType, timestamp and sign and uses a path that starts with "/". Because the
 * signed overloads take several String arguments in positions that differ from method to method,
 * callers must match the exact order of each signature.
 */
package com.garnovex.southcloud.network.repository;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.base.BaseRetrofit;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class RegistrationTransferRepository {
    //获取验证码
    public Observable<JsonObject> getMailCode(String mail) {
        HashMap<String, Object> params = new HashMap<>();
        // The address is placed in the path through %s, and the parameter map stays empty.
        return BaseRetrofit.getApiService().getData(String.format("admin/mail/%s", mail), params);
    }

    //绑定邮箱
    public Observable<JsonObject> bindMail(String product, String machineSn, String mail, String code, String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSn);
        params.put("mail", mail);
        params.put("code", code);
        // appType is sent under the key client.
        params.put("client", appType);
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/bindMail", params);
    }

    //绑定邮箱（带签名）
    public Observable<JsonObject> bindMail(String product, String machineSn,String mashineType, String mail, String code,String signature,String timestamp) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSn);
        params.put("machineType", mashineType);
        params.put("mail", mail);
        params.put("code", code);
        params.put("sign", signature);
        params.put("timestamp", timestamp);
        // In this overload the signature comes before the timestamp, which is the reverse of the
        // signed unbindMail.
        return BaseRetrofit.getApiService().postData("/grant/registerTransfer/bindMailNew",params);
    }

    //查询设备序列号绑定的邮箱（带签名）
    public Observable<JsonObject> getMailBySnAndVersion(String productNumber, String mashineType,String timestamp,String signature,String machineSn) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSn);
        params.put("machineType", mashineType);
        params.put("sign", signature);
        params.put("timestamp", timestamp);
        // The argument order here is productNumber, type, timestamp, signature, then machineSn
        // last, which differs from the other signed calls.
        return BaseRetrofit.getApiService().getData("/grant/registerTransfer/getMailBySnNew", params);
    }

    //查询设备序列号绑定的邮箱
    public Observable<JsonObject> getMailBySnAndVersion(String productNumber, String machineSn, String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSn);
        params.put("client", appType);
        return BaseRetrofit.getApiService().getData("grant/registerTransfer/getMailBySn", params);
    }

    //解绑邮箱
    public Observable<JsonObject> unbindMail(String productNumber, String machineSn, String code, String bindMail, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSn);
        params.put("code", code);
        params.put("mail", bindMail);
        // The version argument is sent under the key client.
        params.put("client", version);
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/unbindMali", params);
    }

    //解绑邮箱（带签名）
    public Observable<JsonObject> unbindMail(String productNumber, String machineSn,String mashineType, String bindMail, String code,String timestamp,String signature) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSn);
        params.put("machineType", mashineType);
        params.put("code", code);
        params.put("mail", bindMail);
        // Here timestamp precedes signature, unlike the signed bindMail, where it comes after.
        params.put("timestamp", timestamp);
        params.put("sign", signature);
        return BaseRetrofit.getApiService().postData("/grant/registerTransfer/unbindMaliNew", params);
    }

    //获取邮箱绑定的所有设备
    public Observable<JsonObject> getBindDevice(String mail, String productNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mail", mail);
        params.put("productNumber", productNumber);
        // The plain form sends only the mail and productNumber, with no client key.
        return BaseRetrofit.getApiService().getData("grant/registerTransfer/getMachineSns", params);
    }
    //获取邮箱绑定的所有设备（带签名）
    public Observable<JsonObject> getBindDevice(String mail, String product, String machineType, String timestamp, String signature) {
        Map<String, Object> params = new HashMap<>();
        params.put("mail", mail);
        params.put("productNumber", product);
        params.put("machineType", machineType);
        params.put("timestamp", timestamp);
        params.put("sign", signature);
        // The signed form sends no machineSn and queries a path different from the plain
        // overload's.
        return BaseRetrofit.getApiService().getData("/grant/registerTransfer/getDeviceList", params);
    }

    //注册传输之信息回传（指向新设备）
    public Observable<JsonObject> deviceInfoTransfer(String productNumber, String oldMachineSn, String newMachineSn, String mail, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("oldMachineSn", oldMachineSn);
        params.put("newMachineSn", newMachineSn);
        params.put("mail", mail);
        params.put("code", code);
        // This call uses a postData overload with an extra empty map as the third argument.
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/transferMachineSnInfo", params, new HashMap<>());
    }

    //验证离线时间
    public Observable<JsonObject> getVerificationActivation(String product, String machineSN, String mail, String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSN);
        // The argument named mail is sent under the key locationInfo.
        params.put("locationInfo", mail);
        params.put("client", appType);
        return BaseRetrofit.getApiService().getData("grant/registerTransfer/verifyOfflineTime", params);
    }

    //验证离线时间（客户端）
    public Observable<JsonObject> getVerificationActivationClient(String product, String machineSN, String mail, String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSN);
        params.put("locationInfo", mail);
        params.put("client", appType);
        // Sends the same keys as getVerificationActivation but to the client-specific path.
        return BaseRetrofit.getApiService().getData("grant/registerTransfer/verifyOfflineTimeClient", params);
    }

    //客户端鉴权（带签名）
    public Observable<JsonObject> getVerificationActivation(String product, String machineSN,String machineType, String mail, String signature,String timestamp) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSN);
        params.put("machineType", machineType);
        params.put("locationInfo", mail);
        params.put("sign", signature);
        params.put("timestamp", timestamp);
        // The value passed as mail again goes out as locationInfo, alongside machineType, sign and
        // timestamp.
        return BaseRetrofit.getApiService().getData("/grant/registerTransfer/authenticationByClient", params);
    }
    //激活码激活
    public Observable<JsonObject> activation(String productNumber, String activationCode, String machineSn, String client) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("activationCode", activationCode);
        params.put("machineSn", machineSn);
        params.put("client", client);
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/activationOperate", params);
    }
    //备份授权日期和最后在线验证时间
    public Observable<JsonObject> backupAppRegInfo(String productNumber, String machineSn, String authorizationDate, long lastOnlineCheckTime,String client) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSn);
        params.put("authorizationDate", authorizationDate);
        // lastOnlineCheckTime is boxed to a Long, so it is the only non-String value in this map.
        params.put("lastOnlineCheckTime", lastOnlineCheckTime);
        params.put("client", client);
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/backupAppRegInfo", params);
    }
    //创建激活码
    public Observable<JsonObject> generateActivationCode(String productNumber, String productModules, String effectiveDay, String codeChannel, String applicationTotal) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("productModules", productModules);
        params.put("effectiveDay", effectiveDay);
        params.put("codeChannel", codeChannel);
        params.put("applicationTotal", applicationTotal);
        // Every value is passed as a String, including effectiveDay and applicationTotal.
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/generateActivationCode", params);
    }
    //试用（带签名）
    public Observable<JsonObject> tryFreeV2(String productNumber, String machineSN, String mashineType, String timestamp, String signature) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("machineSn", machineSN);
        params.put("machineType", mashineType);
        params.put("timestamp", timestamp);
        params.put("sign", signature);
        // This is the signed counterpart of tryFree, with a different path and no client key.
        return BaseRetrofit.getApiService().postData("/grant/registerTransfer/tryActivateDevice", params);
    }

    //试用
    public Observable<JsonObject> tryFree(String product, String machineSN, String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", product);
        params.put("machineSn", machineSN);
        params.put("client", appType);
        return BaseRetrofit.getApiService().postData("grant/registerTransfer/try/activationOperate",params);
    }
    //获取注册传输的邮箱验证码
    public Observable<JsonObject> getHaveDeviceInfoMailCode(String mail){
        HashMap<String, Object> params = new HashMap<>();
        // The address is inserted into the path with %s, and no query parameters are added.
        return BaseRetrofit.getApiService().getData(String.format("admin/mail/grant/registerTransfer/%s", mail), params);
    }

    //激活码激活（带签名）
    public Observable<JsonObject> activation(String productNumber, String activationCode, String machineSn, String machineType,String timestamp ,String sign) {
        Map<String, Object> params = new HashMap<>();
        params.put("productNumber", productNumber);
        params.put("activationCode", activationCode);
        params.put("machineSn", machineSn);
        params.put("machineType", machineType);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // The four-String overload sends client, while this six-String overload sends machineType,
        // timestamp and sign to a different path.
        return BaseRetrofit.getApiService().postData("/grant/registerTransfer/activationDevice", params);
    }
}
