/*
 * Sends two message-center requests: each builds a parameter map and passes it, with a fixed path,
 * to BaseRetrofit.getApiService().getData, returning that Observable<JsonObject>.
 */
package com.garnovex.southcloud.network.repository;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.bean.SouthCloudMessageHttpBean;
import com.garnovex.southcloud.network.base.BaseRetrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class MessageRepository {

    public Observable<JsonObject> batchUnifiedReadMessage(List<String> idList) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas between them, so ["a","b","c"] gives "a,b,c". An empty list
        // sends an empty string, and a null list throws NullPointerException.
        for (int i = 0; i < idList.size(); i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(idList.get(i));
        }
        params.put("messageIds", stringBuilder.toString());
        return BaseRetrofit.getApiService().getData("message/unified/batchUnifiedReadMessage", params);
    }

    public Observable<JsonObject> getMessagesByProductNumber(int messageCount, SouthCloudMessageHttpBean.MessageTypeEnum messageTypeEnum) {
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", messageTypeEnum.toUrlParamName());
        // messageCount is sent under the key productNumber as an int, and the enum's
        // toUrlParamName supplies messageType.
        params.put("productNumber", messageCount);
        return BaseRetrofit.getApiService().getData("message/unified/getMessagesByProductNumber", params);
    }

}
