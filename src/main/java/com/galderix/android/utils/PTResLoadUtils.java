/*
 * Builds and caches, in static lists, the catalogs of text fonts loaded from app assets, text
 * stickers drawn with glyph typefaces, image stickers, a color palette, drawable lists and online
 * font bundles read from a downloaded JSON catalog and extracted files. initPayItem loads purchase
 * flags from preferences that buyItem writes, and the bundle builders copy those flags into the
 * bundles they create, so it has to run first for stored purchases to show. The font and sticker
 * panels are ordered from comma-separated bundle names saved under the preference keys font and
 * sticker, with unnamed bundles appended in a fixed default order. downloadJson fetches the
 * catalog file asynchronously and getData parses it into onlineResourceBean, from which
 * initOnlineBundle and the online thumbnail and icon getters build their lists against files in
 * the plist and cache directories. Most item lists fill once while empty, and most getters return
 * a shared list that their next call clears and refills.
 */
package com.galderix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.api.IEmojiType;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.api.IFontBundleIcon;
import com.galderix.android.api.IFontImage;
import com.galderix.android.api.IFontType;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.javabean.OnlineResourceBean;
import com.dorreto.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Every member is static, so each list below lives for the whole process and is shared by every
 * caller; nothing in the class takes a lock, and a caller holding a returned list sees it change
 * when the same getter runs again.
 */
public class PTResLoadUtils {

    /**
     * Glyph typefaces for the text-based sticker sets; initTTF loads each one from the sticker
     * asset folder while it is null and never replaces it afterwards, so every IEmojiType built
     * from the same set shares one Typeface instance.
     */
    private static Typeface stikerBase;
    private static Typeface stikerLove;
    private static Typeface stikerBirthday;
    private static Typeface stikerParty;
    private static Typeface stikerQuote;
    private static Typeface stikerMom;
    private static Typeface stikerFather;
    private static Typeface stikerShape;
    private static Typeface stikerOrnaments;
    private static Typeface stikerLine;
    private static Typeface stikerOutdoor;
    /**
     * Scratch list used only inside getIEmojiTypeBundle to hold the 19 bundles in default order
     * while saved names pull matches out of it; whatever is left in it is appended last.
     */
    private static List<IEmojiBundle> tempEmojiBundleList = new ArrayList<>();

    //内购选项
    private static boolean sBundleAll = false;
    /**
     * Purchase flags loaded by initPayItem from preferences under the same keys that buyItem
     * writes; each starts false, so bundle builders called before initPayItem see every flag as
     * false.
     */
    private static boolean sFontOne = false;
    private static boolean sFontTwo = false;
    private static boolean sFontThree = false;
    private static boolean sFontFour = false;
    private static boolean sFontFive = false;
    private static boolean sStickerLove = false;
    private static boolean sStickerQuote = false;
    private static boolean sStickerOrnments = false;
    private static boolean sStickerOutdoor = false;
    private static boolean sStickerParty = false;
    /**
     * True from the moment downloadJson starts a request until its callback runs, on error or on
     * success; while it is true getOnlineFontItem keeps the unComplete preference set.
     */
    private static boolean isNeedDownload = false;
    private static final int KB = 1024;

    /**
     * Catalog parsed from the downloaded JSON file. getData replaces it on each successful parse;
     * initOnlineBundle parses the file itself only while this is null, and the two online
     * thumbnail getters only while fontBundles is null. A failed parse leaves the previous value
     * in place.
     */
    private static OnlineResourceBean onlineResourceBean;
    /**
     * Font bundle list taken from onlineResourceBean the first time getOnlineFontItem or
     * getOnlineFontIcon find this null; nothing shown resets it, so a catalog parsed later by
     * getData does not change it.
     */
    private static List<OnlineResourceBean.FontBundlesBean> fontBundles;
    /**
     * Scratch holders written on each pass of getOnlineFontIconUrl and getOnlineFontItemUrl; they
     * keep the last URL read, which can come from a bundle the loop then skips, because the
     * assignment runs before the name check.
     */
    private static String onlinefontIconThubnailUrl;
    private static String onlinefontItemThubnailUrl;
    /**
     * Country code of the current locale, stored by downloadJson on each call.
     */
    private static String country;
    /**
     * Rebuilt by initOnlineBundle on each call; each slot is an IFontBundle or null, one per
     * catalog font bundle that is not skipped.
     */
    private static List<IFontBundle> fontOnlineBundleList = new ArrayList<>();
    /**
     * Result of the most recent resetFontResource call, or null when that call found no .ttf file;
     * getIfontBundle reports on this value.
     */
    private static IFontBundle iFontBundleTemp;

    /**
     * Built-in font groups loaded from app assets by initFontsTypeList; each group is filled only
     * while empty, and the entries carry their own item-level paid flag, false for the China and
     * three free groups and true for the rest.
     */
    public static List<IFontType> fontFreeChina = new ArrayList<>();
    public static List<IFontType> fontFreeBase1 = new ArrayList<>();   //免费字体
    public static List<IFontType> fontFreeBase2 = new ArrayList<>();
    public static List<IFontType> fontFreeBold = new ArrayList<>();
    public static List<IFontType> fontPaidWrite1 = new ArrayList<>();  //付费字体
    public static List<IFontType> fontPaidWrite2 = new ArrayList<>();
    public static List<IFontType> fontPaidBg = new ArrayList<>();
    public static List<IFontType> fontPaidLine = new ArrayList<>();
    public static List<IFontType> fontPaidSpecial = new ArrayList<>();
    public static List<IFontType> fontRus = new ArrayList<>();         //俄罗斯字体

    /**
     * Hex color strings for the palette, filled once by initIColorMap with 30 entries in a fixed
     * order.
     */
    public static ArrayList<String> iColorList = new ArrayList<>();

    /**
     * Sticker item lists. The text-based ones hold string resource ids drawn with a glyph typeface
     * from initTTF; the image ones (New Year, bubble, the two Christmas and two Halloween sets,
     * summer and summer text) hold drawable ids with a null typeface. Each is filled by its own
     * init method only while empty.
     */
    public static ArrayList<IEmojiType> stikerBaseList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerLoveList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerBirthdayList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerPartyList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerQuoteList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerMomList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerFatherList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerShapeList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerOrnamentsList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerLineList = new ArrayList<>();
    public static ArrayList<IEmojiType> stikerOutdoorList = new ArrayList<>();
    /**
     * Online font caches: onlineFontIcon here and onLineFontItem below are filled once from the
     * catalog and then returned unchanged on later calls, while the two URL lists are cleared and
     * rebuilt on every call.
     */
    public static ArrayList<IFontBundleIcon> onlineFontIcon = new ArrayList<>();
    public static ArrayList<String> onlineFontIconUrl = new ArrayList<>();   //在线字体资源
    public static ArrayList<String> onlineFontItemUrl = new ArrayList<>();
    public static ArrayList<IEmojiType> halloweenType = new ArrayList<>();
    /**
     * Drawable ids rebuilt by getSmileEmoji on every call.
     */
    public static ArrayList<Integer> smileEmoji = new ArrayList<>();
    public static ArrayList<IEmojiType> NewYearEmoji = new ArrayList<>();
    public static ArrayList<IEmojiType> BubbleEmoji = new ArrayList<>();
    public static ArrayList<IEmojiType> ChristmasType = new ArrayList<>();
    public static ArrayList<IEmojiType> ChristmasType2 = new ArrayList<>();
    public static ArrayList<IEmojiType> halloweenType2 = new ArrayList<>();
    public static ArrayList<IEmojiType> summerSticker = new ArrayList<>();
    public static ArrayList<IEmojiType> summerTextSticker = new ArrayList<>();
    /**
     * Icon rows: fontBundleIcon is the ordered result of getFontIcon, tempFontBundleIcon is its
     * scratch list, and payFontBundleIcon is rebuilt by getPayFontIcon.
     */
    public static ArrayList<IFontBundleIcon> fontBundleIcon = new ArrayList<>();
    public static ArrayList<IFontBundleIcon> tempFontBundleIcon = new ArrayList<>();
    public static ArrayList<IFontBundleIcon> payFontBundleIcon = new ArrayList<>();
    /**
     * Cleared by resetFontResource(File[]) on each call.
     */
    public static List<IFontType> fontOnline = new ArrayList<>();
    /**
     * Label lists rebuilt on each call of getStickerBundleName and getFontBundleName.
     */
    private static List<String> stickerBundleName = new ArrayList<>();
    private static List<String> fontBundleName = new ArrayList<>();
    /**
     * Bundles for the purchasable items, in the index order that getFontPositionFromName and
     * getStickerPositionFromName return; each list is filled once by its init method and not
     * rebuilt afterwards.
     */
    public static List<IFontBundle> payFontBundle = new ArrayList<>();
    public static List<IEmojiBundle> payStickerBundle = new ArrayList<>();
    /**
     * Rebuilt by getFontShow on every call.
     */
    public static ArrayList<IFontBundle> fontBundleShow = new ArrayList<>();

    /**
     * Result list of getIFontBundleFreeList, created on its first call and cleared and refilled on
     * each later one; sTempBundleFreeList is that method's scratch list for the default order.
     */
    private static List<IFontBundle> sFontBundleFreeList;
    private static List<IFontBundle> sTempBundleFreeList = new ArrayList<>();

    /**
     * sStickerBundleList is rebuilt by getStickerShow, listShader by getShader, and onLineFontItem
     * is the item-thumbnail cache filled by getOnlineFontItem.
     */
    private static List<IEmojiBundle> sStickerBundleList = new ArrayList<>();
    private static List<Integer> listShader = new ArrayList<>();
    private static List<IFontImage> onLineFontItem = new ArrayList<>();

    /**
     * Path of the marker file that initPayItem creates when it is missing.
     */
    private static String noMedia = DorreToConstants.PT_NO_MEDIA;

    private static String TAG = PTResLoadUtils.class.getSimpleName();

    private static OkHttpClient mOkHttpClient;
    /**
     * Scratch URL shared by getOnlineFontItem and getOnlineFontIcon, overwritten on each loop
     * pass.
     */
    private static String uri;
    /**
     * Result list of getIEmojiTypeBundle, created on its first call and cleared and refilled on
     * each later one.
     */
    private static List<IEmojiBundle> sEmojiBundleList;

