package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The mark that the fixed correction was changed; it carries no body (the restore reads it and
 * goes on).
 */
public class FixedCorrectRecord extends BackupEntry {

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_FIXED_CORRECT_CHANGE;
    }

    @Override
    protected void write(DataOutputStream out) {
    }

    @Override
    protected void read(DataInputStream in) {
    }
}
