/*
 * Journal record of type TYPE_BACKUP_GIS_ENTITY_APPEND for a GIS entity row. It holds fixed
 * fields, then an attribute count and one value-style pair per attribute. attributeValues and
 * attributeStyles are parallel lists indexed by field number.
 */
package com.melvilor.project.backup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A GIS entity row (a GIS layer's entity table) as appended or changed: colour, boundary,
 * coordinates, and the value and style of each attribute field (Field_0, Field_1, ...).
 */
public class GisEntityRecord extends BackupEntry {
    public long id = -1;
    public String tableName = "";
    public int entityColor = 0;
    public String boundary = "";
    public String coordinates = "";
    public final ArrayList<String> attributeValues = new ArrayList<>();
    public final ArrayList<GisAttributeStyle> attributeStyles = new ArrayList<>();

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_ENTITY_APPEND;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeUTF(tableName);
        out.writeInt(entityColor);
        out.writeUTF(boundary);
        out.writeUTF(coordinates);
        // The count follows attributeValues. A missing style is written as 0 (TEXT), and extra
        // styles are dropped; for example, values [a, b] with styles [DOUBLE] write a/2, b/0.
        out.writeInt(attributeValues.size());
        for (int i = 0; i < attributeValues.size(); i++) {
            out.writeUTF(attributeValues.get(i));
            out.writeInt(i < attributeStyles.size() ? attributeStyles.get(i).ordinal() : 0);
        }
    }

    @Override
    protected void read(DataInputStream in) throws IOException {
        id = in.readLong();
        tableName = in.readUTF();
        entityColor = in.readInt();
        boundary = in.readUTF();
        coordinates = in.readUTF();
        // Both lists are cleared first, so decoding into a reused record does not append to old
        // attributes.
        attributeValues.clear();
        attributeStyles.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            attributeValues.add(in.readUTF());
            // fromValue turns unknown style numbers into TEXT, so both lists end up the same
            // length.
            attributeStyles.add(GisAttributeStyle.fromValue(in.readInt()));
        }
    }
}
