package obtetro.com.promotionlibrary.http;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    static {
        // As on Android, URL.getContent hands back the stream (the JDK's desktop module gives an ImageProducer).
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    private static final String PATH = "media.example/store/pt/Inspiration/images/inspiration_1.png";

    @Test
    public void readsFromContentServer() throws Exception {
        server.ContentServer.start();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content", PATH)),
                HttpCommonUtils.getInternetImg("http://" + PATH));
        assertNull(HttpCommonUtils.getInternetImg("http://media.example/missing.png"));
        Drawable d = HttpCommonUtils.loadImageFromUrl("http://" + PATH);
        assertTrue(d.getIntrinsicWidth() > 0);
        assertEquals("ab", HttpCommonUtils.inputStreamToString(new ByteArrayInputStream("a\nb".getBytes())));
    }

    @Test
    public void cachesDrawablesLeastRecentlyUsedFirstOut() throws Exception {
        Drawable d = new android.graphics.drawable.ColorDrawable();
        ImageMemoryCache cache = new ImageMemoryCache();
        cache.addDrawableToCache("first", d);
        cache.addDrawableToCache("second", d);
        assertSame(d, cache.getDrawableFromCache("first"));
        for (int i = 0; i < 59; i++) {
            cache.addDrawableToCache("u" + i, d);
        }
        assertSame(d, cache.getDrawableFromCache("first"));
        assertNull(cache.getDrawableFromCache("second"));
        cache.clearCache();
        assertNull(cache.getDrawableFromCache("first"));
    }
}
