/*
 * Wraps an XJCustomProgressDialog in an androidx DialogFragment so a loading indicator is managed
 * like any other fragment. newInstance stores the message and the progress style as arguments, and
 * onCreateDialog builds the progress dialog from them. setMessage then updates the text of the
 * dialog already on screen. The custom show adds the fragment with a commit that tolerates a host
 * whose state is already saved.
 */
package com.garnovex.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class SelectTemplateProgressDialog extends DialogFragment {

    public static SelectTemplateProgressDialog newInstance(String message){
        return newInstance(message,ProgressDialog.STYLE_SPINNER);
    }
    /**
     * A null message is left out of the bundle, so onCreateDialog reads null and passes it on to
     * the progress dialog.
     */
    public static SelectTemplateProgressDialog newInstance(String message,int style){
        SelectTemplateProgressDialog dialog = new SelectTemplateProgressDialog();
        Bundle bundle = new Bundle();
        if(message != null){
            bundle.putString("Message", message);
        }
        bundle.putInt("style",style);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("Message");
        int style = getArguments().getInt("style",ProgressDialog.STYLE_SPINNER);
        return XJCustomProgressDialog.createDialog(getActivity(),message,style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    public void setMessage(String message) {
        // getDialog is null until onCreateDialog has run, so a message set before the dialog is
        // shown is dropped.
        XJCustomProgressDialog loading = (XJCustomProgressDialog) getDialog();
        if(loading == null)
        {
            return;
        }
        loading.setMessage(message);
    }

    public void show(FragmentManager manager, String tag)
    {
        try {
            // Sets the superclass's private mDismissed to false and mShownByMe to true by
            // reflection before adding the fragment itself, because commitAllowingStateLoss,
            // unlike a normal commit, does not throw IllegalStateException once the host has saved
            // its state.
            @SuppressLint("SoonBlockedPrivateApi") Field dismissed = getClass().getSuperclass().getDeclaredField("mDismissed");
            @SuppressLint("SoonBlockedPrivateApi") Field shown = getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {

            // If either field cannot be found or written, the stock show is used instead.
            super.show(manager,tag);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            super.show(manager,tag);
            e.printStackTrace();
        }

    }

}
