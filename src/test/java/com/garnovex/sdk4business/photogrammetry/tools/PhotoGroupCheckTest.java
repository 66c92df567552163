package com.garnovex.sdk4business.photogrammetry.tools;

import static org.junit.Assert.assertEquals;

import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Photogrammetry: a photo group (photos' pos.txt and camera.txt) is checked before tie points are
 * picked; the photos that take part in the solve are kept in the group's config.xml, and each
 * photo's point number is its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGroupCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        PictureStatueManage.getInstance().clear();
    }

    /** A group of count photos taken step metres apart going north (1 m = 1/111320° latitude). */
    private PhotoDirBean group(int count, double step) throws IOException {
        File dir = tmp.newFolder();
        StringBuilder pos = new StringBuilder("#ImagePath,Latitude,Longitude,Altitude,Roll,Pitch,Yaw\n");
        for (int i = 1; i <= count; i++) {
            pos.append(i).append(".jpg,").append(30.5 + (i - 1) * step / 111320.0)
                    .append(",114.25,20.0,1.5,-2.0,").append(10 * i).append('\n');
        }
        write(new File(dir, "pos.txt"), pos.toString());
        write(new File(dir, "camera.txt"), "focalLen:24\nwidth:4000\nheight:3000\n");
        PhotoDirBean bean = new PhotoDirBean();
        bean.setDirPath(dir.getPath());
        return bean;
    }

    private static void write(File f, String text) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Test
    public void checkedGroupKeepsItsSolvePhotosAndPointNumbers() throws IOException {
        PictureStatueManage manage = PictureStatueManage.getInstance();
        assertEquals(0, manage.dataCheck(group(6, 1.0)));

        List<String> ids = new ArrayList<>();
        for (PosBean p : manage.getPosBeanList()) {
            ids.add(p.getId());
        }
        assertEquals(List.of("1", "2", "3", "4", "5", "6"), ids);

        // Read back from config.xml, as the solve task does.
        manage.readXmlConfig();
        List<String> names = new ArrayList<>();
        for (RtkSfmBean b : manage.getConfig().getRtkSfmBeanList()) {
            names.add(b.getImageName());
        }
        assertEquals(List.of("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg"), names);
    }

    @Test
    public void tooFewPhotosOrTooShortABaseAreRefused() throws IOException {
        PictureStatueManage manage = PictureStatueManage.getInstance();
        // Four photos: too few.
        assertEquals(2, manage.dataCheck(group(4, 1.0)));
        // Six photos within 1.5 m of each other: the base is too short.
        assertEquals(4, manage.dataCheck(group(6, 0.3)));
    }
}
