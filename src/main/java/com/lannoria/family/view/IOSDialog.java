/*
 * Builder-style alert dialog. builder() inflates the layout and creates the Dialog, and every
 * later setter works on the views it found, so builder() must run first. Each setter returns this
 * for chaining, and only the parts that were set become visible.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.family.R;

/**
 * 仿 iOS 的提示框：builder() 建好后，setGone() 清空，再设标题、内容和按钮，show() 显示。
 * 点击按钮先执行传入的监听（可为 null），再关闭。
 */
public class IOSDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public IOSDialog(Context context) {
        this.context = context;
    }

    public IOSDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_ios_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.custom_dialog_style);
        dialog.setContentView(view);
        // Starts with every part hidden, so the dialog shows only the title, message and buttons
        // the caller sets.
        setGone();
        return this;
    }

    public IOSDialog setGone() {
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        return this;
    }

    public IOSDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSDialog setMsg(String msg) {
        txtMsg.setText(msg);
        // The message view is hidden when msg equals the empty string and shown otherwise,
        // including for null.
        txtMsg.setVisibility("".equals(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public IOSDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's earlier click listener. The wrapper runs the caller's
     * listener, which may be null, and then always dismisses the dialog.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs builder() to have run first, because dialog is null until then.
     */
    public void show() {
        dialog.show();
    }
}
