/*
 * Shows a password-check dialog that displays the user number saved under "loginResult" and passes
 * the typed password to a registered listener when the button is tapped. The constructor stores
 * the context for preference access. onCreate inflates the layout and then wires the views. The
 * listener is read at click time, so it can be set before or after show().
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;

public class ValidateLoginIndexDialog extends Dialog {
    private Button btnValidate;
    private Context mContext;
    private EditText etValidatePwd;
    private TextView titleTv;

    /**
     * 用户点击验证按钮回调接口
     */
    public interface OnValidateBtnClickListener
    {
        void onValidateBtnClick(View v,String pwd);
    }

    /**
     * Stays null until setOnValidateBtnClickListener is called. Taps made while it is null do
     * nothing.
     */
    private OnValidateBtnClickListener onValidateBtnClickListener;

    public void setOnValidateBtnClickListener(OnValidateBtnClickListener onValidateBtnClickListener) {
        this.onValidateBtnClickListener = onValidateBtnClickListener;
    }

    public ValidateLoginIndexDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_login_index_layout);
        // Only touches outside the window are kept from dismissing the dialog.
        setCanceledOnTouchOutside(false);
        // This must run after setContentView, or findViewById finds no views.
        initView();
    }

    private void initView() {
        TextView tvUserNo = (TextView) findViewById(R.id.tv_userNo);
        // If "userNo" was never stored, getString returns null and the TextView shows empty text.
        tvUserNo.setText(mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE).getString("userNo",null));
        etValidatePwd = (EditText) findViewById(R.id.et_validate_pwd);
        btnValidate = (Button) findViewById(R.id.btn_validate);
        ((TextView) findViewById(R.id.tv_userNo)).setText(mContext.getSharedPreferences("loginResult",mContext.MODE_PRIVATE).getString("userNo",null));
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read when the button is tapped and passed untrimmed. An empty
                // field gives an empty string.
                if(onValidateBtnClickListener!=null)
                    onValidateBtnClickListener.onValidateBtnClick(v,etValidatePwd.getText().toString());
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }
}
