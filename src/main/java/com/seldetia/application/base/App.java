/*
 * Sets up the process at start. It keeps the Application in a static field for global context
 * access, initialises xUtils and configures Album with MediaLoader as its image loader. It then
 * starts InitService.
 */
package com.seldetia.application.base;

import android.app.Application;
import android.content.Context;

import com.seldetia.application.service.InitService;
import com.seldetia.application.util.MediaLoader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import org.xutils.x;

/**
 * The application: starts the SDKs' setup and the album's image loader.
 */
public class App extends Application {

    private static App instance;

    /**
     * Valid only once onCreate has run; before that, instance is null.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the setup calls below can already use getAppContext.
        instance = this;
        x.Ext.init(this);
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new MediaLoader()).build());
        InitService.startInitService(this);
    }
}
