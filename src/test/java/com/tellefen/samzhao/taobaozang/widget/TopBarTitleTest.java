package com.tellefen.samzhao.taobaozang.widget;

import android.util.AttributeSet;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

public class TopBarTitleTest extends ShopTestBase {

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizesInDpShowAtThatSizeOnADenseScreen() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleTextSize, "18dp").build();
        TopBarTitle bar = new TopBarTitle(RuntimeEnvironment.getApplication(), attrs);
        // 子 View：左按钮、右按钮、标题；xhdpi 下 1dp = 2px
        assertEquals(36f, ((TextView) bar.getChildAt(2)).getTextSize(), 0.01f);
        assertEquals(32f, ((TextView) bar.getChildAt(0)).getTextSize(), 0.01f);     // 未给出时 16dp
    }
}
