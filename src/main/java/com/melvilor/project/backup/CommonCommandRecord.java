/*
 * Journal record of type TYPE_BACKUP_COMMON_COMMAND whose body is two modified-UTF-8 strings: the
 * name, then the parameter text.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named parameter text (e.g. an RTCM coordinate system under its name).
 */
public class CommonCommandRecord extends BackupEntry {
    public String name = "";
    public String parameterText = "";

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_COMMON_COMMAND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        // writeUTF throws UTFDataFormatException past 65535 encoded bytes, and toBytes rethrows it
        // as UncheckedIOException.
        out.writeUTF(name);
        out.writeUTF(parameterText);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        name = in.readUTF();
        parameterText = in.readUTF();
    }
}
