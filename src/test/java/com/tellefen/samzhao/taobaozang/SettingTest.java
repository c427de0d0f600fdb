/*
 * Checks the Setting round trip: hobby tags, including one holding a comma and space and one
 * holding quotes, plus the push, sound and vibration switches come back as set. It also checks
 * that removeUsertId clears the tags and turns push and sound back on.
 */
package com.tellefen.samzhao.taobaozang;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingTest extends ShopTestBase {

    @Test
    public void hobbyTagsAndSwitchesComeBackAsStored() {
        // A tag with a comma and space and one with quotes check that each tag is stored whole
        // rather than split or mangled.
        Setting.setCurrentUserHobbyTags(List.of("钱币", "书画, 瓷器", "\"玉\""));
        Setting.setCurrentUserIsPush(false);
        Setting.setCurrentUserIsSound(false);
        Setting.setCurrentUserIsVibration(false);
        assertEquals(List.of("钱币", "书画, 瓷器", "\"玉\""), Setting.getCurrentUserHobbyTags());
        assertFalse(Setting.getCurrentUserisPush());
        assertFalse(Setting.getCurrentUserisSound());
        assertFalse(Setting.getCurrentUserisVibration());
    }

    @Test
    public void logOutForgetsTagsAndResetsPushSwitches() {
        Setting.setCurrentUserHobbyTags(List.of("钱币"));
        Setting.setCurrentUserIsPush(false);
        Setting.setCurrentUserIsSound(false);
        // After logout the switches read true, so the test expects true when nothing is stored.
        Setting.removeUsertId();
        assertNull(Setting.getCurrentUserHobbyTags());
        assertTrue(Setting.getCurrentUserisPush());
        assertTrue(Setting.getCurrentUserisSound());
    }
}
