// Stand-in for the total-station server app (package com.garnovex.totalStationServer, a separate
// vendor app bound through AIDL, action COM.GARNOVEX.TOTALSTATION.SERVER) and its instrument.
// It answers the calls LeicaConnector makes with a simulated instrument: station N/E/Z and
// instrument height, a prism at a target position (gotoCoor aims at it), readings computed from
// those, and text commands (setOption(1, ...), sendLeicaCommand) answered through the registered
// callbacks. Meanings follow LeicaConnector: getCoordinates = station N,E,Z,orientation;
// getDistance = instrument height; getPointData = backsight point; getStationPoint = last
// measurement ha, va, slope distance, N, E, Z; executeCommand(11) = instrument connected.
package com.garnovex.totalStationServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.leica.wire.CallbackListener;
import app.leica.wire.TotalStation2;

public class TotalStationServerService extends Service {
    public static final String DESCRIPTOR = "com.garnovex.totalStationServer.TotalStationAIDL";

    private final Instrument instrument = new Instrument();

    @Override
    public IBinder onBind(Intent intent) {
        return instrument;
    }

    public static class Instrument extends TotalStation2.TotalStationStub {
        private final List<CallbackListener> callbacks = new ArrayList<>();
        public final List<String> options = new ArrayList<>();
        private double[] station = {0, 0, 0};
        private double orientation = 0;
        private double deviceHeight = 0;
        private double targetHeight = 0;
        private double[] backsight = {0, 0, 0};
        private double[] target = {10, 0, 0};
        private double ha, va;
        private double[] measurement;
        private int mode;
        private boolean face2;

        public Instrument() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Aims the telescope at a position, as turning to a prism there would. */
        private void aimAt(double n, double e, double z) {
            double dn = n - station[0], de = e - station[1], dz = (z + targetHeight) - (station[2] + deviceHeight);
            ha = Math.atan2(de, dn) - orientation;
            va = Math.atan2(dz, Math.hypot(dn, de));
        }

        private void answer(String text) {
            byte[] b = text.getBytes(StandardCharsets.US_ASCII);
            for (CallbackListener c : new ArrayList<>(callbacks)) {
                try {
                    c.onData(b, b.length);
                } catch (RuntimeException ignored) {
                }
            }
        }

        @Override
        public boolean executeCommand(int i, String str) {
            return i == 11;
        }

        @Override
        public double getAzimuth() {
            return orientation;
        }

        @Override
        public double[] getAngles() {
            return new double[]{ha, va};
        }

        @Override
        public double[] getCoordinates() {
            return new double[]{station[0], station[1], station[2], orientation};
        }

        @Override
        public double getDistance() {
            return deviceHeight;
        }

        @Override
        public double[] getPointData() {
            return backsight.clone();
        }

        @Override
        public double[] getStationPoint() {
            return measurement;
        }

        @Override
        public String getSN() {
            return "TS-STANDIN-1";
        }

        @Override
        public void gotoCoor(double x, double y, double z) {
            target = new double[]{x, y, z};
            aimAt(x, y, z);
            answer("motor:done");
        }

        @Override
        public void gotoHaAndVa(double h, double v) {
            ha = h;
            va = v;
            answer("motor:done");
        }

        @Override
        public void registerCallback(CallbackListener callbackListener) {
            if (callbackListener != null && !callbacks.contains(callbackListener)) callbacks.add(callbackListener);
        }

        @Override
        public void unregisterCallback(CallbackListener callbackListener) {
            callbacks.remove(callbackListener);
        }

        @Override
        public void sendLeicaCommand(String str) {
            // GeoCOM-style request "%R1Q,<rpc>:..." answered "%R1P,0,0:<rc>", rc 0 = done
            answer("%R1P,0,0:0");
        }

        @Override
        public void setAzimuth(double value) {
            orientation = value;
        }

        @Override
        public void setDeviceHeight(double value) {
            deviceHeight = value;
        }

        @Override
        public void setMode(int m) {
            mode = m;
        }

        @Override
        public void setOption(int optionId, String value) {
            options.add(optionId + ":" + value);
        }

        @Override
        public void setStationPoint(double[] point) {
            station = new double[]{point[0], point[1], point[2]};
        }

        @Override
        public void setTargetHeight(double value) {
            targetHeight = value;
        }

        @Override
        public void setTargetPoint(double[] point) {
            backsight = point.clone();
            // aiming at the backsight sets the orientation: its azimuth is read as ha 0
            orientation = Math.atan2(point[1] - station[1], point[0] - station[0]);
        }

        /** Measures the prism at the aimed position. */
        @Override
        public void startMeasurement() {
            aimAt(target[0], target[1], target[2]);
            double dn = target[0] - station[0], de = target[1] - station[1];
            double dz = (target[2] + targetHeight) - (station[2] + deviceHeight);
            double sd = Math.sqrt(dn * dn + de * de + dz * dz);
            measurement = new double[]{ha, va, sd, target[0], target[1], target[2]};
        }

        @Override
        public void switchFace() {
            face2 = !face2;
            ha += Math.PI;
            va = Math.PI - va;
        }
    }
}
