/*
 * An operator access point kept as four strings, read from and written back to the comma-separated
 * text that ApnOperatorManageActivity passes between screens.
 */
package com.melvilor.device.setting;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;

/** A mobile operator's access point: operator name, APN, user and password ("name,apn,user,password"). */
public class ApnOperatorItem {
    public String name = "";
    public String apn = "";
    public String user = "";
    public String password = "";

    public void parse(String text) {
        // Null or empty text leaves all four fields as they were.
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        dt.split(text, ",");
        name = dt.getString(0);
        apn = dt.getString(1);
        user = dt.getString(2);
        password = dt.getString(3);
    }

    @Override
    public String toString() {
        return StringUtils2.format("%s,%s,%s,%s", name, apn, user, password);
    }
}
