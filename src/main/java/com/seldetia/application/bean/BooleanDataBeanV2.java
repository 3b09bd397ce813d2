/*
 * BaseDataBeanV2 specialised to a Boolean payload, with no members added.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseDataBeanV2;

public class BooleanDataBeanV2 extends BaseDataBeanV2<Boolean> {
}
