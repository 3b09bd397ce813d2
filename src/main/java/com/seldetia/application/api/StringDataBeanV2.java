/*
 * Binds the type parameter of BaseDataBeanV2 to String as a concrete class.
 */
package com.seldetia.application.api;

import com.seldetia.application.bean.base.BaseDataBeanV2;

public class StringDataBeanV2 extends BaseDataBeanV2<String> {
}
