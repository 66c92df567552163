/*
 * Robolectric tests of the IMLibClient singleton calling a bound service. A call works only in
 * this order: registerClient sets the client key, connectTo maps the service component to a binder
 * and binds, and the listener sets the connected flag. After that, buildClientFunc returns an
 * implementation of an interface whose calls travel to the binder's invokeMethod and come back as
 * a Response with an error code. tearDown resets the connection, so a later test starts
 * unconnected.
 */
package com.rentalix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.IMRegister;
import com.rentalix.aidl.bean.Response;
import com.rentalix.service.RemoteService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMLibClientTest {

    /** A remote API as a client app declares it. */
    public interface DeviceApi {
        /**
         * With RemoteService.BINDER, the response data lists the call's arguments in order.
         */
        Response query(String serial, int page);
    }

    /**
     * Robolectric hands the test's binder only to binds aimed at this component.
     */
    private static final ComponentName SERVICE = new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService");

    /**
     * A one-element array, so the anonymous listener can write the flag.
     */
    private final boolean[] connected = new boolean[1];

    private void connectTo(IMRegister.Stub binder) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, binder);
        IMLibClient.getInstance().connect(app, new IMConnectListener() {
            @Override
            public void connected() {
                connected[0] = true;
            }

            @Override
            public void disConnected() {
                connected[0] = false;
            }
        });
        // Runs the connection callbacks posted to the main looper before the asserts check them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Swaps in a DefaultIMConnect so the next test's calls do not reach this test's binder.
        IMLibClient.getInstance().connectWithRemoteDevice(new DefaultIMConnect());
    }

    @Test
    public void callGoesThroughTheBoundService() {
        IMLibClient.getInstance().registerClient("client-1");
        connectTo(RemoteService.BINDER);
        assertTrue(connected[0]);
        assertTrue(IMLibClient.getInstance().getConnectState());

        Response response = IMLibClient.getInstance().buildClientFunc(DeviceApi.class).query("SN42", 3);

        assertEquals(0, response.errorCode);
        List<?> data = (List<?>) response.data;
        assertEquals("SN42", data.get(0));
        // Compared through Number.doubleValue, so any numeric type the reply uses for 3 passes.
        assertEquals(3.0, ((Number) data.get(1)).doubleValue(), 0);
    }

    @Test
    public void notConnectedGivesItsResponse() {
        Response response = IMLibClient.getInstance().buildClientFunc(DeviceApi.class).query("SN42", 1);
        assertFalse(IMLibClient.getInstance().getConnectState());
        // With no client key and no bound service, the call returns error code 3080 instead of
        // throwing.
        assertEquals(3080, response.errorCode);
    }

    @Test
    public void refusedCallCarriesTheServiceText() {
        IMLibClient.getInstance().registerClient("client-1");
        connectTo(new IMRegister.Stub() {
            @Override
            public AIDLData invokeMethod(AIDLData data) {
                AIDLData reply = new AIDLData();
                reply.success = false;
                reply.data = "refused: " + data.clientKey;
                return reply;
            }
        });

        Response response = IMLibClient.getInstance().buildClientFunc(DeviceApi.class).query("SN42", 1);

        // A reply with success false becomes error code 4, and its data text becomes errorMsg.
        assertEquals(4, response.errorCode);
        assertEquals("refused: client-1", response.errorMsg);
    }

    @Test(expected = RuntimeException.class)
    public void emptyClientKeyIsRejected() {
        IMLibClient.getInstance().registerClient("");
    }
}
