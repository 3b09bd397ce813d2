/*
 * Builds the function menu from a JSON array in a raw resource and returns it as an ordered map
 * from section title to the functions in that section. The first entry is always the most-used
 * list, followed by the groups in file order. A function is kept only if it, or for a container,
 * one of its ChildFunction entries, passes the permission or ignore-check test. A function
 * matching a name in the caller's list gets that entry's use count and is added to most-used as
 * well. A container function with no Class builds its tab pages only when clicked, registers them
 * under its FunctionCode, and then opens the shared tab activity.
 */
package com.seldetia.application.function.index.myfunctions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.FileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; all the work is done in static helpers, so instances are
 * interchangeable.
 */
public class MyFunctionsModel implements MyFunctionsContract.Model {

    // 按资源id缓存已构建的菜单
    private static SparseArray<Map<String, List<MyFunction>>> moduleMap = new SparseArray<>();


    @Override
    public Map<String, List<MyFunction>> getFunctionMap(List<MyFunction> myFunctions, int resId) {
        // Always rebuilds from the resource file; nothing stored in moduleMap is reused here.
        return getLocalFunctionMap(myFunctions, resId);
    }


    /**
     * 通过本地json文件去创建菜单.
     */
    private static Map<String, List<MyFunction>> getLocalFunctionMap(List<MyFunction> myFunctions, int resId) {
        // LinkedHashMap keeps insertion order, so the most-used list stays first. A later group
        // with a title already used replaces that entry's list but keeps its original position.
        Map<String, List<MyFunction>> map = new LinkedHashMap<>();
        List<MyFunction> mostUsedList = new LinkedList<>();
        map.put("最常使用", mostUsedList);

        // Each array element is a group carrying FunctionGroupName, TitleIcon, an optional Title
        // and a Function array.
        JSONArray functionGroupArray = JSON.parseArray(FileUtil.convertStreamToString(App.getAppContext().getResources().openRawResource(resId)));
        for (int i = 0; i < functionGroupArray.size(); i++) {//对每个分组循环------
            JSONObject functionGroupObject = functionGroupArray.getJSONObject(i);
            List<MyFunction> functionList = new ArrayList<>();
            String groupName = functionGroupObject.getString("FunctionGroupName");
            int groupIconResId = getIconResId(functionGroupObject.getString("TitleIcon"));
            JSONArray functionArray = functionGroupObject.getJSONArray("Function");
            for (int j = 0; j < functionArray.size(); j++) {//对每个分组子功能循环
                JSONObject functionItemObject = functionArray.getJSONObject(j);
                // The real permission result is stored on the item; ignore-check items are listed
                // even when it is false.
                boolean realHavePermission = FunctionCheckManager.checkFunctionValide(functionItemObject);
                if (realHavePermission || FunctionCheckManager.checkIgnoreCheckPermission(functionItemObject)) {//确定加载
                    String functionName = functionItemObject.getString("Name");
                    String strIconResId = functionItemObject.getString("Icon");
                    int functionIconResId = getIconResId(strIconResId);
                    String className = functionItemObject.getString("Class");
                    // One hard-coded entry is dropped if either its name or its class name
                    // matches.
                    if(TextUtils.equals("三方库存查询", functionName)||TextUtils.equals("com.seldetia.application.function.statisticalform.tempstore.stockmanage.ThirdStoreInquiryActivity", className)){//不展示三方库存查询
                        continue;
                    }
                    // An empty or unresolvable class name becomes ShowCodeActivity, so clazz is
                    // never null.
                    Class<?> clazz = getClassByName(className);
                    MyFunction myFunction = new MyFunction(functionName, functionIconResId, strIconResId, clazz, groupName, groupIconResId);
                    myFunction.Area = functionItemObject.getString("Area");
                    myFunction.Controller = functionItemObject.getString("Controller");
                    myFunction.RealHavePermission = realHavePermission;
                    // An item with no Class is a container and must carry a ChildFunction array.
                    // It is listed only if at least one child passes the checks.
                    if (className == null || className.equals("")) {//跳转到TabActivity
                        // The tab list is built inside the click, so permissions are checked again
                        // each time the item is opened.
                        myFunction.setOnClickListener(v -> {
                            setFunctionClickListener(functionItemObject, functionName);
                        });
                        JSONArray childArray = functionItemObject.getJSONArray("ChildFunction");
                        boolean childHavePermission = false;//只要有一个子功能有权限就加载该功能。
                        for (int k = 0; k < childArray.size(); k++) {
                            JSONObject childJson = childArray.getJSONObject(k);
                            if (FunctionCheckManager.checkFunctionValide(childJson) || FunctionCheckManager.checkIgnoreCheckPermission(childJson)) {
                                if (myFunction.childAreaAndControllerList == null) {
                                    myFunction.childAreaAndControllerList = new ArrayList<>();
                                }
                                // Holds "Area/Controller" strings; index k here lines up with the
                                // same child's entry in TargetVcList.
                                myFunction.childAreaAndControllerList.add(childJson.getString("Area") + "/" + childJson.getString("Controller"));
                                if (myFunction.TargetVcList == null) {
                                    myFunction.TargetVcList = new ArrayList<>();
                                }
                                myFunction.TargetVcList.add(childJson.getString("TargetVc"));
                                childHavePermission = true;
                            }
                        }
                        if (childHavePermission) {
                            functionList.add(myFunction);
                        }
                    } else {
                        functionList.add(myFunction);
                    }
                }
            }//for j
            // The same MyFunction object goes into both its group and the most-used list. The
            // break means each item is added once per match. Example: if myFunctions holds "X"
            // with count 5, item X gets count 5 and appears twice in the map.
            for (MyFunction mf : functionList) {
                for (MyFunction mff : myFunctions) {
                    if (mf.getFunctionName().equals(mff.getFunctionName())) {
                        mf.setUseCount(mff.getUseCount());
                        mostUsedList.add(mf);
                        break;
                    }
                }
            }
            String functionModuleTitle = functionGroupObject.getString("Title");
            // Empty groups are left out, and a missing Title falls back to FunctionGroupName.
            if (!functionList.isEmpty()) {
                if (functionModuleTitle == null) {
                    functionModuleTitle = functionGroupObject.getString("FunctionGroupName");
                }
                map.put(functionModuleTitle, functionList);
            }
        }//for i 组

        if (!map.isEmpty()) {
            moduleMap.put(resId, map);
        }
        return map;
    }

