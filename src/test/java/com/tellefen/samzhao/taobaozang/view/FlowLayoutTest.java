/*
 * Measures and lays out a FlowLayout with five fixed-size children, checking that a child wraps to
 * a new row when its width plus margins would pass the content width and that padding and margins
 * set each position.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;

import com.tellefen.samzhao.taobaozang.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class FlowLayoutTest extends ShopTestBase {

    @Test
    public void childrenThatDoNotFitWrapToTheNextRowWithMargins() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        flow.setPadding(5, 5, 5, 5);
        int[] widths = {100, 100, 100, 400, 50};
        for (int w : widths) {
            MarginLayoutParams lp = new MarginLayoutParams(w, 40);
            lp.setMargins(10, 10, 10, 10);
            flow.addView(new View(RuntimeEnvironment.getApplication()), lp);
        }
        // 内容宽 290：每个 100 宽的子 View 连边距占 120，一行放两个；400 宽的独占一行
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // Left 15 is padding 5 plus margin 10, and the second child starts at 15 + 100 + 10 + 10 =
        // 135; each row is 40 + 20 = 60 high, so the tops are 15, 75, 135 and 195, and the 50-wide
        // child starts its own row after the 400-wide one.
        int[][] at = {{15, 15}, {135, 15}, {15, 75}, {15, 135}, {15, 195}};
        for (int i = 0; i < at.length; i++) {
            View child = flow.getChildAt(i);
            assertEquals("left " + i, at[i][0], child.getLeft());
            assertEquals("top " + i, at[i][1], child.getTop());
            assertEquals("width " + i, widths[i], child.getWidth());
        }
        // Four rows of 60 plus top and bottom padding of 5 give 250.
        assertEquals(4 * 60 + 10, flow.getMeasuredHeight());
    }
}
