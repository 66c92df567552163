/*
 * buttonDataList is the shared state. setButtonDataList copies the given items into it, and the
 * adapter binds row i to item i, setting the text, top icon, tag and click handler. The item click
 * listener is read when a button is tapped, so it may be set after binding. startActivity indexes
 * the same list, so the Integer tag a listener receives can be passed back to open that button's
 * screen.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of menu buttons, three to a row: icon above text. A tap reaches the item click listener
 * with the button's position as the view's tag; startActivity opens the screen a button names.
 */
public class GridViewOnRecyclerView extends RecyclerView {

    /**
     * One button: icon, text (string resource) and the screen it opens.
     */
    public static class ButtonData {
        /**
         * Not final, so setIconId can swap the icon; the change shows after the adapter is
         * notified.
         */
        private int iconId;
        private final int textId;
        /**
         * The screen that startActivity opens with an explicit intent.
         */
        private final Class<?> activity;

        public ButtonData(int iconId, int textId, Class<?> activity) {
            this.iconId = iconId;
            this.textId = textId;
            this.activity = activity;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }
    }

    /**
     * Holds the caller's item objects themselves, so setIconId on an item is seen here.
     */
    private final List<ButtonData> buttonDataList = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private final ButtonAdapter mAdapter = new ButtonAdapter();

    public GridViewOnRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GridViewOnRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns per row.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(mAdapter);
    }

    /**
     * The list is kept, so changing an item's icon and notifying the adapter shows the new icon.
     */
    public void setButtonDataList(List<ButtonData> list) {
        buttonDataList.clear();
        buttonDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One listener serves every button; it tells them apart by v.getTag().
     */
    public void setOnItemClickLinsener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public Adapter<?> getmAdapter() {
        return mAdapter;
    }

    public void startActivity(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        getContext().startActivity(new Intent(getContext(), buttonDataList.get(position).activity));
    }

    private class ButtonAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each button is a single TextView, with its icon drawn as the top compound drawable.
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(8, 24, 8, 24);
            tv.setTextColor(getResources().getColor(R.color.sthlib_ui_setting_main_text));
            tv.setBackground(getContext().getDrawable(R.drawable.sthlib_ui_selector_list_item));
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The empty body is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ButtonData data = buttonDataList.get(position);
            TextView tv = (TextView) holder.itemView;
            tv.setText(data.textId);
            // An iconId of 0 leaves the button with no icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, data.iconId, 0, 0);
            // The tag is the position at bind time; setButtonDataList rebinds every row, so it
            // stays correct after a new list.
            tv.setTag(position);
            // The listener field is read when tapped, not when bound.
            tv.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return buttonDataList.size();
        }
    }
}
