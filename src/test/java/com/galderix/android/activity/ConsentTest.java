package com.galderix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galderix.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Clicks the view with this exact text in the latest dialog. It throws if there is no dialog
     * or no such text.
     */
    private static View click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = Start.find(dialog.getWindow().getDecorView(), text);
        view.performClick();
        return view;
    }

    @Test
    public void acceptIsRememberedAndOpensMainScreen() {
        HvActivity first = Robolectric.buildActivity(HvActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click("同意");
        // Acceptance is stored as isFirst = 1 in "loginUser"; 0 is also the value when the key is
        // unset.
        assertEquals(1, first.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getInt("isFirst", 0));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("com.galderix.android.activity.LwcgActivity", next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Cleared so a dialog from the first launch is not mistaken for one shown by the second.
        ShadowDialog.reset();
        HnActivity later = Robolectric.buildActivity(HnActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("com.galderix.android.activity.LwcgActivity",
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineEndsTheApp() {
        HvActivity activity = Robolectric.buildActivity(HvActivity.class).setup().get();
        click("退出");
        assertTrue(activity.isFinishing());
        // Declining starts nothing and stores nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getInt("isFirst", 0));
    }

    @Test
    public void linksOpenTheirPages() {
        Robolectric.buildActivity(HvActivity.class).setup();
        // Each link text is paired with the file name its page URL must end with.
        String[][] links = {{"《用户协议》", "0d1M0Uu04hMXR9IozXP.html"}, {"《隐私政策》", "Jx3vIlZwq7yyGj9REez.html"}};
        for (String[] link : links) {
            click(link[0]);
            // The page is started through the application, so it is read from the application's
            // shadow.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WActivity.class.getName(), intent.getComponent().getClassName());
            WActivity page = Robolectric.buildActivity(WActivity.class, intent).setup().get();
            // The WebView is the first child of the page's content root.
            ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            WebView webView = (WebView) root.getChildAt(0);
            String url = shadowOf(webView).getLastLoadedUrl();
            // The URL is in the failure message. It must use https and end with the paired name.
            assertTrue(url, url.startsWith("https://") && url.endsWith(link[1]));
            assertFalse(webView.getSettings().getAllowFileAccess());
        }
    }

    @Test
    public void onlyBackClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WActivity.class).putExtra("flg", 2);
        WActivity page = Robolectric.buildActivity(WActivity.class, intent).setup().get();
        // A key other than back leaves the page open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
