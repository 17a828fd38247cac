/*
 * Lists two groups of class names as plain strings. Router's static initializer walks ROUTES in
 * order, loads each class without initializing it and registers its @Route paths with putIfAbsent,
 * so order decides which class owns a shared path. Router.init walks COMPONENTS, creates each
 * class and calls its init(). Because a name is only a string, a class missing from the build is
 * dropped at run time instead of breaking compilation. Each ROUTES class must carry @Route, and
 * each COMPONENTS class must carry @Component and extend AbsLifecycle with an accessible
 * no-argument constructor, since Router reads those annotations and casts without checking.
 */
package com.norvarel.framework.router;

/**
 * The classes the router knows, by name. Router reads each class's @Route (or @Component) at run
 * time; a name whose class is not in the build is skipped.
 */
final class RouteTable {

    /** Screens marked @Route. Where two classes declare the same path, the first listed wins. */
    static final String[] ROUTES = {
            "com.norvarel.feed.video.detail.FeedContainerFragment",
            "com.norvarel.feed.video.detail.ShortVideoFragment",
            "com.norvarel.framework.video.editor.camera.CameraHostActivity",
            "com.norvarel.framework.video.editor.camera.ponny.PonnyAlbumMakingActivity",
            "com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity",
            "com.norvarel.framework.video.editor.camera.ponny.PonnySourceSelectActivity",
            "com.norvarel.framework.video.editor.camera.ponny.PonnyVideoEditActivity",
            "com.norvarel.framework.video.editor.camera.ponny.PonnyVideoPlayerActivity",
            "com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity",
            "com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPreVideoActivity",
            "com.norvarel.framework.video.editor.camera.ponny.making.MakingContainerFragment",
            "com.norvarel.framework.video.editor.camera.ponny.music.PonyAlbumMusicActivity",
            "com.norvarel.framework.video.editor.camera.ponny.music.list.PonyMusicCategoryListActivity",
            "com.norvarel.framework.video.editor.camera.ponny.mv.PonyMVFragment",
            "com.norvarel.framework.video.editor.camera.ponny.mv.PonyMvMakingActivity",
            "com.norvarel.framework.video.editor.camera.ponny.mv.PonyMvMusicActivity",
            "com.norvarel.framework.video.editor.camera.ponny.player.VideoPlayerFragment",
            "com.norvarel.framework.video.editor.camera.ponny.template.AlbumTemplateFragment",
            "com.norvarel.framework.video.editor.camera.ponny.template.TemplateContainerFragment",
            "com.norvarel.framework.video.editor.camera.ponny.template.TemplateMakingActivity",
            "com.norvarel.framework.video.editor.camera.ponny.template.preview.PonnyTemplatePreviewActivity",
            "com.norvarel.framework.video.editor.camera.videocut.VideoCutActivity",
            "com.norvarel.framework.video.editor.sitcome.PonySitcomContainerFragment",
            "com.norvarel.framework.video.editor.sitcome.detail.PonySitcomDetailActivity",
            "com.norvarel.framework.video.editor.sitcome.detail.PonySitcomVideoFragment",
            "com.norvarel.framework.video.editor.sitcome.history.WatchHistoryActivity",
            "com.norvarel.framework.video.editor.sitcome.list.PonySitcomListActivity",
            "com.norvarel.platform.album.ui.SelectImageActivity",
            "com.norvarel.ponycamera.browser.BrowserContainerFragment",
            "com.norvarel.ponycamera.commonbusiness.MainActivity",
            "com.norvarel.ponycamera.commonbusiness.WebViewActivity",
            "com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity",
            "com.norvarel.ponycamera.commonbusiness.base.QSportWebActivity",
            "com.norvarel.ponycamera.discover.DiscoverContainerFragment",
            "com.norvarel.ponycamera.discover.feed.DiscoverVideoFragment",
            "com.norvarel.ponycamera.discover.redpakcetrain.RedPacketRainActivity",
            "com.norvarel.ponycamera.discover.video.detail.DiscoverVideoDetailActivity",
            "com.norvarel.ponycamera.home.MainFragment",
            "com.norvarel.ponycamera.startPage.SplashAdFragment",
            "com.zenroro.walk.qsport.sport.WebFragment",
            // Declares fragment/DiscoverVideoFragment too (its pages are built by class), so it
            // comes after DiscoverVideoFragment.
            "com.norvarel.framework.video.editor.sitcome.category.PonySitcomCategoryFragment",
    };

    /** Module lifecycles marked @Component, created and started once by Router.init. */
    static final String[] COMPONENTS = {
            "com.norvarel.ponycamera.commonbusiness.CommonBusinessModule",
            "com.norvarel.ponycamera.home.HomeLifecycle",
            "com.norvarel.ponycamera.discover.module.DiscoverModuleLifecycle",
            "com.norvarel.platform.album.AlbumModuleLifecycle",
            "com.norvarel.framework.video.editor.VideoEditorLifecycle",
            "com.zenroro.walk.qsport.sport.TabH5Lifecycle",
    };

    /**
     * Never instantiated; the two arrays are package-private statics that Router reads directly.
     */
    private RouteTable() {
    }
}
