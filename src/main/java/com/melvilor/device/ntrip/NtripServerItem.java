package com.melvilor.device.ntrip;

/**
 * One NTRIP caster of the server list. Its text form (toString/parse) is the fields joined by '|':
 * id, name, address, port, user, password, VRS, password shown, password encrypted. Ids below 256
 * are the list's built-in entries.
 */
public class NtripServerItem {
    public int id = 0;
    public String name = "";
    public String address = "";
    public int port = 0;
    public String userName = "";
    public String password = "";
    /** The caster serves virtual reference stations: rovers only. */
    public boolean vrs = false;
    public boolean passwordVisible = false;
    public boolean encrypted = false;

    /** A VRS caster gives corrections to rovers only, so a base does not list it. */
    public boolean isHiddenInBaseMode() {
        return vrs;
    }

    /** Reads the text form; missing trailing fields keep their defaults. */
    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        String[] f = text.split("\\|", -1);
        if (f.length > 0) id = toInt(f[0]);
        if (f.length > 1) name = f[1];
        if (f.length > 2) address = f[2];
        if (f.length > 3) port = toInt(f[3]);
        if (f.length > 4) userName = f[4];
        if (f.length > 5) password = f[5];
        if (f.length > 6) vrs = "1".equals(f[6]);
        if (f.length > 7) passwordVisible = "1".equals(f[7]);
        if (f.length > 8) encrypted = "1".equals(f[8]);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return id + "|" + name + "|" + address + "|" + port + "|" + userName + "|" + password + "|"
                + (vrs ? 1 : 0) + "|" + (passwordVisible ? 1 : 0) + "|" + (encrypted ? 1 : 0);
    }
}
