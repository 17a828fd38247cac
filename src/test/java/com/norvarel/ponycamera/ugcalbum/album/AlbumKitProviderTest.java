/*
 * Exercises the album module's request API as the app wires it up. The provider, build mode and
 * host held by AlbumKitHelper are checked to point at the stub server. Calls for tags, templates,
 * songs, the storage token and topics are each awaited through a Result callback, and their parsed
 * models are checked against the stub's seed. Without a saved account, the server's refusal comes
 * back as a NetApiException, and an unknown category also ends in an error. Each test starts the
 * server, and tearDown clears any signed-in account before stopping it.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.AudioListModel;
import com.norvarel.platform.album.model.TagListModel;
import com.norvarel.platform.album.model.TemplateListModel;
import com.norvarel.platform.album.model.TopicListModel;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.platform.album.request.ApiResponse;
import com.norvarel.platform.album.request.NetApiException;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

/** The album module's HTTP API through the host's AlbumKitProvider, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumKitProviderTest {
    private Context context;

    /** Keeps what one request answered. */
    static final class Result<T> implements AlbumRequestCallback<ApiResponse<T>> {
        ApiResponse<T> response;
        Throwable error;
        @Override
        public void onSuccess(ApiResponse<T> result) {
            response = result;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onFailure(Throwable e) {
            error = e;
        }

        boolean done() {
            return response != null || error != null;
        }
    }

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /**
     * Idles the looper through Launcher.idleUntil until the callback has fired, then returns the
     * same object.
     */
    private static <T> Result<T> await(Result<T> result) {
        Launcher.idleUntil(result::done);
        return result;
    }

    @Test
    public void theAlbumApiAnswersFromTheAlbumHost() {
        // Saved before any request, so the nickname and every call below see user 42.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // The provider registered for the album module is the host's, pointed at the stub server.
        assertTrue(AlbumKitHelper.getProvider() instanceof AlbumKitProvider);
        assertEquals(BuildMode.RELEASE, AlbumKitHelper.getBuildMode());
        assertEquals(ApiStubServer.baseUrl(), AlbumKitHelper.getBuildMode().getHost());
        assertEquals("Pony", AlbumKitHelper.getNickname(context));

        Result<TagListModel> tags = new Result<>();
        AlbumRequest.getAllTags(context, tags);
        await(tags);
        assertEquals(2, tags.response.data.tags.length);
        assertEquals("热门", tags.response.data.tags[0].name);

        Result<TemplateListModel> templates = new Result<>();
        // The first tag's templates, 2 at a time from 0: two come back and hasMore is set.
        AlbumRequest.getTemplates(context, tags.response.data.tags[0].id, 2, 0, templates);
        await(templates);
        assertEquals(2, templates.response.data.templates.length);
        assertTrue(templates.response.data.hasMore);
        assertEquals(101, templates.response.data.templates[0].id);
        // A template carries its song whole.
        assertEquals("晴天", templates.response.data.templates[0].audio.name);

        Result<TemplateListModel> rest = new Result<>();
        // Asks again from 2 and gets the last one with hasMore false, so this tag holds three
        // templates.
        AlbumRequest.getTemplates(context, 1, 2, 2, rest);
        await(rest);
        assertEquals(1, rest.response.data.templates.length);
        assertFalse(rest.response.data.hasMore);

        Result<AudioListModel> songs = new Result<>();
        // Category 2 answers one song.
        AlbumRequest.getAudios(context, 2, 999, 0, songs);
        await(songs);
        assertEquals(1, songs.response.data.audios.length);
        assertEquals("Kids Choir", songs.response.data.audios[0].artist);

        Result<AliOssTokenModel> oss = new Result<>();
        AlbumRequest.requestOssToken(context, oss);
        await(oss);
        assertEquals("album", oss.response.data.getBucket());
        // Only that an access key id is present is checked, not its value.
        assertNotNull(oss.response.data.getCredentials().getAccessKeyId());

        Result<TopicListModel> topics = new Result<>();
        AlbumRequest.getTopics(context, topics);
        await(topics);
        assertEquals("我的相册", topics.response.data.topics.get(0).topicName);
    }

    @Test
    public void withoutSignInTheServersRefusalIsAnError() {
        Result<TagListModel> tags = new Result<>();
        AlbumRequest.getAllTags(context, tags);
        await(tags);
        assertNull(tags.response);
        assertTrue(tags.error instanceof NetApiException);
        // The stub's refusal code is carried on the exception and read with getCode.
        assertEquals(-126, ((NetApiException) tags.error).getCode());
    }

    @Test
    public void anUnknownCategoryFailsTheRequest() {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        Result<AudioListModel> songs = new Result<>();
        // Category 99 has no entry on the stub server, so the callback gets an error and no
        // response.
        AlbumRequest.getAudios(context, 99, 999, 0, songs);
        await(songs);
        assertNull(songs.response);
        assertNotNull(songs.error);
    }
}
