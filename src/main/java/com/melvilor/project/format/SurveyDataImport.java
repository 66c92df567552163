/*
 * Imports survey points from a text file into the open project, with one import entry saying which
 * field each column holds. checkValue looks up the entry, parses its field list once and passes
 * the file to readFileToSink with an anonymous sink. The sink splits each line by the entry's
 * separator and fills a SurveyRecord column by column. It inserts the record into the ProjectData
 * singleton unless a coordinate column failed to parse.
 */
package com.melvilor.project.format;

import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.SurveyRecord;

import java.util.ArrayList;

/**
 * Survey point import formats: user-defined entries over the fields below; no fixed entries.
 * checkValue imports a file with the entry: each line's fields in the entry's order become a
 * point of the open project.
 */
public class SurveyDataImport extends DataFormatBase {
    protected static SurveyDataImport instance = null;

    public static SurveyDataImport getInstance() {
        if (null == instance) {
            instance = new SurveyDataImport();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        ArrayList<ExportField> fields = new ArrayList<ExportField>();
        fields.add(ExportField.FORMAT_FIELD_NAME);
        fields.add(ExportField.FORMAT_FIELD_CODE);
        fields.add(ExportField.FORMAT_FIELD_NORTH);
        fields.add(ExportField.FORMAT_FIELD_EAST);
        fields.add(ExportField.FORMAT_FIELD_ELEVATION);
        fields.add(ExportField.FORMAT_FIELD_LATITUDE);
        fields.add(ExportField.FORMAT_FIELD_LONGITUDE);
        fields.add(ExportField.FORMAT_FIELD_ALTITUDE);
        return fields;
    }

    /**
     * Text that does not parse as a double gives NaN, which the caller treats as a bad line; for
     * example " 12.5 " gives 12.5 and "1,5" gives NaN.
     */
    private static double number(String text) {
        // An empty field gives no value: the coordinate stays 0, as for a line without the field.
        if (text.trim().isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The six numeric fields; name and code are free text and can never make a line invalid.
     */
    private static boolean isCoordinate(ExportField field) {
        switch (field) {
            case FORMAT_FIELD_NORTH: case FORMAT_FIELD_EAST: case FORMAT_FIELD_ELEVATION:
            case FORMAT_FIELD_LATITUDE: case FORMAT_FIELD_LONGITUDE: case FORMAT_FIELD_ALTITUDE:
                return true;
            default:
                return false;
        }
    }

    /** Imports the file at value with the entry optionKeyId; false without the entry or the file. */
    @Override
    public boolean checkValue(int optionKeyId, String value) {
        // Without a matching entry or an open project, nothing is read and the call returns false.
        final ExportOptions exportOptions = findItemById(optionKeyId);
        if (exportOptions == null || !ProjectData.getInstance().isOpen()) {
            return false;
        }
        // Parsed once here rather than per line; column k of a line feeds the k-th field of this
        // list.
        final ArrayList<ExportField> fields = exportOptions.getFields();
        // The return value is readFileToSink's; points are inserted inside onRecord, so the
        // project has already changed by the time this returns.
        return readFileToSink(value, exportOptions, new FormatRecordSink() {
            @Override
            public int getMaxRecords() {
                // A cap this high keeps the record limit from cutting a file short.
                return Integer.MAX_VALUE - 1;
            }

            @Override
            public void onRecord(FormatSeparator separator, ArrayList<String> records) {
                // The first line is the entry's header; a file line equal to it is skipped too.
                for (int i = 1; i < records.size(); i++) {
                    String line = records.get(i);
                    if (line.equals(records.get(0))) {
                        continue;
                    }
                    // When isWhitespaceSeparator is true, the line is trimmed and split on runs of
                    // whitespace, so "P1   100  200" gives three values; otherwise the separator
                    // is matched literally and -1 keeps empty columns, so "P1,,100" gives P1, an
                    // empty code and 100.
                    String[] values = separator.isWhitespaceSeparator() ? line.trim().split("\\s+")
                            : line.split(java.util.regex.Pattern.quote(separator.getSeparatorString()), -1);
                    SurveyRecord record = new SurveyRecord();
                    boolean valid = true;
                    // Stops at the shorter of the two lists: extra columns are ignored and missing
                    // ones keep the record's defaults, so five fields against "P1,C,10" set only
                    // name, code and north.
                    for (int k = 0; k < fields.size() && k < values.length; k++) {
                        String text = values[k].trim();
                        // One unparsable coordinate marks the whole line invalid; a blank
                        // coordinate does not, since it gives 0.0.
                        if (isCoordinate(fields.get(k)) && Double.isNaN(number(text))) {
                            valid = false;
                        }
                        switch (fields.get(k)) {
                            case FORMAT_FIELD_NAME: record.name = text; break;
                            case FORMAT_FIELD_CODE: record.code = text; break;
                            case FORMAT_FIELD_NORTH: record.getNEh().setNorth(number(text)); break;
                            case FORMAT_FIELD_EAST: record.getNEh().setEast(number(text)); break;
                            case FORMAT_FIELD_ELEVATION: record.getNEh().setHeight(number(text)); break;
                            case FORMAT_FIELD_LATITUDE: record.getBLH().setLatitude(number(text)); break;
                            case FORMAT_FIELD_LONGITUDE: record.getBLH().setLongitude(number(text)); break;
                            case FORMAT_FIELD_ALTITUDE: record.getBLH().setHeight(number(text)); break;
                            default: break;
                        }
                    }
                    // Invalid lines are dropped, and no count or message reaches the caller.
                    if (valid) {
                        ProjectData.getInstance().insertPoint(record);
                    }
                }
            }
        });
    }
}
