/*
 * Checks EffectDataWrapper and JsonDownloader against LocalServer. Covered cases: a load that
 * fetches the store groups and notifies observers, a second load answered from a fresh cache
 * without waiting, an error answer that is neither reported as success nor cached, and a load with
 * the server down that leaves the groups empty until a later load succeeds. Each wrapper comes
 * from freshWrapper, which clears the static singleton and records every notification in one
 * shared list.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EffectDataWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One entry per observer notification; the tests use its size to count loads that completed.
     */
    private final List<Object> notified = new ArrayList<>();

    /** The wrapper is a process-wide singleton: each test starts from a new one. */
    private EffectDataWrapper freshWrapper() throws Exception {
        Field instance = EffectDataWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new wrapper.
        instance.set(null, null);
        EffectDataWrapper wrapper = EffectDataWrapper.getInstance();
        // The observer adds the Observable itself; only the number of calls matters here.
        wrapper.addObserver((o, arg) -> notified.add(o));
        return wrapper;
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void loadDataFetchesTheStoreGroupsAndNotifies() throws Exception {
        EffectDataWrapper wrapper = freshWrapper();
        wrapper.loadData(context);
        // loadData returns before the fetch ends, so wait for the notification.
        LocalServer.await(() -> !notified.isEmpty());

        assertEquals(2, wrapper.getGroups().size());
        EffectGroup light = wrapper.getGroups().get(0);
        assertEquals("Light", light.getGroupName());
        assertEquals(3, light.getEffects().size());
        EffectInfo glow = light.getEffects().get(1);
        assertEquals("Glow", glow.getName());
        // LocalServer.start() returns the server's base URL, and pack zip URLs are built on it.
        assertEquals(LocalServer.start() + "/effect/glow/data.zip", glow.getDataZip());
        // The local zip path sits under the package name, then effects/<pack>/material.
        assertTrue(glow.getZipPath().endsWith(context.getPackageName() + "/effects/glow/material/glow.zip"));
    }

    @Test
    public void aFreshCacheIsParsedAtOnceWithoutAFetch() throws Exception {
        freshWrapper().loadData(context);
        LocalServer.await(() -> !notified.isEmpty());
        // Clear the list so the counts below cover only the second wrapper.
        notified.clear();

        EffectDataWrapper wrapper = freshWrapper();
        wrapper.loadData(context);
        // One notification with no wait: a cached copy that is still fresh is parsed inside the
        // loadData call.
        assertEquals(1, notified.size());
        assertEquals(2, wrapper.getGroups().size());
    }

    @Test
    public void anErrorAnswerIsAFailedFetchAndNotCached() throws Exception {
        // A path the server has no file for, so it answers with an error.
        String url = LocalServer.start() + "/no/such.json";
        JsonDownloader downloader = new JsonDownloader(context);
        List<String> results = new ArrayList<>();
        downloader.setDownloadListener(new JsonDownloader.DownloadListener() {
            @Override
            public void onSuccess(String json) {
                results.add("success");
            }

            @Override
            public void onError() {
                results.add("error");
            }
        });
        // 3600_000 ms is a one-hour cache lifetime.
        downloader.fetchInBackground(context, url, 3600_000L);
        LocalServer.await(() -> !results.isEmpty());

        assertEquals(Collections.singletonList("error"), results);
        // After the failure nothing is stored for the URL, and the cache still counts as expired.
        assertNull(downloader.getJson(url));
        assertTrue(downloader.isCacheExpired(context, url));
    }

    @Test
    public void withTheServerDownNothingLoadsAndALaterLoadRuns() throws Exception {
        LocalServer.down();
        EffectDataWrapper wrapper = freshWrapper();
        wrapper.loadData(context);
        LocalServer.await(() -> true);
        assertTrue(wrapper.getGroups().isEmpty());

        LocalServer.start();
        // ignored while the failed fetch is still marked as loading
        LocalServer.await(() -> {
            // loadData is called again on every poll, so a call made after the failed fetch stops
            // counting as loading starts a new fetch.
            wrapper.loadData(context);
            return !notified.isEmpty();
        });
        assertEquals(2, wrapper.getGroups().size());
    }
}
