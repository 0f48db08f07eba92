/*
 * A custom view that keeps an ordered map of sticker items (bitmaps, plain text and text with a
 * typeface) and draws them in map order. The user can select, drag, rotate and scale, edit or
 * delete them by touch. Each add method builds a StickerItem, gives it the next id from
 * imageCount, makes it current and appends it. editId names the item that the colour, font and
 * index setters and getters act on, and touches set it along with currentItem. onTouchEvent
 * hit-tests from the last entry backwards, so the topmost drawn item wins, and a body tap moves
 * that item to the end of the map. The delete and blank listeners are called without null checks,
 * so they must be set before those touches can happen.
 */
package co.obtetro.gpcommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obtetro.gpcommonlibrary.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class StickerView2 extends View {

    /*** 按钮删除图片 */
    private int mDeleteDrawable;

    /*** 按钮编辑图片 */
    private int mEditDrawable;

    /*** 按钮控制图片 */
    private int mControllerDrawable;

    /**
     * Touch states. One holds from ACTION_DOWN until the next UP or CANCEL, which resets it to
     * STATUS_IDLE. STATUS_SELECT becomes STATUS_MOVE once a single move step passes 10 pixels on
     * either axis.
     */
    private static int STATUS_IDLE = 0;
    private static int STATUS_MOVE = 1;
    private static int STATUS_DELETE = 2;
    private static int STATUS_ROTATE = 3;
    private static int STATUS_EDIT = 4;
    private static int STATUS_SELECT = 5;

    private int currentStatus;
    private float mX;
    private float mY;

    /**
     * The last touch point seen. Each MOVE uses the change since this point and then stores the
     * new one, so updates are incremental rather than measured from the down point.
     */
    private float oldx;
    private float oldy;
    /**
     * Only stored and returned here; no touch code in this class reads it.
     */
    private int touchPointOffsetY;

    /**
     * Id counter. It is incremented before each add and reset only by clear, so between clears the
     * ids run 1, 2, 3 and so on.
     */
    private int imageCount;

    private int windowWidth;
    private int position;
    private Typeface mTVTypeFace;

    /**
     * Cached copies of the last values read from an edited text item. The getters return the
     * cached value when editId has no text item.
     */
    private int tVTypeIndex;
    private int tvCategoryIndex;

    /**
     * currentItem is the selected sticker, or null after a delete or clear. item is a scratch
     * field that hideHelpToolView uses.
     */
    private StickerItem currentItem,item;
    private OnDeleteListener onDeleteListener;
    private onBlankClickListener onBlankClickListener;
    /**
     * When true, a tap that selects an item also calls that item's select listener.
     */
    private boolean isEditMode;
    /**
     * When false, hideHelpToolView keeps the current item's tools and hides the rest; when true,
     * it hides every item's tools. Delete and blank taps set it to true. A plain tap on any item
     * except a STICKER_TEXT text sticker sets it to false.
     */
    private boolean isHideAllHelpTool = false;
    /**
     * Set when a move step passes the 10 pixel threshold and cleared on every UP or CANCEL. UP
     * uses it to tell a tap from a drag.
     */
    private boolean wasItemMoving = false;

    /**
     * Copies made with MotionEvent.obtain and kept across gestures for the double-tap check on
     * placeholder text stickers: the last down on such a sticker and the up that ended the last
     * gesture.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    private DisplayMetrics dm;
    private boolean isHide;

    /**
     * Key of the item the setters and getters act on. Ids start at 1, so 0 means none, which is
     * why those methods test editId > 0.
     */
    private int editId = 0;
    /**
     * Handed to each new StickerItem, so setToolPaintColor affects only items added afterwards.
     */
    private int paintColor;
    /**
     * Ids come from imageCount, so the first sticker gets key 1. Removing a sticker leaves a gap,
     * so the keys are unique but need not run from 1 to size.
     */
    private LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
    /**
     * Whether help tools may be shown. setIsHideHelpToolRect changes it only when an item is
     * current, and touch code checks it before turning a tool on.
     */
    private boolean isToolShow = true;

    /**
     * Reads the three button drawable ids from the stickerView styleable; a missing attribute
     * gives -1. The other constructors skip this, so their ids stay 0 until setDrawableIcon is
     * called.
     */
    public StickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stickerView);
        mDeleteDrawable = a.getResourceId(R.styleable.stickerView_delete_drawable, -1);
        mEditDrawable = a.getResourceId(R.styleable.stickerView_edit_drawable, -1);
        mControllerDrawable = a.getResourceId(R.styleable.stickerView_control_drawable, -1);

        a.recycle();

        init(context);
    }

    public StickerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StickerView2(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the default display's metrics for the screen width and starts idle.
     */
    private void init(Context ctx) {
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        currentStatus = STATUS_IDLE;
    }

    /**
     * Wraps the bitmap in a new PNG sticker built with the current drawables and paint colour. It
     * hides the previous item's tools, makes the new item current with tools on, and appends it
     * under a fresh id so it draws on top.
     */
    public void addBitImage(Bitmap addBit) {

        StickerItem item = new StickerItem(getContext(),mDeleteDrawable,mEditDrawable,mControllerDrawable,paintColor);
        item.setStickerType(StickerItem.StickerType.STICKER_PNG);
        item.init(addBit, StickerView2.this);
        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }
        currentItem = item;
        // The id is the pre-incremented count. Removals leave the count as it is, so an id is never
        // reused and put never overwrites another sticker.
        editId = ++imageCount;
        currentItem.isDrawHelpTool = true;
        bank.put(editId, item);
        invalidate();

    }


    /**
     * Same steps as addBitImage, for a plain text sticker; gravity goes to the item's init.
     */
    public void addText(String text, int gravity) {
        StickerItem item = new StickerItem(getContext(),mDeleteDrawable,mEditDrawable,mControllerDrawable,paintColor);
        item.setStickerType(StickerItem.StickerType.STICKER_TEXT);
        item.init(text, gravity, StickerView2.this);

        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }
        currentItem = item;
        editId = ++imageCount;
        currentItem.isDrawHelpTool = true;
        bank.put(editId, item);
        invalidate();
    }

    /**
     * Reinitialises the current item in place as a PNG with the new bitmap, keeping its key and
     * map slot. The first line dereferences the current item, so one must exist.
     */
    public void resetBitImage(Bitmap addBit) {
        getCurrentItem().setStickerType(StickerItem.StickerType.STICKER_PNG);
        getCurrentItem().init(addBit, this);
        currentItem = getCurrentItem();

        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }
        currentItem.isDrawHelpTool = true;
        invalidate();
    }

    /**
     * Turns the current item into a TTF sticker with new text and a new typeface. Its colour
     * settings are replaced by a fresh white-font attribute, and its key and map slot stay the
     * same.
     */
    public void resetTtf(String text, Typeface ttfTF) {
        StickerItemBgAttribute stickerItemBgAttribute = new StickerItemBgAttribute();
        stickerItemBgAttribute.setStickerFontColor(Color.WHITE);
        stickerItemBgAttribute.setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
        getCurrentItem().setStickerItemBgAttribute(stickerItemBgAttribute);

        getCurrentItem().setStickerType(StickerItem.StickerType.STICKER_TTF);
        // Keeps the item's own gravity.
        getCurrentItem().init(text, getCurrentItem().getTextGravity(), ttfTF, this);

        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }

        currentItem = getCurrentItem();
        currentItem.isDrawHelpTool = true;

        invalidate();
    }

    /**
     * Adds a TTF sticker whose white-font attribute is set before init, then registers it as
     * addBitImage does. The previous item's tool flag is not cleared here, but onDraw clears it
     * for every item that is not current.
     */
    public void addTTF(String text, int gravity, Typeface typeface) {
        StickerItem item = new StickerItem(getContext(),mDeleteDrawable,mEditDrawable,mControllerDrawable,paintColor);
        StickerItemBgAttribute stickerItemBgAttribute = new StickerItemBgAttribute();
        stickerItemBgAttribute.setStickerFontColor(Color.WHITE);
        stickerItemBgAttribute.setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
        item.setStickerItemBgAttribute(stickerItemBgAttribute);
        item.setStickerType(StickerItem.StickerType.STICKER_TTF);
        item.init(text, gravity, typeface, StickerView2.this);
        currentItem = item;

        if (currentItem != null) {
            currentItem.isDrawHelpTool = false;
        }
        currentItem.isDrawHelpTool = true;
        editId = ++imageCount;
        bank.put(editId, item);

        invalidate();
    }

    /**
     * Draws in map insertion order, so later entries cover earlier ones. When an item is current,
     * every other item has its tool flag cleared before drawing, so only the current one can show
     * tools. When currentItem is null, each item draws with its flag unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<Integer> iterator = bank.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            StickerItem item = bank.get(key);
            if (currentItem != null && item != currentItem && item != null) {
                item.isDrawHelpTool = false;
                item.draw(canvas);
            } else {
                if (item != null) {
                    item.draw(canvas);
                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * On DOWN it hit-tests items from last to first and picks at most one action: edit button,
     * delete button, rotate handle or body. MOVE then rotates and scales, or drags, the chosen
     * item. UP or CANCEL decides tool visibility and resets the state to idle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();

        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                StickerItem item = null;
                int deleteId = -1;
                // Looping over a copy of the keys from the end visits the last drawn, topmost item
                // first.
                Integer[] keys = bank.keySet().toArray(new Integer[]{});
                for (int i = keys.length - 1; i >= 0; i--) {
                    int key = keys[i];
                    item = bank.get(key);

                    if (item != null) {
                        // A helpBox hit makes the item current even if no branch below matches,
                        // and the loop goes on. A lower item whose box also holds the point then
                        // becomes current instead.
                        if (item.helpBox.contains(x, y)) {
                            currentItem = item;
                            editId = key;
                        }

                        // Only a text sticker still showing the placeholder tip reacts to a double
                        // tap on it. On a double tap, the edit listener fires and the rest of the
                        // event is skipped.
                        if (item.getStickerType() == StickerItem.StickerType.STICKER_TEXT && item.getText().equals(getResources().getString(R.string.edit_double_tip))) {
                            if (mPreviousUpEvent != null && mCurrentDownEvent != null && item.isViewClicked(x, y) &&
                                    isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                                ret = true;
                                editId = key;
                                currentItem = item;
                                currentItem.onEditClickListener.onEditClick(currentItem.getStickerType(), bank.get(editId).getText());
                                return ret;
                            }
                            // Remembers this down for the next tap's double-tap check.
                            mCurrentDownEvent = MotionEvent.obtain(event);
                        }
                        // The edit and delete buttons count only while the item shows its tools;
                        // the rotate handle and the body count at any time.
                        if (item.detectEditRect != null && item.detectEditRect.contains(x, y) && item.isDrawHelpTool) {
                            currentStatus = STATUS_EDIT;
                            editId = key;
                            currentItem = item;
                            break;
                        } else if (item.detectDeleteRect != null && item.detectDeleteRect.contains(x, y) && item.isDrawHelpTool) {
                            deleteId = key;
                            currentStatus = STATUS_DELETE;
                            currentItem = item;
                            break;
                        } else if (item.detectRotateRect != null && item.detectRotateRect.contains(x, y)) {
                            ret = true;
                            editId = key;
                            currentItem = item;
                            if (isToolShow) {
                                currentItem.isDrawHelpTool = true;
                            }
                            currentStatus = STATUS_ROTATE;
                            oldx = x;
                            oldy = y;
                            break;
                        } else if (item.isViewClicked(x, y)) {
                            ret = true;
                            editId = key;
                            currentItem = item;
                            currentStatus = STATUS_SELECT;
                            oldx = x;
                            oldy = y;

                            if (isEditMode) {

                                if (getCurrentItem().onSelectListener != null) {
                                    getCurrentItem().onSelectListener.onSelect(getCurrentItem().getStickerType(), bank.get(editId).getText());
                                }

                            }
                            bringSelectView2Top();
                            break;
                        }
                    }
                }

                // deleteId stays -1 unless a delete button was hit, and ids start at 1, so this
                // test passes only for a real hit. Removal happens on DOWN, not on UP.
                if (deleteId > 0 && currentStatus == STATUS_DELETE) {
                    if (currentItem != null && currentItem.detectDeleteRect.contains(x, y)) {
                        ret = true;
                        bank.remove(deleteId);
                        onDeleteListener.onDelete();
                        currentItem = null;
                        currentStatus = STATUS_IDLE;
                        isHideAllHelpTool = true;

                        invalidate();
                    }
                } else if (editId > 0 && currentStatus == STATUS_EDIT) {
                    if (currentItem != null && currentItem.detectEditRect != null && currentItem.detectEditRect.contains(x, y)) {
                        ret = true;
                        if (getCurrentItem().getStickerType() != StickerItem.StickerType.STICKER_PNG) {
                            currentItem.onEditClickListener.onEditClick(currentItem.getStickerType(), bank.get(editId).getText());
                        }

                    }
                } else if (currentItem != null && currentStatus == STATUS_IDLE) {
                    currentItem.isDrawHelpTool = false;
                    ret = true;
                    isHideAllHelpTool = true;

                    onBlankClickListener.onBlankClick();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ret = true;
                if (currentStatus == STATUS_ROTATE) {
                    // Rotation and scale use the change since the last event. For example, moving
                    // from (100,100) to (104,97) passes dx 4 and dy -3.
                    float dx = x - oldx;
                    float dy = y - oldy;
                    if (currentItem != null) {
                        currentItem.updateRotateAndScale(dx, dy);
                        invalidate();
                    }
                    oldx = x;
                    oldy = y;
                } else if (currentStatus == STATUS_MOVE || currentStatus == STATUS_SELECT) {
                    if (!currentItem.isDrawHelpTool && isToolShow) {
                        currentItem.isDrawHelpTool = true;
                    }
                    float dx = x - oldx;
                    float dy = y - oldy;
                    // Over 10 pixels on either axis in one step marks a drag. Smaller steps still
                    // move the item, so a slow drag of 4-pixel steps stays in STATUS_SELECT and UP
                    // treats it as a tap.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        currentStatus = STATUS_MOVE;
                        wasItemMoving = true;
                    }
                    if (currentItem != null) {
                        currentItem.updatePos(dx, dy);
                        this.invalidate();
                    }
                    oldx = x;
                    oldy = y;
                }
                break;

            // Saves this up for the double-tap check, then decides whether the next
            // hideHelpToolView keeps the current item's tools.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentItem != null) {
                    mPreviousUpEvent = MotionEvent.obtain(event);

                    if (currentStatus == STATUS_SELECT) {

                        if (!wasItemMoving) {
                            //没有触发移动点击选中效果才显示工具栏
                            if (isToolShow) {
                                currentItem.isDrawHelpTool = true;
                            }

                            if (!currentItem.isTextSticker()
                                    || currentItem.getStickerType() != StickerItem.StickerType.STICKER_TEXT) {
                                isHideAllHelpTool = false;
                            }
                            invalidate();
                        }
                    } else {
                        // After a drag, a rotate or an edit-button DOWN: a moved TTF sticker with
                        // tools showing sets the flag to false. Other text stickers with tools
                        // showing leave it as it is. Every other case sets it to false, so the
                        // current item's tools are kept.
                        if (currentItem.isDrawHelpTool && currentItem.isTextSticker()) {
                            //若移动过则显示工具栏
                            if (wasItemMoving) {
                                if(currentItem.isTextSticker()
                                        &&currentItem.getStickerType() == StickerItem.StickerType.STICKER_TTF){
                                    isHideAllHelpTool = false;
                                }


                            }
                        } else {
                            isHideAllHelpTool = false;
                        }
                    }
                }
                // The state resets on every UP or CANCEL, even with no current item, so the next
                // DOWN starts idle. The status checks after the DOWN loop rely on this.
                ret = false;
                wasItemMoving = false;
                currentStatus = STATUS_IDLE;
        }
        return ret;
    }

    /**
     * Applies only when the editId item is a text sticker. A null typeface changes nothing but
     * still redraws.
     */
    public void setTextFontFamily(Typeface tf) {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (tf != null) {
                if (item != null && item.isTextSticker()) {
                    item.setTextFontFamily(tf);
                }
            }

            invalidate();
        }
    }

    /**
     * Stores the index on the edited text sticker; missing or non-text items are skipped.
     */
    public void setTVTypeIndex(int position) {

        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                item.setTVTypeIndex(position);
            }
            invalidate();
        }

    }

    /**
     * A second down counts when it comes within 200 ms of the previous up and within 100 pixels of
     * it, after truncating the coordinates to int. Example: up at (50,50) and down at (110,120)
     * 150 ms later give 60² + 70² = 8500, under 10000, so it is a double tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        final int doubleTapTimeout = 200;
        if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
            // 两次点击的时间间隔过长
            return false;
        }
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();//判断两次点击的坐标类似
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        int slop = 100;
        return (deltaX * deltaX + deltaY * deltaY < slop * slop);
    }

    /**
     * Removes every plain-text sticker whose text equals the given string, not only the first one.
     * The keys are copied first so the map can change during the loop. currentItem and editId are
     * left as they are.
     */
    public void removeItem(String currentText) {

        Integer[] keys = bank.keySet().toArray(new Integer[]{});
        for (int i = keys.length - 1; i >= 0; i--) {
            int key = keys[i];
            StickerItem item = bank.get(key);

            if (item != null) {
                if (item.getStickerType() == StickerItem.StickerType.STICKER_TEXT
                        && item.getText().equals(currentText)) {
                    getBank().remove(key);
                }
            }

        }

    }

    /**
     * Deletes the edited item, notifies the delete listener and clears the selection.
     */
    public void removeCurrentItem() {
        // Removes the editId entry, which every touch that makes an item current also sets.
        bank.remove(editId);
        onDeleteListener.onDelete();
        currentItem = null;
        currentStatus = STATUS_IDLE;
        isHideAllHelpTool = true;
        invalidate();
    }

    public void setTVCategoryIndex(int position) {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                item.setTVCategoryIndex(position);
            }
            invalidate();
        }

    }

    /**
     * Refreshes the cache from the edited text sticker when there is one. Otherwise it returns the
     * last value read, which is 0 before any read.
     */
    public int getTVCategoryIndex() {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                tvCategoryIndex = item.getTVCategoryIndex();
            }
        }

        return tvCategoryIndex;
    }

    public int getTVTypeIndex() {
        if (editId > 0) {

            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                tVTypeIndex = item.getTVTypeIndex();
            }
        }
        return tVTypeIndex;
    }

    /**
     * Same caching as getTVTypeIndex; the result is null until a text sticker's typeface has been
     * read.
     */
    public Typeface getTVTypeFace() {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                mTVTypeFace = item.getTVTypeFace();
            }
        }

        return mTVTypeFace;
    }

    /**
     * Returns the live map, so a caller's changes affect what is drawn and hit-tested.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /**
     * Empties the map and restarts ids from 1; listeners and drawables stay.
     */
    public void clear() {
        bank.clear();
        imageCount = 0;
        editId = 0;
        currentItem = null;
        invalidate();
    }


    /**
     * Calls recycleShaderBitmap on the edited text sticker before setting the new colour.
     */
    public void setTextColor(int paintColor) {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null && item.isTextSticker()) {
                item.recycleShaderBitmap();
                item.setTextColor(paintColor);
            }
            invalidate();
        }
    }


    /**
     * @param stickerBgColorValue 文字颜色，背景颜色均值
     * @param itemBgAtrType StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT = 文字
     *                      StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_PATTERN = 背景
     */
    public void setStickerItemBgAtr(int stickerBgColorValue, StickerItemBgAttribute.StickerItemBgAttributeType itemBgAtrType) {
        // A plain text sticker always takes the value as its font colour, whatever type is passed.
        // A TTF sticker sets its font or pattern colour by the type. Other stickers are only
        // redrawn.
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null) {
                if (item.getStickerType() == StickerItem.StickerType.STICKER_TEXT) {
                    item.getStickerItemBgAttribute().setStickerFontColor(stickerBgColorValue);
                    item.getStickerItemBgAttribute().setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
                } else if (item.getStickerType() == StickerItem.StickerType.STICKER_TTF) {
                    if (itemBgAtrType == StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT) {
                        item.getStickerItemBgAttribute().setStickerFontColor(stickerBgColorValue);
                        item.getStickerItemBgAttribute().setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
                    } else {
                        item.getStickerItemBgAttribute().setStikcerPatternColor(stickerBgColorValue);
                        item.getStickerItemBgAttribute().setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_PATTERN);
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * Only TTF stickers change: the alpha is stored, and the type passed is recorded on the
     * attribute.
     */
    public void setStickerItemBgAtr(StickerItemBgAttribute.StickerItemBgAttributeType itemBgAtrType, int alpha) {
        if (editId > 0) {
            StickerItem item = bank.get(editId);
            if (item != null) {
                if (item.getStickerType() == StickerItem.StickerType.STICKER_TTF) {
                    if (itemBgAtrType == StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT) {
                        item.getStickerItemBgAttribute().setStickerFontAlpha(alpha);
                        item.getStickerItemBgAttribute().setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
                    } else {
                        item.getStickerItemBgAttribute().setStickerFontAlpha(alpha);
                        item.getStickerItemBgAttribute().setStickerItemBgAttributeType(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_PATTERN);
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * Non-empty text resets the edited item with the new text and gravity. Null or empty text
     * removes the item from the map, and currentItem is left pointing at it.
     */
    public void resetCurrentTextItem(String text,int gravity) {
        if (editId > 0) {
            StickerItem item = bank.get(editId);

            if (text != null && !"".equals(text)) {
                item.resetText(text,gravity);

            } else {
                bank.remove(editId);
            }

        }
        invalidate();
    }

    /**
     * Turns off every item's help tools, except the current item's when isHideAllHelpTool is
     * false.
     */
    public void hideHelpToolView() {
        Iterator<Integer> iterator = bank.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            item = bank.get(key);
            if (!isHideAllHelpTool && currentItem == item) {
                continue;
            }
            item.isDrawHelpTool = false;
        }
        invalidate();
    }

    public void setIsHideAllHelpTool(boolean isHideAllHelpTool) {
        this.isHideAllHelpTool = isHideAllHelpTool;
    }

    /**
     * With no current item only isHide changes, and isToolShow keeps its value.
     */
    public void setIsHideHelpToolRect(boolean isHide) {
        this.isHide = isHide;

        if (!isHide) {
            if (currentItem != null) {
                currentItem.isDrawHelpTool = true;
                isToolShow = true;
            }

        } else {
            if (currentItem != null) {
                currentItem.isDrawHelpTool = false;
                isToolShow = false;
            }

        }
        invalidate();
    }

    /**
     * Needs a current item.
     */
    public boolean getIsDrawHelpTool() {
        return currentItem.isDrawHelpTool;
    }

    /**
     * Moves the selected item to the end of the map, which is drawn last. It keeps its key, so
     * gaps in the keys do no harm.
     */
    public void bringSelectView2Top() {
        if (bank != null && bank.size() > 0) {
            if (bank.containsKey(editId)) {
                StickerItem temp;
                // put keeps the existing insertion slot for keys that are already present, so the
                // entry is removed first and put back at the end.
                temp = bank.remove(editId);
                bank.put(editId, temp);
            } else {
                return;
            }
        }
    }

    public StickerItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Does not change editId, so the setters keep acting on the editId item.
     */
    public void setCurrentItem(StickerItem currentItem) {
        this.currentItem = currentItem;
    }

    public int getTouchPointOffsetY() {
        return touchPointOffsetY;
    }

    public void setTouchPointOffsetY(int touchPointOffsetY) {
        this.touchPointOffsetY = touchPointOffsetY;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnBlankClickLinstener(onBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }

    public void setToolPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Acts on currentItem, not on editId, and needs a current item; the same holds for setAlign
     * and the emoji methods.
     */
    public void setAlpha(int progress) {
        currentItem.setAlpha(progress);
        invalidate();
    }


    public void setAlign(StickerItem.Algin align) {
        currentItem.setAlign(align);
        invalidate();
    }

    public void setIsEmoji(boolean isEmoji){
        currentItem.setIsEmoji(isEmoji);
    }
    public boolean getIsEmoji(){
        return currentItem.getIsEmoji();
    }

    /**
     * Called after a sticker is removed, by a delete-button tap or by removeCurrentItem.
     */
    public interface OnDeleteListener {
        public void onDelete();
    }


    /**
     * Called when a DOWN hits no button or body while an item is current.
     */
    public interface onBlankClickListener {
        public void onBlankClick();
    }

    /**
     * The ids are passed to each StickerItem's constructor, so only items created after this call
     * use them.
     */
    public void setDrawableIcon(int mDeleteDrawble, int mEditDrawble, int mControllerDrawble) {
        mDeleteDrawable = mDeleteDrawble;
        mEditDrawable = mEditDrawble;
        mControllerDrawable = mControllerDrawble;
    }
}
