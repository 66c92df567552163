package com.rentalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMRegister;

/**
 * STAND-IN for the companion service app (package com.rentalix.service, not available here).
 * It answers IMRegister calls: a request without a client key is refused (success=false);
 * otherwise the reply is a Response JSON whose data is the request's "args" array (or the method
 * name when there are no args), errorCode 0.
 */
public class RemoteService extends Service {

    public static final IMRegister.Stub BINDER = new IMRegister.Stub() {
        @Override
        public AIDLData invokeMethod(AIDLData request) {
            AIDLData reply = new AIDLData();
            if (request == null || request.clientKey == null || request.clientKey.isEmpty()) {
                reply.success = false;
                reply.data = "client not registered";
                return reply;
            }
            JsonObject call = JsonParser.parseString(request.data).getAsJsonObject();
            JsonElement args = call.has("args") ? call.get("args") : call.get("methodName");
            JsonObject response = new JsonObject();
            response.addProperty("errorCode", 0);
            response.addProperty("errorMsg", "");
            response.add("data", args);
            reply.success = true;
            reply.data = response.toString();
            reply.clientKey = request.clientKey;
            return reply;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
