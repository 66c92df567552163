/*
 * Shows one photo group folder, whose path arrives in the "groupPath" extra, as a three-column
 * grid of its image files, along with the folder name, the image count, the total size in MB and a
 * date taken from the first image. The user can rename the folder through an input dialog or
 * switch to multi-select mode and delete the chosen images. Deleting also drops the images'
 * entries from the folder's XML config and then reruns initData. onCreate must call initView
 * before initData, because initView creates the lateinit photoAdapter that initData fills. finish
 * returns RESULT_OK with a "Path" extra that stays null unless a rename succeeded.
 */
package com.garnovex.sdk4business.photogrammetry

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnovex.sdk4business.databinding.ActivityPhotoGrammetryEditBinding
import com.garnovex.sdk4business.photogrammetry.adapter.PhotogrammetryEditAlbumAdapter
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatue
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.dialog.CommonEditInputDialog
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PhotogrammetryEditActivity : BaseViewBindingActivity<ActivityPhotoGrammetryEditBinding>(),
    View.OnClickListener {

    /**
     * The group folder being shown; after a successful rename it points at the new folder, so
     * later deletes and reloads use the new path.
     */
    private var lastFile: File? = null
    lateinit var photoAdapter: PhotogrammetryEditAlbumAdapter
    /**
     * Current folder name, compared with the dialog input so an unchanged name skips the rename.
     */
    private var lastName: String? = null
    /**
     * Running byte total filled inside the listFiles filter; initData resets it first so a reload
     * after deleting does not add onto the old total.
     */
    private var photoSize: Long = 0;
    /**
     * Path of the renamed folder, handed back to the caller in finish.
     */
    private var currentFile: String? = null;

    /**
     * Runs at creation and again after a delete; it rebuilds the list and every label from what is
     * on disk at that moment.
     */
    fun initData() {
        photoSize = 0;
        var path = intent.getStringExtra("groupPath");
        var listPhoto = ArrayList<String>()
        lastFile = File(path)
        if (lastFile !== null) {
            val file = lastFile as File;
            if (file.exists() && file.isDirectory()) {
                // The filter both selects the images and, as side effects, adds each image's size
                // to photoSize and its path to listPhoto, so listPhoto follows listFiles order;
                // mPhotoList is null if the folder cannot be listed.
                val mPhotoList = file.listFiles { item ->
                    if (PhotogrammetryUtils.checkIsImageFile(item.path)) {
                        photoSize += item.length();
                        listPhoto.add(item.path);
                        true;
                    } else {
                        false
                    }
                }
                // The size and count labels are refreshed on every load, so a folder with no
                // images shows zero.
                if (mPhotoList != null) {
                    // Bytes to MiB, e.g. 3,145,728 bytes gives 3.0.
                    val mSize = photoSize / 1024.0 / 1024.0
                    binding.tvPhotoGroupSize.text =
                        String.format(
                            getString(R.string.photo_gragmmetry_group_size),
                            mSize.toFloat()
                        )
                    // mPhotoList holds exactly the files the filter accepted, so this count equals
                    // listPhoto.size.
                    binding.tvPhotoGroupNumber.text = String.format(
                        getString(R.string.photo_gragmmetry_group_number),
                        mPhotoList.size
                    )
                }
                binding.tvPhotoGroupName.text = file.name
                lastName = file.name
                photoAdapter.setData(listPhoto)
                if (listPhoto.size > 0) {
                    // The date comes from the first image in listing order, which need not be the
                    // oldest one.
                    with(File(listPhoto[0])) {
                        if (exists()) {
                            // java.nio.file needs API 26, so older devices fall back to the
                            // last-modified time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    val attr: BasicFileAttributes =
                                        Files.readAttributes(
                                            Paths.get(this.path),
                                            BasicFileAttributes::class.java
                                        )
                                    // Converts the creation FileTime to epoch milliseconds for
                                    // Date.
                                    val lastTime: Long = attr.creationTime().to(
                                        TimeUnit.MILLISECONDS
                                    )
                                    with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())){
                                        binding.txtPhotoGroupDate.text =  format(Date(lastTime))
                                    }

                                } catch (e: IOException) {
                                    // On failure the date label keeps whatever text it had before.
                                    e.printStackTrace()
                                }
                            } else {
                                val lastTime: Long = lastModified()
                                with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())){
                                    binding.txtPhotoGroupDate.text =  format(Date(lastTime))
                                }
                            }
                        }else{
                            // The first image is gone, so the date is cleared rather than left
                            // stale.
                            binding.txtPhotoGroupDate.setText("")
                        }
                    }
                } else {
                    binding.txtPhotoGroupDate.setText("")
                }
            }
        }
    }

    private fun initView() {
        // The multi-select button is shown only for solveState 0 or 2; a missing extra counts as
        // 0.
        val solveState = intent.getIntExtra("solveState", 0)
        if (solveState == 0 || solveState == 2) {
            binding.txtMutChoose.visibility = View.VISIBLE

        } else {
            binding.txtMutChoose.visibility = View.GONE
        }
        binding.tvPhotoGroupName.setOnClickListener(this)
        binding.back.setOnClickListener {
            finish()
        }

        // Toggles selection mode: leaving it hides the delete bar and unchecks choose-all,
        // entering it shows the bar and relabels the button.
        binding.txtMutChoose.setOnClickListener {
            if (photoAdapter.isEnableChoose()) {
                photoAdapter.enableChoose(false)
                binding.txtMutChoose.setText(R.string.SurveyMangerMoreSelect)
                binding.layPhotogrammetryDelete.visibility = View.GONE
                binding.cbPhotogrammetryChooseAll.isChecked = false
                return@setOnClickListener
            }
            photoAdapter.enableChoose(true)
            binding.txtMutChoose.setText(R.string.sdk_finish)
            binding.layPhotogrammetryDelete.visibility = View.VISIBLE
        }

        binding.btnPhotogrammetryDelete.setOnClickListener {

            CommonTipsDialog(
                "",
                getString(R.string.photogrammetry_delete_tip),
                {
                    // The config is read once, each deleted file's name is removed from its photo
                    // map, and the result is written back once after the loop so it no longer
                    // lists deleted photos.
                    var config: PictureStatue? = null
                    if (lastFile != null) {
                        config = PhotogrammetryUtils.readXmlConfig(lastFile!!.path)
                    }
                    val mList = photoAdapter.getChooseList()
                    for (itemFile in mList) {
                        var mPhotoFile = File(itemFile)
                        // Files that no longer exist are skipped, and their config entries are
                        // left in place.
                        if (mPhotoFile.exists()) {
                            if (config != null) {
                                config.getPhotoAndIds()?.remove(mPhotoFile.name)
                            }
                            mPhotoFile.delete()
                        }
                    }
                    if (config != null) {
                        PhotogrammetryUtils.writeXmlConfig(lastFile!!.path, config)
                    }

                    // 重新加载数据
                    initData()
                }
            ).show(supportFragmentManager, "CommonTipsDialog")
        }

        binding.cbPhotogrammetryChooseAll.setOnClickListener {
            // Selects or clears every item to match the checkbox's new state.
            photoAdapter.chooseAll(binding.cbPhotogrammetryChooseAll.isChecked)
        }

        binding.listPhoto.layoutManager = GridLayoutManager(this, 3)
        // Cell width is the screen width minus 48dp of spacing, split over three columns; e.g. a
        // 1080px screen at 3x density gives (1080 - 144) / 3 = 312px.
        val width: Int = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48f)) / 3
        photoAdapter = PhotogrammetryEditAlbumAdapter(width)
        photoAdapter.setChooseListener(object :
            PhotogrammetryEditAlbumAdapter.IPhotoChooseListener {
            // Keeps the choose-all checkbox checked only while every item in the adapter is
            // chosen.
            override fun onChooseChange(path: String, isChoose: Boolean) {
                var count = photoAdapter.getChooseList().size
                binding.cbPhotogrammetryChooseAll.isChecked =
                    count === photoAdapter.itemCount;
            }
        });
        binding.listPhoto.adapter = photoAdapter
    }

    /**
     * The back button also routes through here, so every exit reports RESULT_OK along with
     * currentFile.
     */
    override fun finish() {
        val intent = Intent();
        intent.putExtra("Path", currentFile);
        super.setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Only the name label is registered with this listener; tapping it opens the rename dialog.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_photo_group_name) {
            var mEditInputDialog = CommonEditInputDialog(
                getString(R.string.sdk_photo_group_name),
                InputType.TYPE_CLASS_TEXT,
                { name ->
                    if (TextUtils.equals(name, lastName)) {
                        return@CommonEditInputDialog;
                    }
                    // The new folder stays in the same parent directory and only its name changes.
                    val file = File(lastFile!!.parent).path + File.separator + name
                    val f = File(file)
                    // An existing target is refused before renaming, so no other folder gets
                    // overwritten.
                    if (f.exists()) {
                        ToastUtils.showShort(getString(R.string.sdk_file_exist))
                        return@CommonEditInputDialog
                    }
                    if (TextUtils.equals(name, lastName)) {
                        return@CommonEditInputDialog
                    }
                    // renameTo returns false on failure, which falls through to the failure toast;
                    // on success, lastFile, lastName and currentFile all move to the new folder.
                    if (lastFile != null && lastFile!!.renameTo(f)) {
                        currentFile = f.path
                        lastFile = f
                        lastName = lastFile!!.name;
                        binding.tvPhotoGroupName.text = name
                        ToastUtils.showShort(getString(R.string.sdk_modified_sucess));
                        return@CommonEditInputDialog
                    }
                    ToastUtils.showShort(getString(R.string.sdk_filename_modified_failed));
                },
                null)

            // Only adjusts the dialog's text alignment and hint color.
            mEditInputDialog.setEditTextGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            mEditInputDialog.setHintColor(Color.parseColor("#bababa"))
            mEditInputDialog.show(supportFragmentManager, "CommonEditInputDialog");
        }
    }

    override fun initViewBinding(): ActivityPhotoGrammetryEditBinding {
        return ActivityPhotoGrammetryEditBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView();
        initData();
    }
}