    /**
     * Loads every built-in font group from assets. Each group is filled only while it is empty, so
     * the first call does all the Typeface loading and later calls return at once. A missing asset
     * makes Typeface.createFromAsset throw, which stops the fill partway and leaves that group
     * non-empty with fewer entries, so later calls do not retry it.
     */
    public static void initFontsTypeList(Context ctx) {
        // Four entries, all unpaid at item level; getIFontBundleFreeList wraps this group as
        // font_bundle_1 and inserts it at index 0 of its result.
        if(fontFreeChina.size() <= 0){
            fontFreeChina.add(createIFontType(ctx, "meiz", "fonts_china1/font_china_1.ttf", false));
            fontFreeChina.add(createIFontType(ctx, "simple", "fonts_china1/font_china_2.ttf", false));
            fontFreeChina.add(createIFontType(ctx, "pp", "fonts_china1/font_china_3.ttf", false));
            fontFreeChina.add(createIFontType(ctx, "safe", "fonts_china1/font_china_4.ttf", false));
        }

        // Each group has its own emptiness check, so a public group list emptied from outside is
        // reloaded on the next call while the other groups are kept as they are.
        if (fontFreeBase1.size() <= 0) {
            fontFreeBase1.add(createIFontType(ctx, "SFNSDisplay_Ultralight", "fonts_base1/SFNSDisplay_Ultralight.otf", false));
            fontFreeBase1.add(createIFontType(ctx, "271_CAI978", "fonts_base1/271_CAI978.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "128_CAI978", "fonts_base1/128_CAI978.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "Roboto_BlackItalic", "fonts_base1/Roboto_BlackItalic.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "Roboto_Black", "fonts_base1/Roboto_Black.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "Roboto_Italic", "fonts_base1/Roboto_Italic.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "Roboto_Condensed", "fonts_base1/Roboto_Condensed.ttf", false));
            fontFreeBase1.add(createIFontType(ctx, "Roboto_ThinItalic", "fonts_base1/Roboto_ThinItalic.ttf", false));
        }

        if (fontFreeBase2.size() <= 0) {
            fontFreeBase2.add(createIFontType(ctx, "ValenciaLight", "fonts_base2/ValenciaLight.otf", false));
            fontFreeBase2.add(createIFontType(ctx, "BabyBlocks", "fonts_base2/BabyBlocks.ttf", false));
            fontFreeBase2.add(createIFontType(ctx, "TypnicHeadlineSlab", "fonts_base2/TypnicHeadlineSlab.otf", false));
            fontFreeBase2.add(createIFontType(ctx, "BabylonIndustrial2", "fonts_base2/BabylonIndustrial2.ttf", false));
            fontFreeBase2.add(createIFontType(ctx, "BLANCH_CAPS_INLINE", "fonts_base2/BLANCH_CAPS_INLINE.otf", false));
            fontFreeBase2.add(createIFontType(ctx, "Sheldon", "fonts_base2/Sheldon.otf", false));
            fontFreeBase2.add(createIFontType(ctx, "OstrichSansRounded_Medium", "fonts_base2/OstrichSansRounded_Medium.otf", false));
            fontFreeBase2.add(createIFontType(ctx, "ValenciaBold", "fonts_base2/ValenciaBold.otf", false));
        }

        if (fontFreeBold.size() <= 0) {
            fontFreeBold.add(createIFontType(ctx, "Blackout_Midnight", "fonts_bold/Blackout_Midnight.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "180_CAI978", "fonts_bold/180_CAI978.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "213_CAI978", "fonts_bold/213_CAI978.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "AirmoleStripe", "fonts_bold/AirmoleStripe.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "379_CAI978", "fonts_bold/379_CAI978.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "Chango_Regular", "fonts_bold/Chango_Regular.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "badabb", "fonts_bold/badabb.ttf", false));
            fontFreeBold.add(createIFontType(ctx, "Slackey", "fonts_bold/Slackey.ttf", false));
        }
        // From this group on, every font is built with isPaid true at item level; the bundle-level
        // paid flag is set separately in getIFontBundleFreeList from the purchase flags.
        if (fontPaidWrite1.size() <= 0) {
            fontPaidWrite1.add(createIFontType(ctx, "CantoniPro", "fonts_write1/CantoniPro.otf", true));
            fontPaidWrite1.add(createIFontType(ctx, "BillionStars", "fonts_write1/BillionStars.ttf", true));
            fontPaidWrite1.add(createIFontType(ctx, "HelloBeautiful", "fonts_write1/HelloBeautiful.otf", true));
            fontPaidWrite1.add(createIFontType(ctx, "Art_Brewery", "fonts_write1/Art_Brewery.ttf", true));
            fontPaidWrite1.add(createIFontType(ctx, "Brannboll_Ny_Swashes", "fonts_write1/Brannboll_Ny_Swashes.ttf", true));
            fontPaidWrite1.add(createIFontType(ctx, "HelloBeautiful_Marker", "fonts_write1/HelloBeautiful_Marker.otf", true));
            fontPaidWrite1.add(createIFontType(ctx, "Mustang", "fonts_write1/Mustang.otf", true));
            fontPaidWrite1.add(createIFontType(ctx, "Celestial", "fonts_write1/Celestial.otf", true));
        }

        if (fontPaidWrite2.size() <= 0) {
            fontPaidWrite2.add(createIFontType(ctx, "Goon", "fonts_write2/Goon.otf", true));
            fontPaidWrite2.add(createIFontType(ctx, "IntriqueScript", "fonts_write2/IntriqueScript.ttf", true));
            fontPaidWrite2.add(createIFontType(ctx, "Lavanderia_Sturdy", "fonts_write2/Lavanderia_Sturdy.otf", true));
            fontPaidWrite2.add(createIFontType(ctx, "399_CAI978", "fonts_write2/399_CAI978.ttf", true));
            fontPaidWrite2.add(createIFontType(ctx, "Sofia_Regular", "fonts_write2/Sofia_Regular.otf", true));
            fontPaidWrite2.add(createIFontType(ctx, "Windsong", "fonts_write2/Windsong.ttf", true));
            fontPaidWrite2.add(createIFontType(ctx, "WaitingfortheSunrise", "fonts_write2/WaitingfortheSunrise.ttf", true));
            fontPaidWrite2.add(createIFontType(ctx, "OVREDFont_Wanderlust_Regular", "fonts_write2/OVREDFont_Wanderlust_Regular.otf", true));
        }

        // This group has seven fonts where the neighbouring groups have eight; its bundle face is
        // the first entry added here.
        if (fontPaidBg.size() <= 0) {
            fontPaidBg.add(createIFontType(ctx, "Impact_Label", "fonts_bg/Impact_Label.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "PaperCut", "fonts_bg/PaperCut.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "Anticlimax", "fonts_bg/Anticlimax.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "JoeJack", "fonts_bg/JoeJack.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "KlinkOMite", "fonts_bg/KlinkOMite.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "Blackout_Two_AM", "fonts_bg/Blackout_Two_AM.ttf", true));
            fontPaidBg.add(createIFontType(ctx, "Awesombrosa_Black", "fonts_bg/Awesombrosa_Black.otf", true));
        }

        if (fontPaidLine.size() <= 0) {
            fontPaidLine.add(createIFontType(ctx, "Bistro_SansBold", "fonts_line/Bistro_SansBold.otf", true));
            fontPaidLine.add(createIFontType(ctx, "139_CAI978", "fonts_line/139_CAI978.ttf", true));
            fontPaidLine.add(createIFontType(ctx, "205_CAI978", "fonts_line/205_CAI978.ttf", true));
            fontPaidLine.add(createIFontType(ctx, "Blackout_Sunrise", "fonts_line/Blackout_Sunrise.ttf", true));
            fontPaidLine.add(createIFontType(ctx, "RibeyeMarrow_Regular", "fonts_line/RibeyeMarrow_Regular.ttf", true));
            fontPaidLine.add(createIFontType(ctx, "Vinsome", "fonts_line/Vinsome.ttf", true));
            fontPaidLine.add(createIFontType(ctx, "GraphiquePro", "fonts_line/GraphiquePro.otf", true));
            fontPaidLine.add(createIFontType(ctx, "LondrinaSketch_Regular", "fonts_line/LondrinaSketch_Regular.ttf", true));
        }

        if (fontPaidSpecial.size() <= 0) {
            fontPaidSpecial.add(createIFontType(ctx, "475_CAI978", "fonts_special/475_CAI978.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "AA_BM_biscuit_A9", "fonts_special/AA_BM_biscuit_A9.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "whimzee", "fonts_special/whimzee.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "Varicelle", "fonts_special/Varicelle.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "Easilyamused", "fonts_special/Easilyamused.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "WakeBake", "fonts_special/WakeBake.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "Caveman", "fonts_special/Caveman.ttf", true));
            fontPaidSpecial.add(createIFontType(ctx, "OVFont_AfroBeat", "fonts_special/OVFont_AfroBeat.otf", true));
        }
    }

    /**
     * Builds the sticker panel: it first fills every sticker list that is still empty (each init
     * call does nothing after its first fill), then wraps each list in a bundle and orders the
     * bundles. The returned list is sEmojiBundleList itself, so a later call empties and refills
     * the object a caller may still hold.
     */
    public static List<IEmojiBundle> getIEmojiTypeBundle(Context ctx) {
        initStickerBaseList(ctx);
        initStickerLoveList(ctx);
        initStickerBirthdayList(ctx);
        initStickerPartyList(ctx);
        initStickerOrnamentsList(ctx);
        initStickerQuoteList(ctx);
        initStickerMomList(ctx);
        initStickerFatherList(ctx);
        initStickerShapeList(ctx);
        initStickerLineList(ctx);
        initStickerOutdoorList(ctx);
        initStickerNewYear(ctx);
        initBubbleSticker(ctx);
        initChristmasSticker(ctx);
        initChristmas2Sticker(ctx);
        initHallowSticker(ctx);
        initHallow2Sticker(ctx);
        initSummerSticker(ctx);
        initSummerTextSticker(ctx);

        // The same list object is reused across calls rather than replaced, which is why earlier
        // return values change too.
        if (sEmojiBundleList == null) {
            sEmojiBundleList = new ArrayList<>();
        } else {
            sEmojiBundleList.clear();
        }
        // Bundle paid flags: some are literal true, while New Year takes sFontThree (key
        // pt_sticker_hallowee_2016), bubble sStickerLove, word sStickerQuote, party sStickerParty,
        // ornaments sStickerOrnments and ourdoor sStickerOutdoor, so those follow the last
        // initPayItem call. The isImage argument is true for exactly the drawable-based lists and
        // false for the typeface-based ones.
        IEmojiBundle iEmojiBundle = createIEmojiBundle(ctx, "stiker_pkg_christmas", ChristmasType, true, true);
        IEmojiBundle iEmojiBundle1 = createIEmojiBundle(ctx, "stiker_pkg_new_year", NewYearEmoji, sFontThree, true);
        IEmojiBundle iEmojiBundle2 = createIEmojiBundle(ctx, "stiker_pkg_bubble", BubbleEmoji, sStickerLove, true);
        IEmojiBundle iEmojiBundle5 = createIEmojiBundle(ctx, "stiker_pkg_christmas2", ChristmasType2, true, true);
        IEmojiBundle iEmojiBundle6 = createIEmojiBundle(ctx, "stiker_pkg_hallow", halloweenType, true, true);
        IEmojiBundle iEmojiBundle7 = createIEmojiBundle(ctx, "stiker_pkg_word", stikerQuoteList, sStickerQuote, false);
        IEmojiBundle iEmojiBundle8 = createIEmojiBundle(ctx, "stiker_pkg_hallow2", halloweenType2, true, true);
        IEmojiBundle iEmojiBundle9 = createIEmojiBundle(ctx, "stiker_pkg_base", stikerBaseList, true, false);
        IEmojiBundle iEmojiBundle10 = createIEmojiBundle(ctx, "stiker_pkg_party", stikerPartyList, sStickerParty, false);
        IEmojiBundle iEmojiBundle11 = createIEmojiBundle(ctx, "stiker_pkg_birthday", stikerBirthdayList, true, false);
        IEmojiBundle iEmojiBundle13 = createIEmojiBundle(ctx, "stiker_pkg_mom", stikerMomList, true, false);
        IEmojiBundle iEmojiBundle14 = createIEmojiBundle(ctx, "stiker_pkg_ornaments", stikerOrnamentsList, sStickerOrnments, false);
        IEmojiBundle iEmojiBundle15 = createIEmojiBundle(ctx, "stiker_pkg_father", stikerFatherList, true, false);
        IEmojiBundle iEmojiBundle16 = createIEmojiBundle(ctx, "stiker_pkg_shape", stikerShapeList, true, false);
        IEmojiBundle iEmojiBundle17 = createIEmojiBundle(ctx, "stiker_pkg_ourdoor", stikerOutdoorList, sStickerOutdoor, false);
        IEmojiBundle iEmojiBundle18 = createIEmojiBundle(ctx, "stiker_pkg_line", stikerLineList, true, false);
        IEmojiBundle iEmojiBundle19 = createIEmojiBundle(ctx, "pt_sticker_love", stikerLoveList, true, false);
        IEmojiBundle iEmojiBundle20 = createIEmojiBundle(ctx, "stiker_pkg_summer", summerSticker, true, true);
        IEmojiBundle iEmojiBundle21 = createIEmojiBundle(ctx, "stiker_pkg_summer_text", summerTextSticker, true, true);

        // The saved order is a comma-separated list of bundle names under the preference key
        // sticker; null when nothing was saved, which keeps the default order.
        String stickerOrder = SpUtils.getString(ctx, "sticker", null);

        // The scratch list still holds the previous call's unmatched bundles, because addAll below
        // copies them without removing them, so it must be emptied before the 19 bundles are added
        // again.
        if (tempEmojiBundleList.size() > 0) {
            tempEmojiBundleList.clear();
        }
        // This add order is the default order: with no saved order it is returned as is, and with
        // one it decides the order of every bundle the saved names leave out.
        tempEmojiBundleList.add(iEmojiBundle20);
        tempEmojiBundleList.add(iEmojiBundle21);
        tempEmojiBundleList.add(iEmojiBundle);
        tempEmojiBundleList.add(iEmojiBundle1);
        tempEmojiBundleList.add(iEmojiBundle2);
        tempEmojiBundleList.add(iEmojiBundle5);
        tempEmojiBundleList.add(iEmojiBundle6);
        tempEmojiBundleList.add(iEmojiBundle7);
        tempEmojiBundleList.add(iEmojiBundle8);
        tempEmojiBundleList.add(iEmojiBundle9);
        tempEmojiBundleList.add(iEmojiBundle10);
        tempEmojiBundleList.add(iEmojiBundle11);
        tempEmojiBundleList.add(iEmojiBundle13);
        tempEmojiBundleList.add(iEmojiBundle14);
        tempEmojiBundleList.add(iEmojiBundle15);
        tempEmojiBundleList.add(iEmojiBundle16);
        tempEmojiBundleList.add(iEmojiBundle17);
        tempEmojiBundleList.add(iEmojiBundle18);
        tempEmojiBundleList.add(iEmojiBundle19);

        // A name listed twice takes effect only once, since the first match removes the bundle
        // from the scratch list; an empty saved string splits into one empty name that matches
        // nothing, which gives the default order.
        if (stickerOrder != null) {
            String[] stickerPosition = null;
            stickerPosition = stickerOrder.split(",");
            for (int i = 0; i < stickerPosition.length; i++) {
                for (int j = 0; j < tempEmojiBundleList.size(); j++) {
                    if (stickerPosition[i].trim().equals(tempEmojiBundleList.get(j).getEmojiBundleName())) {
                        // The saved order is applied by appending each matched bundle in the order
                        // of the saved names; a name that matches no bundle is skipped. Example: a
                        // saved value of "gone, stiker_pkg_base, stiker_pkg_line" puts base at 0
                        // and line at 1. The remaining bundles are then appended in their default
                        // order.
                        sEmojiBundleList.add(tempEmojiBundleList.get(j));
                        tempEmojiBundleList.remove(j);
                        break;
                    }
                }
            }
            sEmojiBundleList.addAll(tempEmojiBundleList);
        } else {
            sEmojiBundleList.addAll(tempEmojiBundleList);
        }
        return sEmojiBundleList;
    }

    /**
     * Builds the text-font panel from the built-in groups. As with the sticker panel, the result
     * is the shared sFontBundleFreeList, emptied and refilled on each call. The list ends with
     * nine bundles: the China group at index 0 and the eight others behind it in saved or default
     * order.
     */
    public static List<IFontBundle> getIFontBundleFreeList(Context ctx) {
        boolean countryFont = false;
        initFontsTypeList(ctx);
        if (sFontBundleFreeList == null) {
            sFontBundleFreeList = new ArrayList<>();
        } else {
            sFontBundleFreeList.clear();
        }

        // The scratch list still holds the previous call's leftovers, because addAll below copies
        // them without removing them.
        if (sTempBundleFreeList.size() > 0) {
            sTempBundleFreeList.clear();
        }

        IFontBundle iFontBundle = createIFontBundle(ctx, "font_pkg_free_base1", fontFreeBase1, true);
        // Four bundle paid flags come from purchase flags: write1 from sFontOne, write2 from
        // sFontTwo, line from sFontFour and special from sFontFive; the three free groups and bg
        // pass literal true.
        IFontBundle iFontBundle1 = createIFontBundle(ctx, "font_pkg_paid_write1", fontPaidWrite1, sFontOne);
        IFontBundle iFontBundle2 = createIFontBundle(ctx, "font_pkg_free_base2", fontFreeBase2, true);
        IFontBundle iFontBundle3 = createIFontBundle(ctx, "font_pkg_free_bold", fontFreeBold, true);
        IFontBundle iFontBundle4 = createIFontBundle(ctx, "font_pkg_paid_bg", fontPaidBg, true);
        IFontBundle iFontBundle5 = createIFontBundle(ctx, "font_pkg_paid_write2", fontPaidWrite2, sFontTwo);
        IFontBundle iFontBundle6 = createIFontBundle(ctx, "font_pkg_paid_line", fontPaidLine, sFontFour);
        IFontBundle iFontBundle7 = createIFontBundle(ctx, "font_pkg_paid_special", fontPaidSpecial, sFontFive);

        sTempBundleFreeList.add(iFontBundle);
        sTempBundleFreeList.add(iFontBundle1);
        sTempBundleFreeList.add(iFontBundle2);
        sTempBundleFreeList.add(iFontBundle3);
        sTempBundleFreeList.add(iFontBundle4);
        sTempBundleFreeList.add(iFontBundle5);
        sTempBundleFreeList.add(iFontBundle6);
        sTempBundleFreeList.add(iFontBundle7);

        // Uses the same preference key, font, that getFontIcon reads, and the same default order,
        // so the font bundles and their icons come out in matching order.
        String fontOrder = SpUtils.getString(ctx, "font", null);
        if (fontOrder != null) {
            String[] fontPosition = null;
            fontPosition = fontOrder.split(",");
            for (int i = 0; i < fontPosition.length; i++) {
                for (int j = 0; j < sTempBundleFreeList.size(); j++) {
                    if (fontPosition[i].trim().equals(sTempBundleFreeList.get(j).getFontBundleName())) {
                        if (countryFont) {
                            // When countryFont is set, every saved position moves up by one slot.
                            // countryFont is false in this method, so each bundle is appended in
                            // the saved order, and a name that matches no bundle is skipped.
                            sFontBundleFreeList.add(i + 1, sTempBundleFreeList.get(j));
                        } else {
                            sFontBundleFreeList.add(sTempBundleFreeList.get(j));
                        }
                        sTempBundleFreeList.remove(j);
                        break;
                    }
                }
            }
            sFontBundleFreeList.addAll(sTempBundleFreeList);
        } else {
            sFontBundleFreeList.addAll(sTempBundleFreeList);
        }
        // The China bundle is inserted after ordering, so every saved position ends up one slot
        // later: a saved value that starts with font_pkg_paid_bg puts that bundle at index 1,
        // behind font_bundle_1.
        if (fontFreeChina != null) {
            sFontBundleFreeList.add(0, createIFontBundle(ctx, "font_bundle_1", fontFreeChina, true));
        }
        return sFontBundleFreeList;
    }

    /**
     * Turns the downloaded catalog into font bundles by reading fonts already extracted under
     * PT_PLIST_PATH. It parses the JSON file only when onlineResourceBean is still null. The
     * result is fontOnlineBundleList, cleared on every call, holding one slot per catalog font
     * bundle except Simplified Handwriting, in catalog order.
     */
    public static List<IFontBundle> initOnlineBundle(Context ctx) {
        if (onlineResourceBean == null) {
            // The path is built here by string concatenation, while downloadJson uses the
            // two-argument File constructor; both name the same file only when PT_PLIST_PATH ends
            // with a separator.
            if (new File(DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json)).exists()) {
                String jsonFile = getJsonFile(ctx);
                // This mapper keeps Jackson's default of failing on unknown properties, unlike the
                // one in getData; any parse failure, including on the empty string getJsonFile
                // returns after a read error, is printed and leaves onlineResourceBean null, so
                // the method returns an empty list.
                ObjectMapper objMapper = new ObjectMapper();
                try {
                    onlineResourceBean = objMapper.readValue(jsonFile, OnlineResourceBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared even when no catalog is available, so a failed parse gives an empty list rather
        // than the bundles from an earlier call.
        fontOnlineBundleList.clear();

        if (onlineResourceBean != null) {
            // The Simplified Handwriting entry is passed over without a slot, so slot i matches
            // catalog index i only for entries before it.
            for (int i = 0; i < onlineResourceBean.getFontBundles().size(); i++) {
                // The first content URL is read before the name check, so every bundle, skipped or
                // not, needs at least one content entry for get(0) to succeed.
                String mediaStoreContentUrl = onlineResourceBean.getFontBundles().get(i).getMediaStoreItemContentList().get(0).getMediaStoreContentUrl();
                if (onlineResourceBean.getFontBundles().get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                    continue;
                }
                // The archive name is the last path segment of the content URL. Example: a URL
                // ending in /simplified/abc.zip gives Simple/abc.zip, while one ending in
                // /fonts/abc.zip gives abc.zip.
                String name = mediaStoreContentUrl.split("/")[mediaStoreContentUrl.split("/").length - 1];
                if (mediaStoreContentUrl.split("/")[mediaStoreContentUrl.split("/").length - 2].equals("simplified")) {
                    name = "Simple/" + name;
                }
                // When the archive file exists, its fonts are read from a directory named after it
                // without its last four characters, e.g. abc.zip gives abc; if that directory does
                // not exist listFiles returns null, and resetFontResource then returns null for
                // the slot.
                if (new File(DorreToConstants.PT_PLIST_PATH, name).exists()) {
                    File[] files = new File(DorreToConstants.PT_PLIST_PATH, name.substring(0, name.length() - 4)).listFiles();
                    IFontBundle iFontBundleOnline = resetFontResource(files, ctx);
                    fontOnlineBundleList.add(iFontBundleOnline);
                } else {
                    // A null slot keeps positions lined up with the catalog entries when an
                    // archive is not on disk.
                    fontOnlineBundleList.add(null);
                }
            }
        }
        return fontOnlineBundleList;
    }

    /**
     * Loads a built-in font from the app's assets through the Context's AssetManager; the path is
     * relative to the assets root.
     */
    public static IFontType createIFontType(Context ctx, String fontName, String path, boolean isPaid) {
        IFontType ift = new IFontType();
        ift.setFontName(fontName);
        ift.setTypeFace(Typeface.createFromAsset(ctx.getAssets(), path));
        ift.setPaid(isPaid);
        return ift;
    }

    /**
     * Wraps a font list in a bundle; the first font becomes the bundle's face. The face is taken
     * at this moment, so a list that is null or still empty when the bundle is built leaves the
     * face unset even if the list is filled later.
     */
    public static IFontBundle createIFontBundle(Context ctx, String fontBundleName, List<IFontType> fontTypeList, boolean isPaid) {
        IFontBundle fontBundle = new IFontBundle();
        if (fontTypeList != null && fontTypeList.size() > 0) {
            fontBundle.setFaceFontType(fontTypeList.get(0));
        }
        fontBundle.setFontBundleName(fontBundleName);
        fontBundle.setFontTypeList(fontTypeList);
        fontBundle.setPaid(isPaid);
        return fontBundle;
    }

    /**
     * Loads a font from an absolute file path with Typeface.createFromFile; it is used for fonts
     * extracted from downloaded archives.
     */
    public static IFontType createIFontTypeOnline(Context ctx, String fontName, String path, boolean isPaid) {
        IFontType ift = new IFontType();
        ift.setFontName(fontName);
        ift.setTypeFace(Typeface.createFromFile(path));
        ift.setPaid(isPaid);
        return ift;
    }

    /**
     * Icon for a built-in bundle: a name and a drawable id only.
     */
    public static IFontBundleIcon createIFontBundleIcon(String fontBundleName, int fontIcon) {
        IFontBundleIcon fontBundle = new IFontBundleIcon();
        fontBundle.setFontBundleName(fontBundleName);
        fontBundle.setBundleIcon(fontIcon);
        return fontBundle;
    }

    /**
     * Variant that also stores a file path; getOnlineFontIcon passes id 0 with a cached file path,
     * or a default drawable with a null path when the file is missing, and getFontIcon passes a
     * drawable with a null path.
     */
    public static IFontBundleIcon createIFontBundleIcon(String fontBundleName, int fontIcon, String path) {
        IFontBundleIcon fontBundle = new IFontBundleIcon();
        fontBundle.setFontBundleName(fontBundleName);
        fontBundle.setBundleIcon(fontIcon);
        fontBundle.setOnlineFontPath(path);
        return fontBundle;
    }

    /**
     * Item thumbnail holder: getOnlineFontItem sets either a file path with id -1 or a null path
     * with a drawable id, so exactly one of the two carries a usable value.
     */
    public static IFontImage createIFontImage(String path, int id) {
        IFontImage fontImage = new IFontImage();
        fontImage.setBundleIcon(id);
        fontImage.setStringPath(path);
        return fontImage;
    }

    /**
     * Fills the palette on first use and returns the shared list itself.
     */
    public static List<String> getColorList() {
        initIColorMap();
        return iColorList;
    }

    /**
     * Loads each sticker glyph typeface only while its field is null, so the eleven asset reads
     * happen once per process; every text sticker init calls this before building so its entries
     * receive a loaded typeface.
     */
    public static void initTTF(Context ctx) {
        if (stikerBase == null) {
            stikerBase = Typeface.createFromAsset(ctx.getAssets(), "sticker/base.ttf");
        }
        if (stikerLove == null) {
            stikerLove = Typeface.createFromAsset(ctx.getAssets(), "sticker/love.ttf");
        }
        if (stikerBirthday == null) {
            stikerBirthday = Typeface.createFromAsset(ctx.getAssets(), "sticker/birthday.ttf");
        }
        if (stikerParty == null) {
            stikerParty = Typeface.createFromAsset(ctx.getAssets(), "sticker/party.ttf");
        }
        if (stikerQuote == null) {
            stikerQuote = Typeface.createFromAsset(ctx.getAssets(), "sticker/quote.ttf");
        }
        if (stikerMom == null) {
            stikerMom = Typeface.createFromAsset(ctx.getAssets(), "sticker/mom.ttf");
        }
        if (stikerFather == null) {
            stikerFather = Typeface.createFromAsset(ctx.getAssets(), "sticker/father.ttf");
        }
        if (stikerShape == null) {
            stikerShape = Typeface.createFromAsset(ctx.getAssets(), "sticker/shape.ttf");
        }
        if (stikerOrnaments == null) {
            stikerOrnaments = Typeface.createFromAsset(ctx.getAssets(), "sticker/ornaments.ttf");
        }
        if (stikerLine == null) {
            stikerLine = Typeface.createFromAsset(ctx.getAssets(), "sticker/line.ttf");
        }
        if (stikerOutdoor == null) {
            stikerOutdoor = Typeface.createFromAsset(ctx.getAssets(), "sticker/outdoor.ttf");
        }
    }

    /**
     * Text sticker inits share this pattern: fill only while empty, make sure the typefaces are
     * loaded, then add one IEmojiType per string resource with the set's typeface. The base set
     * has ten items, unpaid at item level.
     */
    public static void initStickerBaseList(Context ctx) {
        if (stikerBaseList.size() <= 0) {
            stikerBaseList.clear();
            initTTF(ctx);
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_1, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_2, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_3, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_4, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_5, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_6, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_7, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_8, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_9, stikerBase, false));
            stikerBaseList.add(createIEmojiType(ctx, R.string.pt_stiker_base_10, stikerBase, false));
        }
    }

    /**
     * Love: ten items, paid at item level; getIEmojiTypeBundle still wraps them in a bundle passed
     * a literal true.
     */
    public static void initStickerLoveList(Context ctx) {
        if (stikerLoveList.size() <= 0) {
            stikerLoveList.clear();
            initTTF(ctx);
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_1, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_2, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_3, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_4, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_5, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_6, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_7, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_8, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_9, stikerLove, true));
            stikerLoveList.add(createIEmojiType(ctx, R.string.pt_stiker_love_10, stikerLove, true));
        }
    }

    /**
     * Birthday: eight items, unpaid at item level; its bundle is passed a literal true in
     * getIEmojiTypeBundle.
     */
    public static void initStickerBirthdayList(Context ctx) {
        if (stikerBirthdayList.size() <= 0) {
            stikerBirthdayList.clear();
            initTTF(ctx);
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_1, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_2, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_3, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_4, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_5, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_6, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_7, stikerBirthday, false));
            stikerBirthdayList.add(createIEmojiType(ctx, R.string.pt_stiker_birthday_8, stikerBirthday, false));
        }
    }

    /**
     * Unlike the init methods, this clears and rebuilds the list on every call, returning 95
     * drawable ids in numeric order.
     */
    public static ArrayList<Integer> getSmileEmoji() {
        smileEmoji.clear();
        smileEmoji.add(R.drawable.emoji_1);
        smileEmoji.add(R.drawable.emoji_2);
        smileEmoji.add(R.drawable.emoji_3);
        smileEmoji.add(R.drawable.emoji_4);
        smileEmoji.add(R.drawable.emoji_5);
        smileEmoji.add(R.drawable.emoji_6);
        smileEmoji.add(R.drawable.emoji_7);
        smileEmoji.add(R.drawable.emoji_8);
        smileEmoji.add(R.drawable.emoji_9);
        smileEmoji.add(R.drawable.emoji_10);
        smileEmoji.add(R.drawable.emoji_11);
        smileEmoji.add(R.drawable.emoji_12);
        smileEmoji.add(R.drawable.emoji_13);
        smileEmoji.add(R.drawable.emoji_14);
        smileEmoji.add(R.drawable.emoji_15);
        smileEmoji.add(R.drawable.emoji_16);
        smileEmoji.add(R.drawable.emoji_17);
        smileEmoji.add(R.drawable.emoji_18);
        smileEmoji.add(R.drawable.emoji_19);
        smileEmoji.add(R.drawable.emoji_20);
        smileEmoji.add(R.drawable.emoji_21);
        smileEmoji.add(R.drawable.emoji_22);
        smileEmoji.add(R.drawable.emoji_23);
        smileEmoji.add(R.drawable.emoji_24);
        smileEmoji.add(R.drawable.emoji_25);
        smileEmoji.add(R.drawable.emoji_26);
        smileEmoji.add(R.drawable.emoji_27);
        smileEmoji.add(R.drawable.emoji_28);
        smileEmoji.add(R.drawable.emoji_29);
        smileEmoji.add(R.drawable.emoji_30);
        smileEmoji.add(R.drawable.emoji_31);
        smileEmoji.add(R.drawable.emoji_32);
        smileEmoji.add(R.drawable.emoji_33);
        smileEmoji.add(R.drawable.emoji_34);
        smileEmoji.add(R.drawable.emoji_35);
        smileEmoji.add(R.drawable.emoji_36);
        smileEmoji.add(R.drawable.emoji_37);
        smileEmoji.add(R.drawable.emoji_38);
        smileEmoji.add(R.drawable.emoji_39);
        smileEmoji.add(R.drawable.emoji_40);
        smileEmoji.add(R.drawable.emoji_41);
        smileEmoji.add(R.drawable.emoji_42);
        smileEmoji.add(R.drawable.emoji_43);
        smileEmoji.add(R.drawable.emoji_44);
        smileEmoji.add(R.drawable.emoji_45);
        smileEmoji.add(R.drawable.emoji_46);
        smileEmoji.add(R.drawable.emoji_47);
        smileEmoji.add(R.drawable.emoji_48);
        smileEmoji.add(R.drawable.emoji_49);
        smileEmoji.add(R.drawable.emoji_50);
        smileEmoji.add(R.drawable.emoji_51);
        smileEmoji.add(R.drawable.emoji_52);
        smileEmoji.add(R.drawable.emoji_53);
        smileEmoji.add(R.drawable.emoji_54);
        smileEmoji.add(R.drawable.emoji_55);
        smileEmoji.add(R.drawable.emoji_56);
        smileEmoji.add(R.drawable.emoji_57);
        smileEmoji.add(R.drawable.emoji_58);
        smileEmoji.add(R.drawable.emoji_59);
        smileEmoji.add(R.drawable.emoji_60);
        smileEmoji.add(R.drawable.emoji_61);
        smileEmoji.add(R.drawable.emoji_62);
        smileEmoji.add(R.drawable.emoji_63);
        smileEmoji.add(R.drawable.emoji_64);
        smileEmoji.add(R.drawable.emoji_65);
        smileEmoji.add(R.drawable.emoji_66);
        smileEmoji.add(R.drawable.emoji_67);
        smileEmoji.add(R.drawable.emoji_68);
        smileEmoji.add(R.drawable.emoji_69);
        smileEmoji.add(R.drawable.emoji_70);
        smileEmoji.add(R.drawable.emoji_71);
        smileEmoji.add(R.drawable.emoji_72);
        smileEmoji.add(R.drawable.emoji_73);
        smileEmoji.add(R.drawable.emoji_74);
        smileEmoji.add(R.drawable.emoji_75);
        smileEmoji.add(R.drawable.emoji_76);
        smileEmoji.add(R.drawable.emoji_77);
        smileEmoji.add(R.drawable.emoji_78);
        smileEmoji.add(R.drawable.emoji_79);
        smileEmoji.add(R.drawable.emoji_80);
        smileEmoji.add(R.drawable.emoji_81);
        smileEmoji.add(R.drawable.emoji_82);
        smileEmoji.add(R.drawable.emoji_83);
        smileEmoji.add(R.drawable.emoji_84);
        smileEmoji.add(R.drawable.emoji_85);
        smileEmoji.add(R.drawable.emoji_86);
        smileEmoji.add(R.drawable.emoji_87);
        smileEmoji.add(R.drawable.emoji_88);
        smileEmoji.add(R.drawable.emoji_89);
        smileEmoji.add(R.drawable.emoji_90);
        smileEmoji.add(R.drawable.emoji_91);
        smileEmoji.add(R.drawable.emoji_92);
        smileEmoji.add(R.drawable.emoji_93);
        smileEmoji.add(R.drawable.emoji_94);
        smileEmoji.add(R.drawable.emoji_95);
        return smileEmoji;
    }

    /**
     * Party: 14 items, paid at item level; the bundle-level flag in the sticker panel comes from
     * sStickerParty.
     */
    public static void initStickerPartyList(Context ctx) {
        if (stikerPartyList.size() <= 0) {
            stikerPartyList.clear();
            initTTF(ctx);
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_1, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_2, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_3, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_4, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_5, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_6, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_7, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_8, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_9, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_10, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_11, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_12, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_13, stikerParty, true));
            stikerPartyList.add(createIEmojiType(ctx, R.string.pt_stiker_party_14, stikerParty, true));
        }
    }

    /**
     * Quote: ten paid items; the bundle built from them is named stiker_pkg_word in the sticker
     * panel and pt_sticker_quote among the purchasable bundles.
     */
    public static void initStickerQuoteList(Context ctx) {
        if (stikerQuoteList.size() <= 0) {
            stikerQuoteList.clear();
            initTTF(ctx);
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_1, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_2, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_3, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_4, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_5, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_6, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_7, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_8, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_9, stikerQuote, true));
            stikerQuoteList.add(createIEmojiType(ctx, R.string.pt_stiker_quote_10, stikerQuote, true));
        }
    }

    /**
     * Mom and father sets hold six unpaid items each.
     */
    public static void initStickerMomList(Context ctx) {
        if (stikerMomList.size() <= 0) {
            stikerMomList.clear();
            initTTF(ctx);
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_1, stikerMom, false));
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_2, stikerMom, false));
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_3, stikerMom, false));
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_4, stikerMom, false));
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_5, stikerMom, false));
            stikerMomList.add(createIEmojiType(ctx, R.string.pt_stiker_mom_6, stikerMom, false));
        }
    }

    public static void initStickerFatherList(Context ctx) {
        if (stikerFatherList.size() <= 0) {
            stikerFatherList.clear();
            initTTF(ctx);
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_1, stikerFather, false));
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_2, stikerFather, false));
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_3, stikerFather, false));
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_4, stikerFather, false));
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_5, stikerFather, false));
            stikerFatherList.add(createIEmojiType(ctx, R.string.pt_stiker_father_6, stikerFather, false));
        }
    }

    /**
     * Shape: 20 unpaid items, the largest of the text sets.
     */
    public static void initStickerShapeList(Context ctx) {
        if (stikerShapeList.size() <= 0) {
            stikerShapeList.clear();
            initTTF(ctx);
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_1, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_2, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_3, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_4, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_5, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_6, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_7, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_8, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_9, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_10, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_11, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_12, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_13, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_14, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_15, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_16, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_17, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_18, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_19, stikerShape, false));
            stikerShapeList.add(createIEmojiType(ctx, R.string.pt_stiker_shape_20, stikerShape, false));
        }
    }

    /**
     * Ornaments: 12 paid items; the panel bundle is stiker_pkg_ornaments and the purchasable
     * bundle pt_sticker_ornamments.
     */
    public static void initStickerOrnamentsList(Context ctx) {
        if (stikerOrnamentsList.size() <= 0) {
            stikerOrnamentsList.clear();
            initTTF(ctx);
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_1, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_2, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_3, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_4, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_5, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_6, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_7, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_8, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_9, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_10, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_11, stikerOrnaments, true));
            stikerOrnamentsList.add(createIEmojiType(ctx, R.string.pt_stiker_ornaments_12, stikerOrnaments, true));
        }
    }

    /**
     * Line: ten unpaid items.
     */
    public static void initStickerLineList(Context ctx) {
        if (stikerLineList.size() <= 0) {
            stikerLineList.clear();
            initTTF(ctx);
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_1, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_2, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_3, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_4, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_5, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_6, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_7, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_8, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_9, stikerLine, false));
            stikerLineList.add(createIEmojiType(ctx, R.string.pt_stiker_line_10, stikerLine, false));
        }
    }

    /**
     * Outdoor: 12 paid items; the panel bundle name is stiker_pkg_ourdoor, the spelling
     * getStickerPositionFromName matches.
     */
    public static void initStickerOutdoorList(Context ctx) {
        if (stikerOutdoorList.size() <= 0) {
            stikerOutdoorList.clear();
            initTTF(ctx);
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_1, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_2, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_3, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_4, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_5, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_6, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_7, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_8, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_9, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_10, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_11, stikerOutdoor, true));
            stikerOutdoorList.add(createIEmojiType(ctx, R.string.pt_stiker_outdoor_12, stikerOutdoor, true));
        }
    }

    /**
     * Builds the icon row for the font panel with the same default order and the same preference
     * key as getIFontBundleFreeList, so icon i and font bundle i refer to the same group. The
     * result is the shared fontBundleIcon, cleared at the start of each call.
     */
    public static List<IFontBundleIcon> getFontIcon(Context ctx) {
        boolean countryFont = false;
        fontBundleIcon.clear();
        IFontBundleIcon iFontBundleIcon = createIFontBundleIcon("font_pkg_free_base1", R.drawable.font_bundle1);
        IFontBundleIcon iFontBundleIcon1 = createIFontBundleIcon("font_pkg_paid_write1", R.drawable.font_bundle2);
        IFontBundleIcon iFontBundleIcon2 = createIFontBundleIcon("font_pkg_free_base2", R.drawable.font_bundle3);
        IFontBundleIcon iFontBundleIcon3 = createIFontBundleIcon("font_pkg_free_bold", R.drawable.font_bundle4);
        IFontBundleIcon iFontBundleIcon4 = createIFontBundleIcon("font_pkg_paid_bg", R.drawable.font_bundle5);
        IFontBundleIcon iFontBundleIcon6 = createIFontBundleIcon("font_pkg_paid_write2", R.drawable.font_bundle6);
        IFontBundleIcon iFontBundleIcon5 = createIFontBundleIcon("font_pkg_paid_line", R.drawable.font_bundle7);
        IFontBundleIcon iFontBundleIcon7 = createIFontBundleIcon("font_pkg_paid_special", R.drawable.font_bundle8);

        if (tempFontBundleIcon.size() > 0) {
            tempFontBundleIcon.clear();
        }
        tempFontBundleIcon.add(iFontBundleIcon);
        tempFontBundleIcon.add(iFontBundleIcon1);
        tempFontBundleIcon.add(iFontBundleIcon2);
        tempFontBundleIcon.add(iFontBundleIcon3);
        tempFontBundleIcon.add(iFontBundleIcon4);
        tempFontBundleIcon.add(iFontBundleIcon6);
        tempFontBundleIcon.add(iFontBundleIcon5);
        tempFontBundleIcon.add(iFontBundleIcon7);
        String fontOrder = SpUtils.getString(ctx, "font", null);
        if (fontOrder != null) {
            String[] fontPosition = null;
            fontPosition = fontOrder.split(",");
            for (int i = 0; i < fontPosition.length; i++) {
                for (int j = 0; j < tempFontBundleIcon.size(); j++) {
                    if (fontPosition[i].trim().equals(tempFontBundleIcon.get(j).getFontBundleName())) {
                        if (countryFont) {
                            fontBundleIcon.add(i + 1, tempFontBundleIcon.get(j));
                        } else {
                            fontBundleIcon.add(tempFontBundleIcon.get(j));
                        }
                        tempFontBundleIcon.remove(j);
                        break;
                    }
                }
            }
            fontBundleIcon.addAll(tempFontBundleIcon);
        } else {
            fontBundleIcon.addAll(tempFontBundleIcon);
        }

        // Inserted at index 0 after ordering, mirroring the China bundle in
        // getIFontBundleFreeList; its name differs from that bundle's font_bundle_1, so the two
        // rows line up by index, not by name.
        fontBundleIcon.add(0, createIFontBundleIcon("font_china_bundle_1", R.drawable.font_bundle_china1,null));
        return fontBundleIcon;
    }

    /**
     * For text stickers emojiResId is a string resource id paired with a glyph typeface; for image
     * stickers it is a drawable id and typeFace is null.
     */
    public static IEmojiType createIEmojiType(Context ctx, int emojiResId, Typeface typeFace, boolean isPaid) {
        IEmojiType ift = new IEmojiType();
        ift.setEmojiResId(emojiResId);
        ift.setTypeFace(typeFace);
        ift.setPaid(isPaid);
        return ift;
    }

    /**
     * isImage records which of those two kinds the list holds. As with font bundles, the face is
     * the first item at build time and stays unset for an empty or null list.
     */
    public static IEmojiBundle createIEmojiBundle(Context ctx, String emojiBundleName, List<IEmojiType> emojiTypeList, boolean isPaid, boolean isImage) {
        IEmojiBundle emojiBundle = new IEmojiBundle();
        if (emojiTypeList != null && emojiTypeList.size() > 0) {
            emojiBundle.setFaceEmojiType(emojiTypeList.get(0));
        }
        emojiBundle.setEmojiBundleName(emojiBundleName);
        emojiBundle.setEmojiTypeList(emojiTypeList);
        emojiBundle.setPaid(isPaid);
        emojiBundle.setBundleIsImage(isImage);
        return emojiBundle;
    }

    /**
     * Marks a purchase by writing true under a preference key equal to the product id; an id not
     * in the switch writes nothing. The static flags are not updated here, so initPayItem has to
     * run again before the bundle builders reflect the purchase.
     */
    public static void buyItem(String buyItem,Context ctx) {
        switch (buyItem) {
            case "pt_font_write1":
                SpUtils.putBoolean(ctx, "pt_font_write1",true);
                break;
            case "pt_font_write2":
                SpUtils.putBoolean(ctx, "pt_font_write2",true);
                break;
            // This product id is the key initPayItem reads into sFontThree, which in turn sets the
            // paid flag of the New Year sticker bundle in the sticker panel and in getStickerShow.
            case "pt_sticker_hallowee_2016":
                SpUtils.putBoolean(ctx, "pt_sticker_hallowee_2016",true);
                break;
            case "pt_font_line":
                SpUtils.putBoolean(ctx, "pt_font_line",true);
                break;
            case "pt_font_special":
                SpUtils.putBoolean(ctx, "pt_font_special",true);
                break;
            case "pt_sticker_love":
                SpUtils.putBoolean(ctx, "pt_sticker_love",true);
                break;
            case "pt_sticker_quote":
                SpUtils.putBoolean(ctx, "pt_sticker_quote",true);
                break;
            case "pt_sticker_ornamments":
                SpUtils.putBoolean(ctx, "pt_sticker_ornamments",true);
                break;
            case "pt_sticker_outdoor":
                SpUtils.putBoolean(ctx, "pt_sticker_outdoor",true);
                break;
            case "pt_sticker_party":
                SpUtils.putBoolean(ctx, "pt_sticker_party",true);
                break;
            case "pt_full_support":
                SpUtils.putBoolean(ctx, "pt_full_support",true);
                break;
        }
    }

    /**
     * Prepares storage and loads purchase flags: the cache directory is created when missing, the
     * marker file is created if absent with an IOException printed and ignored, and then each flag
     * is read.
     */
    public static void initPayItem(Context ctx) {
        // mkdirs also creates any missing parent directories of the cache path.
        if (!(new File(DorreToConstants.PT_CACHE_PATH).exists())) {
            new File(DorreToConstants.PT_CACHE_PATH).mkdirs();
        }
        File MediaFile = new File(noMedia);
        if (!MediaFile.exists()) {
            try {
                MediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each flag takes the value stored under the key buyItem uses for that product, and false
        // when the key was never written.
        sBundleAll = SpUtils.getBoolean(ctx, "pt_full_support", false);
        sFontTwo = SpUtils.getBoolean(ctx, "pt_font_write2", false);
        sFontThree = SpUtils.getBoolean(ctx, "pt_sticker_hallowee_2016", false);
        sFontFour = SpUtils.getBoolean(ctx, "pt_font_line", false);
        sFontFive = SpUtils.getBoolean(ctx, "pt_font_special", false);
        sFontOne = SpUtils.getBoolean(ctx, "pt_font_write1", false);
        sStickerLove = SpUtils.getBoolean(ctx, "pt_sticker_love", false);
        sStickerQuote = SpUtils.getBoolean(ctx, "pt_sticker_quote", false);
        sStickerOrnments = SpUtils.getBoolean(ctx, "pt_sticker_ornamments", false);
        sStickerOutdoor = SpUtils.getBoolean(ctx, "pt_sticker_outdoor", false);
        sStickerParty = SpUtils.getBoolean(ctx, "pt_sticker_party", false);
    }

    /**
     * Appends 30 hex color strings in this fixed order the first time the list is empty; later
     * calls leave it as it is.
     */
    public static void initIColorMap() {
        if (iColorList.size() <= 0) {
            iColorList.add("#FFFFFF");
            iColorList.add("#FFE1EC");
            iColorList.add("#FFBBAF");
            iColorList.add("#FFCAA8");
            iColorList.add("#E0B1A3");
            iColorList.add("#E3C7AE");
            iColorList.add("#F3E7D7");
            iColorList.add("#FEF3B9");
            iColorList.add("#BBEFCC");
            iColorList.add("#C9EDEB");
            iColorList.add("#E0E2EE");
            iColorList.add("#0030FF");
            iColorList.add("#00F0FF");
            iColorList.add("#7FFF00");
            iColorList.add("#FFF901");
            iColorList.add("#FF7500");
            iColorList.add("#FF0000");
            iColorList.add("#CC00FF");
            iColorList.add("#452E5D");
            iColorList.add("#5D2E56");
            iColorList.add("#7A2127");
            iColorList.add("#523237");
            iColorList.add("#652B27");
            iColorList.add("#845543");
            iColorList.add("#816E5F");
            iColorList.add("#6A502D");
            iColorList.add("#474225");
            iColorList.add("#415031");
            iColorList.add("#003631");
            iColorList.add("#000000");
        }
    }

    /**
     * Image sticker inits add drawable ids with a null typeface and isPaid false at item level.
     * New Year has 20 items, numbered 13 to 32 in their resource names.
     */
    public static void initStickerNewYear(Context ctx) {
        if (NewYearEmoji.size() <= 0) {
            NewYearEmoji.clear();
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_13, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_14, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_15, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_16, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_17, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_18, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_19, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_20, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_21, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_22, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_23, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_24, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_25, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_26, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_27, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_28, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_29, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_30, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_31, null, false));
            NewYearEmoji.add(createIEmojiType(ctx, R.drawable.c_newyear_p_v1_32, null, false));
        }
    }

    /**
     * Summer and summer text sets hold 12 drawables each; getIEmojiTypeBundle places both at the
     * front of its default order.
     */
    public static void initSummerSticker(Context ctx) {
        if (summerSticker.size() <= 0) {
            summerSticker.clear();
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_1, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_2, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_3, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_4, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_5, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_6, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_7, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_8, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_9, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_10, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_11, null, false));
            summerSticker.add(createIEmojiType(ctx, R.drawable.c_summer_p_v1_12, null, false));

        }
    }

    public static void initSummerTextSticker(Context ctx){
        if(summerTextSticker.size()<=0){
            summerTextSticker.clear();
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_1, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_2, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_3, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_4, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_5, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_6, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_7, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_8, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_9, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_10, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_11, null,false));
            summerTextSticker.add(createIEmojiType(ctx, R.drawable.b_summer_p_v1_12, null,false));
        }
    }

    /**
     * Bubble: 22 drawables; the bubble bundle's paid flag comes from sStickerLove in the sticker
     * panel and in getStickerShow.
     */
    public static void initBubbleSticker(Context ctx) {
        if (BubbleEmoji.size() <= 0) {
            BubbleEmoji.clear();
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_01, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_02, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_03, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_04, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_05, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_06, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_07, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_08, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_09, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_10, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_11, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_12, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_13, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_14, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_15, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_16, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_17, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_18, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_19, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_20, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_21, null, false));
            BubbleEmoji.add(createIEmojiType(ctx, R.drawable.a_bubble_p_v1_22, null, false));
        }
    }

    /**
     * First Christmas set: 15 drawables.
     */
    public static void initChristmasSticker(Context ctx) {
        if (ChristmasType.size() <= 0) {
            ChristmasType.clear();
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker1, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker2, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker3, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker4, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker5, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker6, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker7, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker8, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker9, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker10, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker11, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker12, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker13, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker14, null, false));
            ChristmasType.add(createIEmojiType(ctx, R.drawable.christmas_sticker15, null, false));
        }
    }

    /**
     * Second Christmas set: 11 drawables.
     */
    public static void initChristmas2Sticker(Context ctx) {
        if (ChristmasType2.size() <= 0) {
            ChristmasType2.clear();
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy1, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy2, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy3, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy4, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy5, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy6, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy7, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy8, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy9, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy10, null, false));
            ChristmasType2.add(createIEmojiType(ctx, R.drawable.sticker_christmas_buy11, null, false));
        }
    }

    /**
     * First Halloween set: 12 drawables, wrapped as stiker_pkg_hallow.
     */
    public static void initHallowSticker(Context ctx) {
        if (halloweenType.size() <= 0) {
            halloweenType.clear();
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker1, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker2, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker3, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker4, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker5, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker6, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker7, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker8, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker9, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker10, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker11, null, false));
            halloweenType.add(createIEmojiType(ctx, R.drawable.sticker12, null, false));
        }
    }

    /**
     * Second Halloween set: 18 drawables, wrapped as stiker_pkg_hallow2.
     */
    public static void initHallow2Sticker(Context ctx) {
        if (halloweenType2.size() <= 0) {
            halloweenType2.clear();
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh1, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh2, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh3, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh4, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh5, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh6, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh7, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh8, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh9, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh10, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh11, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh12, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh13, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh14, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh15, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh16, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh17, null, false));
            halloweenType2.add(createIEmojiType(ctx, R.drawable.stickerh18, null, false));
        }
    }

    /**
     * Four purchasable font bundles in the order write1, write2, line, special, the index order
     * getFontPositionFromName and getPayFontIcon use. It reads the paid font groups, so
     * initFontsTypeList must fill them first or the bundles keep no face; getPayFontBundleName
     * calls both in that order. Filled only while empty.
     */
    public static void initPayFontBundle(Context ctx) {
        if (payFontBundle.size() <= 0) {
            payFontBundle.clear();
            // Bundle paid flags here are literal, write1 false and the other three true,
            // independent of the purchase flags.
            payFontBundle.add(createIFontBundle(ctx, "font_pkg_paid_write1", fontPaidWrite1, false));
            payFontBundle.add(createIFontBundle(ctx, "font_pkg_paid_write2", fontPaidWrite2, true));
            payFontBundle.add(createIFontBundle(ctx, "font_pkg_paid_line", fontPaidLine, true));
            payFontBundle.add(createIFontBundle(ctx, "font_pkg_paid_special", fontPaidSpecial, true));
        }
    }

    /**
     * Returns the font list of the purchasable bundle at position, 0 to 3; any other value throws
     * IndexOutOfBoundsException from List.get.
     */
    public static List<IFontType> getPayFontBundleName(int position, Context ctx) {
        initFontsTypeList(ctx);
        initPayFontBundle(ctx);
        List<IFontType> fontTypeList = payFontBundle.get(position).getFontTypeList();
        return fontTypeList;
    }

    /**
     * Six purchasable sticker bundles, named by their product ids, in the order
     * getStickerPositionFromName and getStickerBundleName use. They are built once while the list
     * is empty, so the sticker lists must already be filled; otherwise a bundle's face stays
     * unset, since the list is not rebuilt.
     */
    public static void initPayStickerBundle(Context ctx) {
        if (payStickerBundle.size() <= 0) {
            payStickerBundle.clear();
            payStickerBundle.add(createIEmojiBundle(ctx, "stiker_pkg_new_year", NewYearEmoji, false, true));
            payStickerBundle.add(createIEmojiBundle(ctx, "stiker_pkg_bubble", BubbleEmoji, false, true));
            payStickerBundle.add(createIEmojiBundle(ctx, "pt_sticker_quote", stikerQuoteList, true, false));
            payStickerBundle.add(createIEmojiBundle(ctx, "pt_sticker_party", stikerPartyList, true, false));
            payStickerBundle.add(createIEmojiBundle(ctx, "pt_sticker_ornamments", stikerOrnamentsList, true, false));
            payStickerBundle.add(createIEmojiBundle(ctx, "pt_sticker_outdoor", stikerOutdoorList, true, false));
        }
    }

    /**
     * Fills the six source lists before building the purchasable bundles so each bundle gets its
     * face item, then returns the bundle at position, 0 to 5; other values throw from List.get.
     */
    public static IEmojiBundle getPayStickerBundleName(int position, Context ctx) {
        initStickerQuoteList(ctx);
        initStickerOrnamentsList(ctx);
        initStickerPartyList(ctx);
        initStickerOutdoorList(ctx);
        initStickerNewYear(ctx);
        initBubbleSticker(ctx);
        initPayStickerBundle(ctx);
        IEmojiBundle iEmojiBundle = payStickerBundle.get(position);
        return iEmojiBundle;
    }

    /**
     * Rebuilds the same four bundles as initPayFontBundle, with the same literal paid flags, as
     * new objects on each call; the result is the shared fontBundleShow.
     */
    public static List<IFontBundle> getFontShow(Context ctx) {
        initFontsTypeList(ctx);
        if (fontBundleShow != null) {
            fontBundleShow.clear();
        }
        fontBundleShow.add(createIFontBundle(ctx, "font_pkg_paid_write1", fontPaidWrite1, false));
        fontBundleShow.add(createIFontBundle(ctx, "font_pkg_paid_write2", fontPaidWrite2, true));
        fontBundleShow.add(createIFontBundle(ctx, "font_pkg_paid_line", fontPaidLine, true));
        fontBundleShow.add(createIFontBundle(ctx, "font_pkg_paid_special", fontPaidSpecial, true));

        return fontBundleShow;
    }

    /**
     * Same six sticker bundles as initPayStickerBundle, rebuilt on every call, except that New
     * Year and bubble take their paid flags from sFontThree and sStickerLove instead of false.
     */
    public static List<IEmojiBundle> getStickerShow(Context ctx) {
        initStickerOutdoorList(ctx);
        initStickerNewYear(ctx);
        initBubbleSticker(ctx);
        initStickerOrnamentsList(ctx);
        initStickerQuoteList(ctx);
        initStickerPartyList(ctx);

        if (sStickerBundleList != null) {
            sStickerBundleList.clear();
        }
        sStickerBundleList.add(createIEmojiBundle(ctx, "stiker_pkg_new_year", NewYearEmoji, sFontThree, true));
        sStickerBundleList.add(createIEmojiBundle(ctx, "stiker_pkg_bubble", BubbleEmoji, sStickerLove, true));
        sStickerBundleList.add(createIEmojiBundle(ctx, "pt_sticker_quote", stikerQuoteList, true, false));
        sStickerBundleList.add(createIEmojiBundle(ctx, "pt_sticker_party", stikerPartyList, true, false));
        sStickerBundleList.add(createIEmojiBundle(ctx, "pt_sticker_ornamments", stikerOrnamentsList, true, false));
        sStickerBundleList.add(createIEmojiBundle(ctx, "pt_sticker_outdoor", stikerOutdoorList, true, false));
        return sStickerBundleList;
    }

    /**
     * Icons for the four purchasable font bundles, added in the order write1, write2, line,
     * special to match payFontBundle; the variable numbers do not follow the add order.
     */
    public static List<IFontBundleIcon> getPayFontIcon() {
        payFontBundleIcon.clear();
        IFontBundleIcon iFontBundleIcon1 = createIFontBundleIcon("font_pkg_paid_write1", R.drawable.font_bundle2);
        IFontBundleIcon iFontBundleIcon5 = createIFontBundleIcon("font_pkg_paid_line", R.drawable.font_bundle7);
        IFontBundleIcon iFontBundleIcon6 = createIFontBundleIcon("font_pkg_paid_write2", R.drawable.font_bundle6);
        IFontBundleIcon iFontBundleIcon7 = createIFontBundleIcon("font_pkg_paid_special", R.drawable.font_bundle8);
        payFontBundleIcon.add(iFontBundleIcon1);
        payFontBundleIcon.add(iFontBundleIcon6);
        payFontBundleIcon.add(iFontBundleIcon5);
        payFontBundleIcon.add(iFontBundleIcon7);
        return payFontBundleIcon;
    }

    /**
     * Display labels for the six purchasable sticker bundles, index-aligned with payStickerBundle
     * and rebuilt on each call.
     */
    public static List<String> getStickerBundleName() {
        stickerBundleName.clear();
        stickerBundleName.add("New Year");
        stickerBundleName.add("Bubble");
        stickerBundleName.add("Words");
        stickerBundleName.add("Party");
        stickerBundleName.add("Ornaments");
        stickerBundleName.add("Outdoor");
        return stickerBundleName;
    }

    /**
     * Display labels for the four purchasable font bundles, index-aligned with payFontBundle and
     * rebuilt on each call.
     */
    public static List<String> getFontBundleName() {
        fontBundleName.clear();
        fontBundleName.add("Cursive Fonts");
        fontBundleName.add("Modern Fonts");
        fontBundleName.add("Hollow Fonts");
        fontBundleName.add("Decorative Fonts");
        return fontBundleName;
    }

    /**
     * Maps a font bundle name to its index in payFontBundle; any other name, free bundles
     * included, yields 0, the same as write1, and a null name throws NullPointerException from the
     * string switch.
     */
    public static int getFontPositionFromName(String name) {
        int mPostition = 0;
        switch (name) {
            case "font_pkg_paid_write1":
                mPostition = 0;
                break;
            case "font_pkg_paid_write2":
                mPostition = 1;
                break;
            case "font_pkg_paid_line":
                mPostition = 2;
                break;
            case "font_pkg_paid_special":
                mPostition = 3;
                break;
        }
        return mPostition;
    }

    /**
     * Maps a sticker panel bundle name (the names getIEmojiTypeBundle uses, such as
     * stiker_pkg_word) to its index in payStickerBundle; an unmatched name gives 0, the New Year
     * slot, and null throws NullPointerException.
     */
    public static int getStickerPositionFromName(String name) {
        int mPostition = 0;
        switch (name) {
            case "stiker_pkg_new_year":
                mPostition = 0;
                break;
            case "stiker_pkg_bubble":
                mPostition = 1;
                break;
            case "stiker_pkg_word":
                mPostition = 2;
                break;
            case "stiker_pkg_party":
                mPostition = 3;
                break;
            case "stiker_pkg_ornaments":
                mPostition = 4;
                break;
            case "stiker_pkg_ourdoor":
                mPostition = 5;
                break;
        }
        return mPostition;
    }

    /**
     * Rebuilds 32 drawable ids on every call; the numbers in the resource names skip values, so
     * list index and name number differ.
     */
    public static List<Integer> getShader() {
        listShader.clear();
        listShader.add(R.drawable.gra_002);
        listShader.add(R.drawable.gra_003);
        listShader.add(R.drawable.gra_004);
        listShader.add(R.drawable.gra_005);
        listShader.add(R.drawable.gra_006);
        listShader.add(R.drawable.gra_007);
        listShader.add(R.drawable.gra_010);
        listShader.add(R.drawable.gra_011);
        listShader.add(R.drawable.gra_013);
        listShader.add(R.drawable.gra_015);
        listShader.add(R.drawable.gra_020);
        listShader.add(R.drawable.gra_021);
        listShader.add(R.drawable.gra_022);
        listShader.add(R.drawable.gra_023);
        listShader.add(R.drawable.gra_024);
        listShader.add(R.drawable.gra_025);
        listShader.add(R.drawable.gra_026);
        listShader.add(R.drawable.gra_027);
        listShader.add(R.drawable.gra_028);
        listShader.add(R.drawable.gra_029);
        listShader.add(R.drawable.gra_030);
        listShader.add(R.drawable.gra_031);
        listShader.add(R.drawable.gra_032);
        listShader.add(R.drawable.gra_033);
        listShader.add(R.drawable.gra_034);
        listShader.add(R.drawable.gra_035);
        listShader.add(R.drawable.gra_036);
        listShader.add(R.drawable.gra_037);
        listShader.add(R.drawable.gra_038);
        listShader.add(R.drawable.gra_039);
        listShader.add(R.drawable.gra_040);
        listShader.add(R.drawable.gra_041);
        return listShader;
    }

    /**
     * Fetches the store catalog JSON into PT_PLIST_PATH and parses it once written. It stores the
     * request time under lastCfgRequestTime, deletes an existing file first only when external
     * storage write permission is granted, and sets isNeedDownload for the length of the request.
     * The callbacks run after this method returns, so callers cannot read the new catalog right
     * away.
     */
    public static void downloadJson(Context ctx) {
        final long time = System.currentTimeMillis();
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        // checkPermission returns PERMISSION_GRANTED or PERMISSION_DENIED for the named permission
        // and this package.
        int permission = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName);

        boolean sdCardWritePermission =
                permission == PackageManager.PERMISSION_GRANTED;

        File json = new File(DorreToConstants.PT_PLIST_PATH, ctx.getString(R.string.online_json));
        // Both conditions must hold: without the permission an existing file is left in place when
        // the new download starts.
        if (json.exists() && sdCardWritePermission) {
            PTImageUtil.deleteTempFile(ctx, DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json));
        }
        // The timestamp is stored before the request, whether or not it later succeeds.
        SpUtils.putLong(ctx, "lastCfgRequestTime", time);

        // Configuration.locale is the primary locale; getCountry gives its region code, which can
        // be empty.
        Configuration conf = ctx.getResources().getConfiguration();
        country = conf.locale.getCountry();

        String url = "https://store.example/api/store/items?session=SESSION_PLACEHOLDER&productName=com.galderix.android&country=CN";

        isNeedDownload = true;
        // FileCallBack saves the response body under the given directory and file name, then hands
        // the File to onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(DorreToConstants.PT_PLIST_PATH, ctx.getString(R.string.online_json)) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the in-flight flag is reset; onlineResourceBean keeps whatever
                // it held before.
                isNeedDownload = false;
            }

            @Override
            public void onResponse(File response, int id) {
                String path = response.getAbsolutePath();
                // After the file is saved, a media scan is requested for it and getData parses it
                // into onlineResourceBean; the flag is cleared last, so getOnlineFontItem treats
                // the download as running until parsing ends.
                fileScan(path, ctx);
                PTResLoadUtils.getData(ctx);
                isNeedDownload = false;
            }
        });
    }

    public static void fileScan(String fName, Context ctx) {
        Uri data = Uri.parse("file:///" + fName);
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    /**
     * Parses the downloaded catalog into onlineResourceBean. If the file is missing or parsing
     * fails, the previous bean is kept. It does not reset fontBundles or the cached online lists,
     * which keep what they were built from.
     */
    public static void getData(Context ctx) {
        File destinationFile = null;
        destinationFile = new File(DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json));
        if (destinationFile.exists()) {
            String jsonFile = getJsonFile(ctx);
            ObjectMapper objMapper = new ObjectMapper();
            // Unknown JSON properties are ignored here, so catalog fields the bean does not
            // declare do not fail the parse.
            objMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                // The field is assigned only after readValue returns, so any of the exceptions
                // below keeps the earlier bean.
                onlineResourceBean = objMapper.readValue(jsonFile, OnlineResourceBean.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns thumbnails for the online font bundles, one entry per bundle except Simplified
     * Handwriting, reusing onLineFontItem once it has any entry. fontBundles is taken from the
     * catalog file on first use. A missing thumbnail file in PT_CACHE_PATH gets a placeholder
     * drawable and sets the unComplete preference.
     */
    public static List<IFontImage> getOnlineFontItem(Context ctx) {
        File destinationFile = null;
        if (fontBundles == null) {
            destinationFile = new File(DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json));
            if (destinationFile.exists()) {
                String jsonFile = getJsonFile(ctx);
                ObjectMapper objMapper = new ObjectMapper();
                try {
                    onlineResourceBean = objMapper.readValue(jsonFile, OnlineResourceBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (onlineResourceBean != null) {
                    fontBundles = onlineResourceBean.getFontBundles();
                }
            }
        }

        File target = null;

        // A filled cache is returned unchanged, even after a new catalog has been parsed; only an
        // empty list is rebuilt.
        if (onLineFontItem.size() > 0) {
            return onLineFontItem;
        } else {
            if (fontBundles != null) {
                for (int i = 0; i < fontBundles.size(); i++) {
                    List<OnlineResourceBean.FontBundlesBean.MediaStoreItemThumbnailListBean> mediaStoreItemThumbnailList1 = fontBundles.get(i).getMediaStoreItemThumbnailList();
                    // The first thumbnail of each bundle is used; its file name is the last URL
                    // segment, looked up in PT_CACHE_PATH.
                    uri = mediaStoreItemThumbnailList1.get(0).getMediaStoreThumbnailUrl();
                    // The URL is stored into the shared uri field before this check, so uri can
                    // end up holding a skipped bundle's URL.
                    if (fontBundles.get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                        continue;
                    }
                    String fileThumbnail = uri.split("/")[uri.split("/").length - 1];
                    target = new File(DorreToConstants.PT_CACHE_PATH, fileThumbnail);
                    // A cached thumbnail gets its absolute path and id -1.
                    if (target.exists()) {
                        onLineFontItem.add(createIFontImage(target.getAbsolutePath(), -1));
                    } else {
                        // unComplete records that at least one cached file was missing; the check
                        // below is the only shown place that sets it back to false.
                        SpUtils.putBoolean(ctx, "unComplete", true);
                        onLineFontItem.add(createIFontImage(null, R.drawable.font_bundle_china1));
                    }
                }
            }

            // The flag is cleared when the cache directory holds exactly twice the number of
            // catalog font bundles plus one entry and no download is running; the count uses the
            // full bundle list, skipped entries included. Example: with 6 bundles it clears only
            // at 13 entries.
            if (SpUtils.getBoolean(ctx, "unComplete", false)) {
                File[] files = new File(DorreToConstants.PT_CACHE_PATH).listFiles();
                if (onlineResourceBean != null) {
                    if (files.length == onlineResourceBean.getFontBundles().size() * 2 + 1) {
                        if (!isNeedDownload) {
                            SpUtils.putBoolean(ctx, "unComplete", false);
                        }

                    }
                }
            }
            return onLineFontItem;
        }

    }

    /**
     * Same approach as getOnlineFontItem for the bundle icons, cached in onlineFontIcon: an entry
     * with a cached icon is named after the catalog item and holds its path, while a missing icon
     * gives an entry named default with a default drawable and sets unComplete. There is no
     * completeness check here.
     */
    public static List<IFontBundleIcon> getOnlineFontIcon(Context ctx) {

        if (fontBundles == null) {
            File destinationFile = null;
            destinationFile = new File(DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json));
            if (destinationFile.exists()) {
                String jsonFile = getJsonFile(ctx);
                ObjectMapper objMapper = new ObjectMapper();
                try {
                    onlineResourceBean = objMapper.readValue(jsonFile, OnlineResourceBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (onlineResourceBean != null) {
                    fontBundles = onlineResourceBean.getFontBundles();
                }
            }
        }
        File target = null;
        if (onlineFontIcon.size() > 0) {
            return onlineFontIcon;
        } else {
            if (fontBundles != null) {
                for (int i = 0; i < fontBundles.size(); i++) {
                    uri = fontBundles.get(i).getMediaStoreItemPkgThumbnailIcon();
                    if (fontBundles.get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                        continue;
                    }
                    String fileIcon = uri.split("/")[uri.split("/").length - 1];
                    target = new File(DorreToConstants.PT_CACHE_PATH, fileIcon);
                    // The stored path is built by concatenating PT_CACHE_PATH and the file name,
                    // so it names the same file as target only when PT_CACHE_PATH ends with a
                    // separator.
                    if (target.exists()) {
                        onlineFontIcon.add(createIFontBundleIcon(fontBundles.get(i).getMediaStoreItemName(), 0, DorreToConstants.PT_CACHE_PATH + fileIcon));
                    } else {
                        SpUtils.putBoolean(ctx, "unComplete", true);
                        onlineFontIcon.add(createIFontBundleIcon("default", R.drawable.font_bundle_icon_default, null));
                    }
                }
            }
            return onlineFontIcon;
        }

    }

    /**
     * Before returning the bean, removes font bundles named Simplified Handwriting from the list
     * getFontBundles returns. Returns null when no catalog has been parsed yet.
     */
    public static OnlineResourceBean getOnlineResourceBean() {
        if (onlineResourceBean != null) {
            for (int i = 0; i < onlineResourceBean.getFontBundles().size(); i++) {
                if (onlineResourceBean.getFontBundles().get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                    onlineResourceBean.getFontBundles().remove(i);
                }
            }
        }

        return onlineResourceBean;
    }

    /**
     * Builds a bundle from a list of extracted files: entries whose path contains __MACOSX or
     * lacks .ttf are skipped, both tests matching anywhere in the absolute path and
     * case-sensitively. Each font is named by its file name and the bundle, marked paid, by the
     * parent directory of the last accepted file. Example: /a/Script/One.ttf and /a/Script/Two.ttf
     * give fonts One.ttf and Two.ttf in bundle Script. With no accepted file it returns null.
     */
    public static IFontBundle resetFontResource(List<File> unZipFile, Context ctx) {

        String path = null;
        iFontBundleTemp = null;
        List<IFontType> tmpFontOnline = new ArrayList<>();

        for (int i = 0; i < unZipFile.size(); i++) {

            if (unZipFile.get(i).getAbsolutePath().contains("__MACOSX")) {
                continue;
            }
            if (!unZipFile.get(i).getAbsolutePath().contains(".ttf")) {
                continue;
            }
            path = unZipFile.get(i).getAbsolutePath();
            tmpFontOnline.add(createIFontTypeOnline(ctx, path.split("/")[path.split("/").length - 1], path, false));
        }
        // path holds the last accepted file, so when accepted files sit in different directories
        // only the last one's directory names the bundle.
        if (path != null) {
            iFontBundleTemp = createIFontBundle(ctx, path.split("/")[path.split("/").length - 2], tmpFontOnline, true);
        }
        return iFontBundleTemp;
    }

    /**
     * Array variant used by initOnlineBundle on the result of File.listFiles: a null array returns
     * null, there is no __MACOSX filter, and files come in the order listFiles gives, which the
     * platform does not fix. It also empties fontOnline and records the result in iFontBundleTemp.
     */
    public static IFontBundle resetFontResource(File[] unZipFile, Context ctx) {
        IFontBundle bundle = null;
        String path = null;
        iFontBundleTemp = null;

        fontOnline.clear();
        List<IFontType> tmpFontOnline = new ArrayList<>();

        if (unZipFile != null) {
            for (int i = 0; i < unZipFile.length; i++) {
                if (!unZipFile[i].getAbsolutePath().contains(".ttf")) {
                    continue;
                }
                path = unZipFile[i].getAbsolutePath();
                tmpFontOnline.add(createIFontTypeOnline(ctx, path.split("/")[path.split("/").length - 1], path, false));
            }
            // Same naming as the list variant: for an extracted directory abc, fonts directly
            // inside it give the bundle name abc; subdirectories are not searched.
            if (path != null) {
                bundle = createIFontBundle(ctx, path.split("/")[path.split("/").length - 2], tmpFontOnline, true);
                iFontBundleTemp = bundle;
            }
        }

        return bundle;
    }

    /**
     * This returns true when the shared temp bundle from the last resetFontResource call is null.
     */
    public static boolean getIfontBundle() {
        // initOnlineBundle calls resetFontResource once per archive found on disk, so after it
        // finishes this reports only on the last archive handled.
        if (iFontBundleTemp == null) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the icon URL list from the catalog on each call, skipping Simplified Handwriting by
     * the same rule as getOnlineFontIcon, so the two line up by index when they read the same
     * bundle list; empty when no catalog has been parsed.
     */
    public static List<String> getOnlineFontIconUrl() {
        onlineFontIconUrl.clear();
        if (onlineResourceBean != null) {
            for (int i = 0; i < onlineResourceBean.getFontBundles().size(); i++) {
                onlinefontIconThubnailUrl = onlineResourceBean.getFontBundles().get(i).getMediaStoreItemPkgThumbnailIcon();
                if (onlineResourceBean.getFontBundles().get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                    continue;
                }
                onlineFontIconUrl.add(onlinefontIconThubnailUrl);
            }
        }
        return onlineFontIconUrl;
    }

    /**
     * Same for the first item thumbnail URL of each bundle; every bundle, skipped or not, needs at
     * least one thumbnail entry because get(0) runs before the name check.
     */
    public static List<String> getOnlineFontItemUrl() {
        onlineFontItemUrl.clear();
        if (onlineResourceBean != null) {
            for (int i = 0; i < onlineResourceBean.getFontBundles().size(); i++) {
                onlinefontItemThubnailUrl = onlineResourceBean.getFontBundles().get(i).getMediaStoreItemThumbnailList().get(0).getMediaStoreThumbnailUrl();
                if (onlineResourceBean.getFontBundles().get(i).getMediaStoreItemName().equals("Simplified Handwriting")) {
                    continue;
                }
                onlineFontItemUrl.add(onlinefontItemThubnailUrl);
            }
        }
        return onlineFontItemUrl;
    }

    /**
     * Reads the catalog file as a JSON tree with unquoted control characters allowed and returns
     * it serialized back to text; callers parse that text again with their own mappers, which do
     * not carry these settings. Any read or parse error is printed and yields an empty string.
     */
    public static String getJsonFile(Context ctx) {
        String strResult = "";
        ObjectMapper objMapper = new ObjectMapper();
        objMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        objMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            JsonNode rootNode = objMapper.readTree(new File(DorreToConstants.PT_PLIST_PATH + ctx.getString(R.string.online_json)));
            strResult = rootNode.toString();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strResult;
    }
}
