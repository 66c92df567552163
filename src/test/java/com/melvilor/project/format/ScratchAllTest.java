package com.melvilor.project.format;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.SurveyLocation;
import com.melvilor.survey.record.SurveyRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.io.File;
import java.util.ArrayList;
@RunWith(RobolectricTestRunner.class)
public class ScratchAllTest {
    @Test public void all() throws Exception {
        ShadowLog.stream = System.out;
        ProjectManager2.getInstance().createProject("Exp", "", "Ann", "", "");
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SurveyRecord r = new SurveyRecord(); r.name = "G" + i; r.code = "C";
            r.getNEh().setNorth(3012360.5 + i); r.getNEh().setEast(512330.25 + i); r.getNEh().setHeight(14);
            r.getBLH().setLatitude(27.2001); r.getBLH().setLongitude(114.0999); r.getBLH().setHeight(31.5);
            SurveyLocation l = new SurveyLocation(); l.setLatitude(27.2001); l.setLongitude(114.0999); l.setAltitude(31.5);
            l.setSolutionType(FixType.FIX_TYPE_FIXED); l.setHorizontalAccuracy(0.008f); l.setVerticalAccuracy(0.015f);
            r.gnss = l;
            ids.add(ProjectData.getInstance().insertPoint(r));
        }
        HtmlReportExporter ex = HtmlReportExporter.getInstance();
        File dir = new File(ProjectManager2.getInstance().getTempPath());
        for (ExportFormatType t : ExportFormatType.values()) {
            if (t.name().contains("UNUSED") || t.name().startsWith("FormatType_GEOID") || t == ExportFormatType.FormatType_NULL || t == ExportFormatType.FormatType_CUSTOM) continue;
            ex.setRecordIds(new ArrayList<>(ids));
            ex.onEvent(true, true, "");
            File out = new File(dir, "o_" + t.name() + ".out");
            boolean ok = false;
            try { ok = ex.checkValue(t.getCode(), out.getPath()); } catch (Throwable th) { System.out.println("THROW " + t + " " + th); }
            System.out.println("RES " + t + " ok=" + ok + " len=" + (out.exists() ? out.length() : -1));
        }
    }
}
