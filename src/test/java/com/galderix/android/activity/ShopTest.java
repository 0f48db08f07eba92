/*
 * Exercises the shop screen. Each test opens a fresh ShopActivity, taps a card in the font or
 * sticker row, and builds a DetailActivity from the intent the shop started. The checks cover the
 * bundle name, the item count in its grid, the list of other bundles, a purchase that unlocks only
 * after IabHelper is set to report payment, and the rate dialog leading to the store. The paid
 * setting goes through a static call, so it is reset after every test, and no test starts out
 * paid.
 */
package com.galderix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorreto.R;
import com.galderix.android.utils.PTResLoadUtils;
import com.galderix.android.utils.SpUtils;
import com.obtetro.billing.provider.google.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private ShopActivity shop;

    @Before
    public void openShop() {
        // setup() runs the activity through resume, so the rows lay out and their cards get view
        // holders.
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
    }

    @After
    public void unpay() {
        IabHelper.setTestPaid(false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View card(RecyclerView row, int position) {
        // findViewHolderForAdapterPosition returns null for a card that is not laid out, and this
        // line then throws; the position must be on screen.
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    // taps a shop card, lets its ripple run out and opens the screen it starts
    private DetailActivity open(int rowId, int position) {
        View card = card((RecyclerView) shop.findViewById(rowId), position);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Only the draw calls matter here, to run the ripple to its end, so a 1x1 bitmap is enough
        // as the target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            card.draw(canvas);
        }
        // When the tap started nothing, this intent is null and the next line throws.
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building the detail from the same intent keeps whatever extras the shop put in it.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void fontRowOpensTheBundleWithItsFontsAndTheOtherBundles() {
        // The tests expect the tapped bundle to be left out of the detail's other bundles: four
        // font cards give three others, and six sticker cards give five.
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.shop_font_list)).getAdapter().getItemCount());
        DetailActivity detail = open(R.id.shop_font_list, 1);
        assertEquals("Modern Fonts", text(detail.getWindow().getDecorView(), R.id.font_package_name));
        // The grid must show one cell per entry of PTResLoadUtils.fontPaidWrite2.
        assertEquals(PTResLoadUtils.fontPaidWrite2.size(), ((GridView) detail.findViewById(R.id.detail_bundle_show_gridview)).getCount());
        RecyclerView others = detail.findViewById(R.id.detail_guess_recyclerview);
        assertEquals(3, others.getAdapter().getItemCount());
        assertEquals("Cursive Fonts", text(card(others, 0), R.id.shop_font_name));
        assertEquals("Hollow Fonts", text(card(others, 1), R.id.shop_font_name));
    }

    @Test
    public void stickerRowOpensTheBundleWithItsStickersAndTheOtherBundles() {
        assertEquals(6, ((RecyclerView) shop.findViewById(R.id.shop_sticker_list)).getAdapter().getItemCount());
        DetailActivity detail = open(R.id.shop_sticker_list, 1);
        assertEquals("Bubble", text(detail.getWindow().getDecorView(), R.id.font_package_name));
        assertEquals(PTResLoadUtils.BubbleEmoji.size(), ((GridView) detail.findViewById(R.id.detail_bundle_show_gridview)).getCount());
        RecyclerView others = detail.findViewById(R.id.detail_guess_recyclerview);
        assertEquals(5, others.getAdapter().getItemCount());
        assertEquals("New Year", text(card(others, 0), R.id.shop_sticker_name));
        assertEquals("Words", text(card(others, 1), R.id.shop_sticker_name));
    }

    @Test
    public void purchaseUnlocksTheBundleOnlyOnAPaidAnswer() {
        DetailActivity detail = open(R.id.shop_sticker_list, 1);
        detail.findViewById(R.id.detail_bundle_price).performClick();
        // Idling the main looper runs the purchase callbacks that were posted, before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // An unpaid answer leaves pt_sticker_love false; the same click sets it only after
        // setTestPaid(true).
        assertFalse(SpUtils.getBoolean(detail, "pt_sticker_love", false));
        IabHelper.setTestPaid(true);
        detail.findViewById(R.id.detail_bundle_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getBoolean(detail, "pt_sticker_love", false));
    }

    @Test
    public void ratePopupOpensTheStore() {
        DetailActivity detail = open(R.id.shop_font_list, 0);
        // popupWindow is called directly, and the latest dialog is taken to be the AlertDialog it
        // shows.
        detail.popupWindow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must start an intent whose package is com.android.vending.
        assertEquals("com.android.vending", shadowOf(detail).getNextStartedActivity().getPackage());
    }
}
