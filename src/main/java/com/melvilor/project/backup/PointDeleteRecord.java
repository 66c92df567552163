package com.melvilor.project.backup;

/**
 * A survey point deleted from a point table (id, table, point type).
 */
public class PointDeleteRecord extends PointRecord {

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_SURVEY_POINT_DELETE;
    }
}
