/*
 * Keeps the tab lists in a static SparseArray keyed by function code, so a list put by one screen
 * can be read by another; a later put for the same code replaces the earlier list.
 */
package com.seldetia.application.base.manager;

import android.util.SparseArray;

import com.seldetia.application.base.activity.BaseTabActivity;

import java.util.ArrayList;

/**
 * The tabs of each tab page, by function code, handed from the menu to BaseTabActivity.
 */
public class TabFragmentManager {

    private static final SparseArray<ArrayList<BaseTabActivity.FragmentFunction>> functions = new SparseArray<>();

    public static void putFragmentFunction(int functionCode, ArrayList<BaseTabActivity.FragmentFunction> fragmentFunctions) {
        functions.put(functionCode, fragmentFunctions);
    }

    public static ArrayList<BaseTabActivity.FragmentFunction> getFragmentFunction(int functionCode) {
        ArrayList<BaseTabActivity.FragmentFunction> list = functions.get(functionCode);
        // An unknown code gives a fresh empty list, never null.
        return list == null ? new ArrayList<>() : list;
    }
}
