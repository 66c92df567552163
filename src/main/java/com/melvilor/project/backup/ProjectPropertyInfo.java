/*
 * Journal record of type TYPE_BACKUP_PROJECT_PROPERTY_INFO whose body is a count and then
 * name-value string pairs, held in the parallel lists names and values.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Named properties of the project (name and value each), kept with its settings.
 */
public class ProjectPropertyInfo extends BackupEntry {
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> values = new ArrayList<>();

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_PROJECT_PROPERTY_INFO;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        // The count follows names. A missing value is written as "", so names [A, B] with values
        // [1] store A=1 and B="". Extra values are dropped.
        out.writeInt(names.size());
        for (int i = 0; i < names.size(); i++) {
            out.writeUTF(names.get(i));
            out.writeUTF(i < values.size() ? values.get(i) : "");
        }
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        // Both lists are cleared first, so a reused object holds only the decoded pairs.
        names.clear();
        values.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            names.add(in.readUTF());
            values.add(in.readUTF());
        }
    }
}
