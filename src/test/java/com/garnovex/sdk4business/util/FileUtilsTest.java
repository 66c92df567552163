/*
 * Creates src/group with an a.txt at its top and another a.txt in each of two subfolders, zips it
 * with ZipFile2 into out/group.zip, and lists the entry names. Sorting the names makes the check
 * independent of the order in which the entries were written.
 */
package com.garnovex.sdk4business.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A photo group folder is zipped for upload: its files are stored by their path inside the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sameNamesInSubfoldersKeepTheirPaths() throws IOException {
        File group = tmp.newFolder("src", "group");
        new File(group, "sub1").mkdirs();
        new File(group, "sub2").mkdirs();
        new File(group, "a.txt").createNewFile();
        new File(group, "sub1/a.txt").createNewFile();
        new File(group, "sub2/a.txt").createNewFile();
        File out = tmp.newFolder("out");

        // The first argument is the folder that holds the group and the third is the group's name;
        // the zip is then read from out/group.zip.
        FileUtils.ZipFile2(group.getParent(), out.getPath(), "group");

        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(out, "group.zip")))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        // sort(null) uses the strings' natural order.
        names.sort(null);
        assertEquals(List.of("a.txt", "sub1/a.txt", "sub2/a.txt"), names);
    }
}
