package com.seldetia.application.util;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's local database (xUtils), one file for all local tables.
 */
public class ZDB {
    private static final DbManager.DaoConfig CONFIG = new DbManager.DaoConfig()
            .setDbName("zdb.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    public static DbManager getDbManager() {
        return x.getDb(CONFIG);
    }
}
