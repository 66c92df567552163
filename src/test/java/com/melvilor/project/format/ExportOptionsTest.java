package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The export's field lists: saved as codes, read back as fields, written as a header line. */
public class ExportOptionsTest {

    @Test
    public void fieldListRoundTripsAndGivesTheHeader() {
        ExportOptions options = new ExportOptions();
        options.defineIndexList = ExportOptions.toFieldString(new ArrayList<>(Arrays.asList(
                ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_NORTH, ExportField.FORMAT_FIELD_NORTH_DIFF)));
        options.separator = FormatSeparator.TYPE_1;
        assertEquals(Arrays.asList(ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_NORTH, ExportField.FORMAT_FIELD_NORTH_DIFF),
                options.getFields());
        assertEquals("Name;North;North Diff", options.getHeaderLine());

        // A code no field has (a newer configuration) is skipped.
        options.defineIndexList = "6,9999,x,8";
        assertEquals(Arrays.asList(ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_NORTH), options.getFields());
    }
}
