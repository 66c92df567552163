/*
 * Shows a dialog with a title over a list of strings in which the row at chooseIndex is ticked, so
 * the user can pick one entry. initView, called from onCreateView, sets the title and the optional
 * edit icon, then sets up the RecyclerView with a divider and the inner adapter. Tapping a row
 * reports its position and text to the listener and dismisses the dialog. Tapping the edit icon
 * runs editClick and dismisses. The adapter reads contentList and chooseIndex from the enclosing
 * dialog.
 */
package com.garnovex.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R
import com.garnovex.ui.databinding.SthlibUiDialogSingleChooseBinding
import com.garnovex.ui.widget.CustomDividerItemDecoration

/**
 * chooseIndex defaults to 0, so the first row is ticked. An index outside 0 until
 * contentList.size, such as -1, ticks no row.
 */
class CommonSingleChooseDialog(private val title:CharSequence,
                               val contentList: List<String>,
                               var chooseIndex:Int=0,
                               private var showEditIcon:Boolean = false,
                               val listener:ISingleChooseListener?=null,
                               private val editClick:(()->Unit)?=null) : BaseDialogFragment<SthlibUiDialogSingleChooseBinding>(){

    private fun initView() {
        binding.txtDialogTitle.text = title
        if(showEditIcon) binding.imgCornerDialogEdit.visibility = View.VISIBLE
        else binding.imgCornerDialogEdit.visibility = View.GONE
        // The click handler is set even when the icon is hidden, but it can only be reached while
        // the icon is visible.
        binding.imgCornerDialogEdit.setOnClickListener {
            editClick?.invoke()
            dismissAllowingStateLoss()
        }

        val adapter = ListContentAdapter(requireContext())
        binding.listDialogChoose.layoutManager = LinearLayoutManager(requireContext())

        // If the divider drawable cannot be resolved, the decoration keeps its own default
        // drawable.
        val dividerItemDecoration = CustomDividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL)

        ResourcesCompat.getDrawable(resources, R.drawable.sthlib_ui_shape_divider_horizon,null)?.run {
            dividerItemDecoration.setDrawable(this)
        }

        //添加自定义分割线

        binding.listDialogChoose.addItemDecoration(dividerItemDecoration)

        binding.listDialogChoose.adapter = adapter
    }

    override fun getWindowWidth(): Int {
        // The width is the screen width minus 90 dp. On a 1080 px screen at density 3 this is 1080
        // − 270 = 810 px.
        return ScreenUtils.getScreenWidth()-SizeUtils.dp2px(90f)
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViewBinding(container: ViewGroup?,attachToParent: Boolean): SthlibUiDialogSingleChooseBinding {
        return SthlibUiDialogSingleChooseBinding.inflate(LayoutInflater.from(context),container,attachToParent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return rootView
    }

    inner class ListContentAdapter(private val context: Context) : RecyclerView.Adapter<ListContentAdapter.ContentViewHolder>(){
        override fun getItemCount(): Int {
            // An empty contentList shows no rows under the title.
            return contentList.size
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            holder.txtContent.text = contentList[position]
            // The tick is reassigned on every bind because holders are reused, and a recycled row
            // would otherwise keep its old state.
            holder.cbItemCheck.isChecked = position == chooseIndex
            // Any row click dismisses the dialog, including a click on the row that is already
            // ticked. chooseIndex is not updated here.
            holder.itemView.setOnClickListener {
                listener?.onChooseItem(position,contentList[position])
                dismissAllowingStateLoss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            return ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.sthlib_ui_item_dialog_choose,parent,false))
        }

        inner class ContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            /**
             * The !! throws if the item layout lacks either id.
             */
            var txtContent: TextView = itemView.findViewById<TextView>(R.id.txtChooseItemTile)!!
            var cbItemCheck: CheckBox = itemView.findViewById<CheckBox>(R.id.cbItemCheck)!!
        }

    }
    /**
     * The listener receives the tapped row's index into contentList together with that row's
     * string.
     */
    interface ISingleChooseListener{
        fun onChooseItem(position: Int,content:String)
    }
}
