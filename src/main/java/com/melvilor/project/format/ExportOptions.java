package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * One entry of a data format: its id (an ExportFormatType code for the fixed entries, 256 and up
 * for the user's), the format kind, the name shown, the fields as a comma list of ExportField
 * codes, the separator, the file kind, and whether a header line is written.
 */
public class ExportOptions {
    public int keyId = 0;
    public boolean commonlyUsed = false;
    public FormatType formatType = FormatType.FORMAT_TYPE_NULL;
    public String tableName = "";
    public String defineIndexList = "";
    public FormatSeparator separator = FormatSeparator.TYPE_0;
    public ExportFileType fileType = ExportFileType.TYPE_TXT;
    public boolean writeHead = false;

    public static String toFieldString(ArrayList<ExportField> fields) {
        StringBuilder text = new StringBuilder();
        for (ExportField field : fields) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(field.getCode());
        }
        return text.toString();
    }

    /** The fields of defineIndexList; unknown codes are skipped. */
    public ArrayList<ExportField> getFields() {
        ArrayList<ExportField> fields = new ArrayList<>();
        for (String code : defineIndexList.split(",")) {
            try {
                ExportField field = ExportField.fromCode(Integer.parseInt(code.trim()));
                if (field != null) {
                    fields.add(field);
                }
            } catch (NumberFormatException e) {
            }
        }
        return fields;
    }

    /** The field names joined by the separator. */
    public String getHeaderLine() {
        StringBuilder line = new StringBuilder();
        for (ExportField field : getFields()) {
            if (line.length() > 0) {
                line.append(separator.getSeparatorString());
            }
            line.append(field.getName());
        }
        return line.toString();
    }

    public void copyFrom(ExportOptions other) {
        keyId = other.keyId;
        commonlyUsed = other.commonlyUsed;
        formatType = other.formatType;
        tableName = other.tableName;
        defineIndexList = other.defineIndexList;
        separator = other.separator;
        fileType = other.fileType;
        writeHead = other.writeHead;
    }

    @Override
    public String toString() {
        return tableName;
    }
}
