/*
 * Journal record typed TYPE_BACKUP_CAD_LAYER_CREATE. Its body is the seven layer fields, written
 * by write and read back by read in the same order.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A CAD layer row (CadLayerTable) as created, changed or deleted.
 */
public class CadLayerRecord extends BackupEntry {
    public long id = -1;
    public String layerName = "";
    public int layerColor = 0;
    public boolean layerVisible = true;
    public boolean selectEnable = true;
    public double constantWidth = 0.0;
    public int lineStyle = 0;

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_CAD_LAYER_CREATE;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        // The body is long id, UTF name, int colour, two booleans, double width and int line
        // style. A layer named "Road" takes 8+6+4+1+1+8+4 = 32 bytes.
        out.writeLong(id);
        out.writeUTF(layerName);
        out.writeInt(layerColor);
        out.writeBoolean(layerVisible);
        out.writeBoolean(selectEnable);
        out.writeDouble(constantWidth);
        out.writeInt(lineStyle);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        // read must mirror write field for field. Changing either order garbles every later field
        // of stored records.
        id = in.readLong();
        layerName = in.readUTF();
        layerColor = in.readInt();
        layerVisible = in.readBoolean();
        selectEnable = in.readBoolean();
        constantWidth = in.readDouble();
        lineStyle = in.readInt();
    }
}
