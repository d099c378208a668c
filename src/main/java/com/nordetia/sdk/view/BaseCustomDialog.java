/*
 * Dialog that receives its content view and layout params through setters and installs them only
 * when it is created. The one-argument setContentView override just stores the view, and onCreate
 * passes the stored view and params to the two-argument overload. Both must therefore be set
 * before the dialog is first shown. The money, bank and input fields only hold views the caller
 * supplies.
 */
package com.nordetia.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class BaseCustomDialog extends AlertDialog {


    private TextView moneyView;
    private TextView bankView;

    private EditText editText;
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    public BaseCustomDialog(Context context) {
        super(context);
    }

    public BaseCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getContentView(), getLayoutParams());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  //让对话框中的输入框可以弹出软键盘
        // Touches outside the dialog leave it open.
        this.setCanceledOnTouchOutside(false);


    }

    public TextView getBankView() {
        return bankView;
    }

    public void setBankView(TextView bankView) {
        this.bankView = bankView;
    }

    public TextView getMoneyView() {
        return moneyView;
    }

    public void setMoneyView(TextView moneyView) {
        this.moneyView = moneyView;
    }


    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Stores the view instead of installing it, so the dialog shows it only after onCreate passes
     * it to the two-argument overload.
     */
    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public void dismiss() {


        if (getContext() != null) { //防止异常

            super.dismiss();
        }

    }
}
