/*
 * Checks NamingHelper's mapping of Java field, class and camel-case names to SQL names, with
 * @Table and @Column names taking precedence. It also checks NumberComparator, which orders
 * strings by the numeric value of their digit runs.
 */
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

    /**
     * An empty table name falls back to the converted class name, DRAFT_ITEM.
     */
    @Table(name = "")
    static class DraftItem {
    }

    static class UserProfile {
    }

    @Test
    public void namesColumnsAndTables() throws Exception {
        assertEquals("USER_NAME", NamingHelper.toSQLNameDefault("userName"));
        // A run of capitals stays one word until the capital that starts the next word, so HTTPUrl
        // becomes HTTP_URL.
        assertEquals("HTTP_URL", NamingHelper.toSQLNameDefault("HTTPUrl"));
        // _ID is mapped to lower-case _id.
        assertEquals("_id", NamingHelper.toSQLNameDefault("_ID"));
        assertEquals("cover", NamingHelper.toSQLName(VideoRecord.class.getDeclaredField("coverUrl")));
        assertEquals("PLAY_COUNT", NamingHelper.toSQLName(VideoRecord.class.getDeclaredField("playCount")));
        assertEquals("pony_videos", NamingHelper.toSQLName(VideoRecord.class));
        assertEquals("DRAFT_ITEM", NamingHelper.toSQLName(DraftItem.class));
        assertEquals("USER_PROFILE", NamingHelper.toSQLName(UserProfile.class));
    }

    @Test
    public void ordersDigitRunsByValue() {
        List<String> names = Arrays.asList("clip10", "clip2", "clip1", "clip02b");
        names.sort(new NumberComparator());
        // 02 has the same value as 2, so clip02b follows clip2 on its trailing b; 10 is greater
        // than 2, so clip10 comes last.
        assertEquals(Arrays.asList("clip1", "clip2", "clip02b", "clip10"), names);
        // Strings without digits compare as plain text.
        assertTrue(new NumberComparator().compare("a", "b") < 0);
    }
}
