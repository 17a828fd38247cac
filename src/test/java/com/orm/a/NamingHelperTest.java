package com.orm.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orm.dsl.Column;
import com.orm.dsl.Table;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** SQL names from Java names, honouring sugar's @Table and @Column, and the natural order. */
public class NamingHelperTest {

    @Table(name = "pony_videos")
    static class VideoRecord {
        @Column(name = "cover")
        String coverUrl;
        long playCount;
    }

    @Table(name = "")
    static class DraftItem {
    }

    static class UserProfile {
    }

    @Test
    public void namesColumnsAndTables() throws Exception {
        assertEquals("USER_NAME", d.a("userName"));
        assertEquals("HTTP_URL", d.a("HTTPUrl"));
        assertEquals("_id", d.a("_ID"));
        assertEquals("cover", d.a(VideoRecord.class.getDeclaredField("coverUrl")));
        assertEquals("PLAY_COUNT", d.a(VideoRecord.class.getDeclaredField("playCount")));
        assertEquals("pony_videos", d.a(VideoRecord.class));
        assertEquals("DRAFT_ITEM", d.a(DraftItem.class));
        assertEquals("USER_PROFILE", d.a(UserProfile.class));
    }

    @Test
    public void ordersDigitRunsByValue() {
        List<String> names = Arrays.asList("clip10", "clip2", "clip1", "clip02b");
        names.sort(new e());
        assertEquals(Arrays.asList("clip1", "clip2", "clip02b", "clip10"), names);
        assertTrue(new e().compare("a", "b") < 0);
    }
}
