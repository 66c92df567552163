/*
 * Orders RtkSfmBean items by imageName ascending; with compareValues any null name sorts first.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.tools.RtkSfmBean

class ImageNameComparator1<T> : Comparator<RtkSfmBean> {
    override fun compare(o: RtkSfmBean, o1: RtkSfmBean): Int = compareValues(o.imageName, o1.imageName)
}
