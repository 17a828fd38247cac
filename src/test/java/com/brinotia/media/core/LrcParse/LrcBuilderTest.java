/*
 * Checks LrcBuilder reading a lyrics file from the temporary folder and finding the row for a play
 * time given in milliseconds. It also checks a ProcessPipeline.LyricLayer reporting how far a line
 * has been shown. The parsed file mixes rows out of time order, a blank line, a line with two time
 * tags, one with no tag and one with a malformed tag.
 */
package com.brinotia.media.core.LrcParse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;

/** Lyrics parsing and lookup by play time. */
@RunWith(RobolectricTestRunner.class)
public class LrcBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String text) throws IOException {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file.getPath();
    }

    @Test
    public void parsesTaggedLinesAndFindsTheRowAtATime() throws IOException {
        LrcBuilder builder = new LrcBuilder();
        assertTrue(builder.initLrcRows(write(
                "[00:05.00]second\n\n[00:01.00][01:02.50]first and last\nno time tag\n[0x:01.00]bad\n")));

        assertEquals("first and last", builder.getLrcTextAtTime(2000).content);
        // 6000 ms lies between the rows at 5000 and 62500, so the 5000 row, "second", is the one
        // found.
        assertEquals("second", builder.getLrcTextAtTime(6000).content);
        assertEquals(62500, builder.getLrcTextAtTime(70000).time);
        // A time before the first row keeps the row last found.
        assertEquals(62500, builder.getLrcTextAtTime(10).time);
    }

    @Test
    public void aMissingFileGivesNoRows() {
        LrcBuilder builder = new LrcBuilder();
        assertFalse(builder.initLrcRows(new File(folder.getRoot(), "none.lrc").getPath()));
        // An empty path fails just like a missing file, and a builder with no rows gives null for
        // any time.
        assertFalse(builder.initLrcRows(""));
        assertEquals(null, builder.getLrcTextAtTime(0));
    }

    @Test
    public void theLastLyricLineCountsAsFullyShown() throws IOException {
        ProcessPipeline.LyricLayer layer = new ProcessPipeline.LyricLayer();
        layer.setLyricsText(write("[00:01.00]first\n[00:03.00]last\n"));
        assertTrue(layer.loadLyrics());

        // 1500 ms is 500 ms into the first line's span from 1000 to 3000, so the progress is
        // 500/2000 = 0.25.
        assertEquals(0.25f, layer.getLineProgress(1500), 0f);
        assertEquals(1f, layer.getLineProgress(4000), 0f);
    }
}
