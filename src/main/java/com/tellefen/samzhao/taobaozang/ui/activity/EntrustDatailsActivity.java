/*
 * Shows a single service request's detail page by reusing SeekDatailsActivity and only changing
 * how the title and address are chosen.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.Setting;

/**
 * 类描述：委托详情网页（.../detail/uid/用户id/eid/委托id.html）
 */
public class EntrustDatailsActivity extends SeekDatailsActivity {

    @Override
    protected void initIntent() {
        title = "委托详情";
        // Builds base + user id + "/eid/" + the eid extra + ".html". If the user id or the extra
        // is null, string concatenation puts the text "null" into the address.
        uri = Constants.EntrustDatailsWebUri + Setting.getCurrentUserId()
                + "/eid/" + getIntent().getStringExtra("eid") + ".html";
    }
}
