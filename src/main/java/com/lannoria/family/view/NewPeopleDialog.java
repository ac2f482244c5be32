/*
 * Shows a dialog with a title, text taken from a string resource id, and an agree button whose
 * label the caller supplies; touching outside the dialog does not cancel it. A cancel button is
 * made visible only for one specific content resource. Taps on both buttons are forwarded to an
 * optional listener, and neither tap dismisses the dialog here, so the listener decides what
 * happens next.
 */
package com.lannoria.family.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.family.R;

public class NewPeopleDialog extends Dialog {
    private Context context;
    private NewPeopleDialogListener listener;
    private String title;
    private int contentId;
    private String btnText;

    public NewPeopleDialogListener getListener() {
        return listener;
    }

    public void setListener(NewPeopleDialogListener listener) {
        this.listener = listener;
    }

    /**
     * contentId is a string resource id, not text. It is passed to setText as a resource and is
     * also compared against R.string.warm_content to decide whether the cancel button is shown.
     */
    public NewPeopleDialog(@NonNull Context context,String title,int contentId,String btnText) {
        super(context);
        this.context = context;
        this.title = title;
        this.contentId = contentId;
        this.btnText = btnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declare);
        setCanceledOnTouchOutside(false);//设置点击dialog外不可取消
        initView();
    }

    private void initView() {
        //标题
        TextView title = findViewById(R.id.title);
        //内容
        TextView content = findViewById(R.id.content);
        //同意按钮
        Button mAgreeBtn = findViewById(R.id.agree_btn);
        //设置标题
        title.setText(this.title);
        //设置内容
        content.setText(contentId);
        mAgreeBtn.setText(btnText);
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on either button are ignored.
                if(listener != null){
                    listener.agreeBtnClick();
                }
            }
        });
        //取消按钮，仅在温馨提示内容时显示
        Button mCancelBtn = findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.cancelBtnClick();
                }
            }
        });
        // For any other content id, the cancel button keeps whatever visibility the declare layout
        // gives it.
        if(R.string.warm_content == contentId){
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface NewPeopleDialogListener{
        void agreeBtnClick();
        void cancelBtnClick();
    }
}
