/*
 * A floating-ball variant whose background and visibility come from four flags. Each setter stores
 * its flag and then calls refreshStatue. With tilt off, the background depends only on whether the
 * solution type is 4, and the show flag decides visibility. With tilt on, the view is always
 * visible and one of three backgrounds is chosen from the stationary flag and the solution type.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garnovex.test.R;

public class TiltStatueView extends FloatBallView {
    private boolean mTiltOpen = false;  //是否开启倾斜校正
    private boolean mTiltStatue = false; //是否静止
    private boolean mShowFloatBall = false; //是否显示
    /**
     * Starts at -1, so it does not match 4 until setSolutionType is called.
     */
    private int mSolutionType = -1;
    public TiltStatueView(Context context) {
        super(context);
    }

    public TiltStatueView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TiltStatueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * The backgrounds go to the image child through FloatBallView's setBackgroundResource
     * override.
     */
    public void refreshStatue(){
        if(!mTiltOpen){
            if (mSolutionType == 4){
                setBackgroundResource(R.drawable.selector_float_button_blue);
            }else {
                setBackgroundResource(R.drawable.selector_float_button_2);
            }
            setVisibility(mShowFloatBall ? VISIBLE : GONE);
        }else {
            setVisibility(VISIBLE);
            // Tilt on: stationary with type 4, moving with type 4, or any other solution type each
            // get their own background.
            if(mTiltStatue&&(mSolutionType == 4)){ //静止
                setBackgroundResource(R.drawable.btn_tilt_statue_1);
            }else if(!mTiltStatue&&(mSolutionType == 4)){ //移动
                setBackgroundResource(R.drawable.btn_tilt_statue_2);
            }else {
                setBackgroundResource(R.drawable.btn_tilt_statue_3);
            }
        }
    }

    /**
     * Runs the base visibility change, then turns tilt on only for status 2 and off for every
     * other status.
     */
    @Override
    public void setmStatue(int statue) {
        super.setmStatue(statue);
        setTiltOpen(statue == 2);
        refreshStatue();
    }

    public void setTiltOpen(boolean open) {
        mTiltOpen = open;
        refreshStatue();
    }

    public void setTiltStatue(boolean statue){
        mTiltStatue = statue;
        refreshStatue();
    }

    public void setShowFloatBall(boolean show){
        mShowFloatBall = show;
        refreshStatue();
    }

    public void setSolutionType(int solutionType){
        mSolutionType = solutionType;
        refreshStatue();
    }
}
