/*
 * Screen for choosing a Wi-Fi connection: it shows a list with a search action, opens the system
 * Wi-Fi settings, and offers a dialog for entering an IP and port. Tapping the search area clears
 * the list, starts the loading animation, arms the base class timer and sets mIsSearchingWifi.
 * While that flag is set, further search taps are ignored. OnLoadingDialogTimeOut ends the search
 * state and refreshes the list. After a rotation, the search state is taken from whether the timer
 * is still running.
 */
package com.garnovex.app.component.device.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;

public class WifiSearchConnectActivity extends StyledBaseActivity implements View.OnClickListener,
        SelectIpAndPortDialog.onIpAndPortListener,
        AdapterView.OnItemClickListener {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private Animation animation;
    private ImageView mLoadingWifiImageView;
    private void InitData(){

    }
    private void InitUI(){
        mListView = findViewById(R.id.listViewWifi);
        // The adapter starts empty; every refresh path in this class clears it.
        mAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
        updateAdapterList();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        animation = AnimationUtils.loadAnimation(this, R.anim.sthlib_ui_loading_animation);
        mLoadingWifiImageView = findViewById(R.id.imageViewLoadingWifi);
        View view = findViewById(R.id.layoutSearchWifi);
        if(view != null){
            view.setOnClickListener(this);
        }

        findViewById(R.id.btnAdd,true);
        findViewById(R.id.btnSetting,true);

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener(new CustomTitleBar.OnClickListener() {
            @Override
            public void onHelpButton() {
            }
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    /**
     * True from a search tap until OnLoadingDialogTimeOut; guards onClick against starting
     * overlapping searches.
     */
    private boolean mIsSearchingWifi ;


    private void startSearchWifi(){
        if(mAdapter == null)
            return;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

    }



    private void updateAdapterList(){
        if(mAdapter == null){
            return;
        }
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Disables the search area during a search so it cannot be retapped. It attaches the loading
     * animation when searching and detaches it by passing null.
     */
    private void updateIU(boolean isStartSearchWifi){
        View view = findViewById(R.id.layoutSearchWifi);
        if(view != null){
            view.setEnabled(!isStartSearchWifi);
        }

        if(mLoadingWifiImageView != null){
            mLoadingWifiImageView.setAnimation(isStartSearchWifi?animation:null);
        }
    }


    @Override
    public void OnLoadingDialogTimeOut() {
        updateIU(false);
        updateAdapterList();
        mIsSearchingWifi = false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layoutSearchWifi){
            if(mIsSearchingWifi){
                return;
            }
            startSearchWifi();
            updateIU(true);
            // The flag is set after the timer is armed, and only OnLoadingDialogTimeOut clears it.
            getTimer().setTimerParam(3000, 3000);
            mIsSearchingWifi = true;
        }else if(v.getId() == R.id.btnSetting){
            onSystemWifiSetting();
        }else if(v.getId() == R.id.btnAdd){
            onWifiAdd();
        }
    }

    private void onSystemWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private void onWifiAdd() {
        FragmentManager fm = getSupportFragmentManager();
        // The entered values come back through onIpAndPortListener, which refreshes the list.
        SelectIpAndPortDialog dialog = SelectIpAndPortDialog.newInstance("",5);
        dialog.show(fm, "IpDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_layout_wifi_search_connect);
        InitData();
        InitUI();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIsSearchingWifi = savedInstanceState.getBoolean("SearchIngWifi");
        // The effective flag follows the timer state, so the UI matches whether the search is
        // still in progress.
        mIsSearchingWifi = getTimer().timerIsRunning();
        updateIU(mIsSearchingWifi);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onRestoreInstanceState reads.
        outState.putBoolean("SearchIngWifi",mIsSearchingWifi);
    }

    @Override
    public void onIpAndPortListener(int type, String ip, int port) {
        updateAdapterList();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mAdapter == null)
            return;
        String info = mAdapter.getItem(position);

        Intent intent = new Intent();
        // The caller receives RESULT_OK with an intent carrying no extras, and this screen closes.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
