/*
 * Describes one entry of a function menu: display data (name, icon resource id or drawable,
 * title), a target Class with an optional Bundle or a click listener, and the Area and Controller
 * values used for permission decisions. The six-argument constructor fills only display and target
 * fields; the permission fields are public and can be written either directly or through their
 * setters, which touch the same fields.
 */
package com.seldetia.application.bean;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public class MyFunction {

    /**
     * 用于保存真正判断有权限读取到TargetVcList/Controller的bool值
     */
    public static final String REALHAVEPERMISSION_BUNDLE_KEY = "REALHAVEPERMISSION_BUNDLE_KEY";

    private String functionName;
    /**
     * Resource id for the entry's icon; drawable is a separate field and is not derived from it.
     */
    private int resId;
    private String resStr;
    private Class aimClass;
    private String titleName;
    private int titleIcon;
    /**
     * Only stored and returned here; nothing in this class increments it.
     */
    private int useCount;
    private Bundle bundle;
    private Drawable drawable;
    /**
     * 多个子页面的区域和控制器<br/>
     * 如：{"QueryStore","Temp"}, 其中"QueryStore"为Area，"Temp"为Controller
     */
    public List<String> childAreaAndControllerList;
    /**
     * 多个限制后退的页面
     */
    public List<String>TargetVcList;
    /**
     * 区域
     */
    public String Area;
    /**
     * 控制器
     */
    public String Controller;

    /**
     * 真正是否有权限
     */
    public boolean RealHavePermission;

    /**
     * Not set by either constructor, so it is null until setOnClickListener is called.
     */
    private View.OnClickListener onClickListener;

    /**
     * Leaves every reference null, every int 0 and RealHavePermission false.
     */
    public MyFunction() {
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * useCount stays 0, bundle, drawable and the listener stay null, and the Area, Controller and
     * list fields stay null with RealHavePermission false until set separately.
     */
    public MyFunction(String functionName, int resId, String resStr, Class aimClass, String titleName, int titleIcon) {
        this.functionName = functionName;
        this.resId = resId;
        this.resStr = resStr;
        this.aimClass = aimClass;
        this.titleName = titleName;
        this.titleIcon = titleIcon;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Class getAimClass() {
        return aimClass;
    }

    public void setAimClass(Class aimClass) {
        this.aimClass = aimClass;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public List<String> getChildAreaAndControllerList() {
        return childAreaAndControllerList;
    }

    public void setChildAreaAndControllerList(List<String> childAreaAndControllerList) {
        this.childAreaAndControllerList = childAreaAndControllerList;
    }

    public List<String> getTargetVcList() {
        return TargetVcList;
    }

    public void setTargetVcList(List<String> targetVcList) {
        // Stores the given list reference itself, so later changes to that list show through this
        // object.
        TargetVcList = targetVcList;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getController() {
        return Controller;
    }

    public void setController(String controller) {
        Controller = controller;
    }

    public boolean isRealHavePermission() {
        return RealHavePermission;
    }

    public void setRealHavePermission(boolean realHavePermission) {
        RealHavePermission = realHavePermission;
    }

    /**
     * resStr and useCount are not printed; bundle, drawable and the listener appear through their
     * own toString results.
     */
    @Override
    public String toString() {
        return "MyFunction{" +
                "functionName='" + functionName + '\'' +
                ", resId=" + resId +
                ", aimClass=" + aimClass +
                ", titleName='" + titleName + '\'' +
                ", titleIcon=" + titleIcon +
                ", bundle=" + bundle +
                ", drawable=" + drawable +
                ", childAreaAndControllerList=" + childAreaAndControllerList +
                ", TargetVcList=" + TargetVcList +
                ", Area='" + Area + '\'' +
                ", Controller='" + Controller + '\'' +
                ", RealHavePermission=" + RealHavePermission +
                ", onClickListener=" + onClickListener +
                '}';
    }
}
