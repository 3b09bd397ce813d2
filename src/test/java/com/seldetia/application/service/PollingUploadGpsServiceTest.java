/*
 * Tests the GPS polling service in two ways. The first test seeds two bill entries in Preferences
 * and starts MainActivity with fine-location permission and GPS enabled. It builds the service
 * from the intent the main screen started, feeds one fix, and waits on wall-clock time until
 * gpsRecords holds two records. Destroying the activity must then stop the service. The second
 * test sets the service's new executor thread apart from older threads and checks that destroy
 * ends it within 5 s.
 */
package com.seldetia.application.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.util.common.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PollingUploadGpsServiceTest extends AppTestBase {

    /**
     * Lets the main thread run until done holds, for up to 90 s (the service's first tick is 60 s
     * after it starts).
     */
    private static void awaitTick(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline: the loop polls every 100 ms and asserts once more at the end, so a
        // timeout ends in a failed assertion rather than a hang.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            await(() -> true);
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void everyMinuteTheDueBillsGetTheDevicesPosition() throws InterruptedException {
        // bill 3 is due every tick, bill 7 every second tick
        Preferences.put(PollingUploadGPSEntity.ENTITIES_KEY, "[{\"id\":3,\"interval\":1},{\"id\":7,\"interval\":2}]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = controller.get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the main screen starts the service after InitService
        Intent started;
        // Skips the other services started before it; if the queue runs out first, started becomes
        // null and the loop throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PollingUploadGpsService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(PollingUploadGpsService.class, started).create();

        // A registered GPS listener shows that a tick has begun and asked for a location.
        awaitTick(() -> !locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);

        JSONArray records = server.table("gpsRecords");
        awaitTick(() -> records.size() == 2);
        // The record at index 1 must carry BillId 3 and the simulated fix's longitude and
        // latitude, each to within 1e-9.
        JSONObject record = records.getJSONObject(1);
        assertEquals(3, (int) record.getInteger("BillId"));
        assertEquals(120.1551, record.getDoubleValue("Lng"), 1e-9);
        assertEquals(30.2741, record.getDoubleValue("Lat"), 1e-9);

        // Destroying the main activity is what must stop the service here.
        controller.destroy();
        assertEquals(PollingUploadGpsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aDestroyedServiceLeavesNoPollingThread() throws InterruptedException {
        // Snapshot of live threads before create(), so only threads started since are counted; the
        // pool- prefix matches the default names of executor threads.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ServiceController<PollingUploadGpsService> service = Robolectric.buildService(PollingUploadGpsService.class).create();
        List<Thread> polling = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("pool-")) {
                polling.add(t);
            }
        }
        assertEquals(1, polling.size());
        service.destroy();
        // join waits up to 5 s for the thread to end after destroy.
        polling.get(0).join(5_000);
        assertFalse(polling.get(0).isAlive());
    }
}
