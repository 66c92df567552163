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
     * Copies the asset folder assetDir, with its path, into destDir: "projections" lands as
     * destDir/projections/... and "projections/templates" as destDir/projections/templates/....
     * Existing files are replaced only when overwrite is true. Returns false when a file could
     * not be copied.
     */
    public static boolean CopyAssetsDirToDir(AssetManager assets, String assetDir, String destDir, boolean overwrite) {
        return copyDir(assets, assetDir, new File(destDir, assetDir), overwrite);
    }

    private static boolean copyDir(AssetManager assets, String assetDir, File dest, boolean overwrite) {
        boolean ok = true;
        try {
            String[] names = assets.list(assetDir);
            dest.mkdirs();
            if (names == null) return true;
            for (String name : names) {
                String assetPath = assetDir.isEmpty() ? name : assetDir + "/" + name;
                File target = new File(dest, name);
                String[] children = assets.list(assetPath);
                if (children != null && children.length > 0) {
                    ok &= copyDir(assets, assetPath, target, overwrite);
                } else if (overwrite || !target.exists()) {
                    ok &= copy(assets, assetPath, target);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return ok;
    }

    private static boolean copy(AssetManager assets, String assetPath, File dest) {
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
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
