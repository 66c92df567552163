package com.melvilor.project.backup;

import cad.drawing.entity.EntityType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A CAD entity row (CadEntityTable) as appended or changed: its layer, kind, colour and details.
 * isBackupEnabled says whether CAD changes go into the journal at all.
 */
public class CadEntityRecord extends BackupEntry {
    private static boolean backupEnabled = true;

    public long id = -1;
    public long layerId = -1;
    public EntityType entityType = EntityType.ENTITY_TYPE_SHP_POLYLINE;
    public int entityColor = 0;
    public String valueDetails = "";

    public static boolean isBackupEnabled() {
        return backupEnabled;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_CAD_ENTITY_APPEND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeLong(layerId);
        out.writeInt(entityType.getValue());
        out.writeInt(entityColor);
        out.writeUTF(valueDetails);
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        id = in.readLong();
        layerId = in.readLong();
        entityType = EntityType.fromValue(in.readInt());
        entityColor = in.readInt();
        valueDetails = in.readUTF();
    }
}
