/*
 * Binds photo-folder entries to album list rows: each row shows the folder's photo count, name, a
 * solving status badge, a date and a thumbnail, and the date and thumbnail both come from the
 * folder's first photo. Taps on the delete, edit, content and detail areas are registered so the
 * hosting screen can handle them. Two setIndex overloads refresh one row in place. One copies the
 * shared status from PictureStatueManage, and the other rebuilds the entry from the folder on
 * disk.
 */
package com.garnovex.sdk4business.photogrammetry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils;
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage;
import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PhotogrammetryAlbumAdapter extends BaseQuickAdapter<PhotoDirBean, BaseViewHolder> {
    private Context context;

    public PhotogrammetryAlbumAdapter(Context context) {
        super(R.layout.item_photo_grammetry_album);
        this.context= context;
    }

    /**
     * Stamps the row at index with the status currently held by the PictureStatueManage singleton
     * and redraws only that row. An out-of-range index is ignored.
     */
    public void setIndex(int index) {
        if(index >= 0 && index < getData().size()) {
            PhotoDirBean item = (PhotoDirBean) getData().get(index);
            int statue = PictureStatueManage.getInstance().getConfig().getStatue();
            item.setStatue(statue);
            notifyItemChanged(index);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoDirBean item) {
        // The red unsolved styling is applied first so that a recycled row last drawn green is
        // reset. Only status 3 switches to green. Statuses 1 and 2 change the text only, and any
        // other value stays unsolved.
        String statue_str = context.getString(R.string.unsolved);
        helper.setBackgroundRes(R.id.tv_group_statue,R.drawable.shape_solid_e11e1e_corner_4);
        helper.setTextColor(R.id.tv_group_statue, Color.parseColor("#e11e1e"));
        if(item.getStatue() == 1) {
            statue_str = context.getString(R.string.solving);
        } else if(item.getStatue() == 2) {
            statue_str = context.getString(R.string.solution_failed);
        } else if(item.getStatue() == 3) {
            statue_str = context.getString(R.string.solution_succeed);
            helper.setBackgroundRes(R.id.tv_group_statue,R.drawable.shape_solid_19b30e_corner_4);
            helper.setTextColor(R.id.tv_group_statue, Color.parseColor("#19b30e"));
        }
        helper.setText(R.id.tv_photo_size, ObjectConverter.toString(item.getPhotoPath().size()));
        helper.setText(R.id.tv_group_name, ObjectConverter.toString(item.getDirName()));
        helper.setText(R.id.tv_group_statue, statue_str);
        helper.addOnClickListener(R.id.layout_delete);
        helper.addOnClickListener(R.id.layout_edit);
        helper.addOnClickListener(R.id.layout_content);
        helper.addOnClickListener(R.id.layout_detailed);

        // The first photo path feeds both the date and the thumbnail, so an empty photo list makes
        // get(0) throw here.
        File file = new File(item.getPhotoPath().get(0));
        if(file.exists()) {
            // From API 26 the file's creation time is read through java.nio, and older versions
            // fall back to File.lastModified. If an IOException is thrown, no date text is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    BasicFileAttributes attr = Files.readAttributes(Paths.get(file.getPath()), BasicFileAttributes.class);
                    // creationTime
                    FileTime fileTime = attr.creationTime();
                    long lastModified = fileTime.to(TimeUnit.MILLISECONDS);
                    helper.setText(R.id.tv_group_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(lastModified)));
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                long lastModified = file.lastModified();
                helper.setText(R.id.tv_group_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(lastModified)));
            }
        }else {
            // When the first file is missing, the date is blanked so that a recycled row does not
            // keep another folder's date.
            helper.setText(R.id.tv_group_date, "");
        }
        ImageView imageView = helper.getView(R.id.img_thumbnail);

        Glide.with(context)
                .load(item.getPhotoPath().get(0))
                .into(imageView);

    }
    /**
     * Rescans the directory named by dirName through PhotogrammetryUtils and replaces the entry at
     * index with the result. A null result or an out-of-range index leaves the list as it is.
     */
    public void setIndex(int index,String dirName) {
        if(index >= 0 && index < getData().size()) {
            File dir = new File(dirName);

            PhotoDirBean photoDirBean = PhotogrammetryUtils.getPhotoGrammetryAlbumListByFile(dir);
            if(photoDirBean != null){
                getData().set(index,photoDirBean);
                notifyItemChanged(index);
            }

        }
    }
}
