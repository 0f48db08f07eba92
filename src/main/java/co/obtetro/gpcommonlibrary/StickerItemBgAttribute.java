/*
 * Holds one sticker's colour settings: a font colour, a pattern colour, a font alpha, and a type
 * that says whether the font or the pattern setting was changed last. StickerView2 creates one
 * with a white font for each TTF sticker, and its setters change the edited sticker's instance in
 * place.
 */
package co.obtetro.gpcommonlibrary;

public class StickerItemBgAttribute {
    private int stickerFontColor;
    private int stikcerPatternColor;

    /**
     * Defaults to 255, the top of Android's 0 to 255 alpha range.
     */
    private int stickerFontAlpha = 255;

    public enum StickerItemBgAttributeType {
        STICKER_ATR_TYPE_FONT,
        STICKER_ATR_TYPE_PATTERN
    }

    /**
     * Stays null until a setter runs. StickerView2 sets it on each colour or alpha change, to the
     * side that was changed.
     */
    private StickerItemBgAttributeType stickerItemBgAttributeType;

    public int getStickerFontColor() {
        return stickerFontColor;
    }

    public int getStickerFontAlpha() {
        return stickerFontAlpha;
    }

    public void setStickerFontColor(int stickerFontColor) {
        this.stickerFontColor = stickerFontColor;
    }

    public void setStickerFontAlpha(int stickerFontAlpha) {
        this.stickerFontAlpha = stickerFontAlpha;
    }

    public int getStikcerPatternColor() {
        return stikcerPatternColor;
    }

    public void setStikcerPatternColor(int stikcerPatternColor) {
        this.stikcerPatternColor = stikcerPatternColor;
    }

    public StickerItemBgAttributeType getStickerItemBgAttributeType() {
        return stickerItemBgAttributeType;
    }

    public void setStickerItemBgAttributeType(StickerItemBgAttributeType stickerItemBgAttributeType) {
        this.stickerItemBgAttributeType = stickerItemBgAttributeType;
    }
}
