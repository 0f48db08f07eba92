/*
 * Maps a JSON document of downloadable resource bundles into Java objects, with Jackson filling
 * each field through its public setter. Only the font bundles are fully typed. Each
 * FontBundlesBean carries scalar fields and two typed nested lists, MediaStoreItemContentListBean
 * for content entries and MediaStoreItemThumbnailListBean for thumbnails, while the pattern,
 * sticker, template and text-art bundle lists stay untyped. The classes only store and return
 * references, so a missing JSON field leaves an object field null and a missing number leaves an
 * int at 0.
 */
package com.galderix.android.javabean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown top-level keys are skipped instead of failing the parse. The annotation does not reach
 * the nested classes, so unknown keys inside them are handled by the mapper's own settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineResourceBean {
    private List<FontBundlesBean> fontBundles;
    /**
     * Declared as List<?>, so Jackson builds the elements with no target type: JSON objects arrive
     * as Map instances, and callers must cast or convert each element themselves. The same holds
     * for the three lists below.
     */
    private List<?> patternBundles;
    private List<?> stickerBundles;
    private List<?> templateBundles;
    private List<?> textArtBundles;

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by every other holder
     * of this bean.
     */
    public List<FontBundlesBean> getFontBundles() {
        return fontBundles;
    }

    public void setFontBundles(List<FontBundlesBean> fontBundles) {
        this.fontBundles = fontBundles;
    }

    public List<?> getPatternBundles() {
        return patternBundles;
    }

    public void setPatternBundles(List<?> patternBundles) {
        this.patternBundles = patternBundles;
    }

    public List<?> getStickerBundles() {
        return stickerBundles;
    }

    public void setStickerBundles(List<?> stickerBundles) {
        this.stickerBundles = stickerBundles;
    }

    public List<?> getTemplateBundles() {
        return templateBundles;
    }

    public void setTemplateBundles(List<?> templateBundles) {
        this.templateBundles = templateBundles;
    }

    public List<?> getTextArtBundles() {
        return textArtBundles;
    }

    public void setTextArtBundles(List<?> textArtBundles) {
        this.textArtBundles = textArtBundles;
    }

    /**
     * One font bundle entry. It is a static nested class, so Jackson can create it without an
     * outer OnlineResourceBean instance.
     */
    public static class FontBundlesBean {
        private boolean isFeature;
        private boolean isNew;
        private String mediaStoreItemBundleId;
        private String mediaStoreItemDecount;
        private String mediaStoreItemDes;
        private String mediaStoreItemName;
        private String mediaStoreItemPkgThumbnailBanner;
        private String mediaStoreItemPkgThumbnailIcon;
        private String mediaStoreItemPkgThumbnailiPad;
        /**
         * Held as a String, as mediaStoreItemDecount is. A JSON number here is read in as text,
         * and any arithmetic needs the caller to parse it first.
         */
        private String mediaStoreItemPrice;
        private String mediaStoreItemTypeName;
        /**
         * Defaults to 0 when the JSON omits it, which looks the same as an explicit 0.
         */
        private int sequence;
        /**
         * Typed list, so Jackson builds MediaStoreItemContentListBean objects for its elements; it
         * is null, not empty, when the key is absent.
         */
        private List<MediaStoreItemContentListBean> mediaStoreItemContentList;
        /**
         * Untyped like the bundle lists at the top, so its elements arrive as generic maps or
         * plain values.
         */
        private List<?> mediaStoreItemTemplateList;
        private List<MediaStoreItemThumbnailListBean> mediaStoreItemThumbnailList;

        /**
         * Named isIsFeature so that, under JavaBean naming, the property is isFeature and matches
         * setIsFeature below; renaming only one of the two accessors would split them into two
         * separate properties.
         */
        public boolean isIsFeature() {
            return isFeature;
        }

        public void setIsFeature(boolean isFeature) {
            this.isFeature = isFeature;
        }

        /**
         * Same naming pattern as isIsFeature: bean tools see the property as isNew.
         */
        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public String getMediaStoreItemBundleId() {
            return mediaStoreItemBundleId;
        }

        public void setMediaStoreItemBundleId(String mediaStoreItemBundleId) {
            this.mediaStoreItemBundleId = mediaStoreItemBundleId;
        }

        public String getMediaStoreItemDecount() {
            return mediaStoreItemDecount;
        }

        public void setMediaStoreItemDecount(String mediaStoreItemDecount) {
            this.mediaStoreItemDecount = mediaStoreItemDecount;
        }

        public String getMediaStoreItemDes() {
            return mediaStoreItemDes;
        }

        public void setMediaStoreItemDes(String mediaStoreItemDes) {
            this.mediaStoreItemDes = mediaStoreItemDes;
        }

        public String getMediaStoreItemName() {
            return mediaStoreItemName;
        }

        public void setMediaStoreItemName(String mediaStoreItemName) {
            this.mediaStoreItemName = mediaStoreItemName;
        }

        public String getMediaStoreItemPkgThumbnailBanner() {
            return mediaStoreItemPkgThumbnailBanner;
        }

        public void setMediaStoreItemPkgThumbnailBanner(String mediaStoreItemPkgThumbnailBanner) {
            this.mediaStoreItemPkgThumbnailBanner = mediaStoreItemPkgThumbnailBanner;
        }

        public String getMediaStoreItemPkgThumbnailIcon() {
            return mediaStoreItemPkgThumbnailIcon;
        }

        public void setMediaStoreItemPkgThumbnailIcon(String mediaStoreItemPkgThumbnailIcon) {
            this.mediaStoreItemPkgThumbnailIcon = mediaStoreItemPkgThumbnailIcon;
        }

        public String getMediaStoreItemPkgThumbnailiPad() {
            return mediaStoreItemPkgThumbnailiPad;
        }

        public void setMediaStoreItemPkgThumbnailiPad(String mediaStoreItemPkgThumbnailiPad) {
            this.mediaStoreItemPkgThumbnailiPad = mediaStoreItemPkgThumbnailiPad;
        }

        public String getMediaStoreItemPrice() {
            return mediaStoreItemPrice;
        }

        public void setMediaStoreItemPrice(String mediaStoreItemPrice) {
            this.mediaStoreItemPrice = mediaStoreItemPrice;
        }

        public String getMediaStoreItemTypeName() {
            return mediaStoreItemTypeName;
        }

        public void setMediaStoreItemTypeName(String mediaStoreItemTypeName) {
            this.mediaStoreItemTypeName = mediaStoreItemTypeName;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public List<MediaStoreItemContentListBean> getMediaStoreItemContentList() {
            return mediaStoreItemContentList;
        }

        public void setMediaStoreItemContentList(List<MediaStoreItemContentListBean> mediaStoreItemContentList) {
            this.mediaStoreItemContentList = mediaStoreItemContentList;
        }

        public List<?> getMediaStoreItemTemplateList() {
            return mediaStoreItemTemplateList;
        }

        public void setMediaStoreItemTemplateList(List<?> mediaStoreItemTemplateList) {
            this.mediaStoreItemTemplateList = mediaStoreItemTemplateList;
        }

        public List<MediaStoreItemThumbnailListBean> getMediaStoreItemThumbnailList() {
            return mediaStoreItemThumbnailList;
        }

        public void setMediaStoreItemThumbnailList(List<MediaStoreItemThumbnailListBean> mediaStoreItemThumbnailList) {
            this.mediaStoreItemThumbnailList = mediaStoreItemThumbnailList;
        }

        /**
         * One content entry of a font bundle. The list keeps the order of the JSON array, and
         * nothing here sorts it by mediaStoreContentSequence.
         */
        public static class MediaStoreItemContentListBean {
            private String mediaStoreContentName;
            private String mediaStoreContentPlist;
            private int mediaStoreContentSequence;
            private String mediaStoreContentUrl;

            public String getMediaStoreContentName() {
                return mediaStoreContentName;
            }

            public void setMediaStoreContentName(String mediaStoreContentName) {
                this.mediaStoreContentName = mediaStoreContentName;
            }

            public String getMediaStoreContentPlist() {
                return mediaStoreContentPlist;
            }

            public void setMediaStoreContentPlist(String mediaStoreContentPlist) {
                this.mediaStoreContentPlist = mediaStoreContentPlist;
            }

            public int getMediaStoreContentSequence() {
                return mediaStoreContentSequence;
            }

            public void setMediaStoreContentSequence(int mediaStoreContentSequence) {
                this.mediaStoreContentSequence = mediaStoreContentSequence;
            }

            public String getMediaStoreContentUrl() {
                return mediaStoreContentUrl;
            }

            public void setMediaStoreContentUrl(String mediaStoreContentUrl) {
                this.mediaStoreContentUrl = mediaStoreContentUrl;
            }
        }

        /**
         * One thumbnail of a font bundle, told apart by its type-name string; as with the content
         * entries, the list keeps JSON array order and sequence is only stored.
         */
        public static class MediaStoreItemThumbnailListBean {
            private String mediaStoreThumbnailTypeName;
            private String mediaStoreThumbnailUrl;
            private int sequence;

            public String getMediaStoreThumbnailTypeName() {
                return mediaStoreThumbnailTypeName;
            }

            public void setMediaStoreThumbnailTypeName(String mediaStoreThumbnailTypeName) {
                this.mediaStoreThumbnailTypeName = mediaStoreThumbnailTypeName;
            }

            public String getMediaStoreThumbnailUrl() {
                return mediaStoreThumbnailUrl;
            }

            public void setMediaStoreThumbnailUrl(String mediaStoreThumbnailUrl) {
                this.mediaStoreThumbnailUrl = mediaStoreThumbnailUrl;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }
        }
    }
}
