/*
 * Tests the promotion main screen against the content server through Promo's client hook. start
 * only builds the screen, while loaded also waits until the main list has rows. The tests cover
 * the first load and the cached content, locale and update time, and reuse of that cache within
 * five minutes for the same locale. They also cover the no-network tip and retry, an unparseable
 * answer that leaves the cache alone, an answer without categories, banner card binding, and a
 * parse that keeps every category.
 */
package obtetro.com.promotionlibrary.activity;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.adaptor.BottomCardAdapter;
import obtetro.com.promotionlibrary.api.AppStoreBean;
import obtetro.com.promotionlibrary.http.OkhttpClientManager;
import obtetro.com.promotionlibrary.manager.PromotionLibraryManager;
import obtetro.com.promotionlibrary.utils.PromotionLibCommonUtils;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionLibraryActivityTest {

    @Before
    public void setUp() throws Exception {
        Promo.reset();
    }

    /**
     * Builds and sets up the screen without waiting, for checks made before a load finishes or
     * without one.
     */
    static PromotionLibraryActivity start() {
        return Robolectric.buildActivity(PromotionLibraryActivity.class).setup().get();
    }

    /**
     * Returns once the main list has at least one child; Promo.await allows about 30 seconds for
     * that.
     */
    static PromotionLibraryActivity loaded() throws Exception {
        PromotionLibraryActivity activity = start();
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        Promo.await(() -> main.getChildCount() > 0);
        return activity;
    }

    /** Featured (3 apps) is the top banner, Card (2 sub-categories) the bottom row, the others the rows. */
    private static void assertCategories(PromotionLibraryActivity activity) {
        // Both the progress bar and the no-network tip must be gone once the content shows.
        assertEquals(View.GONE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_net_tip).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView_top)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_bottom)).getAdapter().getItemCount());
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        assertEquals(2, main.getAdapter().getItemCount());
        // The rows appear in the served order, with Photo & Video first.
        String[] rows = {"Photo & Video", "Tools"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) main.getChildAt(i).findViewById(R.id.product_feature_one)).getText().toString());
        }
    }

    @Test
    public void loadsIntoBannersAndRowsAndIsCachedFiveMinutesPerLocale() throws Exception {
        long before = System.currentTimeMillis();
        assertCategories(loaded());
        PromotionSPFUtils spf = PromotionSPFUtils.getInstance(RuntimeEnvironment.getApplication());
        // The cache must hold the exact text of the stub file that the content server serves for
        // the items request.
        String served = new String(Files.readAllBytes(Paths.get("stubs/content/sdk.promo-server.example/api/appstore/items")), "UTF-8");
        assertEquals(served, spf.getSpfPromotionContent());
        assertEquals(PromotionLibCommonUtils.getLocale(), spf.getSpfPromotionLastLocale());
        long time = spf.getSpfPromotionLastUpdateTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // There has been one request so far: the first load.
        assertEquals(1, Promo.requests.get());

        Promo.answer = ""; // no network: the cache alone fills the screen
        // Without any wait, start alone must show the categories, and the count stays at 1, so the
        // cache filled the screen and no request reached the client.
        assertCategories(start());
        assertEquals(1, Promo.requests.get());

        Promo.answer = null;
        // 301000 ms is just over five minutes, so the cache is stale and the next load asks again,
        // which makes the count 2.
        spf.setSpfPromotionLastUpdateTime(System.currentTimeMillis() - 301000);
        assertCategories(loaded());
        assertEquals(2, Promo.requests.get());
        // A different saved locale forces a request even though the time is fresh, and the reload
        // saves the current locale back.
        spf.setSpfPromotionLastLocale("xx");
        assertCategories(loaded());
        assertEquals(3, Promo.requests.get());
        assertEquals(PromotionLibCommonUtils.getLocale(), spf.getSpfPromotionLastLocale());
    }

    @Test
    public void failedLoadShowsTipAndRetryLoads() throws Exception {
        Promo.answer = "";
        PromotionLibraryActivity activity = start();
        View tip = activity.findViewById(R.id.no_net_tip);
        // The interceptor throws, so the load fails and the tip shows, with nothing cached.
        Promo.await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        assertNull(PromotionSPFUtils.getInstance(activity).getSpfPromotionContent());

        Promo.answer = null;
        // Right after the click the tip is hidden and the progress bar shows, before the new load
        // answers.
        activity.findViewById(R.id.retry_btn).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        Promo.await(() -> main.getChildCount() > 0);
        assertCategories(activity);
        // The failed load and the retry make two requests.
        assertEquals(2, Promo.requests.get());
    }

    @Test
    public void unparseableAnswerKeepsTheCache() throws Exception {
        loaded();
        PromotionSPFUtils spf = PromotionSPFUtils.getInstance(RuntimeEnvironment.getApplication());
        String content = spf.getSpfPromotionContent();
        // An update time of 1000 ms after the epoch makes the cache stale, so start sends a second
        // request.
        spf.setSpfPromotionLastUpdateTime(1000);
        Promo.answer = "<html>Service unavailable</html>";
        start();
        // Waits for the second request and for the dispatcher to have no running calls, so that
        // the answer has been handled before the cache is checked.
        Promo.await(() -> Promo.requests.get() == 2
                && OkhttpClientManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(content, spf.getSpfPromotionContent());
        // Neither the content nor the time changes when the answer cannot be parsed.
        assertEquals(1000, spf.getSpfPromotionLastUpdateTime());
    }

    @Test
    public void answerWithoutCategoriesShowsTip() throws Exception {
        // A valid answer whose category list is empty also leads to the tip.
        Promo.answer = "{\"appStore\":[]}";
        View tip = start().findViewById(R.id.no_net_tip);
        Promo.await(() -> tip.getVisibility() == View.VISIBLE);
    }

    /** Featured with two sub-categories gets two more top cards; a bottom card rebound before its banner came keeps its own. */
    @Test
    public void bannerCardsBindEveryPositionWithTheirOwnBanner() throws Exception {
        String served = new String(Files.readAllBytes(Paths.get("stubs/content/sdk.promo-server.example/api/appstore/items")), "UTF-8");
        // Adds two empty sub-categories to Featured and replaces one banner URL with null,
        // matching the strings exactly as they stand in the stub file. The top list then has 3 + 2
        // = 5 items, so position 4 is the last.
        Promo.answer = served.replace("\"categoryName\": \"Featured\",", "\"categoryName\": \"Featured\", \"subCategories\": [{}, {}],")
                .replace("\"http://media.example/promo/category/choice.png\"", "null");
        PromotionLibraryActivity activity = loaded();
        RecyclerView top = activity.findViewById(R.id.recyclerView_top);
        top.scrollToPosition(4);
        Promo.await(() -> top.findViewHolderForAdapterPosition(4) != null);

        RecyclerView bottom = activity.findViewById(R.id.recyclerView_bottom);
        BottomCardAdapter.ViewHolder card = (BottomCardAdapter.ViewHolder) bottom.findViewHolderForAdapterPosition(0);
        // Stands for the new.png banner in the loader's view-to-URI lookup; the waits end when no
        // load is pending for it.
        NonViewAware banner = new NonViewAware("http://media.example/promo/category/new.png", new ImageSize(1, 1), ViewScaleType.CROP);
        Promo.await(() -> ImageLoader.getInstance().getLoadingUriForView(banner) == null);
        // The same holder is bound to position 1 and straight back to 0, and the drawable shown
        // after the second bind becomes the expected one.
        bottom.getAdapter().bindViewHolder(card, 1);
        bottom.getAdapter().bindViewHolder(card, 0);
        Drawable placeholder = card.mImageView.getDrawable();
        Promo.await(() -> ImageLoader.getInstance().getLoadingUriForView(banner) == null);
        // assertSame compares drawable objects, so any image set on the card after the rebind
        // fails the test.
        assertSame(placeholder, card.mImageView.getDrawable());
    }

    @Test
    public void uninstalledAppsHoldEveryCategory() {
        // Parses a JSON string with two categories of two apps each; none of the ids is installed
        // in the sandbox, so both categories stay, in order.
        List<AppStoreBean> list = new PromotionLibraryManager().getUninstalledPromotionApps(RuntimeEnvironment.getApplication(),
                "{\"appStore\":[{\"categoryName\":\"A\",\"apps\":[{\"appId\":\"a1\"},{\"appId\":\"a2\"}]},"
                + "{\"categoryName\":\"B\",\"apps\":[{\"appId\":\"b1\"},{\"appId\":\"b2\"}]}]}");
        assertEquals("A", list.get(0).getCategoryName());
        assertEquals("B", list.get(1).getCategoryName());
    }
}
