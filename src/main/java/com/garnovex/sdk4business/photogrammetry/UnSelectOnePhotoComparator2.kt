/*
 * Sorts RtkSfmBean items in ascending imageName order.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.tools.RtkSfmBean

class UnSelectOnePhotoComparator2 : Comparator<RtkSfmBean> {
    override fun compare(o1: RtkSfmBean?, o2: RtkSfmBean?): Int {
        // A null argument fails at !!, and compareValues orders a null imageName before others.
        return compareValues(o1!!.imageName, o2!!.imageName)
    }
}
