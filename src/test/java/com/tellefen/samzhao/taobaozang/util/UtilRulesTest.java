/*
 * Checks the rules of small utilities: MD5Tool digests, RegexUtils mobile numbers, StringUtils
 * blank and trim handling, and CountDownButtonHelper. The countdown's timing is driven by idling
 * the main looper's clock for given durations instead of waiting in real time. The countdown tests
 * give the helper a plain TextView and count listener calls in a one-element array that the lambda
 * can change.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.os.Looper;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilRulesTest extends ShopTestBase {

    @Test
    public void md5IsThe32DigitLowercaseDigestOfUtf8() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Tool.MD5("123456"));
        // This digest begins with 0, so the output must keep leading zeros to stay 32 characters
        // long.
        assertEquals("0e462097431906509019562988736854", MD5Tool.MD5("240610708"));
        // Non-ASCII input: the expected digest is that of the string's UTF-8 bytes.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Tool.MD5("中文"));
    }

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        assertTrue(RegexUtils.isMobileNO("13800138000"));
        assertTrue(RegexUtils.isMobileNO("19912345678"));
        // Rejected in turn: second digit 2, first digit 2, ten digits, twelve digits, a letter, a
        // leading space and the empty string.
        for (String bad : new String[]{"12800138000", "23800138000", "1380013800", "138001380001",
                "1380013800a", " 13800138000", ""}) {
            assertFalse(bad, RegexUtils.isMobileNO(bad));
        }
    }

    @Test
    public void isNotBlankMeansHasContentAndEmptyTrimKeepsOnlyContent() {
        assertTrue(StringUtils.isNotBlank(" a "));
        assertFalse(StringUtils.isNotBlank(null));
        assertFalse(StringUtils.isNotBlank(""));
        assertFalse(StringUtils.isNotBlank(" \t "));
        assertEquals("a b", StringUtils.emptyTrim("  a b "));
        // Whitespace-only input trims to null, not to an empty string, the same as null input.
        assertNull(StringUtils.emptyTrim("   "));
        assertNull(StringUtils.emptyTrim(null));
    }

    @Test
    public void countDownDisablesCountsThenRestoresAndCallsListener() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        int[] finished = {0};
        CountDownButtonHelper helper = new CountDownButtonHelper(button, "获取", 60, 1);
        helper.setOnFinishListener(() -> finished[0]++);
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        // Straight after start the button is disabled and shows the full 60 with the 秒 suffix.
        assertEquals("60秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The expected texts pin the exact rounding: 31秒 after 30 seconds, not 30秒.
        assertEquals("31秒", button.getText().toString());
        // 30 + 31 = 61 seconds passes the 60-second count, so the original text returns, the
        // button is enabled and the listener has run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(1, finished[0]);
    }

    @Test
    public void canaelStopsTheCountAndEnablesWithoutFinishing() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        int[] finished = {0};
        CountDownButtonHelper helper = new CountDownButtonHelper(button, "获取", 60, 1);
        helper.setOnFinishListener(() -> finished[0]++);
        helper.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        helper.canael();
        // Whatever text canael leaves is kept; the next 61 seconds must neither change it nor call
        // the listener, showing that no tick or finish is still queued.
        String shown = button.getText().toString();
        assertTrue(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(shown, button.getText().toString());
        assertEquals(0, finished[0]);
    }
}
