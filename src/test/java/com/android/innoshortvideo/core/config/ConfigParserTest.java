/*
 * Checks that the parser reads a template JSON file into clip durations, start times and paths
 * resolved against a root folder. It also checks that an album without time stamps, or a file that
 * does not exist, yields null instead of a config.
 */
package com.android.innoshortvideo.core.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Template and album configuration files. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the JSON to a fixed file name in the temporary folder and returns its path.
     * TemporaryFolder.newFile fails when that name already exists, so each test can call this only
     * once.
     */
    private String write(String json) throws IOException {
        File file = folder.newFile("configuration.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        return file.getPath();
    }

    @Test
    public void parsesATemplateWithTwoClips() throws IOException {
        String root = folder.getRoot().getPath();
        ConfigParser.ProjectConfig config = new ConfigParser().loadTemplate(context, write(
                "{\"time_stamps\":[0,1000,2500],\"material_path\":[\"a.jpg\",\"b.jpg\"],"
                        + "\"material_type\":[0,1],\"image_count\":2,\"bgm\":\"music.mp3\"}"), root);

        // Three time stamps give two clips: 1000 - 0 = 1000 and 2500 - 1000 = 1500. timeStarts
        // keeps all three raw values.
        assertEquals(2, config.timeStamps.length);
        assertEquals(1000, config.timeStamps[0].duration);
        assertEquals(1500, config.timeStamps[1].duration);
        assertArrayEquals(new long[]{0, 1000, 2500}, config.timeStarts);
        // Relative material and music names are joined to the root folder passed to loadTemplate,
        // so the expected paths are built the same way.
        assertArrayEquals(new String[]{new File(root, "a.jpg").getPath(), new File(root, "b.jpg").getPath()},
                config.materialPaths);
        assertEquals(2, config.imageCount);
        assertEquals(new File(root, "music.mp3").getPath(), config.bgmPath);
    }

    @Test
    public void anAlbumWithoutTimeStampsOrAMissingFileGivesNull() throws IOException {
        ConfigParser parser = new ConfigParser();
        // The album entry has a duration but no time_stamps, and that must be refused as null.
        assertNull(parser.loadAlbum(context, write("{\"album\":{\"duration\":3000}}"), "/"));
        assertNull(parser.loadTemplate(context, "/no/such/configuration.json", "/"));
    }
}
