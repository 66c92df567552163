package com.garnovex.app.component.coordinatesystem.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.test.R;
import com.garnovex.ui.widget.FileSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file picker with a type filter: only matching files are listed, the picked one is handed back. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    private static ListView listOf(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listOf(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void xmlFilterListsAndReturnsTheChosenFile() throws Exception {
        File dir = new File(SystemDirectory.getSoftwareDirectory());
        dir.mkdirs();
        File xml = new File(dir, "site.xml");
        assertTrue(xml.createNewFile() || xml.exists());
        new File(dir, "notes.txt").createNewFile();

        final Object[] picked = new Object[3];
        FileSelectServices.getInstance().setFileSelectListener((path, isSure, type) -> {
            picked[0] = path;
            picked[1] = isSure;
            picked[2] = type;
        });
        Intent intent = new Intent().putExtras(FileSelectServices.getInstance()
                .getFileSelectBundle(FileSelectServices.FileSelectEnum.XML.ordinal()));
        FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class, intent).setup().get();

        ListView list = listOf(activity.findViewById(R.id.fileSelectView));
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(String.valueOf(adapter.getItem(i)));
        assertTrue(names.toString(), names.contains("site.xml"));
        assertFalse(names.toString(), names.contains("notes.txt"));

        int row = names.indexOf("site.xml");
        list.performItemClick(list, row, adapter.getItemId(row));
        activity.findViewById(R.id.btnSure).performClick();
        assertEquals(xml.getPath(), picked[0]);
        assertEquals(true, picked[1]);
        assertEquals(0, picked[2]);
        assertTrue(activity.isFinishing());
    }
    /** The CAD filter "*.dxf,*.dwg" is one entry holding two suffixes: both kinds are listed. */
    @Test
    public void cadFilterListsBothSuffixes() throws Exception {
        File dir = new File(SystemDirectory.getSoftwareDirectory());
        dir.mkdirs();
        new File(dir, "plan.dxf").createNewFile();
        new File(dir, "plan.dwg").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        Intent intent = new Intent().putExtras(FileSelectServices.getInstance()
                .getFileSelectBundle(FileSelectServices.FileSelectEnum.DXF_DWG.ordinal()));
        FileOpenActivity activity = Robolectric.buildActivity(FileOpenActivity.class, intent).setup().get();

        ListAdapter adapter = listOf(activity.findViewById(R.id.fileSelectView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(String.valueOf(adapter.getItem(i)));
        assertTrue(names.toString(), names.contains("plan.dxf") && names.contains("plan.dwg"));
        assertFalse(names.toString(), names.contains("notes.txt"));
    }
}
