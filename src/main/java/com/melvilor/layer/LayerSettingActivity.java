/*
 * Hosts one or more layer-setting pages in a ViewPager with tabs, choosing them from the
 * MxCadLayer and BgLayer extras. Pages report waiting state, import and export outcomes and status
 * text through the FragmentListener callbacks. Each callback becomes a message for messageHandler,
 * so the waiting overlay, prompts and share dialog are all handled there. Closing saves background
 * layers or project layers, except in the MxCad variant, and activity results go to the page
 * currently shown.
 */
package com.melvilor.layer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.cad.mxcad.MxCadLayerSettingFragment;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.data.ProjectDataManager;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.File;

public class LayerSettingActivity extends CommonBaseFragmentActivity implements CommonGridBaseFragment.FragmentListener, ViewPager.OnPageChangeListener {

    private CommonFragmentAdapter fragmentAdapter;

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void setWaitingVisible(boolean visible) {
        // Message 1 shows the waiting overlay and 0 hides it.
        messageHandler.sendEmptyMessage(visible ? 1 : 0);
    }

    @Override
    public void onImportFinished(boolean bSuccess) {
        // Message 5 reports success and refreshes the current page; 6 reports failure.
        messageHandler.sendEmptyMessage(bSuccess ? 5 : 6);
    }

