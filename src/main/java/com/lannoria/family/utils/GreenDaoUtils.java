/*
 * Holds one greenDAO session on the app's database, created on the first getInstance call and
 * shared by every caller, and wraps each cached table in insert, query and delete calls. List
 * inserts run in one transaction and replace any row with the same key. The count-limited queries
 * go through queryLast, which returns the newest rows by primary key in ascending key order.
 * queryAllWeather then takes the last of those rows.
 */
package com.lannoria.family.utils;

import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.greenDao.bean.ContentBean;
import com.lannoria.greenDao.bean.HomeMenuBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;
import com.lannoria.greenDao.bean.InformAgentBean;
import com.lannoria.greenDao.bean.LastMessageBean;
import com.lannoria.greenDao.bean.PartyPressBean;
import com.lannoria.greenDao.bean.PublicFormBean;
import com.lannoria.greenDao.bean.SearchHistoryBean;
import com.lannoria.greenDao.bean.VideoBean;
import com.lannoria.greenDao.bean.WeatherBean;
import com.lannoria.greenDao.gen.DaoMaster;
import com.lannoria.greenDao.gen.DaoSession;
import com.lannoria.greenDao.gen.InformAgentBeanDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.Collections;
import java.util.List;

/**
 * greenDao数据库操作类：首页、党建平台、消息、搜索等页面的本地缓存
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "lannoria_family.db";
    private static GreenDaoUtils instance;
    /**
     * One session serves every table; each call fetches its DAO from it.
     */
    private final DaoSession daoSession;

    private GreenDaoUtils() {
        // DevOpenHelper drops and recreates all tables when the schema version rises, so cached
        // rows are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(LannoriaFamilyApplication.getInstance(), DB_NAME);
        // getWritableDb opens or creates the database file here, on the thread of the first
        // getInstance call.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoUtils getInstance() {
        // The method is synchronized, so two threads can't each create a session.
        if (instance == null) {
            instance = new GreenDaoUtils();
        }
        return instance;
    }

    /** 最后存入的 count 条，按存入的先后排列 */
    private static <T> List<T> queryLast(AbstractDao<T, Long> dao, int count) {
        // Example: keys 1 to 10 with count 3 query as 10, 9, 8 and are reversed to 8, 9, 10; with
        // fewer rows than count, all of them come back.
        List<T> list = dao.queryBuilder().orderDesc(dao.getPkProperty()).limit(count).list();
        Collections.reverse(list);
        return list;
    }

    // 图文内容
    public void insertContents(List<ContentBean> contents) {
        daoSession.getContentBeanDao().insertOrReplaceInTx(contents);
    }

    public List<ContentBean> queryAllContentBean(int count) {
        return queryLast(daoSession.getContentBeanDao(), count);
    }

    public void deleteAllContents() {
        daoSession.getContentBeanDao().deleteAll();
    }

    // 菜单分组
    public void insertHomeMenus(List<HomeMenuBean> homeMenus) {
        daoSession.getHomeMenuBeanDao().insertOrReplaceInTx(homeMenus);
    }

    public List<HomeMenuBean> queryAllHomeMenuBean() {
        return daoSession.getHomeMenuBeanDao().loadAll();
    }

    public void deleteAllHomeMenus() {
        daoSession.getHomeMenuBeanDao().deleteAll();
    }

    // 首页菜单
    public void insertHomeMenuItems(List<HomeMenuItemBean> homeMenuItems) {
        daoSession.getHomeMenuItemBeanDao().insertOrReplaceInTx(homeMenuItems);
    }

    public List<HomeMenuItemBean> queryAllHomeMenuItemBean() {
        return daoSession.getHomeMenuItemBeanDao().loadAll();
    }

    /** 保存首页菜单表中的一项；分组里的菜单项随分组存放，没有自己的行 */
    public void updateHomeMenuItem(HomeMenuItemBean homeMenuItem) {
        // update needs the key to find the row; a bean without one is skipped and nothing is
        // saved.
        if (homeMenuItem.getId() != null) {
            daoSession.getHomeMenuItemBeanDao().update(homeMenuItem);
        }
    }

    public void deleteAllHomeMenuItems() {
        daoSession.getHomeMenuItemBeanDao().deleteAll();
    }

    // 通知待办
    public void insertInformAgent(List<InformAgentBean> informAgents) {
        daoSession.getInformAgentBeanDao().insertOrReplaceInTx(informAgents);
    }

    public List<InformAgentBean> queryAllInformAgentBeanByActivity(String flag, String activity) {
        // The two conditions are joined with AND, so a row must match both flag and activity.
        return daoSession.getInformAgentBeanDao().queryBuilder()
                .where(InformAgentBeanDao.Properties.Flag.eq(flag), InformAgentBeanDao.Properties.Activity.eq(activity))
                .list();
    }

    /**
     * Clears every row in the table, whatever its flag or activity.
     */
    public void deleteInformAgent() {
        daoSession.getInformAgentBeanDao().deleteAll();
    }

    // 最新消息
    public void insertLastMessages(List<LastMessageBean> messages) {
        daoSession.getLastMessageBeanDao().insertOrReplaceInTx(messages);
    }

    public List<LastMessageBean> queryAllLastMessageBean(int count) {
        return queryLast(daoSession.getLastMessageBeanDao(), count);
    }

    // 党建新闻
    public void insertPartyPress(List<PartyPressBean> partyPress) {
        daoSession.getPartyPressBeanDao().insertOrReplaceInTx(partyPress);
    }

    public List<PartyPressBean> queryAllPartyPressBean(int count) {
        return queryLast(daoSession.getPartyPressBeanDao(), count);
    }

    public void deleteAllPartyPress() {
        daoSession.getPartyPressBeanDao().deleteAll();
    }

    // 常用表单
    public void insertPublicForms(List<PublicFormBean> publicForms) {
        daoSession.getPublicFormBeanDao().insertOrReplaceInTx(publicForms);
    }

    public List<PublicFormBean> queryAllPublicFormBean(int count) {
        return queryLast(daoSession.getPublicFormBeanDao(), count);
    }

    public void deleteAllPublicForms() {
        daoSession.getPublicFormBeanDao().deleteAll();
    }

    // 搜索历史
    public void insertSearchHistory(SearchHistoryBean searchHistory) {
        // A single bean is written directly, with no list transaction; one with an existing key
        // replaces that row.
        daoSession.getSearchHistoryBeanDao().insertOrReplace(searchHistory);
    }

    public List<SearchHistoryBean> queryAllSearchHistorys(int count) {
        return queryLast(daoSession.getSearchHistoryBeanDao(), count);
    }

    // 视频
    public void insertVideos(List<VideoBean> videos) {
        daoSession.getVideoBeanDao().insertOrReplaceInTx(videos);
    }

    public List<VideoBean> queryAllVideoBean(int count) {
        return queryLast(daoSession.getVideoBeanDao(), count);
    }

    // 天气
    public void insertWeather(WeatherBean weather) {
        daoSession.getWeatherBeanDao().insertOrReplace(weather);
    }

    /** 最后存入的天气，没有时为 null */
    public WeatherBean queryAllWeather(int count) {
        List<WeatherBean> list = queryLast(daoSession.getWeatherBeanDao(), count);
        // queryLast returns ascending keys, so the last element is the newest: count 5 over keys 1
        // to 7 gives 3 to 7 and returns key 7.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
