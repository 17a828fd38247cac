package com.norvarel.platform.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.SelectImageSource;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.select.SelectResult;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** B15/B16: the picker opened by AlbumPicker, and the AlbumConfig service choosing the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    private ActivityController<?> controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anEmptyMediaStoreShowsTheEmptyPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        controller = host;
        Topic topic = new Topic();
        topic.count = 2;
        AlbumPicker.getInstance().startPick(host.get(), topic, null);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectImageActivity> picker = Robolectric.buildActivity(SelectImageActivity.class, started).setup();
        Launcher.idleUntil(() -> picker.get().findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        picker.pause().stop().destroy();
    }

    /** What "next" opens for a topic of this count, with two chosen images. */
    private Intent nextFor(int count) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Topic topic = new Topic();
        topic.count = count;
        ArrayList<Image> images = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            Image image = new Image();
            image.setPath(path);
            images.add(image);
        }
        SelectResult result = new SelectResult.Builder().setImages(images).setVideos(new ArrayList<>()).build();
        ServiceManager.get(AlbumConfig.class).getNextHandler()
                .onNext(host.get(), SelectImageSource.DEFAULT, SelectImageTab.values()[0], topic, result);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();
        return next;
    }

    @Test
    public void theTopicCountChoosesTheNextScreen() {
        Intent photo = nextFor(0);
        assertEquals(PonnyPrePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, photo.getParcelableArrayListExtra("selected_images").size());

        Intent album = nextFor(2);
        assertEquals(PonnyPublishAlbumAtivity.class.getName(), album.getComponent().getClassName());
        assertEquals(PonnyPublishAlbumAtivity.FROM_PHOTO_VALUE, album.getIntExtra("from", -1));
        assertEquals(2, album.getParcelableArrayListExtra("selected_imgs").size());

        Intent mv = nextFor(4);
        assertEquals("com.norvarel.framework.video.editor.camera.ponny.mv.PonyMvMakingActivity",
                mv.getComponent().getClassName());

        assertNull(nextFor(1));
    }
}
