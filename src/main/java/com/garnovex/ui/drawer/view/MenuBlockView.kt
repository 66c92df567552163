/*
 * Shows one drawer menu block: an optional title row above a grid of the block's menu items, with
 * hidden items filtered out. The constructor inflates the layout and attaches a MenuBlockAdapter.
 * setMenuChildModel then sets up the grid, the title and the items from a DrawerMenuBlockModel.
 * setMenuClickListener stores the callback used by the title row and shows or hides the content
 * text and the arrow. Edit mode is passed straight to the adapter.
 */
package com.garnovex.ui.drawer.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnovex.test.R
import com.garnovex.ui.drawer.adapter.MenuBlockAdapter
import com.garnovex.ui.drawer.model.DrawerMenuBlockModel

class MenuBlockView(context: Context) :
    RelativeLayout(context) {

    private lateinit var mRlTitleBlock: RelativeLayout
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mIvArrow: ImageView
    private lateinit var mRcvMenu: RecyclerView
    private var menuChildModel: DrawerMenuBlockModel? = null
    private var mMenuBlockClickListener: DrawerMenuBlockModel.OnMenuBlockClickListener? = null

    private lateinit var mAdapter: MenuBlockAdapter

    /**
     * initView has to run first, because initRecyclerView uses the lateinit mRcvMenu that initView
     * assigns.
     */
    init {
        initView()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = MenuBlockAdapter(context)
        mRcvMenu.adapter = mAdapter
    }

    private fun initView() {
        // Inflated with attachToRoot false and then added explicitly, so it becomes a single child
        // of this layout.
        val view =
            LayoutInflater.from(context).inflate(R.layout.sthlib_ui_layout_menu_block, this, false)
        addView(view)
        mRlTitleBlock = view.findViewById(R.id.rlTitleBlock)!!
        mTvTitle = view.findViewById(R.id.tvTitle)!!
        mTvContent = view.findViewById(R.id.tvContent)!!
        mIvArrow = view.findViewById(R.id.ivArrow)!!
        mRcvMenu = view.findViewById(R.id.rcvMenu)!!
    }

    fun setEditMode(isEdit: Boolean) {
        mAdapter.setEditMode(isEdit)
    }

    fun setMenuChildModel(child: DrawerMenuBlockModel) {
        this.menuChildModel = child
        // The model's column count sets the span of the grid and of its divider.
        val layoutManager = GridLayoutManager(context, menuChildModel!!.column)
        mRcvMenu.layoutManager = layoutManager
        val divider = GridDivider(context, 1, Color.parseColor("#dddddd"), menuChildModel!!.column)
        mRcvMenu.addItemDecoration(divider)
        val line = findViewById<View>(R.id.dividerView)!!
        line.visibility = if (child.isShowTitleBottomDivider) VISIBLE else GONE

        if (child.isTitleEnable) {
            mRlTitleBlock.visibility = View.VISIBLE
            mTvTitle.text = child.titleName
            mTvContent.text = child.titleContent
            if (child.isTitleClickable) {
                // The listener field is read at click time, so a listener set later still works,
                // and a null one makes the click do nothing.
                mRlTitleBlock.setOnClickListener {
                    mMenuBlockClickListener?.onMenuBlockClick(child)
                }
            } else {
                mRlTitleBlock.setOnClickListener(null)
            }
        } else {
            mRlTitleBlock.visibility = View.GONE
        }

        // hidden menu items are left out of the block
        val menus = child.menus.mapNotNull {
            if (child.hiddenMenuItemIds.isNullOrEmpty() || !child.hiddenMenuItemIds!!.contains(it.menuId)) {
                it
            } else {
                null
            }
        }

        mAdapter.setMenuBlockModel(child)
        // The grid is hidden only when the block has no items and nothing is hidden. If every item
        // is hidden, the grid stays visible and gets an empty list. When hidden, the adapter's
        // data is not replaced.
        if (menus.isEmpty() && child.hiddenMenuItemIds.isNullOrEmpty()) {
            mRcvMenu.visibility = View.GONE
        } else {
            mRcvMenu.visibility = View.VISIBLE
            mAdapter.setDatas(menus)
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setMenuClickListener(menuBlockClickListener: DrawerMenuBlockModel.OnMenuBlockClickListener?) {
        this.mMenuBlockClickListener = menuBlockClickListener
        // The content text and the arrow show only while a listener is set.
        mTvContent.visibility = if (menuBlockClickListener != null) VISIBLE else GONE
        mIvArrow.visibility = if (menuBlockClickListener != null) VISIBLE else GONE
    }

}
