/*
 * Shows the site introduction page through SeekDatailsActivity with a fixed title and a fixed
 * address from Constants, ignoring any intent extras.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import com.tellefen.samzhao.taobaozang.Constants;

/**
 * 类描述：关于淘宝藏（网站介绍网页）
 */
public class IntroduceActivity extends SeekDatailsActivity {

    @Override
    protected void initIntent() {
        title = "关于淘宝藏";
        uri = Constants.Introduce;
    }
}
