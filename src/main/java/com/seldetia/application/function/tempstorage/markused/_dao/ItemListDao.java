/*
 * Removes local stocktake data whose records the server list no longer holds. deleteInValideRecord
 * collects the record Ids on the caller's thread. It then runs deleteNotIn on an io thread, bound
 * to the owner's lifecycle through LifecycleTransformer. Errors are only printed.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import android.arch.lifecycle.LifecycleOwner;

import com.seldetia.application.bean.LocalTempStoreRecord;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxjava.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Local data of the record lists.
 */
public class ItemListDao {

    /**
     * Deletes (on an io thread) the local stocktake data of the records of that bill type that
     * are no longer in list.
     */
    public static void deleteInValideRecord(LifecycleOwner owner, List<TempStoreRecord> list, int billType) {
        // Ids are collected before switching threads, so the background step never reads the
        // caller's list.
        List<Integer> ids = new ArrayList<>();
        for (TempStoreRecord record : list) {
            ids.add(record.getId());
        }
        Observable.just(ZDB.getDbManager()).subscribeOn(Schedulers.io())
                .compose(new LifecycleTransformer<>(owner))
                .subscribe(dbManager -> deleteNotIn(dbManager, ids, billType), Throwable::printStackTrace);
    }

    private static void deleteNotIn(DbManager dbManager, List<Integer> ids, int billType) throws Exception {
        List<Integer> stale = new ArrayList<>();
        List<LocalTempStoreRecord> rows = dbManager.findAll(LocalTempStoreRecord.class);
        // A null findAll result counts as no rows; the same holds for the parents below.
        for (LocalTempStoreRecord row : rows == null ? new ArrayList<LocalTempStoreRecord>() : rows) {
            // Local records are checked across all bill types; only the parents are filtered by
            // billType.
            if (!ids.contains(row.TempStoreRecordItemId)) {
                stale.add(row.TempStoreRecordItemId);
            }
        }
        List<TempStoreStocktakeParent> parents = dbManager.selector(TempStoreStocktakeParent.class)
                .where("BillType", "=", billType).findAll();
        for (TempStoreStocktakeParent parent : parents == null ? new ArrayList<TempStoreStocktakeParent>() : parents) {
            if (!ids.contains(parent.TempStoreStocktakeId)) {
                stale.add(parent.TempStoreStocktakeId);
            }
        }
        // Skips both deletes when nothing is stale. Example: ids [5, 7], local rows 5 and 9,
        // parent 7 give stale [9], so one local row is deleted and no parent.
        if (stale.isEmpty()) {
            return;
        }
        // Every stale id is absent from ids. Reusing the one combined list for both deletes
        // therefore never removes a row whose id the list still holds.
        dbManager.delete(LocalTempStoreRecord.class, WhereBuilder.b("TempStoreRecordItemId", "IN", stale));
        dbManager.delete(TempStoreStocktakeParent.class, WhereBuilder.b("BillType", "=", billType)
                .and(TempStoreStocktakeParent.COLUMN_TEMPSTORESTOCKTAKEID, "IN", stale));
    }
}
