/*
 * Tests the export format list kept by the HtmlReportExporter singleton: which fixed entries it
 * holds for the current app identity and locale, and how user-defined entries are saved, reloaded
 * and removed. The tests share static state. The app identity is swapped by reflection, and the
 * singleton is cleared so the next getInstance rebuilds its list. After each test the saved
 * definitions file is deleted so no user entries leak into the next test.
 */
package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppId;
import com.melvilor.project.ProjectManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The survey data export's list of formats (fixed entries by app identity and locale, the
 * rules the export screen asks per entry) and user-defined formats saved and loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatListTest {
    /**
     * Holds the app identity in force before the first swap, so tearDown can put it back; JUnit
     * makes a new test object per test, so it starts null each time.
     */
    private AppId savedApp;

    /**
     * Sets the private static currentApp field by reflection and clears the cached exporter.
     * Without the reset, getInstance would keep returning the list built for the previous app.
     */
    private void useApp(AppId app) throws Exception {
        Field field = AppId.class.getDeclaredField("currentApp");
        field.setAccessible(true);
        // Only the first swap in a test records the value, so a second swap cannot overwrite the
        // original with a test app.
        if (savedApp == null)
            savedApp = (AppId) field.get(null);
        field.set(null, app);
        HtmlReportExporter.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        if (savedApp != null)
            useApp(savedApp);
        HtmlReportExporter.instance = null;
        // Removes the user formats written by saveConfig; otherwise a later test's fixedCount
        // would include them. A missing file just makes delete return false.
        new java.io.File(ProjectManager2.getInstance().getConfigDirectory(), "ConfigFormatDefined.ini").delete();
    }

    /**
     * Scans the list for an entry whose keyId equals the type's code and returns null when the
     * list has no such kind, which the tests use to check that an entry is absent.
     */
    private static ExportOptions entry(DataFormatBase format, ExportFormatType type) {
        for (int i = 0; i < format.getItemCount(); i++)
            if (format.getItem(i).keyId == type.getCode())
                return format.getItem(i);
        return null;
    }

    @Test
    public void userDefinedFormatsAreSavedAndLoadedWithTheFixedOnes() {
        HtmlReportExporter format = HtmlReportExporter.getInstance();
        ExportOptions cass = format.getItem(0);
        assertEquals(ExportFormatType.FormatType_CASS.getCode(), cass.keyId);
        assertEquals(Arrays.asList(ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_CODE, ExportField.FORMAT_FIELD_EAST,
                ExportField.FORMAT_FIELD_NORTH, ExportField.FORMAT_FIELD_ELEVATION), cass.getFields());
        // Counted before any user entry is added, so it marks the index where user-defined entries
        // begin after a reload.
        int fixedCount = format.getItemCount();

        ExportOptions geographic = new ExportOptions();
        geographic.tableName = "lat-lon";
        geographic.commonlyUsed = true;
        geographic.defineIndexList = ExportOptions.toFieldString(new ArrayList<>(Arrays.asList(
                ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_LATITUDE, ExportField.FORMAT_FIELD_LONGITUDE)));
        geographic.separator = FormatSeparator.TYPE_1;
        geographic.fileType = ExportFileType.TYPE_CSV;
        geographic.writeHead = true;
        format.addItem(geographic);
        ExportOptions wide = new ExportOptions();
        wide.tableName = "wide";
        // Nine fields, one more than the eight that isAllowedK accepts for a user-defined entry.
        ArrayList<ExportField> nine = new ArrayList<>(Arrays.asList(ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_CODE,
                ExportField.FORMAT_FIELD_NORTH, ExportField.FORMAT_FIELD_EAST, ExportField.FORMAT_FIELD_ELEVATION,
                ExportField.FORMAT_FIELD_POINT_TYPE, ExportField.FORMAT_FIELD_LOCAL_TIME, ExportField.FORMAT_FIELD_PDOP,
                ExportField.FORMAT_FIELD_HDOP));
        wide.defineIndexList = ExportOptions.toFieldString(nine);
        wide.separator = FormatSeparator.TYPE_0;
        wide.fileType = ExportFileType.TYPE_TXT;
        format.addItem(wide);
        // Writes the user-defined entries to the config directory; the reload below reads them
        // from there.
        format.saveConfig();

        // A new start reads them back after the fixed entries, numbered from 256.
        HtmlReportExporter.instance = null;
        format = HtmlReportExporter.getInstance();
        assertEquals(fixedCount + 2, format.getItemCount());
        ExportOptions back = format.getItem(fixedCount);
        // The first user entry gets 256 and the second gets 257, which fromValue maps to the
        // custom kind.
        assertEquals(256, back.keyId);
        assertEquals("lat-lon", back.tableName);
        assertEquals(geographic.getFields(), back.getFields());
        assertEquals(FormatSeparator.TYPE_1, back.separator);
        assertEquals(ExportFileType.TYPE_CSV, back.fileType);
        assertTrue(back.writeHead);
        assertTrue(back.commonlyUsed);
        assertFalse(format.getItem(fixedCount + 1).commonlyUsed);

        // The export screen's rules for user-defined entries come from their fields.
        assertEquals(ExportFormatType.FormatType_CUSTOM, ExportFormatType.fromValue(257));
        assertTrue(format.isAllowedG(256));   // has latitude/longitude columns
        assertFalse(format.isAllowedG(257));
        assertTrue(format.isAllowedK(256));   // at most 8 fields
        assertFalse(format.isAllowedK(257));  // 9 fields
        // ... and for the fixed ones from their kind.
        assertTrue(format.isAllowedK(ExportFormatType.FormatType_CASS.getCode()));
        assertFalse(format.isAllowedH(ExportFormatType.FormatType_SHP_NEh.getCode()));
        assertFalse(format.isAllowedJ(ExportFormatType.FormatType_SDR.getCode()));

        // Removing one renumbers the rest; saved, it stays removed.
        format.removeCustomItemById(256);
        // Without this save the reload would restore the removed entry from the earlier file.
        format.saveConfig();
        HtmlReportExporter.instance = null;
        format = HtmlReportExporter.getInstance();
        assertEquals(fixedCount + 1, format.getItemCount());
        assertEquals("wide", format.getItem(fixedCount).tableName);
        // The remaining entry moved from 257 to 256, so ids follow list position rather than
        // staying fixed.
        assertEquals(256, format.getItem(fixedCount).keyId);
    }

    @Test
    public void appIdentityDecidesTheRegionalEntries() throws Exception {
        // K-PAD: its Korean CSV and transect report; no field pad app gets them otherwise.
        useApp(AppId.APP_ID_SURVEY_K_PAD);
        // Built after the swap, so the list reflects the K-PAD identity: its own CSV title and the
        // transect report, but no job XML.
        HtmlReportExporter format = HtmlReportExporter.getInstance();
        assertEquals("CSV(X Y X 코드)", entry(format, ExportFormatType.FormatType_CSV).tableName);
        assertNotNull(entry(format, ExportFormatType.FormatType_Transect_REPORT_CSV));
        assertNull(entry(format, ExportFormatType.FormatType_JXL));

        // An Alpha SurPro app: job XML, and in English the Bulgarian AGKK report.
        useApp(AppId.APP_ID_SURVEY_ALPHA_SURPRO);
        format = HtmlReportExporter.getInstance();
        assertNotNull(entry(format, ExportFormatType.FormatType_JXL));
        assertNotNull(entry(format, ExportFormatType.FormatType_AGKK_BG_HTML));
        assertNull(entry(format, ExportFormatType.FormatType_CSV));
    }

    /**
     * Runs under a German locale. The same app that gets the AGKK report by default here gets only
     * the job XML.
     */
    @Test
    @Config(qualifiers = "de")
    public void theAgkkReportIsOfferedOnlyInEnglishOrBulgarian() throws Exception {
        useApp(AppId.APP_ID_SURVEY_ALPHA_SURPRO);
        HtmlReportExporter format = HtmlReportExporter.getInstance();
        assertNotNull(entry(format, ExportFormatType.FormatType_JXL));
        assertNull(entry(format, ExportFormatType.FormatType_AGKK_BG_HTML));
    }
}
