package obtetro.com.promotionlibrary.utils;

import android.content.Context;

import java.util.Locale;

public class PromotionLibCommonUtils {

    /**
     * The device locale as language, or language_COUNTRY when a country is set (e.g. "en_US").
     */
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // getCountry gives "" when no country is set.
        if (country == null || country.equals("")) {
            return locale.getLanguage();
        }
        // Joined with an underscore, as in "en_US", not the hyphen of language tags.
        return locale.getLanguage() + "_" + country;
    }

    /**
     * Looks a resource up by its type ("id", "drawable", "layout"...) and name in the app's
     * package; 0 when there is none.
     */
    public static int getResourceID(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
