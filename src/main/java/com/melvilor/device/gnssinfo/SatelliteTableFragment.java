/*
 * A fragment that lists the current satellites as rows in a container, one SateItemView per
 * satellite. updateData reads the list from SolutionLocation, updates a pool of row views kept
 * across refreshes, trims the pool to the satellite count, then re-adds every row in order.
 */
package com.melvilor.device.gnssinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.south.survx.R;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppContext;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

import java.util.ArrayList;

public class SatelliteTableFragment extends CommonV4Fragment
{
    @Override
    public String getTitle()
    {
        return AppContext.getResString(R.string.title_gnss_info_sate);
    }
    
    /**
     * Row views kept between refreshes, so existing rows are reused instead of recreated; index i
     * always shows satellite i.
     */
    ArrayList<View> itemViews = new ArrayList<View> ();

    @Override
    public void updateData()
    {
        if (null == contentView)
        {
            return;
        }
        
        tagSatelliteInfoListItem gnssData = SolutionLocation.getInstance().getSatelliteInfo();
        if (null == gnssData)
        {
            return;
        }
        
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.linearLayout_Value);
        tagVectorSatelliteInfoList satelliteInfoList = gnssData.getSatelliteList();
        
        ArrayList<tagSatelliteInfo> satelliteInfos = new ArrayList<tagSatelliteInfo>();
        // Items are copied into a Java list first, so the loop below works on plain indexes and
        // sizes.
        long numSatellite = satelliteInfoList.count();
        for (int i=0; i<numSatellite; ++i)
        {
            satelliteInfos.add(satelliteInfoList.getItem(i));
        }
        
        // reuse the existing item views and create the missing ones
        for (int i=0; i < satelliteInfos.size(); ++i)
        {
            SateItemView view = null;
            if (i < itemViews.size())
            {
                view = (SateItemView) itemViews.get(i);
            }
            else
            {
                view = new SateItemView(linearLayout.getContext());
                itemViews.add(view);
            }
            view.setGnssSateInfo(satelliteInfos.get(i));
        }
        
        // Drops surplus rows from the end: with 10 pooled views and 7 satellites, index 7 is
        // removed three times, leaving 7.
        while (itemViews.size() > satelliteInfoList.count())
        {
            itemViews.remove(satelliteInfoList.count());
        }
        
        // The container is emptied and refilled every time, so its children match the pool in
        // count and order.
        linearLayout.removeAllViews();
        for (int i=0; i < itemViews.size(); ++i)
        {
            linearLayout.addView(itemViews.get(i));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {       
        // Returns the existing view; nothing else is set up here, since updateData does all the
        // filling.
        if(null != contentView)
        {
            return contentView;
        }
        
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_data_list, container, false);

        return contentView;
    }

    @Override
    public boolean isAutoRefresh()
    {
        return true;
    }
}
