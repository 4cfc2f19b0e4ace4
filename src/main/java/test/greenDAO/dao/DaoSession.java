/*
 * Builds one session over a SQLite database that owns a DAO for each of three entity tables. The
 * constructor takes each DAO's config from the shared map, clones it, gives it an identity scope
 * of the requested type, builds the DAO on it and registers the DAO under its entity class, so the
 * base session can route generic entity calls. The getters hand out those same instances for the
 * session's lifetime.
 */
package test.greenDAO.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.bean.OpenHistory;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookShelfDaoConfig;
    private final DaoConfig openHistoryDaoConfig;
    private final DaoConfig deletedAdEntityDaoConfig;

    private final BookShelfDao bookShelfDao;
    private final OpenHistoryDao openHistoryDao;
    private final DeletedAdEntityDao deletedAdEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be a key in the map; a missing entry makes get return null and the
        // clone call throw a NullPointerException.
        bookShelfDaoConfig = daoConfigMap.get(BookShelfDao.class).clone();
        bookShelfDaoConfig.initIdentityScope(type);

        openHistoryDaoConfig = daoConfigMap.get(OpenHistoryDao.class).clone();
        openHistoryDaoConfig.initIdentityScope(type);

        deletedAdEntityDaoConfig = daoConfigMap.get(DeletedAdEntityDao.class).clone();
        deletedAdEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, and registration
        // comes last so each entity class maps to a ready DAO.
        bookShelfDao = new BookShelfDao(bookShelfDaoConfig, this);
        openHistoryDao = new OpenHistoryDao(openHistoryDaoConfig, this);
        deletedAdEntityDao = new DeletedAdEntityDao(deletedAdEntityDaoConfig, this);

        registerDao(BookShelf.class, bookShelfDao);
        registerDao(OpenHistory.class, openHistoryDao);
        registerDao(DeletedAdEntity.class, deletedAdEntityDao);
    }

    public BookShelfDao getBookShelfDao() {
        return bookShelfDao;
    }

    public OpenHistoryDao getOpenHistoryDao() {
        return openHistoryDao;
    }

    public DeletedAdEntityDao getDeletedAdEntityDao() {
        return deletedAdEntityDao;
    }

}
