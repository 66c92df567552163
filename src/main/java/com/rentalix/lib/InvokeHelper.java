/*
 * Turns a proxied interface call into a JSON request, sends it through the current IMInvoker and
 * decodes the reply. invoke first asks the singleton client whether it is connected. If it is not,
 * invoke returns error Response 3080 without touching the invoker. If it is, invoke builds the
 * request and passes it to invokeRemote. RemoteConnection swaps the invoker with setInvoker when
 * the service binds, and it calls reset to restore the echoing DefaultIMInvoker on disconnect.
 */
package com.rentalix.lib;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IClientCallback;
import com.rentalix.aidl.IMInvoker;
import com.rentalix.aidl.bean.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class InvokeHelper {

    /**
     * RemoteConnection.connect sets this to the calling app's package name, and every request
     * carries it.
     */
    private String methodId;

    private IMInvoker invoker = new DefaultIMInvoker();

    private HashMap<IClientCallback, String> callbacks = new HashMap<>();

    public IMInvoker getInvoker() {
        return invoker;
    }

    public void reset() {
        this.invoker = new DefaultIMInvoker();
        callbacks.clear();
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public void setInvoker(IMInvoker invoker) {
        this.invoker = invoker;
    }

    public Object invoke(Method method, Class<?> clazz, Object[] args) {
        if (!IMLibClient.getInstance().getConnectState()) {
            Response response = new Response();
            response.errorMsg = "服务未连接，请连接后稍后重试";
            response.errorCode = 3080;
            return response;
        } else {
            AIDLData data = new AIDLData();
            Gson gson = new Gson();
            JsonObject object = new JsonObject();
            object.addProperty("methodId", methodId);
            object.addProperty("className", clazz.getName());
            object.addProperty("methodName", method.getName());
            // Proxy passes null args for methods that take no parameters, so the "args" key is
            // left out entirely rather than sent as an empty array.
            if (args != null) {
                JsonArray array = new JsonArray();
                for (Object o : args) {
                    // Gson serializes each argument by reflection, and a null argument becomes
                    // JsonNull.
                    JsonElement element = gson.toJsonTree(o);
                    array.add(element);
                }
                object.add("args", array);
            }
            data.data = object.toString();
            data.clientKey = IMLibClient.getInstance().clientKey;
            return invokeRemote(method, data);
        }
    }

    private Object invokeRemote(Method method, AIDLData data) {
        // This default error Response, with code 4, is returned for a null reply, an empty reply
        // body, any exception, and a successful reply whose parsed data is null.
        Response response = new Response();
        response.errorMsg = "服务端错误";
        response.errorCode = 4;
        Gson gson = new Gson();
        if (IMLibClient.getInstance().isDebug()) {
            Log.e("Invoke", gson.toJson(data));
        }
        try {
            AIDLData ret = invoker.invokeMethod(data);
            if (ret == null) {
                return response;
            }
            if (ret.success) {
                if (ret.data == null || ret.data.length() == 0) {
                    return response;
                }
                // The reply is parsed twice. It is first read as a plain Response only to test
                // whether data is present. The same JSON is then read as the method's generic
                // return type, so that type must match the whole envelope and not only its data
                // field.
                Response result = gson.fromJson(ret.data, Response.class);
                if (IMLibClient.getInstance().isDebug()) {
                    Log.e("Invoke", "return" + gson.toJson(ret));
                }
                if (result.data != null) {
                    // getGenericReturnType keeps type arguments, so a method declared to return
                    // Response<List<Foo>> gets its list elements decoded as Foo and not as maps.
                    Type type = method.getGenericReturnType();
                    return gson.fromJson(ret.data, type);
                } else {
                    // The server's own error code and message replace the defaults when it answers
                    // without data.
                    response.errorCode = result.errorCode;
                    response.errorMsg = result.errorMsg;
                }
            } else {
                // A failed reply's data string is used as the error message, and the code stays 4.
                response.errorMsg = ret.data;
            }
        } catch (Exception e) {
            Log.w("lqlq", "remoteInvokeMethod e = " + e.getMessage());
            e.printStackTrace();
        }
        return response;
    }
}
