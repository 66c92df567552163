/*
 * Feeds reply lines to SouthSicCommand and checks the fields they fill. The first test first uses
 * setDeviceType to make a SouthSicCommand the current DeviceConnectManager device. It then
 * connects the shared CommandSender to a local ReceiverServer, sends SET and GET lines, and polls
 * until the answers reach that protocol object. The other tests call processLine directly with a
 * reply string and need no link: the antenna record, the base start position, and an NTRIP source
 * table that ends up on DeviceManager.rtkDevice. tearDown puts a plain DeviceConnectManager back
 * and stops the sender, so later tests inherit neither the protocol nor the link.
 */
package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import com.melvilor.device.datalink.ReceiverType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The SIC receiver protocol reads the receiver's replies: connected to the stand-in receiver on
 * 127.0.0.1, the answers to its queries fill the receiver's info (serial, firmware, battery,
 * expiry) and mode; and the antenna record is read as the protocol's offsets.
 */
@RunWith(RobolectricTestRunner.class)
public class SouthSicCommandTest {
    /**
     * Only the first test opens it.
     */
    private ReceiverServer receiver;

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    @After
    public void tearDown() {
        DeviceConnectManager.setDevice(new DeviceConnectManager());
        CommandSender.getInstance().stop();
        if (receiver != null)
            receiver.close();
    }

    @Test
    public void repliesOfTheReceiverFillItsInfo() throws Exception {
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        CommandSender sender = CommandSender.getInstance();
        // the connect step hands a South receiver to the SIC protocol
        sender.setDeviceType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
        // setDeviceType must come first: it installs the SouthSicCommand this cast expects, and
        // the cast would throw ClassCastException otherwise.
        SouthSicCommand protocol = (SouthSicCommand) DeviceConnectManager.getDevice();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        assertTrue(waitFor(sender::isConnected, 5000));

        // One send carries four CR LF terminated lines: two SETs whose values 85 and 20301231
        // later show in the info, then GETs for the serial and the mode.
        sender.send("#SIC,,SET,DEVICE.POWER_FREE,85\r\n#SIC,,SET,DEVICE.EXPIRE_DATE,20301231\r\n"
                + "#SIC,,GET,DEVICE.INFO.SN\r\n#SIC,,GET,DEVICE.CUR_SYSMODE\r\n");
        // Waits until both the expiry, kept in deviceInfo.mask, and the serial, kept in
        // deviceInfo.name, have arrived; SN0000001 is the serial the server answers with.
        assertTrue(waitFor(() -> "20301231".equals(protocol.deviceInfo.mask)
                && "SN0000001".equals(protocol.deviceInfo.name), 5000));
        // The mode reply sets the receiver type to Rover.
        assertEquals(ReceiverType.Rover, protocol.dataLink.receiverType);

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        // fillDeviceInfo appends paired titles and texts; the serial comes first, and the battery
        // shows with a percent sign, so 85 becomes 85%.
        protocol.fillDeviceInfo(titles, texts);
        assertEquals("SN0000001", texts.get(0));
        assertTrue(texts.contains("85%"));
        assertTrue(texts.contains("20301231"));
    }

    /**
     * ANTENNA.INFO is label|north|east|top|bottom in 0.1 mm; the heights are taken from the east
     * offset: 1185 and 1147 with east 925 give 0.1185 - 0.0925 = 0.026 and 0.1147 - 0.0925 = 0.0222.
     */
    @Test
    public void antennaRecordIsReadAsOffsetsInMetres() {
        SouthSicCommand protocol = new SouthSicCommand();
        protocol.initDefaults();
        protocol.processLine("@SIC,,GET,ANTENNA.INFO,OK,HX-CSX049A|645|925|1185|1147");
        assertEquals("HX-CSX049A", protocol.deviceInfo.antenna.label);
        assertEquals(0.0645, protocol.deviceInfo.antenna.north, 1e-9);
        assertEquals(0.0925, protocol.deviceInfo.antenna.east, 1e-9);
        // Elevation comes from the first height field and scale from the second, each less the
        // east offset.
        assertEquals(0.026, protocol.deviceInfo.antenna.elevation, 1e-9);
        assertEquals(0.0222, protocol.deviceInfo.antenna.scale, 1e-9);
        // fewer than five fields leave the antenna as it was
        protocol.processLine("@SIC,,GET,ANTENNA.INFO,OK,OTHER|1|2");
        assertEquals("HX-CSX049A", protocol.deviceInfo.antenna.label);
    }

    @Test
    public void baseStartPositionIsLatitudeLongitudeHeight() {
        SouthSicCommand protocol = new SouthSicCommand();
        protocol.initDefaults();
        // Three fields split on |, in the order latitude, longitude, height, each read as a
        // double.
        protocol.processLine("@SIC,,GET,GNSS.BASE.START_POSITION,OK,23.156482|113.755853|21.32");
        assertEquals(23.156482, protocol.config.baseStation.startPosition.getLatitude(), 1e-9);
        assertEquals(113.755853, protocol.config.baseStation.startPosition.getLongitude(), 1e-9);
        assertEquals(21.32, protocol.config.baseStation.startPosition.getHeight(), 1e-9);
    }

    /** The caster's source table the receiver fetched reaches the mount-point list of the receiver settings. */
    @Test
    public void sourceTableReachesTheMountPointList() {
        Application app = ApplicationProvider.getApplicationContext();
        // The decoder and DeviceConnectModule are set up with rtkDevice cleared first, so init
        // creates the rtkDevice that processLine then fills.
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        try {
            SouthSicCommand protocol = new SouthSicCommand();
            // The entries are split on |. NJSR-CM is kept as it is, while ZNY-RMA:1.08 comes back
            // with a km suffix. The result is compared as a set, so order does not matter.
            protocol.processLine("@SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE,OK,NJSR-CM|ZNY-RMA:1.08");
            assertEquals(new HashSet<>(Arrays.asList("NJSR-CM", "ZNY-RMA:1.08km")),
                    DeviceManager.rtkDevice.getContent().getTransportationNtripSourcetableEncode());
        } finally {
            // Runs even when the assertion fails, so the static rtkDevice is destroyed and cleared
            // instead of leaking into other tests.
            DeviceManager.rtkDevice.destroy();
            DeviceManager.rtkDevice = null;
        }
    }
}
