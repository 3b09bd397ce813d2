package com.seldetia.application.bean.local;

/**
 * A detail line of a stocktake group.
 */
public class TempStoreStocktakeChild {
}
