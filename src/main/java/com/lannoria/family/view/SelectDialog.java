/*
 * Bottom dialog that lists the given names with a plain ArrayAdapter, plus a cancel button.
 * Picking a row reports it to the listener, if one is set, and then closes the dialog. The cancel
 * button or a tap outside just closes it. In onCreate the window is pinned to the bottom edge and
 * stretched to full width.
 */
package com.lannoria.family.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoria.family.R;

import java.util.List;

/**
 * 底部弹出的选项列表（如 拍照 / 相册）加一个取消按钮；点中一项回调 listener 并关闭。
 */
public class SelectDialog extends Dialog {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private Activity mActivity;
    private SelectDialogListener mListener;
    private List<String> mNames;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_dialog);
        ListView list = (ListView) findViewById(R.id.dialog_list);
        // ArrayAdapter with only a layout resource puts each string into that layout's root, so
        // view_select_dialog_item must be a TextView.
        list.setAdapter(new ArrayAdapter<>(mActivity, R.layout.view_select_dialog_item, mNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                // The dialog is dismissed after the callback, so the listener still gets the
                // parent and row view while they are on screen.
                dismiss();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        // The window is null-checked before it is pinned to the bottom; its height wraps the list
        // and the button.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }
}
