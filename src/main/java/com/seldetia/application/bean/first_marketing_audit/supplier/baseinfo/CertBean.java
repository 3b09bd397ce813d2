package com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A certificate of a first-marketing bill; only its type name is shown.
 */
public class CertBean {

    public String TypeName;

    public static final class CertBeanContainer extends BaseRowsBeanV2<CertBean> {
    }
}
