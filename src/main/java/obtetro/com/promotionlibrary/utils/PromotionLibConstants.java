/*
 * Shared constants: three distinct int codes for promotion loading states, plus string keys and
 * values for style and loading settings.
 */
package obtetro.com.promotionlibrary.utils;

public class PromotionLibConstants {
    public final static int PRMOTION_DATA_LOAD_DONE = 1;
    public final static int PRMOTION_HIDE_LOADING_PROGRESS = 2;
    public final static int PRMOTION_SHOW_RETRY_BUTTON = 3;

    /**
     * Key paired with one of the two style values that follow.
     */
    public static final String PROMOTION_LIB_SYTLE_KEY = "stylekey";
    public static final String PROMOTION_LIB_SYTLE_WHITE = "stylewhite";
    public static final String PROMOTION_LIB_SYTLE_BLACK = "styleblack";
    public static final String PROMOTION_LIB_LOADING_SWITCH_KEY = "loadingenabled";
}
