/*
 * Builds RxJava Function mappers that turn the server's JSON envelope into typed results. Every
 * mapper first runs the same check: a present non-zero "code" is a failure, and the mapper throws
 * instead of returning, which sends the stream to onError. On success the mappers differ only in
 * what they read: the whole object, the "data" member as an object, raw element, encrypted string
 * or array, or an array under a key inside "data". The class parameter T types the instance
 * mappers, and the static one has its own.
 */
package com.garnovex.southcloud.network.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.base.SouthCloudException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class HttpResponseMapper<T> {
    /**
     * Static variant that needs no instance: it maps the whole envelope, code and msg included,
     * onto clazz, typed by the method's own U.
     */
    public static <U> Function<JsonObject, U> getMapper(Class<? extends U> clazz){
        return new Function<JsonObject, U>() {
            @Override
            public U apply(JsonObject jsonObject) throws Exception {
                // An absent code counts as success, as does 0. For
                // {"code":1001,"errorCode":5,"msg":"x"} this throws SouthCloudException(1001, 5,
                // "x"); without errorCode it throws a plain Exception("x"). A JSON null msg
                // becomes an empty message.
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }

                return GsonUtils.fromJson(jsonObject.toString(),clazz);
            }
        };
    }

    /**
     * Same as getMapper but typed by the class parameter T. Because clazz is raw, the cast to T is
     * unchecked, and a mismatched class only fails where the result is used.
     */
    public Function<JsonObject,T> getResponseMapper(Class clazz){
        return new Function<JsonObject, T>() {
            @Override
            public T apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message;
                    if (jsonObject.get("msg").isJsonNull()) {
                        message = "";
                    } else {
                        message = jsonObject.get("msg").getAsString();
                    }
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }

                return (T)GsonUtils.fromJson(jsonObject.toString(),clazz);
            }
        };
    }

    /**
     * Maps only the "data" member onto clazz, so the envelope fields are not part of the result.
     */
    public Function<JsonObject,T> getResponseMapper2(Class clazz){
        return new Function<JsonObject, T>() {
            @Override
            public T apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }
                if (jsonObject.has("data")) {
                    return (T) GsonUtils.fromJson(jsonObject.get("data").toString(), clazz);
                }else {
                    // no data to map, and the stream takes no null: end it with the server's message
                    throw new Exception(!jsonObject.has("msg") || jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString());
                }
            }
        };
    }

    /**
     * Returns the "data" element untouched for callers that parse it themselves; an absent data
     * gives JsonNull.INSTANCE rather than null.
     */
    public Function<JsonObject, JsonElement> getResponseMapper3(){
        return new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }
                if (jsonObject.has("data")) {
                    return jsonObject.get("data");
                }else {
                    return JsonNull.INSTANCE;
                }
            }
        };
    }

    /**
     * Here "data" must be a JSON string holding an encrypted envelope. It is decrypted with
     * ApiConfig.RSA_PRIVATE_KEY through HttpDecryptUtils before being parsed onto clazz.
     */
    public Function<JsonObject,T> getResponseMapper4Encrypt(Class clazz){
        return new Function<JsonObject, T>() {
            @Override
            public T apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }
                if (jsonObject.has("data")) {
                    String data = jsonObject.get("data").getAsString();
                    // A decryption failure comes back from HttpDecryptUtils as null, and that null
                    // is what reaches GsonUtils as the text to parse.
                    data = HttpDecryptUtils.decryptHttpData(data, ApiConfig.RSA_PRIVATE_KEY);
                    return (T) GsonUtils.fromJson(data, clazz);
                }else {
                    return null;
                }
            }
        };
    }

    /**
     * Parses the "data" array into a list of clazz. A missing data yields an empty ArrayList, so
     * callers see an empty list rather than null; for {"code":0,"data":[{},{}]} the result has two
     * elements.
     */
    public Function<JsonObject, List<T>> getListMapper(Class clazz){
        return new Function<JsonObject, List<T>>() {

            @Override
            public List<T> apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }
                List<T> result = new ArrayList<>();
                if (jsonObject.has("data")) {
                    // getAsJsonArray casts, so a "data" that is an object or a primitive throws
                    // here and fails the stream.
                    result = (List<T>) GsonUtils.fromJson(jsonObject.getAsJsonArray("data").toString(), GsonUtils.getListType(clazz));
                }
                return result;
            }
        };
    }


    /**
     * Reads the list from data.key, e.g. key "rows" with {"code":0,"data":{"rows":[...]}}. A
     * missing data or a missing key both give an empty list, while data itself must be an object.
     */
    public Function<JsonObject, List<T>> getListMapper(Class clazz,String key){
        return new Function<JsonObject, List<T>>() {

            @Override
            public List<T> apply(JsonObject jsonObject) throws Exception {
                if (jsonObject.has("code") && jsonObject.get("code").getAsInt()!=0){
                    int code = jsonObject.get("code").getAsInt();
                    String message =  jsonObject.get("msg").isJsonNull() ? "" : jsonObject.get("msg").getAsString();
                    if (jsonObject.has("errorCode")){
                        int errorCode = jsonObject.get("errorCode").getAsInt();
                        throw new SouthCloudException(code,errorCode,message);
                    }else {
                        throw new Exception(message);
                    }
                }
                List<T> result = new ArrayList<>();
                if (jsonObject.has("data")) {
                    JsonObject dataObject = jsonObject.getAsJsonObject("data");
                    if (dataObject.has(key)){
                        result = (List<T>) GsonUtils.fromJson(dataObject.getAsJsonArray(key).toString(), GsonUtils.getListType(clazz));
                    }

                }
                return result;
            }
        };
    }

}
