package com.melvilor.device.ntrip;

/**
 * The saved NTRIP servers (NtripServerStore) as the data-link editor lists them: one text per
 * server, "address(name)"; the editor takes the address back as the part before '('.
 */
public class ServerListManager {
    private static ServerListManager instance;

    public static synchronized ServerListManager getInstance() {
        if (instance == null) {
            instance = new ServerListManager();
        }
        return instance;
    }

    public int size() {
        return NtripServerStore.getInstance().getCount();
    }

    public String getItem(int index) {
        NtripServerItem item = NtripServerStore.getInstance().getItem(index);
        return item.address + "(" + item.name + ")";
    }

    /** The list text of the first server at this address; "" when none is. */
    public String findItem(String address) {
        for (int i = 0; i < size(); i++) {
            if (NtripServerStore.getInstance().getItem(i).address.equals(address))
                return getItem(i);
        }
        return "";
    }
}
