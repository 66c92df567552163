/*
 * Drives a report screen for computed coordinate-transform parameters, working through a model
 * built from the same weakly held activity. setData fills a RecyclerView with the model's
 * key/value items through the inner adapter and view holder. save and use both require the model's
 * flag and otherwise only show a tip. save opens the export screen with a suffix list, a
 * time-based name and the report type. use copies the model's seven-parameter, four-parameter and
 * height-fit values into a new CoordinateReferenceSystem according to the parameter type, hands
 * them to the service listener, writes Proj.ProjectCrs to the project's CoordinateSys.xml, and
 * closes the screen with RESULT_OK.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.component.coordinatesystem.transform_parameter.services.ToolTransformParameterServices;
import com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport.UniversalExportActivity;
import com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport.UniversalExportModel;
import com.garnovex.app.model.project.Project;
import com.melvilor.project.ProjectManager2;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.HeightFitMethod;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.Param7;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class GPSParameterReportPresenter {
    /**
     * Held weakly so the presenter does not keep the activity alive, but every method calls get()
     * without a null check, so calls are only expected while the activity exists.
     */
    private WeakReference<GPSParameterReportActivity> mContext;
    private GPSParameterReportModel mModel;


    public GPSParameterReportPresenter(GPSParameterReportActivity context) {
        mContext = new WeakReference<>(context);
        // The model receives the same weak reference rather than a strong activity reference.
        mModel = new GPSParameterReportModel(mContext);
    }


    public boolean isFlag() {
        return mModel.isFlag();
    }


    /**
     * Export is refused with a tip unless the model's flag is set, so nothing is exported before
     * there is a result to report.
     */
    public void save() {
        if (!mModel.isFlag()) {
            mContext.get().ShowTipsInfo(R.string.sthlib_app_error_tips_4);

            return;
        }

        Intent intent = new Intent(mContext.get(), UniversalExportActivity.class);
        Bundle bundle = new Bundle();

        ArrayList arrayListSuffix = new ArrayList<String>();
        // The allowed file suffixes come from a string-array resource and are copied into an
        // ArrayList because the Bundle only accepts ArrayList for string lists.
        arrayListSuffix.addAll(Arrays.asList(mContext.get().getResources().getStringArray(R.array.sthlib_app_gps_parameter_report_suffix)));
        bundle.putStringArrayList("suffix", arrayListSuffix);
        // The default export name comes from ObjectConverter.formatCurrentDataTime with an empty
        // argument, so each export is named from the current time.
        bundle.putString("name", ObjectConverter.formatCurrentDataTime(""));
        // The export screen uses this enum value to decide which export to perform.
        bundle.putSerializable("type", UniversalExportModel.UniversalExportType.GPSParameterReport);
        intent.putExtras(bundle);
        mContext.get().startActivity(intent);
    }


    /**
     * Needs the activity's layout to be inflated already, since it looks up rv_data_list on the
     * activity.
     */
    public void setData() {
        RecyclerView rvDataList = mContext.get().findViewById(R.id.rv_data_list);
        rvDataList.setLayoutManager(new LinearLayoutManager(mContext.get()));

        // The adapter binds the list returned by the model's getData as it stands.
        GPSParameterReportAdapter adapter = new GPSParameterReportAdapter(mModel.getData());
        rvDataList.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(mContext.get(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.get().getResources().getDrawable(R.drawable.sthlib_ui_shape_list_divider));

        rvDataList.addItemDecoration(decoration);
    }


    /**
     * Applies the computed parameters only when the model's flag is set; otherwise it shows a tip
     * and leaves the screen open.
     */
    public void use() {
        if (!mModel.isFlag()) {
            mContext.get().ShowTipsInfo(R.string.sthlib_app_error_tips_6);

            return;
        }

        if (mModel.isFlag()) {
            CoordinateReferenceSystem coordinateSys = new CoordinateReferenceSystem();

            // Types 0 and 2 both carry seven parameters; type 0 then marks the four-parameter and
            // fit sets invalid, while type 2 goes on to fill them below. A type outside 0 to 2
            // enters neither branch, so coordinateSys is passed on as constructed.
            if (mModel.getCp().getType() == 2 || mModel.getCp().getType() == 0) {
                Param7 p7 = mModel.getP7();

                coordinateSys.getSevenParam().setValid(true);
                coordinateSys.getSevenParam().setDx(p7.getDx());
                coordinateSys.getSevenParam().setDy(p7.getDy());
                coordinateSys.getSevenParam().setDz(p7.getDz());
                coordinateSys.getSevenParam().setRx(p7.getRx());
                coordinateSys.getSevenParam().setRy(p7.getRy());
                coordinateSys.getSevenParam().setRz(p7.getRz());
                coordinateSys.getSevenParam().setK(p7.getK());

                if (mModel.getCp().getType() == 0) {
                    coordinateSys.getFourParam().setValid(false);
                    coordinateSys.getFitParam().setValid(false);
                }
            }

            // Types 1 and 2 carry four parameters plus a height fit; type 1 also marks the
            // seven-parameter set invalid at the end of this block.
            if (mModel.getCp().getType() == 1 || mModel.getCp().getType() == 2) {
                Param4 p4 = mModel.getP4();

                // A four-parameter set with all of dx, dy, k and r equal to zero counts as not
                // computed: it is marked invalid and none of its values are copied.
                if (p4.getDx() == 0 && p4.getDy() == 0 && p4.getK() == 0 && p4.getR() == 0) {
                    coordinateSys.getFourParam().setValid(false);
                } else {
                    coordinateSys.getFourParam().setValid(true);
                    coordinateSys.getFourParam().setDx(p4.getDx());
                    coordinateSys.getFourParam().setDy(p4.getDy());
                    coordinateSys.getFourParam().setK(p4.getK());
                    coordinateSys.getFourParam().setR(p4.getR());
                }

                // 当高程拟合方式为高程平差时
                final FitParam fitParam = mModel.getFitParam();

                // With vertical adjustment only A0, A1, A2, Dx and Dy are used, mapped to H, north
                // slope, east slope, origin N and origin E of the adjustment set; every other fit
                // method fills FitParam with A0 to A5 and Dx, Dy as X0, Y0. In both cases an
                // all-zero set is marked invalid.
                if (mModel.getCp().getHeightFitMethod() == HeightFitMethod.HFM_VERADJ) {
                    if (fitParam.getA0() == 0 && fitParam.getA1() == 0 && fitParam.getA2() == 0
                            && fitParam.getDx() == 0 && fitParam.getDy() == 0) {

                        coordinateSys.getVerBalanParm().setValid(false);
                    } else {
                        coordinateSys.getVerBalanParm().setValid(true);
                        coordinateSys.getVerBalanParm().setH(fitParam.getA0());
                        coordinateSys.getVerBalanParm().setNorthSlope(fitParam.getA1());
                        coordinateSys.getVerBalanParm().setEastSlope(fitParam.getA2());
                        coordinateSys.getVerBalanParm().setOrgN(fitParam.getDx());
                        coordinateSys.getVerBalanParm().setOrgE(fitParam.getDy());
                    }
                } else {
                    // 其余几种高程拟合方式
                    if (fitParam.getA0() == 0 && fitParam.getA1() == 0 && fitParam.getA2() == 0
                            && fitParam.getA3() == 0 && fitParam.getA4() == 0 && fitParam.getA5() == 0
                            && fitParam.getDx() == 0 && fitParam.getDy() == 0) {

                        coordinateSys.getFitParam().setValid(false);
                    } else {
                        coordinateSys.getFitParam().setValid(true);
                        coordinateSys.getFitParam().setA0(fitParam.getA0());
                        coordinateSys.getFitParam().setA1(fitParam.getA1());
                        coordinateSys.getFitParam().setA2(fitParam.getA2());
                        coordinateSys.getFitParam().setA3(fitParam.getA3());
                        coordinateSys.getFitParam().setA4(fitParam.getA4());
                        coordinateSys.getFitParam().setA5(fitParam.getA5());
                        coordinateSys.getFitParam().setX0(fitParam.getDx());
                        coordinateSys.getFitParam().setY0(fitParam.getDy());
                    }
                }

                if (mModel.getCp().getType() == 1) {
                    coordinateSys.getSevenParam().setValid(false);
                }
            }
            // 回传平面转换参数和高程拟合参数
            ToolTransformParameterServices.getInstance().getListener().onFinish(coordinateSys.getSevenParam(), coordinateSys.getFourParam(), coordinateSys.getFitParam(), coordinateSys.getVerBalanParm());
            // Runs after the listener has received the four parameter sets, and assumes a current
            // project is open.
            Project project = ProjectManager2.getInstance().getCurrentProject();
            String fileName = project.getProjectDirectory() + "/CoordinateSys.xml";

            // The file written is built from Proj.ProjectCrs, the shared project CRS, with the
            // fixed name CoordinateSys.xml in the project directory.
            CoordinateTransformUtil.saveCrsToXml(Proj.ProjectCrs, fileName);

            // RESULT_OK is set before finish so the calling screen sees that parameters were
            // applied.
            mContext.get().setResult(Activity.RESULT_OK);
            mContext.get().finish();
        }
    }

    /**
     * Binds each report item to one key/value row, using the same layout for every position.
     */
    public class GPSParameterReportAdapter extends RecyclerView.Adapter<CustomVH> {
        List<GPSParameterReportItem> data;

        public GPSParameterReportAdapter(List<GPSParameterReportItem> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CustomVH holder, int position) {
            GPSParameterReportItem item = data.get(position);

            // Rows are recycled, so a non-title item must set the title back to GONE; otherwise a
            // reused title row would keep showing its header.
            if (item.isTitle()) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(item.getTitleContent());
                holder.tvKey.setText(item.getKey());
                holder.tvValue.setText(item.getValue());
            } else {
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvKey.setText(item.getKey());
                holder.tvValue.setText(item.getValue());
            }
        }

        @Override
        public @NonNull
        CustomVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // viewType is ignored because there is one row layout; attachToRoot is false because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sthlib_app_item_gps_pr_kv, parent, false);
            return new CustomVH(view);
        }
    }

    /**
     * Looks up the three text views once per inflated row so binding only sets text and
     * visibility.
     */
    public class CustomVH extends RecyclerView.ViewHolder {
        TextView tvKey;
        TextView tvValue;
        TextView tvTitle;

        public CustomVH(@NonNull View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
