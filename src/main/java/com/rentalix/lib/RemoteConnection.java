/*
 * Binds with BIND_AUTO_CREATE to a fixed service component. When the binder arrives, the
 * InvokeHelper gets an invoker that forwards each request to IMRegister.invokeMethod; connected is
 * then set and the listener is told. One helper is created per instance and returned by
 * getIMInvoke, so IMLibClient's proxies pick up invoker swaps without being rebuilt. The listener
 * must be set before connect to hear about a bind that fails at once.
 */
package com.rentalix.lib;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.IMInvoker;
import com.rentalix.aidl.IMRegister;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IMConnect backed by a bound service in another package. The connected state changes inside the
 * ServiceConnection callbacks and in unConnect.
 */
public class RemoteConnection implements IMConnect {

    private Application application;

    private InvokeHelper helper;

    private AtomicBoolean connected = new AtomicBoolean(false);

    private IMConnectListener listener;

    public RemoteConnection(Application app) {
        this.application = app;
        this.helper = new InvokeHelper();
    }

    @Override
    public void connect() {
        Intent intent = new Intent();
        // Set before binding, so every request sent after the connection comes up carries this
        // app's package name.
        helper.setMethodId(application.getPackageName());
        ComponentName component = new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService");
        intent.setComponent(component);
        boolean bindService = application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // bindService returns false when the service cannot be found or bound. Then only the
        // listener hears about it, and connected stays false.
        if (!bindService && listener != null) {
            listener.disConnected();
        }
    }

    @Override
    public boolean getConnectState() {
        return connected.get();
    }

    @Override
    public InvokeHelper getIMInvoke() {
        return helper;
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void unConnect() {
        // unbindService throws IllegalArgumentException if the connection is not bound; the state
        // reset below is then skipped, and IMLibClient.connect catches the exception.
        application.unbindService(serviceConnection);
        connected.compareAndSet(true, false);
        helper.reset();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ImLib", "connected" + name.getPackageName());
            IMRegister imRegister = IMRegister.Stub.asInterface(service);
            // The invoker forwards each request over the binder, and RemoteException propagates to
            // InvokeHelper.invokeRemote.
            helper.setInvoker(new IMInvoker() {
                @Override
                public AIDLData invokeMethod(AIDLData data) throws RemoteException {
                    return imRegister.invokeMethod(data);
                }
            });
            // Set only after the real invoker is installed, so a call that sees connected as true
            // never reaches the echoing default invoker.
            connected.compareAndSet(false, true);
            if (listener != null) {
                listener.connected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ImLib", "disConnected" + name.getPackageName());
            // The binding itself stays registered, and the listener is not notified here. Android
            // calls onServiceConnected again if the service comes back.
            connected.compareAndSet(true, false);
            helper.reset();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // Only the listener is told. connected and the helper are left as they were.
            Log.e("ImLib", "died" + name.getPackageName());
            if (listener != null) {
                listener.disConnected();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.P)
        public void onNullBinding(ComponentName name) {
            // Reached when the service's onBind returns null. The call is only logged, and
            // connected stays false.
            Log.e("ImLib", "nullBinding" + name.getPackageName());
        }
    };
}
