package com.seldetia.application.bean.in;

import com.seldetia.application.api.RowsListContainer;

/**
 * The returnable lines of a sales bill, with its company and the code of a revision made to it
 * (empty when there is none).
 */
public class BackDetailContainer extends RowsListContainer<BackDetail> {
    public String reviseCode;
    public String CompanyId;
}
