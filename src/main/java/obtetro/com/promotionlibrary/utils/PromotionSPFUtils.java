/*
 * Stores the latest promotion content, a color string, the last update time and the last locale in
 * one private SharedPreferences file, reached through a single lazily created instance. Each
 * setter writes with commit, so it waits for the disk write on the calling thread. Each string
 * getter returns null when nothing has been stored yet.
 */
package obtetro.com.promotionlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * promotion 資料暫存到 sharepreference
 */

public class PromotionSPFUtils {
    private static final String SPF_NAME = "PromotionLibrary";

    private static final String SPF_PROMOTION_LAST_CONTENT = "key_promotion_last_content";
    private static final String SPF_PROMOTION_COLOR = "promotion_color";

    private static final String SPF_PROMOTION_LAST_UPDATE_TIME = "key_last_update_time";

    private static final String SPF_PROMOTION_LAST_LOCALE = "key_promotion_last_locale";

    private static PromotionSPFUtils _instance = null;

    private SharedPreferences sharePreferences = null;


    /**
     * Only the Context from the first getInstance call is used to open the file; contexts passed
     * to later calls are ignored.
     */
    private PromotionSPFUtils(Context ctx) {
        sharePreferences = ctx.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    public static PromotionSPFUtils getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new PromotionSPFUtils(ctx);
        }

        return _instance;
    }

    public void setSpfPromotionContent(String content) {
        sharePreferences.edit().putString(SPF_PROMOTION_LAST_CONTENT, content).commit();
    }

    public String getSpfPromotionContent() {
        return sharePreferences.getString(SPF_PROMOTION_LAST_CONTENT, null);
    }

    public void setColor(String color) {
        sharePreferences.edit().putString(SPF_PROMOTION_COLOR, color).commit();
    }

    public String getColor() {
        return sharePreferences.getString(SPF_PROMOTION_COLOR, null);
    }

    public void setSpfPromotionLastUpdateTime(long lastUpdateTime) {
        sharePreferences.edit().putLong(SPF_PROMOTION_LAST_UPDATE_TIME, lastUpdateTime).commit();
    }

    /**
     * Returns 0 when no update time has been stored, which a caller cannot tell apart from a
     * stored value of 0.
     */
    public long getSpfPromotionLastUpdateTime() {
        return sharePreferences.getLong(SPF_PROMOTION_LAST_UPDATE_TIME, 0);
    }

    public void setSpfPromotionLastLocale(String locale) {
        sharePreferences.edit().putString(SPF_PROMOTION_LAST_LOCALE, locale).commit();
    }

    public String getSpfPromotionLastLocale() {
        return sharePreferences.getString(SPF_PROMOTION_LAST_LOCALE, null);
    }
}
