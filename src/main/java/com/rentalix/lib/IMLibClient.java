/*
 * Keeps one process-wide IMConnect and makes dynamic proxies for interfaces whose calls go through
 * that connection's InvokeHelper. connect swaps in a new RemoteConnection after unbinding the old
 * one, and connectWithRemoteDevice does the same with a connection the caller supplies.
 * InvokeHelper reads the client key set by registerClient and the debug flag from this singleton
 * when it builds and logs each request.
 */
package com.rentalix.lib;

import android.app.Application;

import androidx.annotation.Nullable;

import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.bean.RentalixInvokeFailException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IMLibClient {

    /**
     * After clearImConnect sets this to null, getConnectState, getHelper and unConnect throw
     * NullPointerException until connect or connectWithRemoteDevice installs a connection.
     */
    private IMConnect connection = new DefaultIMConnect();

    public String clientKey ="";

    /**
     * volatile makes the double-checked locking in getInstance safe, because other threads cannot
     * see a half-built instance.
     */
    private static volatile IMLibClient instance;

    private boolean debug = false;

    private IMLibClient() {

    }

    public static IMLibClient getInstance() {
        if (instance == null) {
            synchronized (IMLibClient.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new IMLibClient();
                }
            }
        }
        return instance;
    }

    /**
     * Every call on the proxy goes to the InvokeHelper of the connection current at call time, so
     * proxies built earlier follow a later connect(). Any exception comes back wrapped in
     * RentalixInvokeFailException.
     */
    public <T> T buildClientFunc(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] args) {
                try {
                    return IMLibClient.getInstance().getHelper().invoke(method, clazz, args);
                } catch (Exception e) {
                    throw new RentalixInvokeFailException("Rentalix invokeFail", e);
                }
            }
        });
    }

    public void clearImConnect() {
        this.connection = null;
    }

    /**
     * Exceptions from unbinding the old connection or binding the new one are printed and
     * swallowed, so the new RemoteConnection is installed even when either step fails.
     */
    public synchronized void connect(Application app, @Nullable IMConnectListener listener) {
        if(connection != null){
            try {
                connection.unConnect();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        connection = new RemoteConnection(app);
        connection.setIMConnectListener(listener);
        try {
            connection.connect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike connect, this method lets exceptions from connect() reach the caller, and a null
     * argument throws at connect().
     */
    public synchronized void connectWithRemoteDevice(IMConnect connect) {
        if(this.connection != null){
            try {
                this.connection.unConnect();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.connection = connect;
        this.connection.connect();
    }

    public Boolean getConnectState() {
        return connection.getConnectState();
    }

    public InvokeHelper getHelper() {
        return connection.getIMInvoke();
    }

    public boolean isDebug() {
        return debug;
    }

    public void registerClient(String clientKey) {
        // Null or empty keys are rejected, and clientKey stays "" until a non-empty key is
        // registered.
        if (clientKey == null || clientKey.isEmpty()) {
            throw new RuntimeException("can not set empty key");
        }
        this.clientKey = clientKey;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void unConnect() {
        connection.unConnect();
    }
}
