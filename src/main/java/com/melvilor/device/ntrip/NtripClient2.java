package com.melvilor.device.ntrip;

import com.garnovex.device.DeviceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone-side NTRIP client of a receiver that fetches the caster's source table itself: the
 * receiver's answers come in as reply lines ("@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,<list>", the
 * mount points joined by '|', "name:distance" for those with a distance in km) and the list is
 * kept with the receiver's settings, where the mount-point pickers read it.
 */
public class NtripClient2 {
    private static NtripClient2 instance;

    public static synchronized NtripClient2 getInstance() {
        if (instance == null) {
            instance = new NtripClient2();
        }
        return instance;
    }

    public void sendData(String reply) {
        String head = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,";
        if (reply == null || !reply.startsWith(head) || DeviceManager.rtkDevice == null) {
            return;
        }
        Set<String> mountPoints = new HashSet<>();
        for (String entry : reply.substring(head.length()).split("\\|")) {
            if (!entry.isEmpty()) {
                mountPoints.add(entry.contains(":") ? entry + "km" : entry);
            }
        }
        DeviceManager.rtkDevice.getContent().setTransportationNtripSourcetableEncode(mountPoints);
    }
}
