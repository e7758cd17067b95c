/*
 * Runs the main screen once against a started RecognitionServer and waits for the update dialog.
 * It then saves a picture of the window to target/start.png and prints the loaded URL, which panel
 * is visible, and the dialog's title and message. Its only checks are that wait and the dialog
 * title.
 */
package com.garvora.torrivel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import recognition.RecognitionServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        RecognitionServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ServiceTest.updateDialog(null);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Web view loaded: " + shadowOf(activity.webview).getLastLoadedUrl());
        System.out.println("Visible panel: " + (activity.webview.getVisibility() == View.VISIBLE ? "home (web view)" : "scan (take photo)"));
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        System.out.println("Screenshot: target/start.png");
    }
}
