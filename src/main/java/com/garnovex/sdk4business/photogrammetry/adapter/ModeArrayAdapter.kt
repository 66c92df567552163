/*
 * Spinner adapter that shows a string array at a caller-chosen text size in sp. Drop-down rows use
 * black text and the collapsed selection uses white text. Each view reuses convertView when given
 * one, or inflates the matching platform spinner layout. It then fills that layout's text1 view.
 */
package com.garnovex.sdk4business.photogrammetry.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class ModeArrayAdapter(context: Context, stringArray: Array<String>, textSize: Float) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, stringArray) {
    /**
     * The default 15 is always replaced in init by the constructor's textSize.
     */
    private var mTextSize = 15f
    private var mContext: Context? = null
    private var mStringArray: Array<String>? = null

    init {
        this.mContext = context
        this.mStringArray = stringArray
        this.mTextSize = textSize
    }

    // 修改spinner展开后的字体
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                android.R.layout.simple_spinner_dropdown_item,
                parent, false
            )
        }
        // text1 is the TextView id in both platform spinner layouts, so the same lookup works for
        // recycled and fresh views.
        val tv = convertView!!.findViewById<View>(android.R.id.text1) as TextView
        tv.text = mStringArray!![position]
        tv.setTextColor(Color.BLACK) // 修改字体颜色
        // Sp units make the text scale with the user's font size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize.toFloat())
        return convertView
    }

    // 修改spinner选择后结果的字体颜色
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                android.R.layout.simple_spinner_item,
                parent, false
            )
        }
        val tv = convertView!!.findViewById<View>(android.R.id.text1) as TextView
        // A position past the end falls back to the first item; for example, with 3 items,
        // position 5 shows item 0.
        tv.text = mStringArray!![if (position > mStringArray!!.size - 1) 0 else position]
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize.toFloat())
        tv.setTextColor(Color.WHITE) // 修改字体颜色
        return convertView
    }
}
