package com.seldetia.application;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.base.App;
import com.seldetia.application.service.InitService;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its start does: the replacement server on this machine, InitService run, and the
 * base address set to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startApp() throws Exception {
        // screens of earlier tests are never destroyed: a new bus keeps them from hearing this test's actions
        Field bus = RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(RxBus.getInstance(), PublishSubject.create().toSerialized());
        server = StubServer.start(System.getProperty("stub.data", "stubs/server/data.json"), 0);
        Robolectric.buildIntentService(InitService.class, new Intent(App.getAppContext(), InitService.class))
                .create().handleIntent();
        Api.changeBasePath(server.baseUrl());
    }

    @After
    public void stopServer() throws InterruptedException {
        // requests still under way end in this test, not in the next one, and so do those their answers start
        long end = System.currentTimeMillis() + 5_000;
        do {
            while (OkHttpUtil.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (OkHttpUtil.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        server.stop();
    }

    /**
     * The clickable text under view that reads text (a menu item, a button), or null.
     */
    public static TextView clickableText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = clickableText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The server's record of that Id in the table, or null.
     */
    protected JSONObject record(String table, int id) {
        synchronized (server) {
            return StubServer.find(server.table(table), id);
        }
    }

    /**
     * A photo as the Album picker hands it back: a PNG of that width (10 high) in the cache.
     */
    public static AlbumFile photo(String name, int width) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile photo = new AlbumFile();
        photo.setPath(file.getPath());
        return photo;
    }

    /**
     * Answers the Album picker, which the screen has just started, with the photos.
     */
    public static void pick(Intent started, AlbumFile... photos) {
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(photos)));
    }

    /**
     * Lets the main thread run until done holds, the server's answers arriving meanwhile.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
