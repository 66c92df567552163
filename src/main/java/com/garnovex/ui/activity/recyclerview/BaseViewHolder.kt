/*
 * Keeps the view binding it was built from; its root is the item view.
 */
package com.garnovex.ui.activity.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<VB : ViewBinding>(vb: VB) : RecyclerView.ViewHolder(vb.root) {
    var binding = vb
}
