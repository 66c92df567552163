package com.melvilor.project.backup;

import com.melvilor.base.PointType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A GIS point row (a GIS layer's coordinate table) as appended or changed: its table, point type
 * and the point's data.
 */
public class GisPointRecord extends BackupEntry {
    public long id = -1;
    public String tableName = "";
    public PointType pointType = PointType.POINT_TYPE_SURVEY;
    public String pointData = "";

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_COORDINATE_APPEND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeUTF(tableName);
        out.writeInt(pointType.getValue());
        out.writeUTF(pointData);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        id = in.readLong();
        tableName = in.readUTF();
        pointType = PointType.fromValue(in.readInt());
        pointData = in.readUTF();
    }
}
