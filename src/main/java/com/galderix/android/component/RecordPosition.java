/*
 * Keeps its state in static fields, so the values last as long as the process and are shared by
 * every screen. Editor screens set the panel fields, and resetEditPosition returns them to their
 * starting values, where -1 means no filter. Font downloads are tracked by the row bound last, a
 * list of row keys and a list of live request calls, which callers add to and remove from. The
 * filter loader calls setFilterComplete, which sets a flag for later readers and notifies the
 * listener on the main thread.
 */
package com.galderix.android.component;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import co.obtetro.gpcommonlibrary.StickerItem;

/**
 * Process-wide record of the editor's panel selections, the shop detail positions, the font
 * downloads under way and whether the filter data has finished loading.
 */
public class RecordPosition {

    //editor panels
    private static int fontBundlePosition;
    /**
     * Like fontBundlePosition, these start at 0 and go back to 0 in resetEditPosition.
     */
    private static int stickerBundlePosition;
    private static int ttfPosition;
    private static int stickerPosition;
    private static int textPosition;
    private static String textContent;
    private static int filterBundlePosition;
    /**
     * -1 means no filter is applied; resetEditPosition restores -1 here, while most other
     * positions go back to 0.
     */
    private static int filter = -1;
    private static int filterPosition = -1;
    private static int currentFont;
    private static int parentPosition;
    private static StickerItem.StickerType stickerType;
    /**
     * Holds a reference to the sticker object, so that object stays reachable until it is replaced
     * or reset.
     */
    private static StickerItem stickerItem;

    //detail page
    private static int position;
    private static int fontPosition;
    /**
     * resetEditPosition does not clear the detail-page fields; they keep their values across edits
     * until they are set again.
     */
    private static boolean isEqual;
    private static boolean stickerIsEqual;

    //online font downloads
    private static int downloadPosition = -1;
    /**
     * Duplicates are allowed: each setDownloadPos adds an entry and each removeDownload removes
     * only the first equal one, so every add needs its own remove.
     */
    private static List<String> downloadPos = new ArrayList<>();
    /**
     * Calls added here stay referenced until remove is called with the same call.
     */
    private static List<RequestCall> requestCalls = new ArrayList<>();

    //filter data
    private static boolean dataComplete;
    /**
     * Only one listener is held; setting another replaces it, and setting null stops
     * notifications.
     */
    private static onDataComplete dataCompleteListener;

    /**
     * Receives true once the filter data has finished loading.
     */
    public interface onDataComplete {
        void setOnDataComplete(boolean filterDataComplete);
    }

    public static void setFontBundlePosition(int fontBundlePosition) {
        RecordPosition.fontBundlePosition = fontBundlePosition;
    }

    public static void setStickerBundlePosition(int stickerBundlePosition) {
        RecordPosition.stickerBundlePosition = stickerBundlePosition;
    }

    public static void setTTFPosition(int ttfPosition) {
        RecordPosition.ttfPosition = ttfPosition;
    }

    public static void setStickerPosition(int stickerPosition) {
        RecordPosition.stickerPosition = stickerPosition;
    }

    public static void setTextPosition(int textPosition) {
        RecordPosition.textPosition = textPosition;
    }

    public static void setTextContent(String textContent) {
        RecordPosition.textContent = textContent;
    }

    public static void setFilterBundlePosition(int filterBundlePosition) {
        RecordPosition.filterBundlePosition = filterBundlePosition;
    }

    public static int getFilterBundlePosition() {
        return filterBundlePosition;
    }

    public static void setFilter(int filter) {
        RecordPosition.filter = filter;
    }

    public static int getFilter() {
        return filter;
    }

    public static void setFilterPosition(int filterPosition) {
        RecordPosition.filterPosition = filterPosition;
    }

    public static int getFilterPosition() {
        return filterPosition;
    }

    public static void setCurrentFont(int currentFont) {
        RecordPosition.currentFont = currentFont;
    }

    public static int getCurrentFont() {
        return currentFont;
    }

    public static void setParentPosition(int parentPosition) {
        RecordPosition.parentPosition = parentPosition;
    }

    public static int getParentPosition() {
        return parentPosition;
    }

    public static void setStickerType(StickerItem.StickerType stickerType) {
        RecordPosition.stickerType = stickerType;
    }

    public static void setStickerItem(StickerItem stickerItem) {
        RecordPosition.stickerItem = stickerItem;
    }

    /**
     * Back to the state of a new edit: no panel selection, no filter.
     */
    public static void resetEditPosition() {
        fontBundlePosition = 0;
        stickerBundlePosition = 0;
        ttfPosition = 0;
        stickerPosition = 0;
        textPosition = 0;
        textContent = null;
        filterBundlePosition = 0;
        filter = -1;
        filterPosition = -1;
        currentFont = 0;
        parentPosition = 0;
        // Clearing the object references lets a finished edit's sticker be garbage collected.
        stickerType = null;
        stickerItem = null;
    }

    public static void setPosition(int position) {
        RecordPosition.position = position;
    }

    public static int getPosition() {
        return position;
    }

    public static void setFontPosition(int fontPosition) {
        RecordPosition.fontPosition = fontPosition;
    }

    public static int getFontPosition() {
        return fontPosition;
    }

    public static void setIsEqual(boolean isEqual) {
        RecordPosition.isEqual = isEqual;
    }

    public static boolean getIsEqual() {
        return isEqual;
    }

    public static void setStickerIsEqual(boolean stickerIsEqual) {
        RecordPosition.stickerIsEqual = stickerIsEqual;
    }

    public static boolean getStickerIsEqual() {
        return stickerIsEqual;
    }

    /**
     * The font row bound last; download callbacks only report on this row.
     */
    public static void setDownloadPosition(int downloadPosition) {
        RecordPosition.downloadPosition = downloadPosition;
    }

    public static int getDownloadPosition() {
        return downloadPosition;
    }

    /**
     * Clears only the bound row; the pending keys and request calls remain, so downloads already
     * under way continue.
     */
    public static void resetDownload() {
        downloadPosition = -1;
    }

    public static void setDownloadPos(String pos) {
        // Adds the key without checking whether an equal one is already present.
        downloadPos.add(pos);
    }

    public static List<String> getDownloadPos() {
        return downloadPos;
    }

    public static void removeDownload(String pos) {
        // List.remove(Object) drops the first equal string; if none is present, nothing changes.
        downloadPos.remove(pos);
    }

    public static void setRequestCall(RequestCall call) {
        requestCalls.add(call);
    }

    /**
     * Returns the stored list itself, so any change made through it changes this record.
     */
    public static List<RequestCall> getRquestCall() {
        return requestCalls;
    }

    public static void remove(RequestCall call) {
        requestCalls.remove(call);
    }

    /**
     * Lets a screen that registers after loading has finished see the state it missed, because the
     * listener is only told at the moment loading completes.
     */
    public static boolean getDataComplete() {
        return dataComplete;
    }

    public static void setonDataCompleteListener(onDataComplete listener) {
        dataCompleteListener = listener;
    }

    /**
     * Called by the filter loader, off the main thread; the listener sets views, so it runs on
     * the main thread.
     */
    public static void setFilterComplete() {
        // Set before the post, so getDataComplete already reports true before the listener runs.
        dataComplete = true;
        // A Handler on the main looper can be created from any thread; run executes later on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, not when it is posted, so a listener
                // registered in between is called and one cleared in between is skipped.
                if (dataCompleteListener != null) {
                    dataCompleteListener.setOnDataComplete(true);
                }
            }
        });
    }
}
