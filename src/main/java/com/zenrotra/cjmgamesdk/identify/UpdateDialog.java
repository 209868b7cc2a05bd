/*
 * Shows a non-cancelable update prompt built from an ActivateEntity: its explanation text, a
 * cancel button, and a confirm button that downloads the package from the entity's link. When the
 * update is mandatory the cancel button is hidden and confirming keeps the dialog open while the
 * download starts. show() stores the entity and adds the fragment on the UI thread, and the entity
 * is saved and restored across recreation. A static isShowing flag keeps a second prompt from
 * being added while one is up.
 */
package com.zenrotra.cjmgamesdk.identify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenrotra.cjmgamesdk.R;
import com.zenrotra.cjmgamesdk.entity.ActivateEntity;
import com.zenrotra.cjmgamesdk.http.download.DownloadUtils;
import com.zenrotra.cjmgamesdk.utils.FileUtils;

import java.io.File;

/**
 *  @describe : 自动更新对话框
 */

public class UpdateDialog extends DialogFragment {
    private TextView contentText;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Shared by all instances; cleared by dismissDialog, cancel, dismiss and destroy.
     */
    private static boolean isShowing = false;
    private Activity activity;
    private ActivateEntity entity;
    private Bundle args;
    private View rootView;

    public void dismissDialog(){
        this.dismiss();
        isShowing = false;
    }

    public void show(final Activity activity, ActivateEntity entity){
        // A later call, even with a different entity, is dropped while a prompt is up.
        if(isShowing){
            return;
        }
        isShowing = true;
        this.activity = activity;
        this.entity = entity;
        args = new Bundle();
        args.putSerializable("activateEntity", entity);
        // Added on the UI thread with commitAllowingStateLoss, so calls from any thread, or made
        // after state saving, are accepted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(UpdateDialog.this,"UpdateDialog");
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation, the entity comes back from the key written in onSaveInstanceState. Both
        // places must use the same key. The activity is the one the dialog is now shown in.
        if(savedInstanceState!=null){
            entity = (ActivateEntity)savedInstanceState.getSerializable("activateEntity");
        }
        activity = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        rootView = inflater.inflate(R.layout.cjm_update,container,false);
        initViews();
        setListeners();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("activateEntity", entity);
    }

    private void initViews(){
        contentText = rootView.findViewById(R.id.cjm_update_tvContent);
        cancelButton = rootView.findViewById(R.id.cjm_update_tvCancel);
        confirmButton = rootView.findViewById(R.id.cjm_update_tvConfirm);
        // With no entity the layout's own text stays and the cancel button remains visible.
        if(entity!=null){
            contentText.setText(entity.getExplain());
            if(entity.isMust()){
                cancelButton.setVisibility(View.GONE);
            }
        }

    }

    private void setListeners(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity!=null){
                    // A mandatory update leaves the dialog open, and with cancel hidden and the
                    // dialog non-cancelable there is no button that closes it.
                    if(!entity.isMust()){
                        dismissDialog();
                    }
                    // File.getName() keeps only the part after the last separator, so name "game"
                    // and ver "2" give "game2.zip", while a name holding a slash loses everything
                    // up to it.
                    String name = new File(entity.getName()+entity.getVer()+".zip").getName();
                    String path = FileUtils.getFilePath(activity, name);
                    // The download starts after any dismissal, using the saved activity as
                    // context.
                    DownloadUtils.download(activity, entity.getLink(), path);
                }else{
                    dismissDialog();
                }
            }
        });
    }
}
