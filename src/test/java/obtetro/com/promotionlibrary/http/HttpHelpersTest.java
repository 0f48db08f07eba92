/*
 * Tests the HTTP helpers against the content server. It covers reading image bytes and drawables
 * by URL, turning a stream into a string, closing both the image stream and an error body, and the
 * drawable memory cache. The static block installs a content handler for the whole process whose
 * stream records its close in closed; the second test resets that flag and checks it.
 */
package obtetro.com.promotionlibrary.http;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    /**
     * Volatile, so a write from another thread is seen by the test thread.
     */
    static volatile boolean closed;

    static {
        // As on Android, URL.getContent hands back the stream (the JDK's desktop module gives an ImageProducer);
        // here it notes in closed that it was closed.
        try {
            // The factory can be set only once per JVM and a second call throws an Error; that
            // Error is caught and ignored so that class loading goes on.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return new FilterInputStream(c.getInputStream()) {
                        @Override
                        public void close() throws IOException {
                            closed = true;
                            super.close();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
        }
    }

    /**
     * Host and path of a file under stubs/content, so one string gives both the URL and the
     * expected bytes.
     */
    private static final String PATH = "media.example/store/pt/Inspiration/images/inspiration_1.png";

    @Test
    public void readsFromContentServer() throws Exception {
        server.ContentServer.start();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content", PATH)),
                HttpCommonUtils.getInternetImg("http://" + PATH));
        // A URL with no stub file gives null rather than an exception.
        assertNull(HttpCommonUtils.getInternetImg("http://media.example/missing.png"));
        Drawable d = HttpCommonUtils.loadImageFromUrl("http://" + PATH);
        assertTrue(d.getIntrinsicWidth() > 0);
        // The newline is dropped from the result, so lines are joined with no separator.
        assertEquals("ab", HttpCommonUtils.inputStreamToString(new ByteArrayInputStream("a\nb".getBytes())));
    }

    @Test
    public void closesTheImageStreamAndAnErrorAnswer() throws Exception {
        server.ContentServer.start();
        closed = false;
        assertNotNull(HttpCommonUtils.loadImageFromUrl("http://" + PATH));
        assertTrue(closed);

        closed = false;
        Field field = OkhttpClientManager.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        Object client = field.get(OkhttpClientManager.getInstance());
        // Swaps in a client whose interceptor answers 503 with a body that records its close; the
        // old client is kept and restored in finally so that later tests see it.
        field.set(OkhttpClientManager.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create(null, -1, Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("busy")) {
                    @Override
                    public void close() throws IOException {
                        closed = true;
                    }
                }))).build()).build());
        try {
            // A 503 answer yields null, and the closed check after it shows that the error body
            // was closed.
            assertNull(GServerOkhttpRequestUtils.doGPGetRequestSync("http://media.example/promo/busy", false));
        } finally {
            field.set(OkhttpClientManager.getInstance(), client);
        }
        assertTrue(closed);
    }

    @Test
    public void cachesDrawablesLeastRecentlyUsedFirstOut() throws Exception {
        Drawable d = new android.graphics.drawable.ColorDrawable();
        ImageMemoryCache cache = new ImageMemoryCache();
        cache.addDrawableToCache("first", d);
        cache.addDrawableToCache("second", d);
        assertSame(d, cache.getDrawableFromCache("first"));
        // There are now 61 entries, and "first" was read after "second" was added. The test
        // expects "second" to be evicted and "first" kept, which with least-recently-used eviction
        // means room for exactly 60.
        for (int i = 0; i < 59; i++) {
            cache.addDrawableToCache("u" + i, d);
        }
        assertSame(d, cache.getDrawableFromCache("first"));
        assertNull(cache.getDrawableFromCache("second"));
        // After clearCache even the most recently used entry is gone.
        cache.clearCache();
        assertNull(cache.getDrawableFromCache("first"));
    }
}
