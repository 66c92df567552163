/*
 * Shows images for RtkSfmBean items, each loaded by its image name from the folder given at
 * construction. Two flags on each item drive the look: curSelect marks the current item with a
 * highlight background, and select shows a check mark. The index field is a cursor shared by the
 * selection methods. setCurIndex and setIndex2 move it, setSelectIndex marks the item under it,
 * and nextIndex advances it past selected items.
 */
package com.garnovex.sdk4business.photogrammetry.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnovex.sdk4business.photogrammetry.tools.RtkSfmBean;
import com.garnovex.test.R;

import java.io.File;

public class PictureAdapter extends BaseQuickAdapter<RtkSfmBean, BaseViewHolder> {

    private Context mContext;
    private String mPath;

    /**
     * Replaced in the constructor by a center crop followed by 10dp rounded corners.
     */
    private RequestOptions options = new RequestOptions();
    private int index = 0;

    public PictureAdapter(Context context, String path) {
        super(R.layout.layout_info_select_picture);
        this.mContext = context;
        this.mPath = path;
        options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10)));
        options.transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(10)));
    }

    /**
     * Clears both flags on every item, then highlights index2. index2 is stored even when out of
     * range. In that case the flags are cleared and the list is still refreshed.
     */
    public void setIndex2(int index2) {
        index = index2;
        for (int i = 0; i < getData().size(); i++) {
            RtkSfmBean rtkSfmBean = getData().get(i);
            rtkSfmBean.setCurSelect(false);
            rtkSfmBean.setSelect(false);
            getData().set(i, rtkSfmBean); // 使用set()方法来修改数据
        }

        if (index2 >= 0 && index2 < getData().size()) {
            RtkSfmBean rtkSfmBean = getData().get(index2);
            rtkSfmBean.setCurSelect(true);
        }
        // 更新数据源后，通知适配器刷新整个列表
        notifyDataSetChanged();
    }

    public void setCurIndex(int index) {

        // An out-of-range index falls back to 0, so with an empty list the get(0) below throws.
        // Only curSelect is cleared here, and the select flags are kept.
        if(index < 0 || index >= getData().size())
            index = 0;
        this.index=index;
        for (int i = 0; i < getData().size(); i++) {
            RtkSfmBean rtkSfmBean = getData().get(i);
            rtkSfmBean.setCurSelect(false);
            getData().set(i, rtkSfmBean); // 使用set()方法来修改数据
        }
        RtkSfmBean rtkSfmBean = getData().get(index);
        rtkSfmBean.setCurSelect(true);
        // 更新数据源后，通知适配器刷新整个列表
        notifyDataSetChanged();
    }
    /**
     * Marks the item under the cursor as selected and redraws only that row.
     */
    public void setSelectIndex() {
        if (index >= 0 && index < getData().size()) {
            RtkSfmBean rtkSfmBean = getData().get(index);
            rtkSfmBean.setSelect(true);
            notifyItemChanged(index);
        }
    }

    /**
     * Only a matching index changes anything, so an out-of-range index does nothing.
     */
    public void addSelectItem(int index) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == index) {
                getData().get(i).setSelect(true);
                notifyItemChanged(i);
            }
        }
    }

    public void unSelectItem(int index) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == index) {
                getData().get(i).setSelect(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Clears every select flag but leaves curSelect as it is, then moves the cursor back to 0.
     */
    public void clearSelect() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelect(false);
            notifyItemChanged(i);
        }
        index = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, RtkSfmBean item) {
        helper.setText(R.id.itemName, item.getImageName());
        helper.addOnClickListener(R.id.layout_item);
        // The first color is used when curSelect is set, and the second otherwise.
        helper.setBackgroundColor(R.id.layout_item, item.isCurSelect() ? 0xffffd900 : 0xfff7f7f7);
        helper.setVisible(R.id.imageViewSelect, item.isSelect());
        // The image is loaded only if the file exists under mPath. Otherwise the recycled
        // ImageView is cleared.
        if (new File(mPath + File.separator + item.getImageName()).exists()) {
            Glide.with(mContext).load(mPath + File.separator + item.getImageName())
                    .apply(options).into((ImageView) helper.getView(R.id.imageView));
        } else {
            ImageView imageView = helper.getView(R.id.imageView);
            Glide.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Advances the cursor, wrapping around to 0, and skips at most two selected items in a row.
     * Example with five items, index 1, and items 2 and 3 selected: item 2 is selected so the
     * cursor moves to 3, item 3 is selected so it moves to 4, and 4 is returned. If item 4 were
     * selected too, 4 would still be returned. An empty list makes get(0) throw.
     */
    public int nextIndex() {
        index++;
        if(index < 0 || index >= getData().size())
            index = 0;
        if(getData().get(index).isSelect()){
            index++;
            if(index < 0 || index >= getData().size())
                index = 0;
        }
        if(getData().get(index).isSelect()){
            index++;
            if(index < 0 || index >= getData().size())
                index = 0;
        }
        return index;
    }

    /**
     * No notify call is made here, so the old rows stay on screen until the caller refreshes the
     * adapter.
     */
    public void clear() {
        index = 0;
        getData().clear();
    }
}
