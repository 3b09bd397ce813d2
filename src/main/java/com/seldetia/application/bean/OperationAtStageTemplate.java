package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * An operation template of the current user: its products become the lines of a new apply.
 */
public class OperationAtStageTemplate {

    public int Id;
    public String Name;

    @Override
    public String toString() {
        return Name;
    }

    public static class OperationAtStageTemplateContainer extends BaseRowsBeanV2<OperationAtStageTemplate> {
    }
}
