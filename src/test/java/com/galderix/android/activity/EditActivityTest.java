/*
 * Runs the photo editor in Robolectric with native graphics, on a solid blue JPEG. Each test
 * drives it as a user would: taps on ripple buttons, list items and the sticker view, drags, back
 * key presses and panel controls. It then checks the items, dialogs, saved file and started
 * intents. setUp clears the recorded positions and the save folder and starts the editor on a 320
 * by 200 photo. Some tests restart it at another size, or after rebuilding the online font
 * catalogue. Ripple buttons and back presses act only after frames are drawn, so `frames` draws
 * the window repeatedly while idling the main looper. Background work is awaited by `waitFor`,
 * which polls for up to five seconds.
 */
package com.galderix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorreto.R;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.CustomRecyclerView;
import com.galderix.android.component.RecordPosition;
import com.galderix.android.component.SavePopupWindow;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.manager.PTSaveManager;
import com.galderix.android.utils.PTResLoadUtils;
import com.galderix.android.utils.PTResLoadUtilsTest;
import com.obtetro.filter.customize.ObteTroGPUImageAlphaBlendFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import co.obtetro.gpcommonlibrary.StickerItem;
import co.obtetro.gpcommonlibrary.StickerView2;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * A solid colour. It is compared only with assertClose, because JPEG shifts colours slightly.
     */
    private static final int PHOTO = Color.rgb(0, 0, 200);
    /**
     * Kept so a test can pause and resume the running editor.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity activity;
    private StickerView2 stickers;
    /**
     * Sized to the decor view after setup and reused by every frame draw.
     */
    private Canvas canvas;

    @Before
    public void setUp() throws Exception {
        // Recorded positions are static, so they would carry over from an earlier test.
        RecordPosition.resetEditPosition();
        // The save folder is emptied so savedFile finds just the file this test writes. listFiles
        // gives null when the folder is missing, which the loop condition guards.
        File[] saved = new File(DorreToConstants.PT_FILE_PATH).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        start(320, 200);
    }

    private void start(int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("fromguideaction", "fromalbum").putExtra("path", photo.getPath());
        // setup() takes the activity to resumed and lays out the window, so the decor view has a
        // size when the canvas is made from it.
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = controller.get();
        stickers = (StickerView2) activity.findViewById(R.id.pt_stickerView);
        View root = activity.getWindow().getDecorView();
        canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    }

    @Test
    public void textItemIsAddedAndEditedInTheDialog() {
        ripple(R.id.pt_main_text_ripple);
        StickerItem item = stickers.getCurrentItem();
        String tip = activity.getString(R.string.edit_double_tip);
        assertEquals(StickerItem.StickerType.STICKER_TEXT, item.getStickerType());
        assertEquals(tip, item.getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pt_footer_font_root_rl).getVisibility());

        AlertDialog dialog = editDialog(item);
        // The dialog opens with an empty field even though the item shows the tip text. Pressing
        // add with the field empty leaves the tip unchanged.
        assertEquals("", text(dialog, R.id.ed_text));
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals(tip, item.getText());

        editText(item, "Hello");
        assertEquals("Hello", item.getText());

        dialog = editDialog(item);
        assertEquals("Hello", text(dialog, R.id.ed_text));
        // When the item already has text, the field is filled with it and the button reads UPDATE.
        // Cancel then drops the edit.
        assertEquals("UPDATE", text(dialog, R.id.tv_add));
        ((TextView) dialog.findViewById(R.id.ed_text)).setText("Bye");
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("Hello", item.getText());
    }

    @Test
    public void textTakesFontColourGradientOpacityAndAlignment() {
        ripple(R.id.pt_main_text_ripple);
        StickerItem item = stickers.getCurrentItem();
        RecyclerView fonts = (RecyclerView) row(R.id.pt_footer_effect_font_rv, 0).findViewById(R.id.item_sticker_recyclerview);
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertSame(PTResLoadUtils.fontFreeChina.get(2).getTypeFace(), item.getTVTypeFace());

        activity.findViewById(R.id.edit_font_color).performClick();
        ((SeekBar) activity.findViewById(R.id.edit_font_seekbar)).setProgress(50);
        // A progress of 50 gives alpha 127, that is, half of 255 truncated.
        assertEquals(127, item.getAlpha());
        // the colour row starts five items before colour 0, after the last gradients
        List<String> colours = PTResLoadUtils.getColorList();
        // The colour row repeats in cycles of colours followed by gradients. Position cycle*1000 +
        // 2 is colour 2 far from the row's ends. Position cycle*1000 - 3 is the third-from-last
        // gradient, index cycle - 3. With 20 colours and 10 gradients, for example, the cycle is
        // 30 and position 29997 gives index 27.
        int cycle = colours.size() + PTResLoadUtils.getShader().size();
        tapItem(R.id.pt_footer_effect_font_color_rv, cycle * 1000 + 2);
        assertEquals(Color.parseColor(colours.get(2)), item.getTextColor());
        // A plain colour clears the gradient bitmap and keeps the alpha set earlier.
        assertNull(item.getShaderBitmap());
        assertEquals(2, item.getTVColorIndex());
        assertEquals(127, item.getAlpha());
        tapItem(R.id.pt_footer_effect_font_color_rv, cycle * 1000 - 3);
        assertNotNull(item.getShaderBitmap());
        assertEquals(cycle - 3, item.getTVColorIndex());

        // the enum names differ from what they draw: ALGIN_CENTER is left, ALGIN_LEFT is right
        activity.findViewById(R.id.edit_font_adjust).performClick();
        activity.findViewById(R.id.edit_font_adjust_right).performClick();
        assertEquals(StickerItem.Algin.ALGIN_LEFT, item.getAlgin());
        activity.findViewById(R.id.edit_font_adjust_center).performClick();
        assertEquals(StickerItem.Algin.ALGIN_RIGHT, item.getAlgin());
        activity.findViewById(R.id.edit_font_adjust_left).performClick();
        assertEquals(StickerItem.Algin.ALGIN_CENTER, item.getAlgin());
    }

    @Test
    public void stickersComeFromTheBundlesAndTtfStickersTakeColourAndOpacity() {
        ripple(R.id.pt_main_sticker_ripple);
        gridCell(0, 1).performClick();
        idle();
        StickerItem image = stickers.getCurrentItem();
        assertEquals(StickerItem.StickerType.STICKER_PNG, image.getStickerType());
        // The item's centre pixel must match the centre pixel of the drawable decoded straight
        // from resources.
        assertClose(pixel(R.drawable.c_summer_p_v1_2), middle(image.getBitmap()));

        // swipe the rows to the first TTF bundle, the quotes
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.edit_sticker_hor_recyclerview);
        // Scrolls by seven list widths so that row 7 gets laid out; findViewByPosition returns
        // null for rows that are not laid out.
        rows.scrollBy(rows.getWidth() * 7, 0);
        idle();
        gridCell(7, 2).performClick();
        idle();
        StickerItem ttf = stickers.getCurrentItem();
        assertEquals(StickerItem.StickerType.STICKER_TTF, ttf.getStickerType());
        assertEquals(activity.getString(R.string.pt_stiker_quote_3), ttf.getText());

        // sticker colours are chosen by swiping the row, item by item from colour 0
        activity.findViewById(R.id.edit_sticker_color).performClick();
        idle();
        CustomRecyclerView colours = (CustomRecyclerView) activity.findViewById(R.id.pt_footer_effect_emoji_color_rv);
        // Each item width moves the selection by one colour, so 4 widths pick colour 4.
        colours.scrollBy(colours.getItemWith() * 4, 0);
        idle();
        assertEquals(Color.parseColor(PTResLoadUtils.getColorList().get(4)), ttf.getStickerItemBgAttribute().getStickerFontColor());
        ((SeekBar) activity.findViewById(R.id.edit_sticker_seekbar)).setProgress(40);
        // A progress of 40 gives alpha 102, that is, 40 * 255 / 100.
        assertEquals(102, ttf.getStickerItemBgAttribute().getStickerFontAlpha());
        // Five widths back lands one item before colour 0, on a gradient. The gradient bitmap is
        // set and the alpha stays at 102.
        colours.scrollBy(-colours.getItemWith() * 5, 0);
        idle();
        assertNotNull(ttf.getShaderBitmap());
        assertEquals(102, ttf.getStickerItemBgAttribute().getStickerFontAlpha());
    }

    @Test
    @Config(qualifiers = "xxhdpi") // the handles reach 45 px from each corner of an item
    public void itemsAreSelectedMovedScaledRotatedAndDeleted() {
        // Position 5 of the emoji list is expected to draw emoji_6.
        StickerItem first = addEmoji(0);
        StickerItem second = addEmoji(5);
        assertTrue(second.getIsEmoji());
        assertClose(pixel(R.drawable.emoji_6), middle(second.getBitmap()));

        // a new emoji dragged by its middle moves with the finger
        drag(second.dstRect.centerX(), second.dstRect.centerY(), 240, 90);
        // Both emojis are expected to start at the same centre, so after the drag the second sits
        // (240, 90) from the first, within half a pixel.
        assertEquals(first.dstRect.centerX() + 240, second.dstRect.centerX(), 0.5f);
        assertEquals(first.dstRect.centerY() + 90, second.dstRect.centerY(), 0.5f);

        tap(stickers, first.dstRect.centerX(), first.dstRect.centerY());
        assertSame(first, stickers.getCurrentItem());
        float width = first.dstRect.width();
        // Dragging the rotate handle outward and upward by (30, -10) both enlarges the item and
        // gives it a negative angle.
        drag(first.detectRotateRect.centerX(), first.detectRotateRect.centerY(), 30, -10);
        assertTrue(first.dstRect.width() > width);
        assertTrue(first.getRotateAngle() < 0);

        tap(stickers, second.dstRect.centerX(), second.dstRect.centerY());
        // The second emoji is selected before its delete handle is tapped. Afterwards only the
        // first is left and nothing is selected.
        tap(stickers, second.detectDeleteRect.centerX(), second.detectDeleteRect.centerY());
        assertEquals(1, stickers.getBank().size());
        assertSame(first, stickers.getBank().values().iterator().next());
        assertNull(stickers.getCurrentItem());
    }

    @Test
    public void savingWritesThePhotoWithItsItemsAndOpensTheSharePopup() throws Exception {
        ripple(R.id.pt_main_text_ripple);
        StickerItem text = stickers.getCurrentItem();
        editText(text, "Hi");
        back(); // closes the text panel
        StickerItem emoji = addEmoji(5);
        drag(emoji.dstRect.centerX(), emoji.dstRect.centerY(), 100, 0); // off the text
        PopupWindow popup = save();

        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        assertEquals(320, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // (5, 195) is near the bottom-left corner, away from both items, so it keeps the photo
        // colour. The saved file has the photo's own 320 by 200 size.
        assertClose(PHOTO, saved.getPixel(5, 195));
        assertClose(pixel(R.drawable.emoji_6), saved.getPixel((int) emoji.dstRect.centerX(), (int) emoji.dstRect.centerY()));
        // More than 20 near-white pixels inside the text's rectangle show that the text was drawn
        // into the file.
        assertTrue(whitePixels(saved, text) > 20);

        // The more button starts a chooser wrapping a send intent whose stream is the saved file's
        // file URI.
        popup.getContentView().findViewById(R.id.pt_share_more_rv).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(savedFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharePopupSharesToAnInstalledAppAndStartsANewOne() throws Exception {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        // Gives one app an activity that accepts image sends. The next button's app has none, so
        // nothing starts and a toast reports it missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
        PopupWindow popup = save();

        popup.getContentView().findViewById(R.id.pt_share_twitter_rl).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.twitter.composer.ComposerActivity", send.getComponent().getClassName());
        assertEquals(Uri.fromFile(savedFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        popup.getContentView().findViewById(R.id.pt_share_facebook_rl).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());

        // The new-one button starts the album screen and finishes the editor.
        popup.getContentView().findViewById(R.id.rippleview_new_one).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galderix.android.activity.AlbumActivity", album.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapAddsOneEmojiAfterReturningFromRating() {
        // message 122 with 1: the rating page opens over the editor, which rebuilds its panels on return
        ((CustomApplication) activity.getApplication()).getHandler().obtainMessage(122, 1).sendToTarget();
        idle();
        // Pausing and resuming reproduces the return from the rating page; afterwards a single tap
        // must still add exactly one item.
        controller.pause().resume();
        addEmoji(0);
        assertEquals(1, stickers.getBank().size());
    }

    @Test
    public void backClosesAnEmptyEditorAtOnce() {
        // With no items, one back press finishes the editor.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAnItemAsksBeforeLeaving() {
        addEmoji(0);
        // The first back only hides the emoji panel. The second opens the leave dialog, where
        // exit_tv_add dismisses it and stays. A third back followed by exit_tv_cancel finishes the
        // editor.
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.pt_footer_emoji_emoji_root_rl).getVisibility());
        assertFalse(activity.isFinishing());
        back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_tv_add).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.exit_tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterPanelSetsTheChosenFilterItsMixAndClearsIt() throws Exception {
        GPUImageView photo = (GPUImageView) activity.findViewById(R.id.edit_image);
        // The filter button is enabled only once the filter list has loaded. The assertion is
        // repeated because waitFor returns without failing on timeout.
        waitFor(() -> activity.findViewById(R.id.pt_main_filter_ripple).isEnabled());
        assertTrue(activity.findViewById(R.id.pt_main_filter_ripple).isEnabled());
        assertTrue(((CustomApplication) activity.getApplication()).getFilterDataList().size() > 1);
        ripple(R.id.pt_main_filter_ripple);
        tapItem(R.id.pt_footer_filter_detail, 1);
        // The chosen filter is a blend whose second input is a group of several filters. Its mix
        // starts at 1, and a progress of 40 sets it to 0.4.
        ObteTroGPUImageAlphaBlendFilter chain = (ObteTroGPUImageAlphaBlendFilter) photo.getFilter();
        assertTrue(((GPUImageFilterGroup) chain.getFilterSecondInput()).getMergedFilters().size() > 1);
        assertEquals(1f, chain.getMix(), 0f);
        SeekBar mix = (SeekBar) activity.findViewById(R.id.edit_filter_seekbar);
        assertEquals(View.VISIBLE, mix.getVisibility());
        mix.setProgress(40);
        assertEquals(0.4f, chain.getMix(), 0.001f);

        activity.findViewById(R.id.filter_cancel).performClick();
        // Cancel puts back a plain GPUImageFilter and hides the slider.
        assertSame(GPUImageFilter.class, photo.getFilter().getClass());
        assertEquals(View.GONE, mix.getVisibility());
        back(); // closes the panel
        // After the panel closes, a second back opens the leave dialog instead of finishing.
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingWithAFilterRunsTheFullSizePhotoThroughIt() throws Exception {
        // Restarts on a 640 by 400 photo; the saved file keeps that full size.
        start(640, 400);
        waitFor(() -> activity.findViewById(R.id.pt_main_filter_ripple).isEnabled());
        ripple(R.id.pt_main_filter_ripple);
        tapItem(R.id.pt_footer_filter_detail, 1);
        ((SeekBar) activity.findViewById(R.id.edit_filter_seekbar)).setProgress(40);
        save();

        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        assertEquals(640, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertClose(PHOTO, saved.getPixel(320, 395));
        // Reads the static gpuImage of the save manager and its private mFilter by reflection, to
        // check that saving used the mix set on the slider.
        Field field = PTSaveManager.class.getDeclaredField("gpuImage");
        field.setAccessible(true);
        GPUImage gpuImage = (GPUImage) field.get(null);
        field = GPUImage.class.getDeclaredField("mFilter");
        field.setAccessible(true);
        assertEquals(0.4f, ((ObteTroGPUImageAlphaBlendFilter) field.get(gpuImage)).getMix(), 0.001f);
    }

    @Test
    public void downloadedFontBundlesUnzipAndTheirFontsApplyToText() throws Exception {
        TextView button = onlineFontButton();
        assertEquals(activity.getString(R.string.edit_download_download), button.getText().toString());
        button.performClick();
        // While a download runs, the list holds the row's position as the string "1"; it empties
        // when the download ends.
        assertEquals(Arrays.asList("1"), RecordPosition.getDownloadPos());
        waitFor(() -> RecordPosition.getDownloadPos().isEmpty());
        assertTrue(new File(DorreToConstants.PT_PLIST_PATH, "Handwriting/Handwriting_Light.ttf").exists());
        assertEquals(activity.getString(R.string.edit_download_suc), ShadowToast.getTextOfLatestToast());
        // the row now lists the bundle's fonts; one of them goes on the text
        assertEquals(View.GONE, row(R.id.pt_footer_effect_font_rv, 1).findViewById(R.id.go_to_shop).getVisibility());
        RecyclerView fonts = (RecyclerView) row(R.id.pt_footer_effect_font_rv, 1).findViewById(R.id.item_sticker_recyclerview);
        assertEquals(2, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The activity's list holds the downloaded bundles in the order of the online rows.
        List<IFontBundle> online = ReflectionHelpers.getField(activity, "iFontBundles");
        assertEquals("Handwriting", online.get(0).getFontBundleName());
        assertSame(online.get(0).getFontTypeList().get(1).getTypeFace(), stickers.getCurrentItem().getTVTypeFace());

        // the second bundle's zip sits under "simplified/" and is kept under Simple/
        swipeFontRows(1);
        ((TextView) row(R.id.pt_footer_effect_font_rv, 2).findViewById(R.id.go_to_shop)).performClick();
        waitFor(() -> RecordPosition.getDownloadPos().isEmpty());
        assertTrue(new File(DorreToConstants.PT_PLIST_PATH, "Simple/KaiSimplified/KaiSimplified.ttf").exists());
        assertEquals("KaiSimplified", online.get(1).getFontBundleName());
    }

    @Test
    public void failedFontDownloadResetsTheRowAndTheDownloadList() throws Exception {
        TextView button = onlineFontButton();
        // Points the first bundle's content at a URL that has no file behind it, so the download
        // fails.
        PTResLoadUtils.getOnlineResourceBean().getFontBundles().get(0).getMediaStoreItemContentList().get(0)
                .setMediaStoreContentUrl("https://store.example/store/font/zip/Missing.zip");
        button.performClick();
        View row = row(R.id.pt_footer_effect_font_rv, 1);
        // While the download runs, the row shows progress and disables its button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.downLoadProgressbar).getVisibility());
        assertFalse(button.isEnabled());
        waitFor(() -> RecordPosition.getDownloadPos().isEmpty());
        assertTrue(RecordPosition.getDownloadPos().isEmpty());
        assertEquals(activity.getString(R.string.edit_download_error), ShadowToast.getTextOfLatestToast());
        // After the failure, the row view is looked up again instead of reusing the earlier one.
        row = row(R.id.pt_footer_effect_font_rv, 1);
        button = (TextView) row.findViewById(R.id.go_to_shop);
        assertEquals(View.GONE, row.findViewById(R.id.downLoadProgressbar).getVisibility());
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(R.string.edit_download_download), button.getText().toString());
        CardView card = (CardView) row.findViewById(R.id.detail_cardview);
        // On failure the card's colour goes back to #fe607e at full opacity, and the bundle's slot
        // in the list is left null.
        assertEquals(Color.parseColor("#fe607e"), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(1f, card.getAlpha(), 0f);
        assertNull(((List<?>) ReflectionHelpers.getField(activity, "iFontBundles")).get(0));
    }

    // the download button of the first online font row (Handwriting), with a fresh catalogue, no
    // bundle downloaded and a text item whose font panel shows that row
    private TextView onlineFontButton() throws Exception {
        // Deletes the font folder, fetches a fresh catalogue and clears the static download list.
        // The editor is then restarted so it builds its rows from that catalogue, and the text
        // panel is opened one row along.
        InspirationActivityTest.delete(new File(DorreToConstants.PT_PLIST_PATH));
        PTResLoadUtilsTest.downloadCatalogue(RuntimeEnvironment.getApplication());
        RecordPosition.getDownloadPos().clear();
        start(320, 200);
        ripple(R.id.pt_main_text_ripple);
        swipeFontRows(1);
        return (TextView) row(R.id.pt_footer_effect_font_rv, 1).findViewById(R.id.go_to_shop);
    }

    private void swipeFontRows(int count) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.pt_footer_effect_font_rv);
        // Scrolls by count widths of the list, then idles so the new rows are laid out.
        rows.scrollBy(rows.getWidth() * count, 0);
        idle();
    }

    private StickerItem addEmoji(int position) {
        // The emoji panel is opened only when hidden, so a second call adds to the panel that is
        // already open.
        if (activity.findViewById(R.id.pt_footer_emoji_emoji_root_rl).getVisibility() != View.VISIBLE) {
            ripple(R.id.pt_main_emoji_ripple);
        }
        tapItem(R.id.edit_recylerview_emoji, position);
        return stickers.getCurrentItem();
    }

    private PopupWindow save() throws Exception {
        activity.findViewById(R.id.pt_main_save_iv).performClick();
        // Polls until the latest popup is the save popup, for up to five seconds.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SavePopupWindow);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static File savedFile() {
        File[] files = new File(DorreToConstants.PT_FILE_PATH).listFiles();
        // Fails unless the save folder holds exactly one file.
        assertEquals(1, files.length);
        return files[0];
    }

    private void back() {
        // Only a key-down event is sent. The 30 frames let the panel or dialog it triggers finish
        // animating.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(30);
    }

    private AlertDialog editDialog(StickerItem item) {
        // Tapping the centre of the item's edit handle opens the text dialog.
        tap(stickers, item.detectEditRect.centerX(), item.detectEditRect.centerY());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void editText(StickerItem item, String text) {
        AlertDialog dialog = editDialog(item);
        ((TextView) dialog.findViewById(R.id.ed_text)).setText(text);
        dialog.findViewById(R.id.tv_add).performClick();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private View row(int rowsId, int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(rowsId);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    // a cell of a sticker bundle's grid
    private View gridCell(int bundle, int position) {
        RecyclerView grid = (RecyclerView) row(R.id.edit_sticker_hor_recyclerview, bundle).findViewById(R.id.item_sticker_recyclerview);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Scrolling, then idling, lays out the item before its view is looked up. getX and getY
        // are relative to the list, so the tap lands on the item's centre in the list's
        // coordinates.
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
    }

    private int pixel(int drawable) {
        return middle(BitmapFactory.decodeResource(activity.getResources(), drawable));
    }

    private static int middle(Bitmap bitmap) {
        // Integer halves; a 320 by 200 bitmap gives pixel (160, 100).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertClose(int expected, int actual) {
        // Each of red, green and blue must be within 11 of the expected value, and alpha is
        // ignored. On failure the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Counts pixels in the item's unrotated destination rectangle whose red and blue are both
     * above 200. x and y start at the truncated left and top edges.
     */
    private static int whitePixels(Bitmap bitmap, StickerItem item) {
        int count = 0;
        for (int x = (int) item.dstRect.left; x < item.dstRect.right; x++) {
            for (int y = (int) item.dstRect.top; y < item.dstRect.bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 200 && Color.blue(bitmap.getPixel(x, y)) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Never fails on timeout; callers assert the condition again. The 10 ms real sleep gives
     * background threads time, and idle runs the main-thread work they post.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent through dispatchTouchEvent, so view groups pass it down to their children. The
        // event is recycled afterwards.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // past the double-tap time, so the next tap is a tap of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    private void drag(float x, float y, float dx, float dy) {
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        // The drag stops halfway before reaching its end, so the view sees two moves.
        touch(stickers, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(stickers, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(stickers, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    // a tap on a ripple button; its action runs when the ripple has been drawn to its end
    private void ripple(int id) {
        View ripple = activity.findViewById(id);
        // The tap lands at the ripple's centre, in its own coordinates.
        tap(ripple, ripple.getWidth() / 2f, ripple.getHeight() / 2f);
        frames(50);
    }

    // draws the screen a number of times, which runs the ripples and view animations; the frame
    // time is set as a frame of the window would set it
    private void frames(int count) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < count; i++) {
            // Sets the decor view's mDrawingTime to the current uptime before each draw. Each
            // frame then idles 20 ms, so 50 frames move the clock by about a second.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
            idle();
        }
    }

    @Test
    public void fontBundleThatCannotBeUnzippedResetsTheRow() throws Exception {
        TextView button = onlineFontButton();
        var content = PTResLoadUtils.getOnlineResourceBean().getFontBundles().get(0).getMediaStoreItemContentList().get(0);
        String zip = content.getMediaStoreContentUrl();
        // a download that is no zip archive
        content.setMediaStoreContentUrl("https://store.example/store/font/thumb/handwriting_thumb.png");
        button.performClick();
        waitFor(() -> RecordPosition.getDownloadPos().isEmpty());
        assertTrue(RecordPosition.getDownloadPos().isEmpty());
        assertEquals(activity.getString(R.string.edit_download_error), ShadowToast.getTextOfLatestToast());
        // the zip, with a file where its folder goes
        content.setMediaStoreContentUrl(zip);
        // Creates a plain file where the bundle's folder would go, so the zip cannot be unpacked
        // there. The assertion also checks that no such file existed before.
        assertTrue(new File(DorreToConstants.PT_PLIST_PATH, "Handwriting").createNewFile());
        // Clears earlier toasts so the next error toast must come from the second attempt.
        ShadowToast.reset();
        button = (TextView) row(R.id.pt_footer_effect_font_rv, 1).findViewById(R.id.go_to_shop);
        button.performClick();
        waitFor(() -> RecordPosition.getDownloadPos().isEmpty());
        assertTrue(RecordPosition.getDownloadPos().isEmpty());
        assertEquals(activity.getString(R.string.edit_download_error), ShadowToast.getTextOfLatestToast());
        View row = row(R.id.pt_footer_effect_font_rv, 1);
        assertEquals(View.GONE, row.findViewById(R.id.downLoadProgressbar).getVisibility());
        assertTrue(row.findViewById(R.id.go_to_shop).isEnabled());
        // After the failed unpack, the downloaded zip must no longer be held open by this process.
        assertFalse(isOpen(new File(DorreToConstants.PT_PLIST_PATH, "Handwriting.zip")));
    }

    // whether this process holds the file open
    private static boolean isOpen(File file) throws Exception {
        String path = file.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(path)) return true;
            } catch (IOException closed) {
            }
        }
        return false;
    }

    @Test
    public void savingWithNoMediaStoreCopyScansNoMissingPath() throws Exception {
        // this media store takes no image data: the copy fails and no path comes back for it
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        save();
        assertTrue(savedFile().exists());
        // Saving still writes the file, and no null path is passed to the media scanner.
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(null));
    }
}
