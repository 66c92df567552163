/*
 * Shows the details of one coordinate reference system as read-only label/value rows. The system
 * arrives as the serializable intent extra "obj". onCreate stores it in mCoordinateSystem before
 * initViewAndData runs, and initViewAndData depends on that field. initViewAndData goes through
 * the ellipsoid, the projection and each optional parameter set. It calls setRootView once per
 * row, so the rows appear on screen in the order of those calls. Nothing here edits the system or
 * writes it back.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinatetemplate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garnovex.app.component.coordinatesystem.databinding.SthlibAppActivityCoordinateTemplateDetailBinding
import com.garnovex.app.component.coordinatesystem.views.projective.ProjectiveParameterModel
import com.garnovex.core.transform.CoordinateReferenceSystem
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.utils.UnitConversion
import com.garnovex.utils.`object`.ObjectConverter

class CoordinateTemplateDetailActivity : BaseViewBindingActivity<SthlibAppActivityCoordinateTemplateDetailBinding>() {

    /**
     * Null until onCreate assigns it from the intent. Every row below reads from it.
     */
    private var mCoordinateSystem : CoordinateReferenceSystem? = null
    private fun initViewAndData() {
        setRootView(getString(R.string.sthlib_app_country), mCoordinateSystem?.country)
        setRootView(
            getString(R.string.sthlib_app_descriptive),
            mCoordinateSystem?.coordinateSysName
        )
        setRootView(
            getString(R.string.sthlib_app_gps_report_ellipsoid_name),
            mCoordinateSystem?.ellipsoid?.name
        )
        setRootView(
            getString(R.string.sthlib_app_gps_report_ellipsoid_half_shaft),
            mCoordinateSystem?.ellipsoid?.a?.toInt().toString()
        )
        setRootView(
            getString(R.string.sthlib_app_gps_report_ellipsoid_reciprocal_oblateness),
            UnitConversion.GetsubZeroValue(mCoordinateSystem?.ellipsoid?.f ?: 0.0)
        )

        val strProjectiveTypes = resources.getStringArray(R.array.sthlib_app_projective_type)
        // The projection and its projectType must be present, because the !! operators throw
        // otherwise. Values above 20 are shifted down by two before indexing the name array: type
        // 22 reads entry 20, while type 20 reads entry 20 directly.
        val projectionTypeName =
            if (mCoordinateSystem?.projection?.projectType!! > 20)
                strProjectiveTypes[mCoordinateSystem?.projection?.projectType!! - 2]
            else
                strProjectiveTypes[mCoordinateSystem?.projection?.projectType!!]
        setRootView(
            getString(R.string.sthlib_app_projection_parameter),
            projectionTypeName
        )
        val projectiveModel =
            ProjectiveParameterModel(this, mCoordinateSystem?.projection)
        // Only the indexes in showIndexList become rows, in that list's order, so other entries of
        // dataDTOList stay hidden.
        for (index in projectiveModel.showIndexList) {
            setRootView(
                projectiveModel.dataDTOList[index].dataName,
                projectiveModel.dataDTOList[index].dataValue
            )
        }

        //七参数信息
        mCoordinateSystem?.sevenParam?.let {
            // A null parameter set is skipped by the safe call, and a present but invalid one adds
            // no rows.
            if( it.isValid ) {
            setRootView(getString(R.string.sthlib_app_seven_x), ObjectConverter.GetValueString(it.dx))
            setRootView(getString(R.string.sthlib_app_seven_y), ObjectConverter.GetValueString(it.dy))
            setRootView(getString(R.string.sthlib_app_seven_z), ObjectConverter.GetValueString(it.dz))
            setRootView(getString(R.string.sthlib_app_seven_alpha), ObjectConverter.GetValueString(it.rx))
            setRootView(getString(R.string.sthlib_app_seven_beta), ObjectConverter.GetValueString(it.ry))
            setRootView(getString(R.string.sthlib_app_seven_gama), ObjectConverter.GetValueString(it.rz))
            setRootView(getString(R.string.sthlib_app_seven_ppm), ObjectConverter.GetValueString(it.k))
                // Only type 1 adds the three origin rows after the seven transformation values.
                if (it.type == 1) {
                    setRootView(getString(R.string.sthlib_app_seven_x0), ObjectConverter.GetValueString(it.x0))
                    setRootView(getString(R.string.sthlib_app_seven_y0), ObjectConverter.GetValueString(it.y0))
                    setRootView(getString(R.string.sthlib_app_seven_z0), ObjectConverter.GetValueString(it.z0))
                }
            }
        }

        //四参数信息
        mCoordinateSystem?.fourParam?.let {
            if( it.isValid ) {
                val fourParameterArray =
                    resources.getStringArray(R.array.sthlib_app_four_parameter_data)
                // The labels are taken by position, so the order of the resource array must match
                // these fields. An array with fewer than six entries throws an index error.
                setRootView(fourParameterArray[0], ObjectConverter.GetValueString(it.dx))
                setRootView(fourParameterArray[1], ObjectConverter.GetValueString(it.dy))
                setRootView(fourParameterArray[2], ObjectConverter.GetValueString(it.r))
                setRootView(fourParameterArray[3], ObjectConverter.GetValueString(it.k))
                setRootView(fourParameterArray[4], ObjectConverter.GetValueString(it.x0))
                setRootView(fourParameterArray[5], ObjectConverter.GetValueString(it.y0))
            }
        }

        //拟合参数
        mCoordinateSystem?.fitParam?.let {
            if( it.isValid ) {
                val fitParameterArray =
                    resources.getStringArray(R.array.sthlib_app_fit_parameter_data)
                // Eight labels are read here, positions 0 to 7. The six coefficients come first,
                // then the origin x0 and y0.
                setRootView(fitParameterArray[0], ObjectConverter.GetValueString(it.a0))
                setRootView(fitParameterArray[1], ObjectConverter.GetValueString(it.a1))
                setRootView(fitParameterArray[2], ObjectConverter.GetValueString(it.a2))
                setRootView(fitParameterArray[3], ObjectConverter.GetValueString(it.a3))
                setRootView(fitParameterArray[4], ObjectConverter.GetValueString(it.a4))
                setRootView(fitParameterArray[5], ObjectConverter.GetValueString(it.a5))
                setRootView(fitParameterArray[6], ObjectConverter.GetValueString(it.x0))
                setRootView(fitParameterArray[7], ObjectConverter.GetValueString(it.y0))
            }
        }

        //垂直移位信息
        mCoordinateSystem?.verBalanParm?.let {
            if( it.isValid ) {
                val stringArrayTypes = resources.getStringArray(R.array.sthlib_app_vertical_parameter_type)
                // mode is used directly as an index into the type-name array, so it must lie
                // within that array's bounds.
                setRootView(getString(R.string.sthlib_app_vertical_type), stringArrayTypes[it.mode])

                val verticalParameterArray =
                    resources.getStringArray(R.array.sthlib_app_vertical_parameter_data)
                // The five labels follow the order height, north slope, east slope, origin north,
                // origin east.
                setRootView(verticalParameterArray[0], ObjectConverter.GetValueString(it.h))
                setRootView(verticalParameterArray[1], ObjectConverter.GetValueString(it.northSlope))
                setRootView(verticalParameterArray[2], ObjectConverter.GetValueString(it.eastSlope))
                setRootView(verticalParameterArray[3], ObjectConverter.GetValueString(it.orgN))
                setRootView(verticalParameterArray[4], ObjectConverter.GetValueString(it.orgE))
            }
        }

        //残差改正参数
        mCoordinateSystem?.correctParam?.let {
            if( it.isValid ) {
                val correctParameterArray =
                    resources.getStringArray(R.array.sthlib_app_correction_parameter_data)
                // Three rows are added here, for the dx, dy and dh corrections.
                setRootView(correctParameterArray[0], ObjectConverter.GetValueString(it.dx))
                setRootView(correctParameterArray[1], ObjectConverter.GetValueString(it.dy))
                setRootView(correctParameterArray[2], ObjectConverter.GetValueString(it.dh))
            }
        }
    }

    /**
     * Each call inflates a fresh row with no parent and fills both text views. It then appends the
     * row to the end of layoutData, so repeated calls stack rows in call order.
     */
    private fun setRootView(tips: String?, value: String?): View {
        val rootView = View.inflate(this,
            R.layout.sthlib_app_layout_coordinate_template, null)
        val tvTip = rootView.findViewById<View>(R.id.tv_key) as TextView
        tvTip.text = tips
        val tvValue = rootView.findViewById<View>(R.id.tv_value) as TextView
        tvValue.text = value
        binding.layoutData.addView(rootView)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast assumes the extra exists and is a CoordinateReferenceSystem. A missing or
        // different extra makes the cast throw before any rows are built.
        mCoordinateSystem = intent.getSerializableExtra("obj") as CoordinateReferenceSystem
        setTitleListener()
        //数据初始化
        initViewAndData()
    }

    /**
     * Supplies the binding whose layoutData container setRootView appends rows to.
     */
    override fun initViewBinding(): SthlibAppActivityCoordinateTemplateDetailBinding {
        return SthlibAppActivityCoordinateTemplateDetailBinding.inflate(layoutInflater)
    }
}
