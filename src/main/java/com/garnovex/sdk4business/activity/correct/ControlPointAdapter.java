/*
 * Shows a list of control points in a RecyclerView, one row per point, with its name, latitude,
 * longitude and level height. onCreateViewHolder inflates the row layout, and the ViewHolder keeps
 * references to the row's four text views. onBindViewHolder fills those views from the list entry
 * at the given position. It also attaches a click handler that hands that entry to the listener
 * registered through setSelectControlPointListener.
 */
package com.garnovex.sdk4business.activity.correct;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.sdk4business.bean.ProjectBean;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.test.R;

import java.util.List;

public class ControlPointAdapter extends RecyclerView.Adapter<ControlPointAdapter.ViewHolder> {

    /**
     * Stored by reference as passed in, so later changes to this list appear on the next bind and
     * in getItemCount.
     */
    List<ProjectBean.MControlPointBean> mControlPoint;
    /**
     * Null until set; while it is null, row clicks do nothing.
     */
    private ControlPointAdapter.onSelectControlPointListener mSelectControlPointListener;

    public ControlPointAdapter(List<ProjectBean.MControlPointBean> mControlPoint) {
        this.mControlPoint = mControlPoint;
    }

    @Override
    public int getItemCount() {
        return mControlPoint.size();
    }

    public void setSelectControlPointListener(ControlPointAdapter.onSelectControlPointListener selectControlPointListener) {
        mSelectControlPointListener = selectControlPointListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ControlPointAdapter.ViewHolder holder, int position) {
        final ProjectBean.MControlPointBean mControlPointBean = mControlPoint.get(position);
        holder.tvPointName.setText(mControlPointBean.getMPointName());
        // Coordinates arrive as strings; a non-numeric value makes Double.parseDouble throw
        // NumberFormatException, and a null one throws NullPointerException, failing the bind.
        holder.tvLatitude.setText(CommonFunction.getDegreeString(Double.parseDouble(mControlPointBean.getMB())));
        holder.tvLongitude.setText(CommonFunction.getDegreeString(Double.parseDouble(mControlPointBean.getML())));
        // The height string is parsed to a Double and printed with its toString, so "12.50" is
        // shown as "12.5".
        holder.tvLevelHeight.setText(String.format("%s", Double.valueOf(mControlPointBean.getMLevelH())));
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks for this row's captured bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectControlPointListener != null) {
                    mSelectControlPointListener.onItemClick(mControlPointBean);
                }
            }
        });
    }

    @NonNull
    @Override
    public ControlPointAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_control_point_item, parent, false);
        return new ControlPointAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPointName, tvLongitude, tvLatitude, tvLevelHeight;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPointName = itemView.findViewById(R.id.tvPointName);
            tvLongitude = itemView.findViewById(R.id.tvLongitude);
            tvLevelHeight = itemView.findViewById(R.id.tvLevelHeight);
            tvLatitude = itemView.findViewById(R.id.tvLatitude);
        }
    }

    interface onSelectControlPointListener {
        void onItemClick(ProjectBean.MControlPointBean mControlPointBean);
    }
}
