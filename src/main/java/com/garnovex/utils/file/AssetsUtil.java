package com.garnovex.utils.file;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the app's assets to a folder on disk.
 */
public class AssetsUtil {
    private AssetsUtil() {
    }

    /**
     * Copies every file under assetDir into destDir, keeping the sub-folders. Existing files are
     * replaced only when overwrite is true. Returns false when a file could not be copied.
     */
    public static boolean CopyAssetsDirToDir(AssetManager assets, String assetDir, String destDir, boolean overwrite) {
        boolean ok = true;
        try {
            String[] names = assets.list(assetDir);
            new File(destDir).mkdirs();
            if (names == null) return true;
            for (String name : names) {
                String assetPath = assetDir.isEmpty() ? name : assetDir + "/" + name;
                File dest = new File(destDir, name);
                String[] children = assets.list(assetPath);
                if (children != null && children.length > 0) {
                    ok &= CopyAssetsDirToDir(assets, assetPath, dest.getAbsolutePath(), overwrite);
                } else if (overwrite || !dest.exists()) {
                    ok &= copy(assets, assetPath, dest);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return ok;
    }

    private static boolean copy(AssetManager assets, String assetPath, File dest) {
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