    /**
     * Builds one FragmentFunction per permitted child, in ChildFunction order. It stores the list
     * under FunctionCode before starting the tab activity with that same code. FunctionCode must
     * be present, since a null Integer cannot unbox to int.
     */
    private static void setFunctionClickListener(JSONObject itemObject, String tabActivityTitle) {
        int functionCode = itemObject.getInteger("FunctionCode");
        JSONArray childArray = itemObject.getJSONArray("ChildFunction");
        ArrayList<BaseTabActivity.FragmentFunction> functions = new ArrayList<>();
        for (int i = 0; i < childArray.size(); i++) {
            JSONObject childObject = childArray.getJSONObject(i);
            boolean realHavePermission = FunctionCheckManager.checkFunctionValide(childObject);
            if (realHavePermission || FunctionCheckManager.checkIgnoreCheckPermission(childObject)) {
                String title = childObject.getString("Title");
                String rightText = childObject.getString("RightText");
                int rightIconResId = getIconResId(childObject.getString("RightIcon"));
                String targetUrl = childObject.getString("Area") + "/" + childObject.getString("Controller");
                // An empty Class resolves to ShowCodeActivity, which is not a BaseFragment. The
                // cast below then fails and that child gets no tab.
                Class<?> vcClass = getClassByName(childObject.getString("Class"));
                Boolean needShowTitle = childObject.getBoolean("NeedShowChangeListModelTitle");
                try {
                    // Class must name a BaseFragment subclass with an accessible no-argument
                    // constructor. If instantiation or the cast fails, only that tab is dropped.
                    BaseFragment fragment = (BaseFragment) vcClass.newInstance();
                    JSONArray extBundleArray = childObject.getJSONArray("ExtBundle");
                    if ((extBundleArray != null && extBundleArray.size() > 0)) {
                        Bundle bundle = new Bundle();
                        for (int j = 0; j < extBundleArray.size(); j++) {
                            JSONObject keyValue = extBundleArray.getJSONObject(j);
                            // Every value is stored as a string through String.valueOf, so 3
                            // becomes "3" and a missing value becomes "null".
                            bundle.putString(keyValue.getString("key"), String.valueOf(keyValue.get("value")));
                        }
                        fragment.setArguments(bundle);
                    }
                    BaseTabActivity.FragmentFunction fragmentFunction;
                    // An icon wins over text, and both open ClickJumpClass from the fragment.
                    // Because getIconResId returns a placeholder for unknown names, a named but
                    // missing icon still takes this branch.
                    if (rightIconResId > 0) {
                        Class<?> clickJumpClass = getClassByName(childObject.getString("ClickJumpClass"));
                        fragmentFunction = new BaseTabActivity.FragmentFunction(title, fragment, rightIconResId,
                                v -> JumpUtil.GotoActivity(fragment, clickJumpClass), needShowTitle);
                    } else if (rightText != null && !rightText.equals("")) {
                        Class<?> clickJumpClass = getClassByName(childObject.getString("ClickJumpClass"));
                        fragmentFunction = new BaseTabActivity.FragmentFunction(title, fragment, rightText,
                                v -> JumpUtil.GotoActivity(fragment, clickJumpClass), needShowTitle);
                    } else {
                        fragmentFunction = new BaseTabActivity.FragmentFunction(title, fragment, needShowTitle);
                    }
                    fragmentFunction.TargetUrl = targetUrl;
                    fragmentFunction.TargetVc = childObject.getString("TargetVc");
                    // Each entry supplies two name/value pairs for the tab's list-mode switch
                    // texts.
                    JSONArray rightItemArray = childObject.getJSONArray("RightItemBean");
                    if (rightItemArray != null && rightItemArray.size() > 0) {
                        List<BaseTabActivity.RightItemBean> list = new ArrayList<>();
                        for (int j = 0; j < rightItemArray.size(); j++) {
                            JSONObject item = rightItemArray.getJSONObject(j);
                            BaseTabActivity.RightItemBean bean = new BaseTabActivity.RightItemBean();
                            bean.Name = item.getString("Name");
                            bean.value = item.getString("value");
                            bean.Name2 = item.getString("Name2");
                            bean.value2 = item.getString("value2");
                            list.add(bean);
                        }
                        fragmentFunction.changeModelTextList = list;
                    }
                    functions.add(fragmentFunction);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        TabFragmentManager.putFragmentFunction(functionCode, functions);
        BaseTabActivity.gotoBaseTabActivity(App.getAppContext(), tabActivityTitle, functionCode);
    }


    /**
     * Looks up a drawable by name. It returns -1 for an empty or null name, and the ic_temp1
     * placeholder when getIdentifier finds nothing and returns 0. Callers test for a value above 0
     * to decide whether an icon exists.
     */
    static int getIconResId(String strIconResId) {
        if (strIconResId == null || strIconResId.equals("")) {
            return -1;
        }
        Context context = App.getAppContext();
        int resId = context.getResources().getIdentifier(strIconResId, "drawable", context.getPackageName());
        return resId == 0 ? R.mipmap.ic_temp1 : resId;
    }

    /**
     * Never returns null: an empty name or a failed lookup yields ShowCodeActivity, and a failed
     * lookup also prints the stack trace.
     */
    private static Class<?> getClassByName(String className) {
        if (className == null || className.equals("")) {
            return ShowCodeActivity.class;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = ShowCodeActivity.class;
        }
        return clazz;
    }
}
