/*
 * Checks that toGroupMap flattens items into a list where each category name is followed by its
 * items. Categories come in the grouper's own order whatever the input order, and unknown or
 * missing categories are gathered under 其它 at the end.
 */
package com.bribetor.plugin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The plugin's grouping of apps and of videos by category (ReadProperties runs in NetworkCoreTest). */
public class GroupsTest {

    @Test
    public void itemsFollowTheirCategoryInGroupOrderAndUnknownOnesComeLast() {
        Map<String, Object> chat = Map.of("appSort", "即时通讯"), odd = Map.of("appSort", "外星"),
                video = Map.of("appSort", "影音播放"), sport = Map.of("videoSort", "体育"), fun = Map.of("videoSort", "娱乐");
        assertEquals(List.of("影音播放", video, "即时通讯", chat, "其它", odd),
                ListAppGroup.getInstance().toGroupMap(List.of(odd, chat, video)));
        // An item without a videoSort key falls into 其它, and a repeated item is kept once per
        // occurrence.
        assertEquals(List.of("娱乐", fun, "体育", sport, sport, "其它", Map.of()),
                ListVideoGroup.getInstance().toGroupMap(List.of(sport, Map.of(), fun, sport)));
    }
}
