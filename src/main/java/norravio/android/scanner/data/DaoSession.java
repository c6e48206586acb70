/*
 * Holds one instance of each of the three DAOs for a session, built from per-session copies of the
 * configs that DaoMaster registered. Each config is cloned before its identity scope is set up, so
 * sessions never share entity caches, and clear empties all three caches together.
 */
package norravio.android.scanner.data;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig documentConfig;
    private final DaoConfig documentResultConfig;
    private final DaoConfig pageConfig;
    private final DSDocumentDao documentDao;
    private final DSDocumentResultDao documentResultDao;
    private final DSPageDao pageDao;

    public DaoSession(final Database db, final IdentityScopeType type, final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // map; get returns null if DaoMaster did not register the class.
        documentConfig = daoConfigMap.get(DSDocumentDao.class).clone();
        documentConfig.initIdentityScope(type);
        documentResultConfig = daoConfigMap.get(DSDocumentResultDao.class).clone();
        documentResultConfig.initIdentityScope(type);
        pageConfig = daoConfigMap.get(DSPageDao.class).clone();
        pageConfig.initIdentityScope(type);
        documentDao = new DSDocumentDao(documentConfig, this);
        documentResultDao = new DSDocumentResultDao(documentResultConfig, this);
        pageDao = new DSPageDao(pageConfig, this);
        // Maps each entity class to its DAO so the generic AbstractDaoSession methods can route an
        // entity to the right DAO.
        registerDao(DSDocument.class, documentDao);
        registerDao(DSDocumentResult.class, documentResultDao);
        registerDao(DSPage.class, pageDao);
    }

    /**
     * Entities loaded after this are read again from the database instead of being returned from
     * the session cache.
     */
    public void clear() {
        documentConfig.clearIdentityScope();
        documentResultConfig.clearIdentityScope();
        pageConfig.clearIdentityScope();
    }

    public DSDocumentDao getDSDocumentDao() {
        return documentDao;
    }

    public DSDocumentResultDao getDSDocumentResultDao() {
        return documentResultDao;
    }

    public DSPageDao getDSPageDao() {
        return pageDao;
    }
}
