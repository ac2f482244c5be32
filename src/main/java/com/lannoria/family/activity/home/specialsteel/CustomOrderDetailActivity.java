/*
 * Shows one order in four tabbed sections: master files, detail, unit opinion and attachments,
 * each a fragment created for the order number received from the list screen. A fragment is
 * created only when its tab is first chosen and is added under a fixed tag into custom_detail_fl.
 * After that it is only hidden and shown, so it keeps its state while the user switches tabs.
 * Every switch runs in one transaction: hideFragment hides the existing fragments, the chosen one
 * is added or shown, the title changes, and the chosen tab label is coloured while the others turn
 * gray. The master files tab is selected on entry.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment.CustomDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment.MasterFilesFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment.UnitOpinionFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.contractfragment.UpLoadAttachmentsFragment;

/**
 * Description:地址配送订单详情
 */

public class CustomOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = CustomOrderDetailActivity.class.getSimpleName();
    private TextView titleTv;
    private TextView makeSureTv;
    /**
     * Order number from the launching intent, passed to each fragment's newInstance.
     */
    private String commentNo;
    private TextView masterFilesTv;
    private TextView customDetailTv;
    private TextView unitOpinionTv;
    private TextView uploadAttachsTv;
    /**
     * Each stays null until its tab is first chosen, or until it is recovered by tag after the
     * activity is recreated.
     */
    private MasterFilesFragment masterFilesFragment;
    private UnitOpinionFragment unitOpinionFragment;
    private UpLoadAttachmentsFragment upLoadAttachmentsFragment;
    private CustomDetailFragment customDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_order_detail);
        initViews();
        // After recreation the FragmentManager already holds the fragments that were added, so
        // they are looked up by the tags used when adding them. Without this the fields would be
        // null and new copies would be added on top of the restored ones.
        if (savedInstanceState != null) {
            masterFilesFragment = (MasterFilesFragment) getSupportFragmentManager().findFragmentByTag("masterFilesFragment");
            unitOpinionFragment = (UnitOpinionFragment) getSupportFragmentManager().findFragmentByTag("unitOpinionFragment");
            upLoadAttachmentsFragment = (UpLoadAttachmentsFragment) getSupportFragmentManager().findFragmentByTag("upLoadAttachmentsFragment");
            customDetailFragment = (CustomDetailFragment) getSupportFragmentManager().findFragmentByTag("customDetailFragment");
        }
        // initActivity runs after the lookup, so setDefaultFragment shows a restored master files
        // fragment instead of creating another.
        initActivity();
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.title);
        makeSureTv = (TextView) findViewById(R.id.make_sure_tv);
        masterFilesTv = (TextView) findViewById(R.id.master_files);
        customDetailTv = (TextView) findViewById(R.id.the_detail);
        unitOpinionTv = (TextView) findViewById(R.id.unit_opinion);
        uploadAttachsTv = (TextView) findViewById(R.id.upload_attachments);
        masterFilesTv.setOnClickListener(this);
        customDetailTv.setOnClickListener(this);
        unitOpinionTv.setOnClickListener(this);
        uploadAttachsTv.setOnClickListener(this);
        makeSureTv.setOnClickListener(this);
    }

    private void initActivity() {
        // The launching intent must carry extras containing commentNo; getExtras() returns null
        // when there are none, and this line would then throw.
        commentNo = getIntent().getExtras().getString("commentNo");
        setDefaultFragment();//首次进入时，将主档信息切换进来
    }
    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Selects the master files tab without a click: the same steps as its branch in onClick, plus
     * hiding make_sure_tv.
     */
    public void setDefaultFragment() {
        titleTv.setText(R.string.master_files);
        makeSureTv.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first means only the fragment shown below is visible once the transaction
        // commits.
        hideFragment(transaction);
        if (masterFilesFragment == null) {
            masterFilesFragment = MasterFilesFragment.newInstance(commentNo);
            transaction.add(R.id.custom_detail_fl, masterFilesFragment, "masterFilesFragment");
        } else {
            transaction.show(masterFilesFragment);
        }
        masterFilesTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.select_custom_color));
        customDetailTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
        unitOpinionTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
        uploadAttachsTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // All changes for one tab switch go into a single transaction committed at the end, so the
        // hides and the show apply together.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (v.getId()) {
            case R.id.master_files:
                titleTv.setText(R.string.master_files);
                if (masterFilesFragment == null) {
                    masterFilesFragment = MasterFilesFragment.newInstance(commentNo);
                    // The tags given to add must match the ones onCreate passes to
                    // findFragmentByTag; changing one breaks recovery of that fragment after
                    // recreation.
                    transaction.add(R.id.custom_detail_fl, masterFilesFragment, "masterFilesFragment");
                } else {
                    transaction.show(masterFilesFragment);
                }
                masterFilesTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.select_custom_color));
                customDetailTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                unitOpinionTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                uploadAttachsTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                break;
            case R.id.the_detail:
                titleTv.setText(R.string.the_detail);
                if (customDetailFragment == null) {
                    customDetailFragment = CustomDetailFragment.newInstance(commentNo);
                    transaction.add(R.id.custom_detail_fl, customDetailFragment, "customDetailFragment");
                } else {
                    transaction.show(customDetailFragment);
                }
                masterFilesTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                customDetailTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.select_custom_color));
                unitOpinionTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                uploadAttachsTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                break;
            case R.id.unit_opinion:
                titleTv.setText(R.string.unit_opinion);
                if (unitOpinionFragment == null) {
                    unitOpinionFragment = UnitOpinionFragment.newInstance(commentNo);
                    transaction.add(R.id.custom_detail_fl, unitOpinionFragment, "unitOpinionFragment");
                } else {
                    transaction.show(unitOpinionFragment);
                }
                masterFilesTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                customDetailTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                unitOpinionTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.select_custom_color));
                uploadAttachsTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                break;
            case R.id.upload_attachments:
                titleTv.setText(R.string.upload_attachments);
                if (upLoadAttachmentsFragment == null) {
                    upLoadAttachmentsFragment = UpLoadAttachmentsFragment.newInstance(commentNo);
                    transaction.add(R.id.custom_detail_fl, upLoadAttachmentsFragment, "upLoadAttachmentsFragment");
                } else {
                    transaction.show(upLoadAttachmentsFragment);
                }
                masterFilesTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                customDetailTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                unitOpinionTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.gray_color));
                uploadAttachsTv.setTextColor(ContextCompat.getColor(CustomOrderDetailActivity.this, R.color.select_custom_color));
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏所有已添加的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Each fragment is hidden only if it exists, since tabs never opened have no fragment yet.
        if (masterFilesFragment != null) {
            transaction.hide(masterFilesFragment);
        }
        if (unitOpinionFragment != null) {
            transaction.hide(unitOpinionFragment);
        }
        if (upLoadAttachmentsFragment != null) {
            transaction.hide(upLoadAttachmentsFragment);
        }
        if (customDetailFragment != null) {
            transaction.hide(customDetailFragment);
        }
    }
}
