/*
 * Turns a product module list that arrives as a JSON string, whose text is itself a JSON array,
 * into a list of module beans. As a Gson deserializer for that list type, it unwraps the string
 * and parses its content a second time.
 */
package com.garnovex.southcloud.vip;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.garnovex.southcloud.bean.vip.MemberAuthorizationInfoListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductModuleListDeserializer implements JsonDeserializer<List<MemberAuthorizationInfoListBean.ProductModuleBean>> {
    @Override
    public List<MemberAuthorizationInfoListBean.ProductModuleBean> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        List<MemberAuthorizationInfoListBean.ProductModuleBean> modulelist = new ArrayList<>();
        // The element's string content is parsed with a TypeToken so that Gson keeps the element
        // type of the list.
        modulelist = (List<MemberAuthorizationInfoListBean.ProductModuleBean>) GsonUtils.fromJson(json.getAsString(), new TypeToken<List<MemberAuthorizationInfoListBean.ProductModuleBean>>(){}.getType());
        return modulelist ;
    }
}
