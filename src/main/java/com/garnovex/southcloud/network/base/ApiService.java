package com.garnovex.southcloud.network.base;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import k.a.g_2;

import o.b0;
import o.f0;
import o.h0;

import s.b0.a;
import s.b0.b_2;
import s.b0.e_2;
import s.b0.f_2;
import s.b0.k_2;
import s.b0.l_2;
import s.b0.o_2;
import s.b0.p_2;
import s.b0.q_2;
import s.b0.s_2;
import s.b0.u;
import s.b0.w;
import s.b0.y;
import s.d_2;

/**
 * Every request comes in two forms: one returns g_2, and the *Call variant returns d_2. When
 * changing the parameters of one, change its pair too.
 */
public interface ApiService {

    /**
     * The "{phone}" placeholder in the path must match the name given to the phone parameter.
     */
    @f_2("admin/mobile/check/{phone}")
    g_2<JsonObject> checkPhoneRegister(@s_2("phone") String phone);

    @f_2
    g_2<JsonObject> getData(@y String url, @u Map<String, Object> map);

    @f_2
    d_2<JsonObject> getDataCall(@y String url, @u Map<String, Object> map);

    /**
     * This overload differs from getData(String, Map) only in the parts list it takes.
     */
    @f_2
    @l_2
    g_2<JsonObject> getData(@y String url, @q_2 List<b0.c_2> parts);

    @b_2
    g_2<JsonObject> deleteData(@y String url, @u Map<String, Object> map);

    @b_2
    d_2<JsonObject> deleteDataCall(@y String url, @u Map<String, Object> map);

    @p_2
    g_2<JsonObject> putData(@y String url, @u Map<String, Object> map);

    @p_2
    d_2<JsonObject> putDataCall(@y String url, @u Map<String, Object> map);

    @o_2
    @e_2
    g_2<JsonObject> postData(@y String url, @s.b0.d_2 Map<String, Object> map);

    @o_2
    @e_2
    d_2<JsonObject> postDataCall(@y String url, @s.b0.d_2 Map<String, Object> map);

    /**
     * This overload takes two maps: the first is annotated like the getData query maps, the second
     * like the form fields in postData.
     */
    @o_2
    @e_2
    g_2<JsonObject> postData(@y String url, @u Map<String, Object> map, @s.b0.d_2 Map<String, Object> fields);

    @o_2
    @e_2
    d_2<h0> postDataSync(@y String url, @u Map<String, Object> map, @s.b0.d_2 Map<String, Object> fields);

    /**
     * The fixed header marks the body as JSON, so callers must build the body as JSON text.
     */
    @k_2("Content-Type: application/json")
    @o_2
    g_2<JsonObject> postJsonData(@y String url, @a f0 body);

    @k_2("Content-Type: application/json")
    @o_2
    d_2<JsonObject> postJsonDataCall(@y String url, @a f0 body);

    @o_2
    @l_2
    g_2<JsonObject> postData(@y String url, @q_2 List<b0.c_2> parts);

    @o_2
    @l_2
    d_2<JsonObject> postDataCall(@y String url, @q_2 List<b0.c_2> parts);

    @w
    @f_2
    g_2<h0> download(@y String url, @u Map<String, Object> map);

    @w
    @f_2
    g_2<h0> downloadFileByUrl(@y String url);
}
