/*
 * Journal record of type TYPE_BACKUP_GIS_LAYER_APPEND for a GIS layer row. Its body is a long id,
 * one int style and six strings, kept in one fixed order by write and read.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A GIS layer row (its layer table) as added or changed: name, note, style, description, labels.
 */
public class DeviceCommandBase extends BackupEntry {
    public long id = -1;
    public String tableName = "";
    public String name = "";
    public String note = "";
    public int style = 0;
    public String description = "";
    public String label1 = "";
    public String label2 = "";

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_LAYER_APPEND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeUTF(tableName);
        out.writeUTF(name);
        out.writeUTF(note);
        // style sits between note and description. read takes it at the same place, so both orders
        // must change together.
        out.writeInt(style);
        out.writeUTF(description);
        out.writeUTF(label1);
        out.writeUTF(label2);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        // A body cut short makes a read throw EOFException, which fromBytes reports as false.
        id = in.readLong();
        tableName = in.readUTF();
        name = in.readUTF();
        note = in.readUTF();
        style = in.readInt();
        description = in.readUTF();
        label1 = in.readUTF();
        label2 = in.readUTF();
    }
}
