/*
 * Robolectric tests of the networked paths against a RecognitionServer started before each test.
 * They cover recognition through the EventBus hand-off, uploading again after a network failure,
 * the update dialog and its download, cancelling a forced update, the camera button's checks, and
 * uploading with a location fix. Background work is awaited by polling while idling the main
 * looper, because results come back through main-thread posts.
 */
package com.garvora.torrivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.garvora.torrivel.bean.PicTransportBean;
import com.garvora.torrivel.utils.AMapLocationUtils;
import com.garvora.torrivel.views.newcamera.PictureManager;
import com.torrivel.authenticator.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import recognition.RecognitionServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceTest.Lens.class)
public class ServiceTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AlertDialog dialog;

    /**
     * Replaces Camera.takePicture so every shot is a 64x48 JPEG of one fixed colour, sent straight
     * to the JPEG callback only. The upload test expects this colour to be recognised as id 1.
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture(Color.rgb(224, 176, 48)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about ten seconds plus idling, running queued
     * main-thread tasks each round. It fails if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for an AlertDialog other than before, so passing the earlier dialog detects a second
     * one.
     */
    static AlertDialog updateDialog(AlertDialog before) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle());
        return dialog;
    }

    private static Bitmap picture(int colour) {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        return picture;
    }

    @Before
    public void start() throws Exception {
        // The server must be up before MainActivity is created, because each test first waits for
        // the update dialog shown at start-up.
        RecognitionServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dialog = updateDialog(null);
    }

    @After
    public void stop() {
        controller.destroy();
        RecognitionServer.stop();
        // release is static, so a test that points it at another file must not leak that file into
        // later tests.
        RecognitionServer.release = Paths.get("stubs/version.json");
    }

    /**
     * peek leaves the intent queued while waiting, and getNext then removes it, so a later call
     * waits for a newly started activity.
     */
    private Intent opened() throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void post(int colour) {
        PictureManager.PictureBitmap = picture(colour);
        EventBus.getDefault().post(new PicTransportBean());
    }

    @Test
    public void photoOfAProductOpensItsPage() throws Exception {
        post(Color.rgb(112, 64, 160));
        Intent page = opened();
        assertEquals(CorrectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(14, page.getIntExtra("id", 0));
        post(Color.WHITE);
        assertEquals(WrongActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void networkFailureAllowsAnotherUpload() throws Exception {
        // With the server down, the upload ends in the network toast. The next upload must still
        // go through, showing that a failure does not block later uploads.
        RecognitionServer.stop();
        post(Color.BLACK);
        await(() -> "network fail".equals(ShadowToast.getTextOfLatestToast()));
        RecognitionServer.start();
        post(Color.BLACK);
        assertEquals(WrongActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedAndDownloaded() throws Exception {
        assertEquals("Faster product recognition.", shadowOf(dialog).getMessage().toString());
        File apk = new File(activity.getCacheDir(), "milkbrand.apk");
        // DownloadBuilder downloads only when this file is missing or forceRedownload is set, so
        // deleting it forces a real download. The file name comes from the last path segment of
        // the download URL.
        apk.delete();
        // Update downloads on a new thread, then posts the install intent to the main thread, and
        // opened waits for that intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = opened();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(Files.size(Paths.get("stubs/milkbrand.apk")), apk.length());
    }

    @Test
    public void cancellingAForcedUpdateCloses() throws Exception {
        controller.destroy();
        Path release = Files.createTempFile("release", ".json");
        Files.writeString(release, Files.readString(RecognitionServer.release).replace("\"ver_mini\":207", "\"ver_mini\":208"));
        RecognitionServer.release = release;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Passing the first dialog skips it and takes the one the rebuilt activity shows, after
        // ver_mini rose from 207 to 208. Cancel is then expected to finish the activity.
        updateDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraButtonChecksBeforeOpeningTheCamera() {
        // Zeroing undoes any fix an earlier test stored in these static fields.
        AMapLocationUtils.latitude = AMapLocationUtils.longitude = 0;
        ScreensTest.click(activity, R.id.iv_camera);
        // Without permissions, the click is expected to request them with code 20. Robolectric
        // also records that request as a started activity with the REQUEST_PERMISSIONS action,
        // which is cleared next.
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permissions granted and no fix, the first brand value is expected to get a toast
        // asking for location and GPS, while robolectric lets the camera screen open.
        ShadowBuild.setBrand("huawei");
        ScreensTest.click(activity, R.id.iv_camera);
        assertEquals("Requiring access to device location and Please turn on GPS", ShadowToast.getTextOfLatestToast());
        ShadowBuild.setBrand("robolectric");
        ScreensTest.click(activity, R.id.iv_camera);
        assertEquals(NewCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoIsUploadedWithTheLocation() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        fix.setTime(System.currentTimeMillis());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The fix goes through the shadow LocationManager. The wait passes only once the location
        // listener has copied it into AMapLocationUtils.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> AMapLocationUtils.latitude == -33.8688 && AMapLocationUtils.longitude == 151.2093);
        NewCameraActivity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        // Lens supplies the photo, so the shutter finishes the camera screen at once. MainActivity
        // is then expected to open product 1 and to upload the coordinates with the picture.
        ScreensTest.click(camera, R.id.iv_shutter);
        assertTrue(camera.isFinishing());
        assertEquals(1, opened().getIntExtra("id", 0));
        assertTrue(RecognitionServer.lastUpload.contains("-33.8688") && RecognitionServer.lastUpload.contains("151.2093"));
    }
}
