/*
 * Journal record of type TYPE_BACKUP_STAKEOUT_POINT_APPEND whose body is id, table name, a raw int
 * point type and the point data. PointDeleteRecord reuses this layout under another type.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stake-out point added to a point table: the table, the point type and the point's data.
 */
public class PointRecord extends BackupEntry {
    public long id = -1;
    public String tableName = "";
    /**
     * Kept as a plain int, so read stores whatever number was written without checking it.
     */
    public int pointType = 0;
    public String pointData = "";

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_STAKEOUT_POINT_APPEND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeUTF(tableName);
        out.writeInt(pointType);
        out.writeUTF(pointData);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        id = in.readLong();
        tableName = in.readUTF();
        pointType = in.readInt();
        pointData = in.readUTF();
    }
}
