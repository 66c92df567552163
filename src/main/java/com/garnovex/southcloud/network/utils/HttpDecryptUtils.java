/*
 * Decrypts server payloads wrapped in an envelope JSON that carries an encrypted key and an
 * encrypted text. The key is opened with the RSA helper and the given private key, and that result
 * opens the Base64 text with the AES helper. The second method applies this to user authorization
 * data and parses it with a custom list deserializer.
 */
package com.garnovex.southcloud.network.utils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garnovex.southcloud.bean.HttpEncryptDataBean;
import com.garnovex.southcloud.bean.vip.MemberAuthorizationInfoListBean;
import com.garnovex.southcloud.bean.vip.UserAuthorizationInfoBean;
import com.garnovex.southcloud.vip.ProductModuleListDeserializer;
import com.garnovex.sthcloud.common.encrypt.util.AES;
import com.garnovex.sthcloud.common.encrypt.util.RSA;

import java.util.List;

public class HttpDecryptUtils {
    public static String decryptHttpData(String encryptData, String privateKey){
        try {
            HttpEncryptDataBean encryptDataBean =  GsonUtils.fromJson(encryptData,HttpEncryptDataBean.class);
            String encryptKey = encryptDataBean.getEncryptKey();
            encryptKey = RSA.decrypt(encryptKey,privateKey);
            String encryptText = encryptDataBean.getEncryptText();
            String dataText = AES.decryptFromBase64(encryptText,encryptKey);
            return dataText;
        }catch (Exception exception){
            exception.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static UserAuthorizationInfoBean decryUserAuthorizationInfoBean(String responseData,String privateKey) {

            if (responseData != null && responseData.length() > 0) {
                responseData = decryptHttpData(responseData,privateKey);


                // Only lists of ProductModuleBean go through ProductModuleListDeserializer; other
                // fields use Gson's default mapping. If decryption yielded null, Gson returns null
                // for the whole bean.
                Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<MemberAuthorizationInfoListBean.ProductModuleBean>>() {
                }.getType(), new ProductModuleListDeserializer()).create();
                UserAuthorizationInfoBean userAuthorizationInfoBean = gson.fromJson(responseData, UserAuthorizationInfoBean.class);
                return userAuthorizationInfoBean;
            }
            return null;

    }
}
