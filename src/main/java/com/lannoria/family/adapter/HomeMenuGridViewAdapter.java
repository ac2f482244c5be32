/*
 * Binds a grid of menu beans to the home_menu_grid_item layout, one ViewHolder per recycled cell.
 * Each bind sets the title and cover image, then chooses the add/delete icons from flag and
 * isHome; when flag is nonzero the bean's editable state is also written back through
 * GreenDaoUtils. It offers no way to reorder, remove or blank cells.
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
 * 类说明：整个九宫格的适配器
 */
public class HomeMenuGridViewAdapter<T> extends BaseAdapter {

    private final String TAG = "HomeMenuGridViewAdapter";

    private Context mContext;
    private List<HomeMenuItemBean> mDatas = new ArrayList<>();

    /**
     * 0 shows no icons and skips database writes; nonzero enables editing, with 1 also showing the
     * add icon outside the home grid.
     */
    private int flag = 0;
    /**
     * True for the home-page grid, where edit mode shows the delete icon on every cell.
     */
    private boolean isHome;

    private GreenDaoUtils greenDaoUtils;


    /**
     * 构造器
     * @param mContext
     * @param mDatas
     * @param flag
     */
    public HomeMenuGridViewAdapter(Context mContext, List<HomeMenuItemBean> mDatas, int flag, boolean isHome) {
        this.mContext = mContext;
        // Keeps the caller's list reference, so changes to it show up after notifyDataSetChanged.
        this.mDatas = mDatas;

        this.flag = flag;
        this.isHome = isHome;

        greenDaoUtils = GreenDaoUtils.getInstance();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on new and recycled cells alike, so update must set every view it touches.
        holder.update(position);

        return convertView;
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

            HomeMenuItemBean menuItemBean = mDatas.get(pos);
            menuTitle.setText(menuItemBean.getName());

            //加载菜单图标
            Glide.with(mContext)
                    .load(menuItemBean.getCoverUrl())
                    .placeholder(R.mipmap.menu_default)
                    .into(menuImg);
            // Read-only mode: both icons hidden and nothing persisted.
            if ( flag == 0) {
                menuAddImg.setVisibility(View.GONE);
                menuDeleteImg.setVisibility(View.GONE);
            } else {
                if (isHome) {
                    menuAddImg.setVisibility(View.GONE);
                    menuDeleteImg.setVisibility(View.VISIBLE);
                    menuItemBean.setIsEditable(true);
                } else {
                    // Outside the home grid, flag 1 first marks the cell addable; imgIsVisible
                    // then hides both icons and clears editable if a stored home item has the same
                    // name.
                    if (flag == 1) {
                        menuAddImg.setVisibility(View.VISIBLE);
                        menuDeleteImg.setVisibility(View.GONE);
                        menuItemBean.setIsEditable(true);
                    }
                    imgIsVisible(menuItemBean);

                }
                // Persists the editable state set above for every nonzero flag, home or not.
                greenDaoUtils.updateHomeMenuItem(menuItemBean);
            }
        }

        //控制删除和添加图标显示状态
        public void imgIsVisible(HomeMenuItemBean menuItemBean) {
            // Loads all stored home menu items on every call and matches by name, which must not
            // be null; the first match ends the loop.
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
