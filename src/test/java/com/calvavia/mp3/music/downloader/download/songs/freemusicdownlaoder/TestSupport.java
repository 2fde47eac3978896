package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device does for the app under Robolectric, and a bounded wait for the app's threads. */
public final class TestSupport {

    /** The device creates the manifest's providers; Robolectric leaves Picasso's to the test. */
    public static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.com.squareup.picasso");
    }

    /** The user grants the storage permission that downloads ask for. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds, for 10 seconds at most; the device's clock
     * moves on with the wait, for the app's and Picasso's delayed messages.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The download request that the click enqueues. */
    public static ShadowDownloadManager.ShadowRequest download(View button) throws InterruptedException {
        final ShadowDownloadManager manager = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        final int before = manager.getRequestCount();
        button.performClick();
        waitFor(() -> manager.getRequestCount() > before);
        return shadowOf(manager.getRequest(before));
    }

    /**
     * Clicks the download button without the storage permission: nothing starts and the permission
     * is asked for. The user then grants it, and the request that follows the answer is returned.
     */
    public static ShadowDownloadManager.ShadowRequest downloadOnceGranted(Activity activity, View button) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        final ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        final int before = manager.getRequestCount();
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        waitFor(() -> manager.getRequestCount() > before);
        return shadowOf(manager.getRequest(before));
    }
}
