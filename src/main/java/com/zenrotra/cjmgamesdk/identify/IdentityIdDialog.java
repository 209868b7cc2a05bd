/*
 * Collects a name, ID card number and phone number, checks them locally and sends them to the
 * server for real-name verification. The submit button runs submit(), which validates the fields
 * in turn and either reports the first bad one or calls ApiClient.verifyIdentity. Every outcome
 * becomes a Message with a code (1002 success, 1003 server failure, 1004 bad input) handled by
 * IdentityHandler, which shows toasts and, on success, closes the form. When the verified ID card
 * is not an adult's, the handler opens an IdentifyTipDialog in the minor state. A static isShowing
 * flag lets only one form show at a time.
 */
package com.zenrotra.cjmgamesdk.identify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotra.cjmgamesdk.R;
import com.zenrotra.cjmgamesdk.http.ParamMap;
import com.zenrotra.cjmgamesdk.api.ApiClient;
import com.zenrotra.cjmgamesdk.callback.OnBaseResponseListener;
import com.zenrotra.cjmgamesdk.entity.IdentifityEntity;
import com.zenrotra.cjmgamesdk.utils.CheckUtils;
import com.zenrotra.cjmgamesdk.utils.StringUtils;

/**
 *  @describe : 实名认证提交信息页面
 */

public class IdentityIdDialog extends DialogFragment {
    /**
     * Shared by all instances; reset on dismiss, cancel and destroy.
     */
    private static boolean isShowing = false;
    private TextView submitButton;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private Activity activity;
    private View rootView;
    private IdentityHandler handler;
    /**
     * Static and written on each submit, so the handler's age check reads the number from the
     * latest submit attempt.
     */
    private static String idCard;

    public void dismissDialog() {
        // The answer may arrive after the activity saved its state.
        this.dismissAllowingStateLoss();
        isShowing = false;
    }

    public void show(final Activity activity){
        // The activity is stored even when the call returns early below.
        this.activity = activity;
        if(isShowing){
            return;
        }
        isShowing = true;
        // Adds the fragment on the UI thread so show() may be called from a worker thread; the
        // commit is accepted even after the activity saved its state.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(IdentityIdDialog.this,"IdentityIDDialog");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        // After recreation show() has not run, so the activity comes from the fragment.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.cjm_identification,container,false);
        initViews();
        setListeners();
        CheckUtils.setupInputView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    private void initViews() {
        nameEdit = rootView.findViewById(R.id.cjm_identifi_editName);
        idCardEdit = rootView.findViewById(R.id.cjm_identifi_editIdCard);
        phoneEdit = rootView.findViewById(R.id.cjm_identifi_editPhoneNum);
        submitButton = rootView.findViewById(R.id.cjm_identifi_tvSubmit);
        // A Handler built with no Looper argument binds to the thread that builds the view, the
        // main thread, so messages sent from network callbacks are handled where toasts and
        // dialogs may be touched.
        handler = new IdentityHandler();
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        idCard = idCardEdit.getText().toString();
        String tel = phoneEdit.getText().toString();
        String name = nameEdit.getText().toString();
        // Checks run in the order name, ID card, phone, and only the first failure is reported;
        // e.g. a valid name with a bad ID card gives the ID card message and the phone is never
        // checked.
        if (CheckUtils.isValidName(name)) {
            if (StringUtils.isIdCard(idCard)) {
                if (CheckUtils.isPhoneNumber(tel)) {
                    submitIdentity(name, tel, idCard);
                } else {
                    sendMessage(1004, "手机号格式有误");
                }
            } else {
                sendMessage(1004, "身份证格式有误");
            }
        } else {
            sendMessage(1004, "请填写真实姓名");
        }
    }
    private void submitIdentity(String name, String tel, String idCard) {
        ParamMap p = ParamMap.create();
        p.put("idCard", idCard);
        p.put("name", name);
        p.put("tel", tel);
        // A new client is made for each submission, using the current activity.
        ApiClient client = new ApiClient(activity);
        client.verifyIdentity(p, new OnBaseResponseListener() {
            @Override
            public void onFail(String msg) {
                // The server's text travels as msg.obj and is prefixed in the failure toast.
                sendMessage(1003, msg);
            }

            @Override
            public void onSuccess(Object t) {
                // Success carries no text, so an empty message with code 1002 is enough.
                handler.sendEmptyMessage(1002);
            }
        });
    }
    private void sendMessage(int what, String text) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.obj = text;
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     *  @describe : 实名认证消息处理类
     */
    private class IdentityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message;
            switch (msg.what) {
                // 提交成功
                case 1002:
                    dismissDialog();
                    Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
                    // Reads the static idCard from the last submit, not a value carried in the
                    // message.
                    if (!StringUtils.isAdult(idCard)) {
                        // 展示对应的年龄弹窗
                        IdentifityEntity e = new IdentifityEntity();
                        // Only myState is set; the minor branch of the tip dialog reads nothing
                        // else from the entity.
                        e.setMyState(2);
                        // The form was dismissed just above and the tip dialog has its own flag,
                        // so it appears unless another tip is already up.
                        new IdentifyTipDialog().show(activity, e);
                    }
                    break;
                // 提交失败
                case 1003:
                    message = (String) msg.obj;
                    Toast.makeText(activity, "认证失败："+message, Toast.LENGTH_SHORT).show();
                    break;
                // 输入格式有误
                case 1004:
                    message = (String) msg.obj;
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
