/*
 * Copies an asset folder into app storage with AssetsUtil.CopyAssetsDirToDir and compares the copy
 * with the asset's own bytes. The copy keeps the asset path under the target folder. The overwrite
 * flag decides whether a file that already exists is replaced or left alone.
 */
package com.garnovex.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnovex.utils.file.AssetsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssetsUtilTest {

    @Test
    fun assetFolderLandsWithItsPathAndOverwriteRefreshesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dir = File(context.filesDir, "work")
        assertTrue(AssetsUtil.CopyAssetsDirToDir(context.assets, "projections", dir.path, false))
        val csv = File(dir, "projections/templates/Projections.csv")
        val original = context.assets.open("projections/templates/Projections.csv").readBytes()
        assertTrue(original.contentEquals(csv.readBytes()))

        // Without overwrite an edited copy stays; with it the template comes back.
        csv.writeText("edited")
        AssetsUtil.CopyAssetsDirToDir(context.assets, "projections", dir.path, false)
        assertEquals("edited", csv.readText())
        // Copying only the templates subfolder, with overwrite on, writes to the same
        // projections/templates path, because the full asset path is kept under the target.
        AssetsUtil.CopyAssetsDirToDir(context.assets, "projections/templates", dir.path, true)
        assertTrue(original.contentEquals(csv.readBytes()))
    }
}
