/*
 * Acts as a () -> CreationExtras function for ViewModel creation, returning the optional
 * producer's extras when they are non-null. If the producer is null, or it returns null, the
 * activity's default extras are used instead.
 */
package com.garnovex.sdk4business.photogrammetry

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

//优先使用extrasProducer提供的CreationExtras，否则使用activity默认的CreationExtras
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        //调用extrasProducer获取CreationExtras
        val extras = extrasProducer?.invoke()
        //如果不为空，则返回extrasProducer提供的CreationExtras
        //否则，返回activity默认的CreationExtras
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
