package com.seldetia.application.function.scan;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;

/**
 * Opened by a menu entry whose screen this version does not hold.
 */
public class ShowCodeActivity extends ToolbarActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_show_code;
    }

    @Override
    protected void initView() {
        setTitle(R.string.app_name);
    }
}
