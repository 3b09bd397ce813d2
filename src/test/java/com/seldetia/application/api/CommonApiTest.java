/*
 * Calls CommonApi methods against the stub server and checks both what the listener receives and
 * the app state each call updates. Each test hands a recording listener to one call, waits until
 * it holds a result, and compares that result with the server's tables.
 */
package com.seldetia.application.api;

import com.seldetia.application.AppTestBase;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.util.common.Preferences;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonApiTest extends AppTestBase {

    private static class Result<T> extends MVPApiListener<T> {
        /**
         * Holds either the success value or the ErrorResult. A null success is stored as the
         * string "null" so that the non-null wait still ends. The AtomicReference makes a write
         * from the thread that runs the callback visible to the polling thread.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void onSuccess(T t) {
            got.set(t == null ? "null" : t);
        }

        @Override
        public void onFail(ErrorResult errorResult) {
            got.set(errorResult);
        }
    }

    @Test
    public void permissionsFillTheFunctionCheck() {
        // The list is emptied first, so the call must refill it for the checks below to pass.
        FunctionCheckManager.clearServerFunctionList();
        Result<List<String>> result = new Result<>();
        CommonApi.getAppPermissions(result);
        await(() -> result.got.get() != null);

        assertFalse(FunctionCheckManager.needGetServerFunction());
        // There must be one entry per row of the server's permissions table.
        assertEquals(server.table("permissions").size(), FunctionCheckManager.getServerFunctionList().size());
        assertTrue(FunctionCheckManager.checkFunctionValide(com.alibaba.fastjson.JSON.parseObject(
                "{\"Controller\":\"advancefundbusinessapplyauditapi\"}")));
    }

    @Test
    public void currentUserIsStored() {
        Result<CommonApi.UserInfo> result = new Result<>();
        CommonApi.getCurrentUserInfo(result);
        await(() -> result.got.get() != null);

        assertEquals(server.currentUser().getString("UserName"), Preferences.getUserName());
    }

    @Test
    public void serverErrorReachesOnFail() {
        Result<CommonApi.ServerDateV2> result = new Result<>();
        // The stub has no company with this id, so the call ends in onFail, carrying the server's
        // message.
        CommonApi.getServerDateByCompnay("999", result);
        await(() -> result.got.get() != null);

        assertEquals("公司不存在", ((ErrorResult) result.got.get()).getErrorMsg());
    }

    @Test
    public void listsAreFilteredByTheIdsSent() {
        Result<List<BaseBean>> result = new Result<>();
        CommonApi.getCommonServiceList(1, result);
        await(() -> result.got.get() != null);

        @SuppressWarnings("unchecked")
        List<BaseBean> services = (List<BaseBean>) result.got.get();
        assertFalse(services.isEmpty());
        // Checks both directions: every service with CompanyId 1 is in the answer, and no other
        // service is.
        for (Object service : server.table("services")) {
            com.alibaba.fastjson.JSONObject record = (com.alibaba.fastjson.JSONObject) service;
            boolean sent = services.stream().anyMatch(s -> s.getId() == record.getIntValue("Id"));
            assertEquals(record.getIntValue("CompanyId") == 1, sent);
        }
    }
}
