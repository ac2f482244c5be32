/*
 * Backs a draggable menu grid with a list of menu beans, binding each cell through the inner
 * ViewHolder and letting callers reorder, remove or blank cells in place. A drag is driven from
 * outside: hideView blanks the dragged cell, swapView moves its bean and keeps the blank on the
 * new slot, and showHideView clears the blank. The flag and isHome values given at construction
 * decide the add/delete icons, and for any nonzero flag each bind writes the bean's editable state
 * back through GreenDaoUtils.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoria.family.R;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.HomeMenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：自定义GridView的适配器
 */
public class DragGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeMenuItemBean> mDatas = new ArrayList<>();

    // 是否属于首页
    private boolean isHome;

    //item隐藏的位置
    private int hidePosition = -1;

    /**
     * 0 means a plain grid with no add/delete icons and no database writes; any other value turns
     * on edit mode, and 1 also shows the add icon on non-home grids.
     */
    private int flag = 0;

    private GreenDaoUtils greenDaoUtils;

    /**
     * 构造器
     * @param mContext
     * @param datas
     * @param flag
     * @param isHome:是否是首页
     */
    public DragGridViewAdapter(Context mContext, List<HomeMenuItemBean> datas, int flag, boolean isHome) {
        this.mContext = mContext;
        // The caller's list itself is kept, not a copy, so removeView and swapView change that
        // same list.
        this.mDatas = datas;
        this.flag = flag;
        this.isHome = isHome;
        greenDaoUtils = GreenDaoUtils.getInstance();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public HomeMenuItemBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //获取ViewHolder
        ViewHolder holder = null;

        //如果itemView为空,则重现获取ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_grid_item, null);
            holder = new ViewHolder(convertView);
            //给convertView设置标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //将当前位置设置给converView标识
        convertView.setId(position);
        //更新数据
        holder.update(position);

        return convertView;
    }

    /**
     * 显示放下的ITEM
     */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 隐藏放下的ITEM
     */
    public void hideView(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 移除Item
     */
    public void removeView(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void swapView(int draggedPos,int destPos){
        if(draggedPos<destPos){
            // Moving forward: insert one past the target first, then remove the original, which
            // shifts the rest left so the bean lands on destPos. Example: [A,B,C,D,E], drag 1 to 3
            // gives [A,B,C,D,B,E], then [A,C,D,B,E].
            mDatas.add(destPos+1,getItem(draggedPos));
            mDatas.remove(draggedPos);
        }else if(draggedPos>destPos){
            // Moving backward: inserting at destPos pushes the original one right, hence removing
            // draggedPos+1. Example: drag 3 to 1 turns [A,B,C,D,E] into [A,D,B,C,D,E], then
            // [A,D,B,C,E]. Equal positions leave the list unchanged.
            mDatas.add(destPos,getItem(draggedPos));
            mDatas.remove(draggedPos+1);
        }
        // The blank follows the dragged bean to its new slot.
        hidePosition = destPos;
        notifyDataSetChanged();

    }

    public class ViewHolder {
        private ImageView menuImg;
        private TextView menuTitle;
        private ImageView menuAddImg;
        private ImageView menuDeleteImg;

        public ViewHolder(View rootView) {
            menuTitle = rootView.findViewById(R.id.menu_title);
            menuImg = rootView.findViewById(R.id.menu_img);
            menuAddImg = rootView.findViewById(R.id.menu_add);
            menuDeleteImg = rootView.findViewById(R.id.menu_delete);
        }

        public void update(int pos) {
            if (pos != hidePosition) {
                HomeMenuItemBean menuItemBean = mDatas.get(pos);
                menuTitle.setText(menuItemBean.getName());
                //加载菜单图标
                Glide.with(mContext)
                        .load(menuItemBean.getCoverUrl())
                        .placeholder(R.mipmap.menu_default)
                        .into(menuImg);
                if (flag == 0) {
                    menuAddImg.setVisibility(View.GONE);
                    menuDeleteImg.setVisibility(View.GONE);
                } else {
                    //属于首页菜单
                    if (isHome) {
                        menuAddImg.setVisibility(View.GONE);
                        menuDeleteImg.setVisibility(View.VISIBLE);
                        menuItemBean.setIsEditable(true);
                    } else  {

                        if (flag == 1) {

                            menuAddImg.setVisibility(View.VISIBLE);
                            menuDeleteImg.setVisibility(View.GONE);
                            menuItemBean.setIsEditable(true);
                        }

                        // Runs for every nonzero flag on non-home grids and can override the icons
                        // just set.
                        imgIsVisible(menuItemBean);
                    }
                    greenDaoUtils.updateHomeMenuItem(menuItemBean);
                }

            } else {
                menuTitle.setText("");
                //清空菜单图标
                Glide.with(mContext).load("").into(menuImg);

                if (isHome) {
                    menuDeleteImg.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 控制删除和添加图标显示状态
         * @param menuItemBean
         */
        public void imgIsVisible(HomeMenuItemBean menuItemBean) {
            // Queries every stored home menu item on each call and compares by name, so a bean
            // already on the home page gets both icons hidden and becomes non-editable; the bean's
            // name must not be null.
            List<HomeMenuItemBean> homeMenuItemBeans = greenDaoUtils.queryAllHomeMenuItemBean();
            for (int i = 0; i < homeMenuItemBeans.size(); i++) {
                HomeMenuItemBean homeMenuItemBean = homeMenuItemBeans.get(i);
                if (menuItemBean.getName().equals(homeMenuItemBean.getName())) {
                    menuAddImg.setVisibility(View.GONE);
                    menuDeleteImg.setVisibility(View.GONE);
                    menuItemBean.setIsEditable(false);
                    break;
                }
            }
        }


    }

}
