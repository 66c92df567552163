/*
 * Lists the current project's photogrammetry photo groups, with a state filter, swipe-menu actions
 * and links to the select and edit screens. Each onResume calls loadData, which reads the groups
 * on an IO thread and stores them in allFileList, newest name first. filterDataList then copies
 * the rows that pass filterState into the adapter, and showEmptyView switches between the list and
 * the empty tips. Row actions store the tapped position in index so that the launcher callbacks
 * can refresh that row. onDestroy disposes the load and unregisters and clears the shared
 * companion listeners.
 */
package com.garnovex.sdk4business.photogrammetry

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.garnovex.app.model.project.ProjectManager
import com.garnovex.sdk4business.databinding.ActivityPhotoGrammetryAlbumBinding
import com.garnovex.sdk4business.manage.RegisterManage
import com.garnovex.sdk4business.photogrammetry.adapter.PhotogrammetryAlbumAdapter
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.sdk4business.photogrammetry.view.PhotoFilterDialog
import com.garnovex.sdk4business.util.FileUtils
import com.garnovex.test.R
import com.garnovex.ui.widget.CustomDividerItemDecoration
import com.garnovex.ui.widget.SwipeMenuLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PhotogrammetryAlbumActivity : BasePhotoActivity<ActivityPhotoGrammetryAlbumBinding>() {

    companion object{
        /**
         * Kept in the companion, so these are shared across instances; onDestroy removes both from
         * PictureStatueManage and sets them to null.
         */
        var onClickPointLibListener: PictureStatueManage.OnClickPointLibListener? = null

        var onResultListener: PictureStatueManage.OnResultListener? = null
    }

    /**
     * Position of the row last opened for select or edit, passed to adapter.setIndex when that
     * screen returns; it stays -1 until a row is opened.
     */
    private var index = -1

    /**
     * The full unfiltered list; the adapter holds only the subset that passes filterState.
     */
    private val allFileList = arrayListOf<PhotoDirBean>()
    /**
     * Bit n allows rows whose statue is n. 0x0F sets bits 0 to 3, so statue 2 gives (0x0F shr 2)
     * and 1 = 1 and is kept, while statue 4 gives 0 and is hidden.
     */
    private var filterState = 0x0F

    private lateinit var selectLauncher: ActivityResultLauncher<Intent>

    private lateinit var editLauncher: ActivityResultLauncher<Intent>

    private var adapter : PhotogrammetryAlbumAdapter?=null

    private val loadDisposables = CompositeDisposable()

    override fun initViewBinding(): ActivityPhotoGrammetryAlbumBinding {
        return ActivityPhotoGrammetryAlbumBinding.inflate(layoutInflater)
    }

    /**
     * Rebuilds the adapter contents from allFileList on every call, so a filter change or a reload
     * never stacks duplicate rows.
     */
    private fun filterDataList(){
        adapter?.getData()?.clear()
        // filterState is a bit mask with one bit per solve state
        adapter?.addData(allFileList.filter { ((filterState shr it.statue) and 1) > 0 })
        showEmptyView()
    }

    private fun loadData(){
        // The dialog is hidden in onError or onComplete, so it closes whether the read succeeds or
        // fails.
        ShowLoadingDialog(-1,getString(R.string.IsOperating))

        Observable.create<List<PhotoDirBean>> {
            // Runs on the IO scheduler, so the directory scan stays off the main thread.
            val albumList = PhotogrammetryUtils.getPhotoGrammetryAlbumListByPath(ProjectManager.getInstance().getCurrentProject().getProjectDirectory())
            it.onNext(albumList)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<PhotoDirBean>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDestroy can dispose this load and no result reaches a
                        // destroyed screen.
                        loadDisposables.add(d)
                    }

                    override fun onNext(albumList: List<PhotoDirBean>) {
                        allFileList.clear()
                        allFileList.addAll(albumList)
                        // dirName is parsed as a Long, so ordering is numeric: "12" sorts before
                        // "9", which a string sort would reverse.
                        allFileList.sortByDescending { it.dirName.toLong() }

                        filterDataList()
                    }

                    override fun onError(e: Throwable) {
                        HideLoadingDialog()
                    }

                    override fun onComplete() {
                        HideLoadingDialog()
                    }
                })

    }

    private fun showEmptyView(){
        // The == true check means a null adapter counts as not empty, which leaves the list
        // visible.
        if(adapter?.getData()?.isEmpty() == true){
            binding.layoutDataTips.root.visibility = View.VISIBLE
            binding.rcvAlbum.visibility = View.GONE
        }else{
            binding.layoutDataTips.root.visibility=View.GONE
            binding.rcvAlbum.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.back.setOnClickListener {
            finish()
        }

        binding.txtPhotoFilter.setOnClickListener {
            // The dialog receives the current mask and hands back a new one, which is applied
            // straight away.
            val dialog = PhotoFilterDialog(filterState,object: PhotoFilterDialog.PhotoFilterListener{
                override fun onFilterConfirm(state: Int) {
                    filterState = state
                    filterDataList()
                }
            })
            dialog.show(supportFragmentManager, "PhotoFilterDialog")
        }

        binding.rcvAlbum.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(AppCompatResources.getDrawable(this, R.drawable.sthlib_ui_shape_divider_horizon)!!)
        binding.rcvAlbum.addItemDecoration(dividerItemDecoration)

        adapter = PhotogrammetryAlbumAdapter(this)
        binding.rcvAlbum.adapter = adapter

        // i is the adapter position at tap time; the delete and launcher callbacks below reuse it
        // later.
        adapter!!.setOnItemChildClickListener { _, view, i ->
            val id = view.id
            val item = adapter!!.getItem(i)
            if(id == R.id.layout_content){
                var swipeMenuLayout = adapter!!.getViewByPosition(binding.rcvAlbum,i,R.id.layout_parent) as SwipeMenuLayout
                swipeMenuLayout.smoothExpand()
            }else if(id == R.id.layout_detailed) {
                index = i

                // If the group cannot be set on PictureStatueManage, a toast is shown and nothing
                // is launched; the swipe menu is closed in either case.
                if (!PictureStatueManage.getInstance().setPhotoDirBean(item))
                {
                    ToastUtils.showShort(getString(R.string.photo_image_save_tip_3))
                }
                else
                {
                    var intent = Intent(this, PhotoOneSelectActivity::class.java)
                    intent.putExtra("PhotoDirBean", item)
                    // The flag is forwarded only when this screen was started with extras, with
                    // false as the default.
                    if(getIntent().extras != null) {
                        intent.putExtra("isStartByPhotogrammetryAlbumActivity",  getIntent().extras?.getBoolean("isStartByPhotogrammetryAlbumActivity",false))
                    }
                    selectLauncher.launch(intent)
                }

                var swipeMenuLayout = adapter!!.getViewByPosition(binding.rcvAlbum,i,R.id.layout_parent) as SwipeMenuLayout
                swipeMenuLayout.smoothClose()
            }else if(id == R.id.layout_delete){
                val dialog = CommonTipsDialog(getString(R.string.global_tip), getString(R.string.IsSureDeleteTheData),{
                    ShowLoadingDialog(-1,getString(R.string.IsOperating))
                    // Deletion runs on the IO scheduler, and this subscription is not added to
                    // loadDisposables.
                    Observable.create<Boolean> {
                        val result = FileUtils.DeleteFileOrFolder(item?.dirPath)
                        it.onNext(result)
                        it.onComplete()
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Boolean> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(r: Boolean) {
                                // A failed delete leaves the row in place.
                                if (!r) return
                                // Removes the row by the position captured when delete was tapped.
                                adapter!!.remove(i)
                                if(adapter?.getData()?.isEmpty() == true){
                                    // Only shows the tips view; unlike showEmptyView, it leaves
                                    // the recycler visible.
                                    findViewById<View>(R.id.layoutDataTips)!!.visibility = View.VISIBLE
                                }
                            }

                            override fun onError(e: Throwable) {
                                HideLoadingDialog()
                            }

                            override fun onComplete() {
                                HideLoadingDialog()
                            }
                        })
                },{
                    // The dialog's second callback closes the row's swipe menu without deleting
                    // anything.
                    val swipeMenuLayout = adapter!!.getViewByPosition(binding.rcvAlbum,i,R.id.layout_parent) as SwipeMenuLayout
                    swipeMenuLayout.smoothClose()
                })
                dialog.show(supportFragmentManager, "CommonTipsDialog")
            }else if(id == R.id.layout_edit) {
                index = i
                var intent = Intent(this, PhotogrammetryEditActivity::class.java)
                intent.putExtra("groupPath", item!!.dirPath)
                // Passes the group folder and its solve state; index records which row the edit
                // result should update.
                intent.putExtra("solveState", item.statue)
                editLauncher.launch(intent)

                var swipeMenuLayout = adapter!!.getViewByPosition(binding.rcvAlbum,i,R.id.layout_parent) as SwipeMenuLayout
                swipeMenuLayout.smoothClose()
            }
        }

        // The launcher is registered in onCreate, before the activity is started, as the Activity
        // Result API requires. The returned data is ignored here; only the stored row is
        // refreshed.
        selectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            adapter?.setIndex(index)
        }

        editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Missing extras give null, which TextUtils.isEmpty treats as empty, so the row is
            // updated only when a non-empty Path comes back.
            val path  = it.data?.extras?.getString("Path", "")
            if(!TextUtils.isEmpty(path)) {
                adapter?.setIndex(index, path)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes any load still running.
        loadDisposables.clear()

        PictureStatueManage.removeOnClickPointLibListener(onClickPointLibListener)
        PictureStatueManage.removeOnResultListener(onResultListener)
        onClickPointLibListener = null
        onResultListener = null
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so it picks up changes made on the select and edit
        // screens. The load starts before the registration check, so it can begin even when finish
        // follows.
        loadData()

        // leave the screen when the registration has expired
        if (RegisterManage.GetInstance(this).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered)
            finish()
        }
    }
}
