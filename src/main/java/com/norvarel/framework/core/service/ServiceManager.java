package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps service keys to creators and hands out implementations on request. Keys are the fully
 * qualified names of interface classes: register(Class, Class, boolean) stores a
 * ReflectServiceCreator under the key's name, and get(Class) looks it up by the same name, so a
 * caller may also pass that name string to get(Object). The static block fills the table once when
 * the class is first used; after that, register can add or replace entries, since the map is
 * concurrent. A missing or failing service surfaces as IllegalStateException.
 */
public class ServiceManager {
    /**
     * Keyed by class-name strings for everything the static block adds; values are raw
     * ServiceCreator, so get casts the created object to the caller's type without a check.
     */
    private static final Map<Object, ServiceCreator> services = new ConcurrentHashMap<>();


    static {
        // Runs the first time ServiceManager is used. A pair whose key or implementation class is
        // not in the build is skipped, so get of that key throws IllegalStateException. The last
        // argument is true for one shared instance per key and false for a new object per get.
        register(
                forName("com.norvarel.ponycamera.commonbusiness.extension.FragmentProvider"),
                forName("com.norvarel.ponycamera.startPage.StartPageServiceImpl"),
                true
        );

        register(
                forName("com.norvarel.qu.withdraw.WithdrawService"),
                forName("com.norvarel.ponycamera.provider.WithdrawProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.perf.PerfConfig"),
                forName("com.norvarel.ponycamera.provider.PerfProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.sparkreport.out.SparkReportProvider"),
                forName("com.norvarel.ponycamera.provider.ColdStartProvider"),
                true
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.common.ProgressCallback"),
                forName("com.norvarel.ponycamera.duration.DurationHandlerManager"),
                false
        );

        register(
                forName("com.norvarel.platform.album.IAlbumKitProvider"),
                forName("com.norvarel.ponycamera.ugcalbum.album.AlbumKitProvider"),
                true
        );

        register(
                forName("com.norvarel.platform.album.ui.AlbumConfig"),
                forName("com.norvarel.framework.video.editor.camera.ponny.SelectImageParamProvider"),
                true
        );

        register(
                forName("com.norvarel.framework.video.editor.camera.request.VideoKitApi"),
                forName("com.norvarel.framework.video.editor.camera.request.VideoKitProvider"),
                true
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.ad.AdService"),
                forName("com.norvarel.ponycamera.commonbusiness.ad.CPCADServiceImpl"),
                true
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.bottomtab.service.BottomTabService"),
                forName("com.norvarel.ponycamera.commonbusiness.bottomtab.service.BottomTabServiceImpl"),
                false
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService"),
                forName("com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleServiceImpl"),
                false
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.loginguide.LoginGuideService"),
                forName("com.norvarel.ponycamera.commonbusiness.loginguide.PonyLoginGuideServiceImpl"),
                true
        );

        register(
                forName("com.norvarel.ponycamera.commonbusiness.medal.MedalService"),
                forName("com.norvarel.ponycamera.commonbusiness.medal.PonyMedalServiceImpl"),
                false
        );


        register(
                forName("com.norvarel.open.qbase.ad.a"),
                forName("com.norvarel.open.common.provider.AdProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.a"),
                forName("com.norvarel.open.common.provider.AllsparkProvider"),
                true
        );

        register(
                forName("com.norvarel.platform.datatracker.IDataTrackerProvider"),
                forName("com.norvarel.open.common.provider.DataTrackerProvider"),
                true
        );

        register(
                forName("com.norvarel.open.biz.login.provider.b"),
                forName("com.norvarel.open.common.provider.LoginKitProvider"),
                true
        );

        register(
                forName("com.norvarel.open.biz.login.ui.b"),
                forName("com.norvarel.open.common.provider.LoginUiBridge"),
                true
        );

        register(
                forName("com.norvarel.open.biz.login.ui.c"),
                forName("com.norvarel.open.common.provider.LoginUiKitProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.share.a"),
                forName("com.norvarel.open.common.provider.ShareAppIdProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.sparkreport.e"),
                forName("com.norvarel.open.common.provider.SparkConfigProvider"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.player.a"),
                forName("com.norvarel.open.common.provider.VideoPlayerProvider"),
                true
        );

        register(
                forName("com.norvarel.open.webcache.IH5CacheProvider"),
                forName("com.norvarel.open.common.provider.WebCacheProvider"),
                false
        );

        register(
                forName("com.norvarel.qu.open.web.qruntime.IQWebProvider"),
                forName("com.norvarel.qu.open.provider.QWebViewProvider"),
                false
        );

        register(
                forName("com.norvarel.bridge.IBridgeProvider"),
                forName("com.norvarel.qu.open.provider.BridgeProvider"),
                false
        );

        register(
                forName("com.norvarel.feed.video.timer.service.FeedTimerService"),
                forName("com.norvarel.feed.video.timer.service.VideoTimerServiceImpl"),
                false
        );

        register(
                forName("com.norvarel.qukan.bizswitch.a"),
                forName("com.norvarel.qukan.bizswitch.SwitchManagerImpl"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.abswitch.AbSwitchService"),
                forName("com.norvarel.open.qbase.abswitch.SwitchManagerImpl"),
                true
        );

        register(
                forName("com.norvarel.open.qbase.player.PlayerInitService"),
                forName("com.norvarel.open.qbase.player.PlayerSoServiceImpl"),
                false
        );

        register(
                forName("com.qukan.media.player.download.IHttpdnsService"),
                forName("com.qukan.media.player.download.HttpnsServiceImp"),
                true
        );
        register(
                forName("com.qukan.media.player.download.ISupportABService"),
                forName("com.qukan.media.player.download.SupportABImpl"),
                true
        );
    }

    /**
     * Stores the creator as given; a second register under an equal key replaces the first, so the
     * last registration wins. The key must be non-null and, if a string, non-empty; the creator
     * must be non-null.
     */
    public static <T> void register(Object key, ServiceCreator<T> creator) {
        checkNotNull(key, creator);
        services.put(key, creator);
    }

    /**
     * The null check has to come before checkNotNull, which would throw NullPointerException for a
     * null class and abort the static block.
     */
    public static <T> void register(Class<T> key, Class<T> impl, boolean single) {
        if (key == null || impl == null) {
            return; // forName found no such class in this build
        }
        checkNotNull(key, impl);
        // Logger.warn(String) prints regardless of App.debug, so every successful registration
        // writes one warning line.
        Logger.warn("QKServiceManager.add service key is Class! -> " + key);
        // Only the implementation's name is kept; the creator loads it again with Class.forName
        // when create runs, and single decides whether that object is shared.
        register(nameOf(key), new ReflectServiceCreator<>(impl.getName(), single));
    }

    /**
     * Reads a ServiceHolder instead of the creator table: a singleton holder returns its stored
     * instance as is, otherwise a new object comes from implClass's no-argument constructor.
     * params are not used, and any Exception becomes IllegalArgumentException with a fixed
     * message.
     */
    static Object resolveInstance(ServiceHolder holder, Object[] params) {
        try {
            if (holder.singleton) {
                return holder.instance;
            } else {
                return holder.implClass.newInstance();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't initialize class, please check if it has been registered");
        }
    }

    /**
     * The key may be a class-name string as stored by register; no name conversion is applied, so
     * the string must equal the stored key exactly.
     */
    @NonNull
    public static <T> T get(Object key) {
        return createService(key);
    }

    /**
     * Converts the class to its fully qualified name and delegates to get(Object); a null key
     * throws NullPointerException here rather than IllegalStateException, and each call logs an
     * unconditional warning.
     */
    @NonNull
    public static <T> T get(Class<T> key) {
        checkNotNull(key);
        Logger.warn("QKServiceManager.get service key is Class! -> " + key);
        return get(nameOf(key));
    }

    @NonNull
    public static <T> T getService(Class<T> key) {
        return get(key);
    }

    /**
     * Passes no params, so creators get an empty array. Every failure inside, the missing-creator
     * case included, is printed and replaced by a new IllegalStateException carrying only the key,
     * so the original exception is not attached as its cause.
     */
    @NonNull
    private static <T> T createService(Object key, Object... params) {
        checkNotNull(key);
        try {
            ServiceCreator serviceCreator = services.get(key);
            if (serviceCreator == null) {
                throw new IllegalStateException("Cannot get Service " + key + ", get serviceCreator failed!");
            }
            // Unchecked cast: a wrong T shows up at the caller's assignment as ClassCastException,
            // not here.
            return (T) serviceCreator.create(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new IllegalStateException("Cannot get Service " + key);
        }
    }

    /**
     * Rejects a null or empty argument array, any null element and any empty string, always with
     * NullPointerException; non-string objects only need to be non-null. For example,
     * checkNotNull("Foo", null) fails on the second element, and checkNotNull("") fails as an
     * empty string.
     */
    private static void checkNotNull(Object... args) {
        if (args == null || args.length <= 0) {
            throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
        }

        for (Object o : args) {
            if (o == null) {
                throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
            }
            if (String.class.isInstance(o) && TextUtils.isEmpty((String) o)) {
                throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
            }
        }
    }

    /**
     * Fully qualified name, for example java.lang.String for String.class; this is the form stored
     * as the key.
     */
    private static Object nameOf(Class type) {
        return type.getName();
    }

    /**
     * Returns null for a class that is not in the build, so callers need no checked handling.
     */
    public static Class forName(String className) {
        // Class.forName here also initializes the class, and only ClassNotFoundException is
        // caught, so an error thrown by a class's static initializer leaves the static block of
        // ServiceManager and fails its own initialization.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Goes through the unconditional warn, so each absent class prints a line even outside
            // debug.
            Logger.warn("QKServiceManager class not in this build -> " + className);
            return null;
        }
    }
}
