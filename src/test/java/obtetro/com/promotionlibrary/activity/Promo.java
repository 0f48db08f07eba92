/*
 * Test helpers for the promotion screens. reset starts the content server, clears the preferences
 * singleton and swaps the OkHttp client of OkhttpClientManager. The new client's interceptor
 * counts each request and then, depending on answer, passes it through, fails it or replies with a
 * fixed body. await and tap pump the paused main looper so that posted work, ripple animations and
 * their click callbacks finish inside a test.
 */
package obtetro.com.promotionlibrary.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.andexert.library.RippleView;

import obtetro.com.promotionlibrary.http.OkhttpClientManager;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.robolectric.RuntimeEnvironment;

/** Shared by the promotion screen tests: fresh state, a hook on the requests, waits and ripple taps. */
class Promo {
    /**
     * Counts the requests the interceptor has seen since the last reset; tests compare it to tell
     * a cache hit from a network load.
     */
    static final AtomicInteger requests = new AtomicInteger();
    /** null: the content server answers; "": no network; else this body answers. */
    static volatile String answer;

    static void reset() throws Exception {
        server.ContentServer.start();
        set(PromotionSPFUtils.class, null, "_instance", null);
        requests.set(0);
        answer = null;
        set(OkhttpClientManager.class, OkhttpClientManager.getInstance(), "okHttpClient", new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    requests.incrementAndGet();
                    if (answer == null) return chain.proceed(chain.request());
                    // An IOException thrown from the interceptor reaches the caller as a failed
                    // call, as with no network.
                    if (answer.isEmpty()) throw new IOException("no network");
                    // The fixed body is returned with status 200, so the code under test gets
                    // whatever content the test sets, including content it cannot parse.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, answer)).build();
                }).build());
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 3000 rounds of 10 ms, about 30 seconds; the final assert fails the test if
        // the condition never became true.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the view, runs the ripple around it to its end and returns the activity it started. */
    static Intent tap(View view) {
        view.performClick();
        View ripple = view;
        while (!(ripple instanceof RippleView)) ripple = (View) ripple.getParent();
        ((RippleView) ripple).animateRipple(1, 1);
        // A small bitmap canvas is enough to drive the ripple's drawing; 50 draws with looper
        // idles let it run to its end, where the click work starts the activity.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            ripple.getRootView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reading the application's shadow catches activities started from any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
