/*
 * Gives one unit of work over the ten cache tables. It holds one DAO and one config copy for each
 * table. The constructor copies each config that DaoMaster registered, gives each copy an identity
 * scope of the requested type, builds the DAO on it, and registers the DAO under its entity class
 * so the base class can find it by type. All DAOs in a session share its database and its identity
 * caches. clear empties those caches without touching the stored rows.
 */
package com.lannoria.greenDao.gen;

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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the DAOs, as greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are copies of the configs that DaoMaster holds. They are separate so that each
     * session's identity scope, the cache of loaded entities, is not shared with other sessions.
     */
    private final DaoConfig contentBeanDaoConfig;
    private final DaoConfig homeMenuBeanDaoConfig;
    private final DaoConfig homeMenuItemBeanDaoConfig;
    private final DaoConfig informAgentBeanDaoConfig;
    private final DaoConfig lastMessageBeanDaoConfig;
    private final DaoConfig partyPressBeanDaoConfig;
    private final DaoConfig publicFormBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig videoBeanDaoConfig;
    private final DaoConfig weatherBeanDaoConfig;

    /**
     * Created once per session and returned by the getters, so callers in the same session share
     * the same DAO and cache.
     */
    private final ContentBeanDao contentBeanDao;
    private final HomeMenuBeanDao homeMenuBeanDao;
    private final HomeMenuItemBeanDao homeMenuItemBeanDao;
    private final InformAgentBeanDao informAgentBeanDao;
    private final LastMessageBeanDao lastMessageBeanDao;
    private final PartyPressBeanDao partyPressBeanDao;
    private final PublicFormBeanDao publicFormBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final VideoBeanDao videoBeanDao;
    private final WeatherBeanDao weatherBeanDao;

    /**
     * Configs are copied and scoped before the DAOs are built, because each DAO keeps the config
     * it is given. Each DAO is registered after it exists, so a lookup by entity class through
     * AbstractDaoSession can find it. daoConfigMap must hold an entry for all ten DAO classes.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The copy is made from the master's config. initIdentityScope then attaches a scope of
        // the chosen type to this copy only, so sessions do not share cached entities.
        contentBeanDaoConfig = daoConfigMap.get(ContentBeanDao.class).clone();
        contentBeanDaoConfig.initIdentityScope(type);

        homeMenuBeanDaoConfig = daoConfigMap.get(HomeMenuBeanDao.class).clone();
        homeMenuBeanDaoConfig.initIdentityScope(type);

        homeMenuItemBeanDaoConfig = daoConfigMap.get(HomeMenuItemBeanDao.class).clone();
        homeMenuItemBeanDaoConfig.initIdentityScope(type);

        informAgentBeanDaoConfig = daoConfigMap.get(InformAgentBeanDao.class).clone();
        informAgentBeanDaoConfig.initIdentityScope(type);

        lastMessageBeanDaoConfig = daoConfigMap.get(LastMessageBeanDao.class).clone();
        lastMessageBeanDaoConfig.initIdentityScope(type);

        partyPressBeanDaoConfig = daoConfigMap.get(PartyPressBeanDao.class).clone();
        partyPressBeanDaoConfig.initIdentityScope(type);

        publicFormBeanDaoConfig = daoConfigMap.get(PublicFormBeanDao.class).clone();
        publicFormBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        videoBeanDaoConfig = daoConfigMap.get(VideoBeanDao.class).clone();
        videoBeanDaoConfig.initIdentityScope(type);

        weatherBeanDaoConfig = daoConfigMap.get(WeatherBeanDao.class).clone();
        weatherBeanDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO reach the session it belongs to.
        contentBeanDao = new ContentBeanDao(contentBeanDaoConfig, this);
        homeMenuBeanDao = new HomeMenuBeanDao(homeMenuBeanDaoConfig, this);
        homeMenuItemBeanDao = new HomeMenuItemBeanDao(homeMenuItemBeanDaoConfig, this);
        informAgentBeanDao = new InformAgentBeanDao(informAgentBeanDaoConfig, this);
        lastMessageBeanDao = new LastMessageBeanDao(lastMessageBeanDaoConfig, this);
        partyPressBeanDao = new PartyPressBeanDao(partyPressBeanDaoConfig, this);
        publicFormBeanDao = new PublicFormBeanDao(publicFormBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        videoBeanDao = new VideoBeanDao(videoBeanDaoConfig, this);
        weatherBeanDao = new WeatherBeanDao(weatherBeanDaoConfig, this);

        // Links each entity class to its DAO, so the base session's generic insert, update, delete
        // and load calls can find the right DAO from the object's class.
        registerDao(ContentBean.class, contentBeanDao);
        registerDao(HomeMenuBean.class, homeMenuBeanDao);
        registerDao(HomeMenuItemBean.class, homeMenuItemBeanDao);
        registerDao(InformAgentBean.class, informAgentBeanDao);
        registerDao(LastMessageBean.class, lastMessageBeanDao);
        registerDao(PartyPressBean.class, partyPressBeanDao);
        registerDao(PublicFormBean.class, publicFormBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(VideoBean.class, videoBeanDao);
        registerDao(WeatherBean.class, weatherBeanDao);
    }

    /**
     * Only forgets the objects cached in memory. Database rows stay as they are, and the next load
     * for a key builds a fresh object from the table.
     */
    public void clear() {
        contentBeanDaoConfig.clearIdentityScope();
        homeMenuBeanDaoConfig.clearIdentityScope();
        homeMenuItemBeanDaoConfig.clearIdentityScope();
        informAgentBeanDaoConfig.clearIdentityScope();
        lastMessageBeanDaoConfig.clearIdentityScope();
        partyPressBeanDaoConfig.clearIdentityScope();
        publicFormBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
        videoBeanDaoConfig.clearIdentityScope();
        weatherBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, never a new DAO.
     */
    public ContentBeanDao getContentBeanDao() {
        return contentBeanDao;
    }

    public HomeMenuBeanDao getHomeMenuBeanDao() {
        return homeMenuBeanDao;
    }

    public HomeMenuItemBeanDao getHomeMenuItemBeanDao() {
        return homeMenuItemBeanDao;
    }

    public InformAgentBeanDao getInformAgentBeanDao() {
        return informAgentBeanDao;
    }

    public LastMessageBeanDao getLastMessageBeanDao() {
        return lastMessageBeanDao;
    }

    public PartyPressBeanDao getPartyPressBeanDao() {
        return partyPressBeanDao;
    }

    public PublicFormBeanDao getPublicFormBeanDao() {
        return publicFormBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public VideoBeanDao getVideoBeanDao() {
        return videoBeanDao;
    }

    public WeatherBeanDao getWeatherBeanDao() {
        return weatherBeanDao;
    }
}
