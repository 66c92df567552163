/*
 * Writes a three-photo RtkSfmFile.txt whose camera centres sit below a known point, adds one tie
 * point per photo at its computed pixel, runs the view model's calculation and sends the result
 * through the save dialog. A fixed host transform is installed in CoordTransformService so the
 * N/E/H values are exact, and a static result listener captures what is saved. tearDown clears
 * both the transform and PictureStatueManage's singleton state so other tests start empty.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.pointcalculation.PointCalLib;
import com.garnovex.pointcalculation.TiePoint;
import com.garnovex.sdk4business.photogrammetry.PhotoSelectViewModel;
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * A tie point picked on three photos of the point 30.5°N 114.25°E, 20 m (cameras 20 m below it,
 * looking up along ECEF +Z, f 1000 px, so each pixel is worked out by hand) is saved in the
 * project's N/E/H (host transform N = (B−30)·100000, E = (L−114)·100000) and latitude/longitude
 * through the save dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TiePointResultTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        CoordTransformService.getInstance().setISDKCoordTransform(null);
        PictureStatueManage.getInstance().clear();
    }

    @Test
    public void tiePointFromThreeViewsIsSavedInTheProject() throws Exception {
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            // Coordinate x is E and y is N: for B 30.5 and L 114.25 this gives E 25000 and N
            // 50000, which the listener reports as n 50000, e 25000.
            @Override public Coordinate onTransformBLH2NEH(double b, double l, double h) { return new Coordinate((l - 114) * 1e5, (b - 30) * 1e5, h); }
            @Override public Coordinate onTransformNEH2BLH(double n, double e, double h) { return new Coordinate(114 + e / 1e5, 30 + n / 1e5, h); }
        });
        double[] x = new double[1], y = new double[1], z = new double[1];
        // The target point in ECEF; each camera below is shifted from it in x and y and set 20 m
        // lower in z.
        PointCalLib.wgs84_lla_to_ecef(30.5, 114.25, 20, x, y, z);
        File dir = tmp.newFolder();
        StringBuilder sfm = new StringBuilder("# id name f cx cy C R\n");
        // Metre offsets of each camera from the point in ECEF x and y. With f 1000 and a 20 m
        // distance each metre is 50 px, so camera 2 at offset 4 sees the point at 2000 + 200 =
        // 2200, 1500.
        double[][] offsets = {{0, 0}, {4, 0}, {-3, 1}};
        for (int i = 0; i < 3; i++) {
            // Locale.US keeps a decimal point in the file. The columns are id, name, focal length,
            // principal point cx cy, centre C, then the identity rotation row by row.
            sfm.append(String.format(Locale.US, "%d IMG_%d.jpg 1000 2000 1500 %.6f %.6f %.6f 1 0 0 0 1 0 0 0 1\n",
                    i + 1, i + 1, x[0] - offsets[i][0], y[0] - offsets[i][1], z[0] - 20));
        }
        Files.write(new File(dir, "RtkSfmFile.txt").toPath(), sfm.toString().getBytes());
        PhotoDirBean bean = new PhotoDirBean();
        bean.setDirPath(dir.getPath());

        PictureStatueManage manage = PictureStatueManage.getInstance();
        manage.setPhotoDirBean(bean);
        // Loads the photo list from the file written above; the view model addresses those photos
        // as 0 to 2.
        manage.getSelectRtkSfmList();
        PhotoSelectViewModel model = new PhotoSelectViewModel();
        for (int i = 0; i < 3; i++) {
            model.addTiePoint(i, 2000 + 50 * offsets[i][0], 1500 + 50 * offsets[i][1]);
        }
        model.calculation();
        // The calculation delivers its result through LiveData posted to the main looper, so the
        // looper is drained before getValue.
        ShadowLooper.idleMainLooper();
        TiePoint tiePoint = model.getSaveLiveData().getValue();

        double[] got = new double[6];
        // Copies the callback's six numbers into got in the order n, e, h, lon, lat, alt.
        PictureStatueManage.OnResultListener listener = (name, n, e, h, lon, lat, alt) ->
                System.arraycopy(new double[]{n, e, h, lon, lat, alt}, 0, got, 0, 6);
        // The listener is registered statically, so it is removed right after the click to keep it
        // out of other tests.
        PictureStatueManage.addOnResultListener(listener);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        manage.showDialogSavePoint(activity, tiePoint);
        ShadowLooper.idleMainLooper();
        // The save dialog is a fragment tagged "AddPointDF"; requireView throws if the dialog has
        // not been shown yet.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("AddPointDF").requireView();
        ((EditText) dialog.findViewById(R.id.edtAddPointName)).setText("T1");
        dialog.findViewById(R.id.txtSure).performClick();
        PictureStatueManage.removeOnResultListener(listener);

        assertArrayEquals(new double[]{50000, 25000, 20, 114.25, 30.5, 20}, got, 1e-4);
        String line = new String(Files.readAllBytes(new File(dir, "selectResult.txt").toPath())).trim();
        // In the saved line, fields 1 and 2 are the latitude and longitude.
        String[] f = line.split(",");
        assertEquals(30.5, Double.parseDouble(f[1]), 1e-8);
        assertEquals(114.25, Double.parseDouble(f[2]), 1e-8);
    }
}
