/*
 * Robolectric tests of what the screens show. They cover MainActivity's tab switching, the product
 * menu, pressing back twice to exit, the stored device id, and CorrectActivity's product page.
 * JUnit builds a new instance per test, so each test gets a fresh, set-up MainActivity that is
 * destroyed afterwards. ServiceTest reuses click.
 */
package com.garvora.torrivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.torrivel.authenticator.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void stop() {
        controller.destroy();
    }

    /**
     * Moves the shadow clock a second ahead, clicks, then idles the main looper. Idling runs
     * posted work, such as the debounce re-enable, before the next click or assertion.
     */
    static void click(Activity screen, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the product page with the id in the id extra, the same way MenuActivity does.
     */
    private CorrectActivity open(int id) {
        return Robolectric.buildActivity(CorrectActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void tabsSwitchBetweenWebsiteAndPicturePanel() {
        assertEquals("http://www.milkbrand.example", shadowOf(activity.webview).getLastLoadedUrl());
        click(activity, R.id.two);
        assertEquals(View.VISIBLE, activity.rl_takepictures.getVisibility());
        assertEquals(View.GONE, activity.webview.getVisibility());
        // Tapping one is expected both to start MenuActivity and to bring the web view back.
        click(activity, R.id.one);
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.webview.getVisibility());
        assertEquals(View.GONE, activity.rl_takepictures.getVisibility());
    }

    @Test
    public void menuOpensTheChosenProduct() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_products);
        assertEquals("Goat Milk Powder", list.getAdapter().getItem(3));
        // Row 3 maps to IDS[3], which is 15. The null view does no harm because the listener reads
        // only the position.
        list.performItemClick(null, 3, 3);
        Intent product = shadowOf(menu).getNextStartedActivity();
        assertEquals(CorrectActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(15, product.getIntExtra("id", 0));
    }

    @Test
    public void backPressedTwiceExits() {
        // The first press only warns with a toast; a second press right after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press return again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceIdIsKeptInItsFile() {
        // The id must be 36 characters long and identical on a second call.
        String id = activity.getUniqueID();
        assertEquals(36, id.length());
        assertEquals(id, activity.getUniqueID());
    }

    @Test
    public void productPageShowsTheProductAndLinksToIt() {
        CorrectActivity page = open(1);
        assertEquals("Full Cream Instant Milk Powder", page.tv_description.getText().toString());
        assertEquals("Country of Origin: Australia", page.tv_des1.getText().toString());
        assertEquals("Contains sugar: No", page.tv_des2.getText().toString());
        click(page, R.id.iv_more);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.milkbrand.example/products/full-cream-instant-milk-powder/", web.getStringExtra("url"));
        // Product 14's image must start with the colour that ServiceTest photographs to get id 14.
        // Product 15 hides its second description line.
        assertEquals(Color.rgb(112, 64, 160), ((BitmapDrawable) open(14).iv_product.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.GONE, open(15).tv_des2.getVisibility());
        // Id 0 matches no product, so the more button shows a toast instead of opening a page.
        click(open(0), R.id.iv_more);
        assertEquals("No Product!", ShadowToast.getTextOfLatestToast());
    }
}
