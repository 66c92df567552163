/*
 * Checks ROS-bridge message parsing. The test writes publish JSON by hand with Base64 payloads,
 * turns it into beans with Gson, and passes the beans to RosImageParser or PointCloud2Parser. The
 * cloud test also runs WQUtil's merge of the parsed arrays into one float array for drawing.
 */
package com.garnovex.device.slam.wq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.garnovex.device.slam.wq.bean.PointCloudFrame;
import com.garnovex.device.slam.wq.bean.RegisteredCloud;
import com.garnovex.device.slam.wq.bean.RosImage;
import com.garnovex.device.slam.wq.parser.PointCloud2Parser;
import com.garnovex.device.slam.wq.parser.RosImageParser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ROS-bridge messages of the scanner, parsed as the SDK parses what the WebSocket delivers (Gson
 * into the beans, then the parsers).
 */
@RunWith(RobolectricTestRunner.class)
public class SlamMessageParserTest {

    /**
     * Builds a 1×2 image message; step 6 is two pixels of three bytes each, and only the encoding
     * and the pixel bytes change between cases.
     */
    private static String image(String encoding, byte[] data) {
        return "{\"op\":\"publish\",\"topic\":\"/camera/left\",\"msg\":{\"height\":1,\"width\":2,"
                + "\"is_bigendian\":0,\"step\":6,\"encoding\":\"" + encoding + "\",\"data\":\""
                + Base64.encodeToString(data, Base64.NO_WRAP) + "\"}}";
    }

    @Test
    public void cameraImagesKeepTheirColoursForRgbAndBgrEncodings() {
        // Pixel 0 is pure red, pixel 1 pure blue; in bgr8 the byte triple of red is (0,0,255).
        byte[] rgb = {(byte) 255, 0, 0, 0, 0, (byte) 255};
        // In the bgr8 case both pixels have their byte order reversed, so blue is (255,0,0).
        byte[] bgr = {0, 0, (byte) 255, (byte) 255, 0, 0};
        // Each row pairs an encoding with its bytes, so the same assertions check that both byte
        // orders come out as the same colours.
        for (Object[] c : new Object[][]{{"rgb8", rgb}, {"bgr8", bgr}}) {
            RosImage msg = new Gson().fromJson(image((String) c[0], (byte[]) c[1]), RosImage.class);
            Bitmap bitmap = new RosImageParser().parseImage(msg);
            // The encoding goes into the assertion message so that a failure shows which case
            // broke.
            assertEquals(c[0] + " pixel 0", Color.RED, bitmap.getPixel(0, 0));
            assertEquals(c[0] + " pixel 1", Color.BLUE, bitmap.getPixel(1, 0));
        }
    }

    @Test
    public void colouredCloudGivesPointsColoursIntensitiesAndBounds() {
        // Two points of 16 bytes: x,y,z floats (LE), r,g,b bytes, intensity byte.
        ByteBuffer buf = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // Point 1 is (1.5, -2, 0.25) with colour 10,20,30 and intensity 200; point 2 is (-3, 4, 5)
        // with 255,0,128 and 7.
        buf.putFloat(1.5f).putFloat(-2f).putFloat(0.25f).put((byte) 10).put((byte) 20).put((byte) 30).put((byte) 200);
        buf.putFloat(-3f).putFloat(4f).putFloat(5f).put((byte) 255).put((byte) 0).put((byte) 128).put((byte) 7);
        // point_step 16 is three 4-byte floats plus four bytes, row_step 32 is two points, and
        // is_bigendian false matches the LITTLE_ENDIAN buffer.
        String json = "{\"op\":\"publish\",\"topic\":\"/cloud_colored\",\"msg\":{\"height\":1,\"width\":2,"
                + "\"is_bigendian\":false,\"point_step\":16,\"row_step\":32,\"data\":\""
                + Base64.encodeToString(buf.array(), Base64.NO_WRAP) + "\"}}";
        RegisteredCloud cloud = new Gson().fromJson(json, RegisteredCloud.class);

        // The topic passed here is the same as the message topic.
        PointCloudFrame frame = new PointCloud2Parser().processPoints("/cloud_colored", cloud, false, 100);

        // A delta of 0 requires the floats to come back bit-for-bit.
        assertArrayEquals(new float[]{1.5f, -2f, 0.25f, -3f, 4f, 5f}, frame.getPointArray(), 0f);
        // The colour bytes must be read as unsigned, so 255 stays 255 and does not become -1.
        assertArrayEquals(new int[]{10, 20, 30, 255, 0, 128}, frame.getColorArray());
        assertArrayEquals(new int[]{200, 7}, frame.getIntensityArray());
        // The bounds mix the two points: x runs from -3 (point 2) to 1.5 (point 1), y has its
        // minimum -2 at point 1, and z has its maximum 5 at point 2.
        assertEquals(-3f, frame.getXMin(), 0f);
        assertEquals(1.5f, frame.getXMax(), 0f);
        assertEquals(-2f, frame.getYMin(), 0f);
        assertEquals(5f, frame.getZMax(), 0f);

        // Merged for drawing: x,y,z then the colour read back to front and scaled to 0..1, then
        // the intensity.
        float[] merged = WQUtil.INSTANCE.mergeColorList(frame.getPointArray(), frame.getColorArray(), frame.getIntensityArray());
        // Worked for point 2: the colour 255,0,128 reversed is 128,0,255, which scales to about
        // 0.502, 0 and 1, and the intensity 7 stays unscaled.
        assertArrayEquals(new float[]{1.5f, -2f, 0.25f, 30 / 255f, 20 / 255f, 10 / 255f, 200f,
                -3f, 4f, 5f, 128 / 255f, 0f, 1f, 7f}, merged, 1e-6f);
    }
}
