package obtetro.com.promotionlibrary.activity;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import obtetro.com.promotionlibrary.R;
import obtetro.com.promotionlibrary.http.OkhttpClientManager;
import obtetro.com.promotionlibrary.utils.PromotionLibCommonUtils;
import obtetro.com.promotionlibrary.utils.PromotionSPFUtils;

import java.nio.file.Files;
import java.nio.file.Paths;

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

    static PromotionLibraryActivity start() {
        return Robolectric.buildActivity(PromotionLibraryActivity.class).setup().get();
    }

    static PromotionLibraryActivity loaded() throws Exception {
        PromotionLibraryActivity activity = start();
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        Promo.await(() -> main.getChildCount() > 0);
        return activity;
    }

    /** Featured (3 apps) is the top banner, Card (2 sub-categories) the bottom row, the others the rows. */
    private static void assertCategories(PromotionLibraryActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_net_tip).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView_top)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_bottom)).getAdapter().getItemCount());
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        assertEquals(2, main.getAdapter().getItemCount());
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
        String served = new String(Files.readAllBytes(Paths.get("stubs/content/sdk.promo-server.example/api/appstore/items")), "UTF-8");
        assertEquals(served, spf.getSpfPromotionContent());
        assertEquals(PromotionLibCommonUtils.getLocale(), spf.getSpfPromotionLastLocale());
        long time = spf.getSpfPromotionLastUpdateTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(1, Promo.requests.get());

        Promo.answer = ""; // no network: the cache alone fills the screen
        assertCategories(start());
        assertEquals(1, Promo.requests.get());

        Promo.answer = null;
        spf.setSpfPromotionLastUpdateTime(System.currentTimeMillis() - 301000);
        assertCategories(loaded());
        assertEquals(2, Promo.requests.get());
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
        Promo.await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        assertNull(PromotionSPFUtils.getInstance(activity).getSpfPromotionContent());

        Promo.answer = null;
        activity.findViewById(R.id.retry_btn).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promo_data_progressBar).getVisibility());
        RecyclerView main = activity.findViewById(R.id.recyclerView_main);
        Promo.await(() -> main.getChildCount() > 0);
        assertCategories(activity);
        assertEquals(2, Promo.requests.get());
    }

    @Test
    public void unparseableAnswerKeepsTheCache() throws Exception {
        loaded();
        PromotionSPFUtils spf = PromotionSPFUtils.getInstance(RuntimeEnvironment.getApplication());
        String content = spf.getSpfPromotionContent();
        spf.setSpfPromotionLastUpdateTime(1000);
        Promo.answer = "<html>Service unavailable</html>";
        start();
        Promo.await(() -> Promo.requests.get() == 2
                && OkhttpClientManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(content, spf.getSpfPromotionContent());
        assertEquals(1000, spf.getSpfPromotionLastUpdateTime());
    }
}
