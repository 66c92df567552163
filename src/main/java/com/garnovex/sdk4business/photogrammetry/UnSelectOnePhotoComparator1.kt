/*
 * Orders RtkSfmBean items ascending by imageName.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.tools.RtkSfmBean

class UnSelectOnePhotoComparator1 : Comparator<RtkSfmBean> {
    override fun compare(o1: RtkSfmBean?, o2: RtkSfmBean?): Int {
        // A null bean throws NullPointerException here, and compareValues puts a null imageName
        // first.
        return compareValues(o1!!.imageName, o2!!.imageName)
    }
}