    @Override
    public void onExportFinished(String shareFilePath, boolean bSuccess) {
        // The exported path travels in the message bundle so case 7 can offer to share it; 8
        // reports failure.
        Bundle bundle = new Bundle();
        bundle.putString("FileSharePath", shareFilePath);

        Message message = new Message();
        message.what = bSuccess ? 7 : 8;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    @Override
    public void closeOnRequest() {
        finish();
    }

    @Override
    public void finish() {
        // The MxCad variant saves nothing here; background layers are saved through LayerManager
        // and all others through the project data.
        if (!getIntent().getBooleanExtra("MxCadLayer", false)) {
            if (getIntent().getBooleanExtra("BgLayer", false)) {
                LayerManager.getInstance().save();
            } else {
                ProjectDataManager.getInstance().saveLayers();
            }
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Masking keeps only the low 16 bits of the request code, e.g. 0x00020005 reaches the page
        // as 0x0005.
        ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
        // The pages start their screens through this activity, so the code is the page's own.
        // Only the visible page receives the result.
        fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem()).onActivityResult(requestCode & 0x0000FFFF, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setViewVisibility(R.id.waittingLayout, View.GONE);
                    break;

                case 1:
                    setViewVisibility(R.id.waittingLayout, View.VISIBLE);
                    break;

                case 4: {
                    CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    if (waittingLayout != null) {
                        // The text comes from the Message key that showMessage2 sets.
                        waittingLayout.setLabel(msg.getData().getString("Message"));
                    }
                }
                break;
                case 5:
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    setViewVisibility(R.id.waittingLayout, View.GONE);

                    ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
                    // After a successful import the visible page reloads its data.
                    fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem()).refresh();
                    break;
                case 6:
                    showMessageById(R.string.string_prompt_import_file_failed);
                    setViewVisibility(R.id.waittingLayout, View.GONE);
                    break;
                case 7: {
                    // Posts message 0 rather than hiding the overlay directly; it is handled after
                    // this case returns.
                    setWaitingVisible(false);

                    final String strShare = msg.getData().getString("FileSharePath");
                    // The share prompt appears only for a non-empty path that EncryptedFiles does
                    // not report as encrypted; otherwise only the export success message appears.
                    if (null != strShare && !EncryptedFiles.isEncrypted(strShare) && strShare.length() > 0) {
                        LinearLayout linearLayout_affirm = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                        TextView textView_Message = (TextView) linearLayout_affirm.findViewById(R.id.textView_Message);
                        textView_Message.setText(R.string.string_prompt_export_file_and_share);
                        final CheckBox checkBox_Share = (CheckBox) linearLayout_affirm.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the saved third-party sharing preference.
                        checkBox_Share.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
                        checkBox_Share.setText(getString(R.string.string_share_third_party_software));

                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(LayerSettingActivity.this, linearLayout_affirm, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
                        dialogBuilder.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

                            @Override
                            public void onNegativeClick(View view, DialogInterface dialog, int whichButton) {
                            }

                            @Override
                            public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                // A changed checkbox is saved as the new preference before the
                                // share path is chosen.
                                if (SoftwareSettings.getInstance().isShareThirdParty() != checkBox_Share.isChecked()) {
                                    SoftwareSettings.getInstance().setShareThirdParty(checkBox_Share.isChecked());
                                    SoftwareSettings.getInstance().save();
                                }

                                // With third-party sharing off, the file goes to the in-app upload
                                // screen instead of the system chooser.
                                if (!SoftwareSettings.getInstance().isShareThirdParty()) {
                                    Intent intent = new Intent();
                                    intent.setClass(LayerSettingActivity.this, ShareDataUploadActivity.class);
                                    intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath", strShare);
                                    startActivity(intent);
                                    return;
                                }

                                Intent share = new Intent(Intent.ACTION_SEND);
                                // Files ending in .jpg are offered as images and all others with a
                                // wildcard type; the stream is a Uri that AppContext.getFileUri
                                // builds for the file.
                                share.setType(strShare.endsWith(".jpg") ? "image/*" : "*/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                share.putExtra(Intent.EXTRA_STREAM, AppContext.getFileUri(LayerSettingActivity.this, new File(strShare)));
                                startActivity(Intent.createChooser(share, getTitle()));
                            }
                        });
                        dialogBuilder.show();
                    } else {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                }
                break;
                case 8:
                    showMessageById(R.string.string_prompt_export_file_failed);
                    setWaitingVisible(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_setting);

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        setTitleText(getString(R.string.title_cad_layer));
        // The MxCad variant adds the CAD page only when CAD layers are enabled, then the MxCad
        // page; every page gets this activity as its listener so its callbacks reach the handler.
        if (getIntent().getBooleanExtra("MxCadLayer", false)) {
            if (AppContext.getInstance().isCadLayerEnabled()) {
                CommonGridBaseFragment cadFragment = new CADLayerSettingFragment();
                cadFragment.setFragmentListener(this);
                fragmentAdapter.addFragment(cadFragment);
            }

            CommonGridBaseFragment mxCadFragment = new MxCadLayerSettingFragment();
            mxCadFragment.setFragmentListener(this);
            fragmentAdapter.addFragment(mxCadFragment);
        } else if (getIntent().getBooleanExtra("BgLayer", false)) {
            setTitleText(getString(R.string.title_bg_layer));

            CommonGridBaseFragment fragment = new BgLayerSettingFragment();
            fragment.setFragmentListener(this);
            fragmentAdapter.addFragment(fragment);
        } else {
            CommonGridBaseFragment fragment = new CADLayerSettingFragment();
            fragment.setFragmentListener(this);
            fragmentAdapter.addFragment(fragment);
        }

        ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
        viewPager_Fragment.setAdapter(fragmentAdapter);
        TabLayout tabLayout_Fragment = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        tabLayout_Fragment.setupWithViewPager(viewPager_Fragment);

        // With a single page the tabs are hidden and no page listener is registered, so
        // onPageScrolled refreshes only when several pages exist.
        if (fragmentAdapter.getCount() > 1) {
            viewPager_Fragment.addOnPageChangeListener(this);
        } else {
            tabLayout_Fragment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
        // Refreshes the current page on every scroll callback, which fires repeatedly while a
        // swipe is in progress.
        fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem()).refresh();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void showMessage2(String strMessage) {
        Message msg = new Message();
        msg.what = 4;

        Bundle data = new Bundle();
        data.putString("Message", strMessage);
        msg.setData(data);

        // Sent as message 4 so the waiting label is set on the handler's thread.
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }
}
