/*
 * Shows a non-cancelable prompt about the player's real-name identification state, read from an
 * IdentifityEntity, with up to three actions: open the identity form, enter the game, or quit.
 * show() stores the entity and activity and adds the fragment on the UI thread. onCreateView
 * inflates the layout, wires the buttons and lets updateView choose the text and the visible
 * buttons from the entity. The static isShowing flag is shared by every instance, so a second
 * show() is ignored until the first dialog is dismissed, cancelled or destroyed.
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
import com.zenrotra.cjmgamesdk.entity.IdentifityEntity;
import com.zenrotra.cjmgamesdk.utils.LogUtils;
import com.zenrotra.cjmgamesdk.utils.SpUtils;

public class IdentifyTipDialog extends DialogFragment{
    private TextView tipText;
    private TextView identifyButton;
    private TextView enterGameButton;
    private TextView exitGameButton;
    /**
     * Static, so it guards all instances together; show() sets it and each dismissal path below
     * clears it.
     */
    private static boolean isShowing=false;
    private Activity activity;
    private View rootView;
    private IdentifityEntity entity;
    private IdentityIdDialog identityDialog;

    public void dismissDialog(){
        this.dismiss();
        isShowing = false;
    }

    public void show(final Activity activity, IdentifityEntity entity){
        // Returns before storing the entity, so a prompt requested while another is up is dropped,
        // not queued.
        if(isShowing){
            return;
        }
        this.activity = activity;
        this.entity = entity;
        isShowing = true;
        // The transaction runs on the UI thread, so show() may be called from any thread;
        // commitAllowingStateLoss lets the add go through even after the activity saved its state.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(IdentifyTipDialog.this,"IdentifiTipDialog");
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
        // On recreation, the entity comes back from onSaveInstanceState and the activity is the
        // new one.
        if(savedInstanceState!=null){
            entity = (IdentifityEntity)savedInstanceState.getSerializable("identifityEntity");
        }
        activity = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside taps cannot close the dialog; only the buttons do.
        setCancelable(false);
        rootView = inflater.inflate(R.layout.cjm_identifi_tip,container,false);
        initViews();
        setListeners();
        updateView(entity);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("identifityEntity", entity);
    }
    /**
     * Precondition: entity is non-null here, set by show() or restored from saved state, since it
     * is read with no check. A state other than 0, 1 or 2 leaves the text and buttons as the
     * layout defines them.
     */
    private void updateView(IdentifityEntity entity){
        // 0: 未实名
        if(entity.getMyState()== 0){
            // Each time the view is built for an unidentified player, the stored login count drops
            // by one, e.g. 3 becomes 2.
            int loginCount = SpUtils.getLoginCount(activity );
            loginCount--;
            SpUtils.setLoginCount(activity, loginCount);
            tipText.setText("您还未进行实名认证，登记实名信息后可深度体验!");
            // With nameUpState 1 the player can only identify or quit; the return skips the two
            // lines below that would show enter-game and hide exit.
            if(entity.getNameUpState() == 1){
                identifyButton.setVisibility(View.VISIBLE);
                enterGameButton.setVisibility(View.GONE);
                exitGameButton.setVisibility(View.VISIBLE);
                return;
            }else{
                identifyButton.setVisibility(View.VISIBLE);
            }
            enterGameButton.setVisibility(View.VISIBLE);
            exitGameButton.setVisibility(View.GONE);
        // 1: 已实名
        }else if(entity.getMyState()==1 ) {
            tipText.setText("您已实名认证");
            identifyButton.setVisibility(View.GONE);
            enterGameButton.setVisibility(View.VISIBLE);
            exitGameButton.setVisibility(View.GONE);
        // 2: 未成年
        }else  if(entity.getMyState()==2){
            // For a minor the stored login count is reset to zero.
            SpUtils.setLoginCount(activity, 0);
            tipText.setText("根据国家新闻出版署要求，严格控制未成年人使用网络游戏时段、时长。每日22时至次日8时，网络游戏企业不得以任何形式为未成年人提供游戏服务。网络游戏企业向未成年人提供游戏服务的时长，法定节假日每日累计不得超过3小时，其他时间每日累计不得超过1.5小时，请合理安排游戏时间！");
            identifyButton.setVisibility(View.GONE);
            enterGameButton.setVisibility(View.VISIBLE);
            exitGameButton.setVisibility(View.GONE);
        }
    }
    private void initViews(){
        tipText = rootView.findViewById(R.id.cjm_identifi_tip_tvTip);
        identifyButton = rootView.findViewById(R.id.cjm_identifi_tip_tvIdentifi);
        enterGameButton = rootView.findViewById(R.id.cjm_identifi_tip_tvEnterGame);
        exitGameButton = rootView.findViewById(R.id.cjm_identifi_tip_tvExitGame);
        // A fresh form dialog is made each time the view is built; the identify button shows it.
        identityDialog = new IdentityIdDialog();

        LogUtils.getInstance().log("tvTip0 = " + tipText);
    }
    private void setListeners(){
        identifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is shown before this dialog is dismissed; each class has its own
                // isShowing flag, so the two do not block each other.
                identityDialog.show(activity);
                dismissDialog();
            }
        });
        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        exitGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                // finish() only closes the activity; System.exit(0) then ends the whole process.
                System.exit(0);
            }
        });
    }
}
