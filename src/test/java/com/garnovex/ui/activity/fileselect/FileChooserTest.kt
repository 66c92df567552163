/*
 * Drives the file-select screen under Robolectric in each operate mode. The launch intent is built
 * with FileSystemSelectResultContract, and the result is read back with the same contract's
 * parseResult. Before every test a folder tree is written under the app's files directory: data,
 * holding points.txt, points.csv and an empty folder sub. Each test then taps rows of the list
 * inside the FileSelectView and presses btnExport. It checks whether the screen finished and what
 * result it set.
 */
package com.garnovex.ui.activity.fileselect

import android.app.Activity
import android.widget.Button
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.garnovex.test.R
import com.garnovex.ui.widget.FileSelectView
import com.garnovex.ui.widget.SettingItemEditTextBarPlus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileChooserTest {

    /**
     * root is the top the chooser is given and data the folder most tests open in; both are set
     * again before every test, and writeText rewrites the two files each time.
     */
    private lateinit var root: File
    private lateinit var data: File

    @Before
    fun makeFolders() {
        root = File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "chooser")
        data = File(root, "data").apply { mkdirs() }
        File(data, "points.txt").writeText("1,2,3")
        File(data, "points.csv").writeText("1,2,3")
        File(data, "sub").mkdirs()
    }

    /**
     * The only file type handed to the screen; its one suffix, .txt, is what the list keeps and
     * what Export appends to the typed name.
     */
    private val txt = FileSelectActivityFileType("Text", arrayListOf(".txt"))

    /**
     * The intent comes from the contract, so it carries the params as a caller's launch would;
     * setup() takes the activity through create, start and resume so its views exist before the
     * test touches them.
     */
    private fun launch(params: FileSelectActivityInputParams): FIleSystemSelectActivity {
        val intent = FileSystemSelectResultContract()
            .createIntent(ApplicationProvider.getApplicationContext(), params)
        return Robolectric.buildActivity(FIleSystemSelectActivity::class.java, intent).setup().get()
    }

    /**
     * Takes the result code and data intent the activity set, through its Robolectric shadow, and
     * parses them back into a FileSelectActivityResult.
     */
    private fun result(activity: FIleSystemSelectActivity): FileSelectActivityResult {
        val shadow = shadowOf(activity)
        return FileSystemSelectResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
    }

    /**
     * The list is child 1 of the FileSelectView, so a change in that view's child order breaks
     * every test here. This overload takes an Activity, so the calls with strings or file types
     * still reach the standard listOf.
     */
    private fun listOf(activity: Activity): ListView =
        (activity.findViewById<FileSelectView>(R.id.fileSelectView)!!.getChildAt(1) as ListView)

    @Test
    fun chooseReturnsTheTappedFileOfTheFilteredType() {
        val activity = launch(FileSelectActivityInputParams(listOf(txt), OperateType.Choose,
            rootPath = root.path, currentDir = data.path))
        val list = listOf(activity)
        // Up row, the folder "sub", then only the .txt file: the .csv is filtered out.
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(listOf("..", "sub/", "points.txt"), names)

        // Row 2 is points.txt, after the up row and sub/.
        list.performItemClick(null, 2, 2)
        // btnExport is the confirm button in every mode tested here, Choose included.
        activity.findViewById<Button>(R.id.btnExport)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(FileSelectActivityResult(true, File(data, "points.txt").path, 0), result(activity))
    }

    @Test
    fun exportJoinsFolderNameAndFirstSuffix() {
        val activity = launch(FileSelectActivityInputParams(listOf(txt), OperateType.Export,
            defaultName = "survey", rootPath = root.path, currentDir = data.path))
        val name = activity.findViewById<SettingItemEditTextBarPlus>(R.id.edtFileName)!!
        assertEquals("survey", name.value)

        activity.findViewById<Button>(R.id.btnExport)!!.performClick()

        // Export joins the open folder, the name field and the type's first suffix: data, survey
        // and .txt give data/survey.txt.
        assertEquals(FileSelectActivityResult(true, data.path + File.separator + "survey.txt", 0), result(activity))
    }

    @Test
    fun folderReturnsTheOpenedFolder() {
        // No file types are passed, since Folder mode returns a folder rather than a file.
        val activity = launch(FileSelectActivityInputParams(operate = OperateType.Folder,
            rootPath = root.path, currentDir = root.path))
        val list = listOf(activity)
        // At the root there is no up row: the only entry is "data/".
        assertEquals("data/", list.adapter.getItem(0).toString())
        // Tapping data/ opens it, and the folder open when the button is pressed is the path that
        // comes back.
        list.performItemClick(null, 0, 0)

        activity.findViewById<Button>(R.id.btnExport)!!.performClick()

        assertEquals(data.path, result(activity).path)
    }

    @Test
    fun chooseWithoutAFileAndExportWithoutANameGiveNoResult() {
        val choose = launch(FileSelectActivityInputParams(listOf(txt), OperateType.Choose,
            rootPath = root.path, currentDir = data.path))
        // Nothing has been tapped, so instead of setting a result the screen stays open and shows
        // the please-select-file toast.
        choose.findViewById<Button>(R.id.btnExport)!!.performClick()
        assertFalse(choose.isFinishing)
        assertEquals(choose.getString(R.string.sthlib_ui_please_select_file), ShadowToast.getTextOfLatestToast())

        val export = launch(FileSelectActivityInputParams(listOf(txt), OperateType.Export,
            rootPath = root.path, currentDir = data.path))
        // No defaultName is given, so the name field has nothing in it and no result intent is
        // set.
        export.findViewById<Button>(R.id.btnExport)!!.performClick()
        assertFalse(export.isFinishing)
        assertNull(shadowOf(export).resultIntent)
    }

    @Test
    fun tappingAFolderAfterAFileDropsTheFile() {
        val activity = launch(FileSelectActivityInputParams(listOf(txt), OperateType.Import,
            rootPath = root.path, currentDir = data.path))
        val list = listOf(activity)
        // Picking points.txt and then opening sub must clear the picked file, so the button press
        // leaves the screen open.
        list.performItemClick(null, 2, 2)
        list.performItemClick(null, 1, 1) // opens "sub"
        activity.findViewById<Button>(R.id.btnExport)!!.performClick()
        assertFalse(activity.isFinishing)
    }
}
