/*
 * Holds the FIXLINK password and correction frame, and turns them to and from the text
 * "password,frameId", where the id is the SystemType ordinal.
 */
package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;

/** FIXLINK correction service: its password and the frame of its corrections. */
public class FixLinkParam {
    public String password = "";
    public SystemType systemType = SystemType.TYPE_WGS84;

    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        // Fewer than two fields leave both values unchanged; an unknown frame id becomes WGS84.
        if (dt.split(text, ",") < 2)
            return;
        password = dt.getString(0);
        systemType = SystemType.fromId(dt.getInt(1));
    }

    public void copyFrom(FixLinkParam other) {
        password = other.password;
        systemType = other.systemType;
    }

    @Override
    public String toString() {
        return StringUtils2.format("%s,%d", password, systemType.getId());
    }
}
