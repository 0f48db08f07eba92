/*
 * Shows one of two fixed web pages in a full-screen WebView, chosen by the integer "flg" extra of
 * the launching intent. onCreate builds the layout, applies the WebView settings, starts the load
 * and then attaches a client that keeps http(s) links inside the view and hands other schemes to
 * the system. The Back key walks the page history before leaving. onDestroy removes all cookies,
 * clears the cache and tears the WebView down.
 */
package com.galderix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WActivity extends Activity implements View.OnClickListener
{
    /**
     * Created in onCreate, then released and set to null in onDestroy.
     */
    private WebView webView;

    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once; the default 0 applies when the extra is missing.
        flag = getIntent().getIntExtra("flg", 0);

        LinearLayout rootView = new LinearLayout(this);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        webView = new WebView(this);
        LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(webView, webViewLp);


        WebSettings webSettings = webView.getSettings();
        // Remote debugging of WebView contents exists only from API 19 (KitKat), so the static
        // call is guarded; once on, it covers every WebView in the app process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pinch zoom stays available through the built-in controls, but their on-screen buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Together with the wide viewport above, pages open zoomed out so their full width fits
        // the screen.
        webSettings.setLoadWithOverviewMode(true);

        WebSettings.ZoomDensity zoomDensity = null;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Picks the default zoom from screen density: 240 dpi (high) gives FAR, 160 dpi gives
        // MEDIUM, 120 dpi gives CLOSE, and 320 dpi (xhigh) and 213 dpi (tv) give FAR; any other
        // value, such as 480 dpi, falls to MEDIUM.
        switch (metrics.densityDpi)
        {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_TV:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        // Replaces the SINGLE_COLUMN algorithm set earlier, so pages are laid out with narrow
        // columns.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The application cache needs a path, and this one is the app's private cache directory.
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);


        // Only 1 and 2 load a page; any other value, including the default 0, leaves the view
        // blank.
        if (flag == 1)
            webView.loadUrl("https://content.example/resourcelabel/word/Jx3vIlZwq7yyGj9REez.html");
        if (flag == 2)
            webView.loadUrl("https://content.example/resourcelabel/word/0d1M0Uu04hMXR9IozXP.html");
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public final void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
            }

            // Returning true tells the WebView the app handled the URL itself. Any scheme
            // containing "http", so https too, is reloaded in this same view and never opens a
            // browser. Anything else, such as a mailto: link, goes out as a browsable VIEW intent
            // in a new task.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try
                {
                    Uri uri = Uri.parse(url);
                    // non-http schemes are handed to other apps
                    if (!uri.getScheme().contains("http"))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else
                    {
                        view.loadUrl(url);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    finish();
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // CookieSyncManager must be created before getInstance can be called. Every WebView cookie
        // of the app is then removed and the removal synced, so the next visit starts with none.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Order matters: the clients are detached and JavaScript is turned off first, then the
        // cache including disk files is cleared. The view leaves its parent before destroy, and
        // the field is cleared last.
        if (null != webView)
        {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the screen for any view that uses this activity as its click listener.
     */
    @Override
    public void onClick(View v)
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the page history and consumes the key. With no history left it
        // calls onBackPressed, which finishes the activity by default, and still passes the key to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }
}
