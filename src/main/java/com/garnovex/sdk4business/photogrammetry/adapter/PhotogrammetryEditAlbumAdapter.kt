/*
 * RecyclerView adapter for photo paths with optional multi-select. Selection is kept per path in
 * chooseState, which outlives setData, so paths that stay in the list keep their state.
 * getChooseList returns only selected paths still in the current list. enableChoose shows or hides
 * the checkboxes and clears every selection when turned off. Checkbox clicks update the state and
 * tell the listener.
 */
package com.garnovex.sdk4business.photogrammetry.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnovex.test.R

class PhotogrammetryEditAlbumAdapter(private val itemWidth: Int) :
    RecyclerView.Adapter<PhotogrammetryEditAlbumAdapter.PhotoListHolder>() {
    private var chooseMode = false
    private val pathList = ArrayList<String>()
    /**
     * Keys can include paths no longer in pathList, since setData never removes entries.
     */
    private val chooseState = HashMap<String, Boolean>()

    interface IPhotoChooseListener {
        fun onChooseChange(path: String, choose: Boolean)
    }

    private var listener: IPhotoChooseListener? = null

    fun setChooseListener(listener: IPhotoChooseListener) {
        this.listener = listener
    }

    fun isEnableChoose(): Boolean {
        return chooseMode
    }

    fun enableChoose(enable: Boolean) {
        chooseMode = enable
        if (!enable) {
            // Only existing keys are overwritten, so the map's size does not change during the
            // loop.
            for (item in chooseState) {
                chooseState[item.key] = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only current paths are set; stale keys keep their value, and getChooseList filters them out.
     */
    fun chooseAll(choose: Boolean) {
        for (path in pathList) {
            chooseState[path] = choose
        }
        notifyDataSetChanged()
    }

    fun getChooseList(): List<String> {
        val list = ArrayList<String>()
        for (item in chooseState) {
            // For example, with state {a:true, b:true} and pathList [a], the result is [a]. Order
            // follows HashMap iteration, not list order.
            if (item.value && pathList.contains(item.key)) {
                list.add(item.key)
            }
        }
        return list
    }

    fun setData(list: List<String>) {
        pathList.clear()
        pathList.addAll(list)
        for (item in pathList) {
            // New paths start unselected, and paths already known keep their previous choice.
            if (!chooseState.containsKey(item)) {
                chooseState[item] = false
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoListHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photogrammetry_edit_photo, parent, false)
        // Every cell's height is fixed to the itemWidth given to the constructor.
        item.layoutParams.height = itemWidth
        return PhotoListHolder(item)
    }

    override fun onBindViewHolder(holder: PhotoListHolder, position: Int) {
        val path = pathList[position]
        holder.checkbox.visibility = if (chooseMode) View.VISIBLE else View.GONE
        // A path missing from the map shows as unchecked.
        holder.checkbox.isChecked = chooseState[path] ?: false
        Glide.with(holder.image).load(pathList[position])
            .transform(
                CenterCrop (),
                RoundedCorners (SizeUtils.dp2px (8f))
            )
            .into(holder.image)
        // The listener is set again on each bind because holders are recycled. CheckBox toggles
        // before calling it, so isChecked is already the new state.
        holder.checkbox.setOnClickListener {
            chooseState[path] = holder.checkbox.isChecked
            listener?.onChooseChange(path, holder.checkbox.isChecked)
        }
    }

    override fun getItemCount(): Int {
        return pathList.size
    }

    inner class PhotoListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkbox: CheckBox = itemView.findViewById<View>(R.id.imageViewSelect)!! as CheckBox
        var image: ImageView = itemView.findViewById<View>(R.id.imageView)!! as ImageView
    }
}
