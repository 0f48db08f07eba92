/*
 * Holds one emoji bundle as a mutable bean: a name, a face IEmojiType, the list of IEmojiType
 * entries, an IIAPpopupItem for its purchase popup, and paid and image flags. Setters store values
 * without checks, so a null stays null, and the list is kept by reference, so later changes to the
 * caller's list show through getEmojiTypeList.
 */
package com.galderix.android.api;

import java.util.List;

public class IEmojiBundle {
    private String emojiBundleName;
    private IEmojiType faceEmojiType;
    private List<IEmojiType> emojiTypeList;
    private IIAPpopupItem iaPpopupItem;
    private boolean isPaid;
    private boolean isImage;

    public String getEmojiBundleName() {
        return emojiBundleName;
    }

    public void setEmojiBundleName(String emojiBundleName) {
        this.emojiBundleName = emojiBundleName;
    }

    public IEmojiType getFaceEmojiType() {
        return faceEmojiType;
    }

    public void setFaceEmojiType(IEmojiType faceEmojiType) {
        this.faceEmojiType = faceEmojiType;
    }

    public List<IEmojiType> getEmojiTypeList() {
        return emojiTypeList;
    }

    public void setEmojiTypeList(List<IEmojiType> emojiTypeList) {
        this.emojiTypeList = emojiTypeList;
    }

    public IIAPpopupItem getIaPpopupItem() {
        return iaPpopupItem;
    }

    public void setIaPpopupItem(IIAPpopupItem iaPpopupItem) {
        this.iaPpopupItem = iaPpopupItem;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    /**
     * The image flag is written through setBundleIsImage and read through getIsImage, not through
     * a setX/isX pair like the paid flag.
     */
    public void setBundleIsImage(boolean bundleIsImage) {
        this.isImage = bundleIsImage;
    }

    public boolean getIsImage() {
        return isImage;
    }
}
