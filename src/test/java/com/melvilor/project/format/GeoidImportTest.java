package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;

import com.melvilor.project.ProjectManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A geoid model file imported into the list of geoid models. */
@RunWith(RobolectricTestRunner.class)
public class GeoidImportTest {

    @After
    public void tearDown() {
        GeoidFileFormat.instance = null;
    }

    private static List<String> savedModels() throws Exception {
        File list = new File(ProjectManager2.getInstance().getGeoidDirectory(), "GeoidModels.txt");
        return list.exists() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    @Test
    public void importedModelsAreListedUnderTheirNameAndPath() throws Exception {
        String geoidDirectory = ProjectManager2.getInstance().getGeoidDirectory();
        File inside = new File(geoidDirectory, "egm08.v2.ggf");
        File outside = new File(ProjectManager2.getInstance().getTempPath(), "local.gsf");
        Files.write(inside.toPath(), new byte[]{1, 2, 3});
        Files.write(outside.toPath(), new byte[]{4, 5, 6});

        GeoidFileFormat format = GeoidFileFormat.getInstance();
        // The six model kinds are the format's fixed entries.
        assertEquals(6, format.getItemCount());
        format.importGeoidFile(inside.getPath());
        format.importGeoidFile(outside.getPath());
        // A file under the geoid directory is kept relative to it ("@"), named up to its first dot;
        // importing it again replaces its entry.
        format.importGeoidFile(inside.getPath());

        assertEquals(Arrays.asList("local\t" + outside.getPath(), "egm08\t@/egm08.v2.ggf"), savedModels());
    }
}
