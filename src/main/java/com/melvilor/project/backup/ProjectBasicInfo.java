/*
 * Journal record of type TYPE_BACKUP_PROJECT_BASIC_INFO whose body is three UTF strings: operator,
 * company, then remark.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The project's title data: operator, company and remark.
 */
public class ProjectBasicInfo extends BackupEntry {
    /**
     * writeUTF throws NullPointerException on null, so none of these may be null when toBytes
     * runs.
     */
    public String operator = "";
    public String company = "";
    public String remark = "";

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_PROJECT_BASIC_INFO;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeUTF(operator);
        out.writeUTF(company);
        out.writeUTF(remark);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        operator = in.readUTF();
        company = in.readUTF();
        remark = in.readUTF();
    }
}
