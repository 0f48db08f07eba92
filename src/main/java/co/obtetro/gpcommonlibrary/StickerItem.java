/*
 * Models one sticker on an editing view: either a bitmap or a text string, placed on the canvas by
 * a Matrix and a destination rect, dstRect, with a padded help box and three icon buttons around
 * it. One of the init overloads must run after construction and before any update, hit test or
 * draw, because they create the matrix and the rects the other methods read. Drag handling goes
 * through updatePos for moves and through updateRotateAndScale for the corner handle, which calls
 * updateScale and rotateRect. Between them these methods record preLeft, preTop, preScale and
 * preAngle, so a later bitmap or TTF init can restore the placement. draw paints the bitmap
 * through the matrix, then rotates the canvas by the accumulated rotateAngle to paint the help
 * box, buttons and text, while isViewClicked tests touches against the matrix-mapped content
 * outline.
 */
package co.obtetro.gpcommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public class StickerItem {

    private String mViewId;
    private int mControllerDrawable;
    private int mDeleteDrawable;
    private int mEditDrawable;
    private StickerType stickerType;
    /**
     * Content bitmap set by init(Bitmap, View); it stays null for text stickers and is cleared by
     * recycleBitmap, and draw skips it in either case.
     */
    public Bitmap bitmap;
    private StickerItemBgAttribute stickerItemBgAttribute;
    public Paint helpBoxPaint;
    /**
     * Lower bound on the ratio of the current dstRect width to initWidth; updateRotateAndScale
     * ignores any drag that would go below it.
     */
    private static float MIN_SCALE = 0.15f;
    /**
     * dstRect is the unrotated content frame in canvas coordinates, and helpBox is dstRect grown
     * by HELP_BOX_PAD on every side. Each button rect is a square of side 2 * buttonWidth centred
     * on a helpBox corner. They stay unrotated because draw rotates the canvas before painting
     * them.
     */
    public RectF helpBox, dstRect, rotateRect, deleteRect; //the frame for editing symbol
    public RectF editRect, colorRect;
    /**
     * Copies of the button rects whose centres are turned by rotateAngle around the dstRect
     * centre, so they sit where the rotated buttons appear on screen and can be used for touch
     * tests.
     */
    public RectF detectRotateRect, detectDeleteRect, detectEditRect, detectColorRect;
    /**
     * Static, so all stickers share them; each is decoded only while its field is still null, so
     * only the drawable ids given to the first constructor take effect.
     */
    private static Bitmap deleteBit, rotateBit, editBit;
    /**
     * Source rect sized from deleteBit; draw uses it as the source rect for all three icons.
     */
    private Rect helpToolsRect;
    public Matrix matrix;
    /**
     * Nominal content size from init(Bitmap, View): half of the smaller of the bitmap width and
     * half the view width, with the height following the bitmap's aspect ratio.
     */
    private int bitWidth, bitHeight;
    /**
     * Width of dstRect right after the latest init or changeText; updateRotateAndScale divides the
     * current width by it, so it is the 1.0 reference for MIN_SCALE and preScale.
     */
    private float initWidth;
    /**
     * A preLeft of -1 means no saved position, and a preScale or preAngle of 0 means none was
     * recorded; updatePos and updateRotateAndScale fill them in.
     */
    private float preLeft = -1, preTop = -1, preScale, preAngle;
    public OnEditClickListener onEditClickListener;
    public OnSelectListener onSelectListener;
    /**
     * Set true by every init; draw paints the help box and buttons only while it is true.
     */
    boolean isDrawHelpTool = false;
    /**
     * Total rotation in degrees, summed over every drag of the rotate handle; it is never reset by
     * init, so it carries over to a re-initialised sticker.
     */
    private float rotateAngle = 0f;
    private Context context;

    public Typeface getTVTypeFace() {
        return mTVTypeFace;
    }

    private Typeface mTVTypeFace;
    private int mTVColorIndex;
    private int mTVCategoryIndex;
    private int mTVTypeIndex;
    private int mEmojiIndex;
    private int mEmojiColorIndex;
    private int position;
    private int emojiResId;

    private Typeface ttfTypeFace;
    private StaticLayout layout;
    private float textSize;
    private TextPaint textPaint;
    /**
     * baseline is descent minus ascent, so it is the height of one text line; textViewHeight is
     * that height times textLineNum.
     */
    private float baseline, textViewWidth, textViewHeight;
    private Paint.FontMetrics fm;
    private Path path;
    /**
     * One more than the number of newline characters in textSource.
     */
    private int textLineNum = 1;
    private Algin algin;
    /**
     * -1 is the packed ARGB int 0xFFFFFFFF, which is opaque white and matches the paint's starting
     * colour.
     */
    private int textColor = -1;
    private int alpha;
    private Bitmap srcBmp;
    private BitmapShader bitmapShader;
    private View parentView;

    /**
     * Bitmap behind the text shader, scaled to the text size; getShaderBitmap reports it only
     * while the paint still has a shader.
     */
    private Bitmap shaderBitmap;
    private int fontPosition = -1;
    private int fontPkgPosition = -1;
    /**
     * Text width and height at which shaderBitmap was last rebuilt by scaleTextSize; both start at
     * 0.
     */
    private int preTextWidth;
    private int preTextHeight;

    public void setAlign(Algin align) {
        this.algin = align;
    }


    public void setIsEmoji(boolean bool) {
        isEmoji = bool;
    }

    public boolean getIsEmoji() {

        return isEmoji;
    }

    private boolean isEmoji;


    public enum Algin {
        ALGIN_CENTER, ALGIN_RIGHT, ALGIN_LEFT
    }

    /**
     * Builds the help-box stroke paint and a white, left-aligned, anti-aliased text paint at 50sp,
     * then decodes the shared icon bitmaps if they are not loaded yet.
     */
    public StickerItem(Context context, int deleteDrawable, int editDrawable, int controllerDrawable, int helperToolColor) {
        this.context = context;
        algin = Algin.ALGIN_CENTER;
        helpBoxPaint = new Paint();
        helpBoxPaint.setColor(helperToolColor);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(4f);
        textSize = DisplayUtils.sp2px(context, 50);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        path = new Path();
        alpha = 255;
        // buttonWidth is static, so each construction overwrites it with 15dp for every existing
        // sticker as well.
        buttonWidth = DisplayUtils.dip2px(context, 15);
        mDeleteDrawable = deleteDrawable;
        mEditDrawable = editDrawable;
        mControllerDrawable = controllerDrawable;
        if (deleteBit == null)
            StickerItem.deleteBit = BitmapFactory.decodeResource(context.getResources(), mDeleteDrawable);
        if (rotateBit == null)
            StickerItem.rotateBit = BitmapFactory.decodeResource(context.getResources(), mControllerDrawable);
        if (editBit == null)
            StickerItem.editBit = BitmapFactory.decodeResource(context.getResources(), mEditDrawable);
    }

    public void init(Bitmap addBit, View view) {
        // The outline is the bitmap's own bounds in content coordinates; isViewClicked maps it
        // through the matrix to test touches.
        path.reset();
        bitmap = addBit;
        Rect rect = new Rect(0, 0, addBit.getWidth(), addBit.getHeight());
        path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
        //set the inited width and height
        bitWidth = Math.min(addBit.getWidth(), view.getWidth() >> 1) / 2;
        // Example: an 800x600 bitmap in a view 1080 wide gives min(800, 540) / 2 = 270, and the
        // height is 270 * 600 / 800 = 202 in integer maths.
        bitHeight = bitWidth * addBit.getHeight() / addBit.getWidth();

        // x and y centre the nominal size on the view; the fresh frame below is then raised 60px
        // above centre.
        int x = (view.getWidth() >> 1) - (bitWidth >> 1);
        int y = (view.getHeight() >> 1) - (bitHeight >> 1);
        // A saved left of -1 counts as no saved position.
        if (preLeft != -1) {
            // Reuses the saved top-left from an earlier updatePos so the sticker reappears where
            // it was left.
            dstRect = new RectF(preLeft, preTop, preLeft + bitWidth, preTop
                    + bitHeight);
        }
        else {
            dstRect = new RectF(x, y - 60, bitWidth + x, bitHeight + y - 60);
        }
        initWidth = dstRect.width();
        matrix = new Matrix();
        // Post-concatenation applies these in order: the translate first, then the optional
        // rotation by preAngle, then the scale about the dstRect centre, either preScale or 0.5.
        matrix.postTranslate(dstRect.left - bitWidth / 2, dstRect.top - bitHeight / 2);
        if (preAngle != 0) {
            matrix.postRotate(preAngle, dstRect.centerX(), dstRect.centerY());
        }
        if (preScale != 0) {
            matrix.postScale(preScale, preScale, dstRect.centerX(), dstRect.centerY());
            // preScale is non-zero only after updateRotateAndScale, which needs an earlier init,
            // so the help rects touched here are that earlier call's; dstRect itself is resized,
            // and the help rects are rebuilt from it just below.
            updateScale(preScale);
        }
        else
            matrix.postScale(0.5f, 0.5f, dstRect.centerX(), dstRect.centerY());
        isDrawHelpTool = true;
        helpBox = new RectF(dstRect);
        // helpBox must be a fresh copy of dstRect before padding, otherwise the padding would
        // accumulate.
        updateHelpBoxRect();
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());

        // rotate and resize button is on the right bottom
        rotateRect = new RectF(helpBox.right - buttonWidth, helpBox.bottom - buttonWidth, helpBox.right + buttonWidth, helpBox.bottom + buttonWidth);

        // delete button is on the left bottom
        deleteRect = new RectF(helpBox.left - buttonWidth, helpBox.bottom - buttonWidth, helpBox.left + buttonWidth, helpBox.bottom + buttonWidth);


        // edit button is on the left top
        editRect = new RectF(helpBox.left - buttonWidth, helpBox.top - buttonWidth, helpBox.left + buttonWidth, helpBox.top + buttonWidth);

        // rotateAngle survives re-initialisation, so the new detect rects are turned by the full
        // current angle to match the rotated drawing.
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectEditRect = new RectF(editRect);

        rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectEditRect != null)
            rotateRect(detectEditRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectColorRect != null)
            rotateRect(detectColorRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
    }

    /**
     * TTF text init: resets the paint to white at 50sp with the given typeface and reuses preLeft,
     * preTop, preAngle and preScale like the bitmap overload does.
     */
    public void init(String text, int align, Typeface typeface, View canvasView) {
        path.reset();

        textSource = text;
        parentView = canvasView;

        textGravity = align;

        ttfTypeFace = typeface;

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textSize = DisplayUtils.sp2px(context, 50);
        textPaint.setTextSize(textSize);
        fm = textPaint.getFontMetrics();
        baseline = fm.descent - fm.ascent;
        // The width is kept in a local here. scaleTextToFit may reduce the text size, but the
        // width it returns and the baseline above were measured at 50sp.
        float textViewWidth = scaleTextToFit(text, canvasView.getWidth() - DisplayUtils.dip2px(context, 40));

        textViewHeight = baseline;

        textLineNum = 1;
        // Counts the lines as one plus the number of newline characters; for example, "a\nb\nc"
        // gives 3 lines.
        for (int i = 0; i < textSource.length(); i++) {
            if (textSource.charAt(i) == '\n') {
                textLineNum++;
            }
        }

        textViewHeight = textViewHeight * textLineNum;
        float x = (canvasView.getWidth() - textViewWidth) / 2;
        float y = (canvasView.getHeight() - textViewHeight) / 2;
        // The outline starts at the origin in content coordinates, and the matrix translate below
        // moves it onto dstRect.
        path.addRect(0, 0, textViewWidth, textViewHeight, Path.Direction.CW);

        if (preLeft != -1) {
            dstRect = new RectF(preLeft, preTop, preLeft + textViewWidth, preTop + textViewHeight);
        }
        else {
            dstRect = new RectF(x, y, x + textViewWidth, y + textViewHeight);
        }


        initWidth = dstRect.width();
        matrix = new Matrix();
        // Text content is already laid out at its final size, so only a translate is needed, not
        // the bitmap overload's half-size offset.
        matrix.postTranslate(dstRect.left, dstRect.top);
        if (preAngle != 0) {
            matrix.postRotate(preAngle, dstRect.centerX(), dstRect.centerY());
        }

        isDrawHelpTool = true;
        helpBox = new RectF(dstRect);
        updateHelpBoxRect();

        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());
        // Applied after helpBox exists; the button rects that updateScale moves are still the
        // previous ones until they are rebuilt from helpBox just below.
        if (preScale != 0) {
            matrix.postScale(preScale, preScale, dstRect.centerX(), dstRect.centerY());
            updateScale(preScale);
        }
        else
            matrix.postScale(1f, 1f, dstRect.centerX(), dstRect.centerY());

        // rotate and resize button is on the right bottom
        rotateRect = new RectF(helpBox.right - buttonWidth, helpBox.bottom - buttonWidth, helpBox.right + buttonWidth, helpBox.bottom + buttonWidth);

        // delete button is on the left bottom
        deleteRect = new RectF(helpBox.left - buttonWidth, helpBox.bottom - buttonWidth, helpBox.left + buttonWidth, helpBox.bottom + buttonWidth);


        // edit button is on the left top
        editRect = new RectF(helpBox.left - buttonWidth, helpBox.top - buttonWidth, helpBox.left + buttonWidth, helpBox.top + buttonWidth);

        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectEditRect = new RectF(editRect);

        rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectEditRect != null)
            rotateRect(detectEditRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectColorRect != null)
            rotateRect(detectColorRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);

    }

    /*
        计算最宽的一行
    */
    private float scaleTextToFit(String text, float width) {
        // Finds the widest line by measuring each newline-separated segment, plus the remainder at
        // the last character. It loops over textSource but takes substrings of text, so callers
        // must store text in textSource first.
        float textViewWidth = 0;
        int lastLineIndex = 0;
        for (int i = 0; i < textSource.length(); i++) {

            if ((textSource.charAt(i) == '\n' && i != textSource.length())) {
                float curLineWidth = textPaint.measureText(text.substring(lastLineIndex, i));

                if (curLineWidth > textViewWidth) {
                    textViewWidth = curLineWidth;
                }
                lastLineIndex = i;
            } else if (i == textSource.length() - 1) {
                float curLineWidth = textPaint.measureText(text.substring(lastLineIndex));
                if (curLineWidth > textViewWidth) {
                    textViewWidth = curLineWidth;
                }
            }
        }

        // When the loop finds nothing wider than 0, for example with empty text, the whole string
        // is measured instead.
        if (textViewWidth <= 0) {
            textViewWidth = textPaint.measureText(text);
        }
        // Reduces the paint size a single time by 10px when the widest line exceeds the allowed
        // width; the width returned is still the one measured before this reduction.
        if (width < textViewWidth) {
            textSize = textPaint.getTextSize() - 10;
            textPaint.setTextSize(textSize);
        }
        return textViewWidth;
    }

    private String textSource;
    private int textGravity;

    /**
     * Plain-text init: keeps the current text size, uses the default typeface, always centres on
     * the canvas and ignores the saved pre* values.
     */
    public void init(String text, int align, View canvasView) {
        path.reset();

        textSource = text;
        parentView = canvasView;

        textGravity = align;

        textPaint.setTypeface(Typeface.DEFAULT);
        fm = textPaint.getFontMetrics();

        baseline = fm.descent - fm.ascent;

        // The allowed width is the canvas width minus a 40dp margin.
        textViewWidth = scaleTextToFit(text, canvasView.getWidth() - DisplayUtils.dip2px(context, 40));

        textViewHeight = baseline;

        // The line count is one more than the number of '\n' characters.
        textLineNum = 1;
        for (int i = 0; i < textSource.length(); i++) {
            if (textSource.charAt(i) == '\n') {
                textLineNum++;
            }
        }

        textViewHeight = textViewHeight * textLineNum;
        path.addRect(0, 0, textViewWidth, textViewHeight, Path.Direction.CW);
        float x = (canvasView.getWidth() - textViewWidth) / 2;
        float y = (canvasView.getHeight() - textViewHeight) / 2;
        dstRect = new RectF(x, y, x + textViewWidth, y + textViewHeight);

        matrix = new Matrix();
        matrix.postTranslate(dstRect.left, dstRect.top);
        // Scaling by 1 leaves the matrix unchanged; the only placement step is the translate.
        matrix.postScale(1f, 1f, dstRect.left, dstRect.top);
        initWidth = dstRect.width();

        isDrawHelpTool = true;
        helpBox = new RectF(dstRect);
        updateHelpBoxRect();
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());

        // edit button is on the left top
        editRect = new RectF(helpBox.left - buttonWidth, helpBox.top - buttonWidth, helpBox.left + buttonWidth, helpBox.top + buttonWidth);

        // rotate and resize button is on the right bottom
        rotateRect = new RectF(helpBox.right - buttonWidth, helpBox.bottom - buttonWidth, helpBox.right + buttonWidth, helpBox.bottom + buttonWidth);

        // delete button is on the left bottom
        deleteRect = new RectF(helpBox.left - buttonWidth, helpBox.bottom - buttonWidth, helpBox.left + buttonWidth, helpBox.bottom + buttonWidth);

        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectEditRect = new RectF(editRect);

        // Shrinks text wider than the canvas. For example, a 2400px line on a 1080px canvas gives
        // a ratio of 0.45, which is under 0.5, so the scale is 0.35; a 1500px line gives 0.72, so
        // the scale is 0.7.
        if (canvasView.getWidth() < textViewWidth) {
            if (canvasView.getWidth() / textViewWidth < 0.5f)
                updateScale(0.35f);
            else
                updateScale(0.7f);
        }
    }

    /**
     * Grows helpBox by HELP_BOX_PAD on each side in place, so calling it twice pads twice; callers
     * first reset helpBox to dstRect.
     */
    private void updateHelpBoxRect() {
        helpBox.left = helpBox.left - HELP_BOX_PAD;
        helpBox.right = helpBox.right + HELP_BOX_PAD;
        helpBox.top = helpBox.top - HELP_BOX_PAD;
        helpBox.bottom = helpBox.bottom + HELP_BOX_PAD;
    }

    /**
     * Half the side length of each button square; the constructor overwrites this default.
     */
    public static int buttonWidth = 25;

    //move the symbol
    public void updatePos(float dx, float dy) {
        // A pure translation keeps every rect's relation to the sticker centre, so the
        // already-rotated detect rects can be offset directly without turning them again.
        matrix.postTranslate(dx, dy);
        dstRect.offset(dx, dy);
        preLeft = dstRect.left;
        preTop = dstRect.top;

        helpBox.offset(dx, dy);
        deleteRect.offset(dx, dy);
        rotateRect.offset(dx, dy);
        if (editRect != null)
            editRect.offset(dx, dy);
        if (colorRect != null)
            colorRect.offset(dx, dy);

        detectRotateRect.offset(dx, dy);
        detectDeleteRect.offset(dx, dy);

        if (detectEditRect != null)
            detectEditRect.offset(dx, dy);
        if (detectColorRect != null)
            detectColorRect.offset(dx, dy);
    }

    /**
     * Values from the latest drag step only; the totals are kept in preScale and rotateAngle.
     */
    private float scale, angle;

    //rotate or scale the symbol
    public void updateRotateAndScale(float dx, float dy) {
        // Compares the vector from the dstRect centre to the on-screen rotate handle before and
        // after the drag. Their length ratio is the scale step and the angle between them is the
        // rotation step. Example: the handle is 100px right of centre and the drag is (0, 100).
        // The new vector is (100, 100), so the scale is 141.4 / 100 = 1.414 and the cosine is
        // 10000 / 14140 = 0.707, giving 45 degrees.
        float c_x = dstRect.centerX();
        float c_y = dstRect.centerY();
        float x = detectRotateRect.centerX();
        float y = detectRotateRect.centerY();
        float n_x = x + dx;
        float n_y = y + dy;

        float xa = x - c_x;
        float ya = y - c_y;
        float xb = n_x - c_x;
        float yb = n_y - c_y;

        float srcLen = (float) Math.sqrt(xa * xa + ya * ya);
        float curLen = (float) Math.sqrt(xb * xb + yb * yb);
        scale = curLen / srcLen;

        float newWidth = dstRect.width() * scale;
        // Returning here drops both the scale and the rotation for this drag event, not only the
        // scale.
        if (newWidth / initWidth < MIN_SCALE) {
            return;
        }
        // Total scale relative to initWidth, which the next init reapplies.
        preScale = newWidth / initWidth;
        matrix.postScale(scale, scale, dstRect.centerX(), dstRect.centerY());
        updateScale(scale);

        double cos = (xa * xb + ya * yb) / (srcLen * curLen);
        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN, so it is
        // clamped; the detect rects below still need turning back after updateScale.
        cos = Math.max(-1, Math.min(1, cos));
        angle = (float) Math.toDegrees(Math.acos(cos));
        //judge rotate angle
        float calMatrix = xa * yb - xb * ya;
        // The cross product is positive when the drag turns clockwise on screen, because y grows
        // downward. This matches the positive, clockwise angle that postRotate and Canvas.rotate
        // use.
        int flag = calMatrix > 0 ? 1 : -1;
        angle = flag * angle;

        rotateAngle += angle;
        preAngle = rotateAngle;
        matrix.postRotate(angle, dstRect.centerX(), dstRect.centerY());
        // updateScale has just reset the detect rects to unrotated corner positions, so they are
        // turned by the total rotateAngle, not by this step's angle.
        rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectEditRect != null)
            rotateRect(detectEditRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        if (detectColorRect != null)
            rotateRect(detectColorRect, dstRect.centerX(), dstRect.centerY(), rotateAngle);

    }

    /**
     * Scales dstRect about its centre by the given factor and scales the text size to match. It
     * then rebuilds helpBox and moves every button back onto the new helpBox corners in unrotated
     * positions; callers rotate the detect rects afterwards if needed.
     */
    private void updateScale(float scale) {
        scaleRect(dstRect, scale);
        scaleTextSize(scale);
        helpBox.set(dstRect);
        updateHelpBoxRect();
        // offsetTo keeps each button's size and places its top-left at the corner minus
        // buttonWidth, which centres the square on the corner.
        rotateRect.offsetTo(helpBox.right - buttonWidth, helpBox.bottom - buttonWidth);
        deleteRect.offsetTo(helpBox.left - buttonWidth, helpBox.bottom - buttonWidth);
        if (editRect != null)
            editRect.offsetTo(helpBox.left - buttonWidth, helpBox.top - buttonWidth);

        detectRotateRect.offsetTo(helpBox.right - buttonWidth, helpBox.bottom - buttonWidth);
        detectDeleteRect.offsetTo(helpBox.left - buttonWidth, helpBox.bottom - buttonWidth);
        if (detectEditRect != null)
            detectEditRect.offsetTo(helpBox.left - buttonWidth, helpBox.top - buttonWidth);

        if (detectColorRect != null)
            detectColorRect.offsetTo(helpBox.left - buttonWidth, helpBox.top - buttonWidth);
    }

    /**
     * The bitmap is drawn first, and the help tools and text are drawn inside a single rotation
     * save that ends at the final restore.
     */
    public void draw(Canvas canvas) {
        // The matrix already contains the rotation, so the bitmap is drawn before the canvas is
        // rotated.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        canvas.save();
        // helpBox is dstRect padded evenly, so its centre is also the content centre the matrix
        // rotated around.
        canvas.rotate(rotateAngle, helpBox.centerX(), helpBox.centerY());

        if (isDrawHelpTool) {
            canvas.drawRect(helpBox, helpBoxPaint);
            // draw the delete bit
            canvas.drawBitmap(deleteBit, helpToolsRect, deleteRect, null);

            // draw the rotate bit
            canvas.drawBitmap(rotateBit, helpToolsRect, rotateRect, null);

            // draw the edit bit
            if (editRect != null && (getStickerType() == StickerType.STICKER_TEXT || getStickerType() == StickerType.STICKER_TTF)) {
                // The edit icon is shown only for text and TTF stickers.
                canvas.drawBitmap(editBit, helpToolsRect, editRect, null);
            }

        }

        if (textSource != null && !"".equals(textSource)) {
            if (getStickerType() == StickerType.STICKER_TTF) {
                Bitmap bitmap;
                // A temporary bitmap of dstRect's size is built for each frame and recycled at the
                // end of this branch.
                bitmap = Bitmap.createBitmap((int) dstRect.width(), (int) dstRect.height(), Bitmap.Config.ARGB_8888);
                // TTF stickers need a StickerItemBgAttribute set before drawing, since it is read
                // here without a null check.
                if (getStickerItemBgAttribute().getStickerItemBgAttributeType() == StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_PATTERN) {
                    Canvas c = new Canvas(bitmap);
                    // ascent is negative, so subtracting it puts the baseline one ascent below the
                    // top of the vertically centred text block. For example, a height of 200, a
                    // textViewHeight of 120 and an ascent of -90 give 40 + 90 = 130.
                    c.drawText(textSource, (dstRect.width()) / 20, (dstRect.height() - textViewHeight) / 2 - fm.ascent, textPaint);


                    // An offscreen layer confines the DST_IN blend below to what is drawn into it,
                    // rather than the whole canvas.
                    canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                    // srcBmp is filled with the pattern colour for this frame, then recycled and
                    // cleared right after the draw.
                    srcBmp = Bitmap.createBitmap((int) dstRect.width(), (int) dstRect.height(), Bitmap.Config.ARGB_8888);
                    srcBmp.eraseColor(getStickerItemBgAttribute().getStikcerPatternColor());
                    canvas.drawBitmap(srcBmp, null, dstRect, null);
                    if (srcBmp != null && !srcBmp.isRecycled()) {
                        srcBmp.recycle();
                        srcBmp = null;
                    }

                    // DST_IN keeps the colour fill only where the text bitmap has coverage, so the
                    // text appears in the pattern colour.
                    textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(bitmap, null, dstRect, textPaint);
                    textPaint.setXfermode(null);
                    // Ends the layer, so the restore below pops the rotation save.
                    canvas.restore();
                } else {
                    Canvas c = new Canvas(bitmap);
                    // setTextColor clears the paint's shader, so the font colour is applied only
                    // when no shader bitmap is active.
                    if (getShaderBitmap() == null)
                        setTextColor(getStickerItemBgAttribute().getStickerFontColor());

                    setAlpha(getStickerItemBgAttribute().getStickerFontAlpha());
                    c.drawText(textSource, 0, (dstRect.height() - textViewHeight) / 2 - fm.ascent, textPaint);
                    // Drawing with textPaint applies the paint's alpha to the whole text bitmap.
                    canvas.drawBitmap(bitmap, null, dstRect, textPaint);

                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else if (getStickerType() == StickerType.STICKER_TEXT) {

                // centerX minus half the width equals dstRect.left, so this moves the origin to
                // the frame's top-left.
                canvas.translate(dstRect.centerX() - ((dstRect.right - dstRect.left) / 2), dstRect.top);

                // Mapping as written: ALGIN_CENTER uses ALIGN_NORMAL, ALGIN_RIGHT uses
                // ALIGN_CENTER and ALGIN_LEFT uses ALIGN_OPPOSITE. With a null algin no layout is
                // built and the one from an earlier frame is drawn.
                if (algin != null) {
                    switch (algin) {
                        case ALGIN_CENTER:
                            // The layout width is the frame width plus 7px.
                            layout = new StaticLayout(textSource, textPaint, (int) (dstRect.right - dstRect.left + 7), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                            break;
                        case ALGIN_RIGHT:
                            layout = new StaticLayout(textSource, textPaint, (int) (dstRect.right - dstRect.left + 7), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                            break;
                        case ALGIN_LEFT:
                            layout = new StaticLayout(textSource, textPaint, (int) (dstRect.right - dstRect.left + 7), Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, false);
                            break;
                        default:
                            layout = new StaticLayout(textSource, textPaint, (int) (dstRect.right - dstRect.left + 7), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                            break;
                    }
                }
                layout.draw(canvas);
            }
        }
        // Pops the rotation save made before the help tools were drawn.
        canvas.restore();

    }

    /**
     * Resizes the rect about its centre. For example, 200x100 scaled by 1.5 moves left and right
     * out by 50 and top and bottom out by 25.
     */
    private static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float newWidth = scale * w;
        float newHeight = scale * h;
        float deltaX = (newWidth - w) / 2;
        float deltaY = (newHeight - h) / 2;

        rect.left -= deltaX;
        rect.top -= deltaY;
        rect.right += deltaX;
        rect.bottom += deltaY;
    }

    /**
     * Multiplies the text size by the factor and recomputes the font metrics, the line height and
     * the block height, so textViewHeight keeps following the scaled size.
     */
    private void scaleTextSize(float scale) {
        textSize *= scale;
        textPaint.setTextSize(textSize);
        fm = textPaint.getFontMetrics();

        baseline = fm.descent - fm.ascent;
        textViewHeight = baseline;

        textViewHeight = textViewHeight * textLineNum;


        if (shaderBitmap != null) {
            // The shader bitmap is rebuilt only when both the text height and the text width
            // differ by more than 20px from the last rebuild, which avoids resampling on every
            // small drag step.
            if (Math.abs((int) textViewHeight - preTextHeight) > 20 && Math.abs((int) textPaint.measureText(textSource) - preTextWidth) > 20) {

                shaderBitmap = zoomImg(shaderBitmap, (int) textPaint.measureText(textSource), (int) textViewHeight);
                bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                textPaint.setShader(bitmapShader);
                preTextWidth = (int) textPaint.measureText(textSource);
                preTextHeight = (int) textViewHeight;
            }
        }
    }

    /**
     * Turns the rect's centre by the angle in degrees around (center_x, center_y) and offsets the
     * rect there, keeping its size and axis alignment. For example, a centre at (110, 100) turned
     * 90 degrees around (100, 100) lands at (100, 110), below the pivot on screen, which is
     * clockwise.
     */
    private static void rotateRect(RectF rect, float center_x, float center_y, float rotateAngle) {
        float x = rect.centerX();
        float y = rect.centerY();
        float newx = 0, newy = 0;
        float sin = (float) Math.sin(Math.toRadians(rotateAngle));
        float cos = (float) Math.cos(Math.toRadians(rotateAngle));
        newx = (x - center_x) * cos + center_x - (y - center_y) * sin;
        newy = (y - center_y) * cos + center_y + (x - center_x) * sin;
        float deltaX = newx - x;
        float deltaY = newy - y;
        rect.offset(deltaX, deltaY);
    }


    /**
     * Gap in pixels between the content frame and the drawn help box.
     */
    private final static int HELP_BOX_PAD = 25;


    /**
     * Maps the content outline through the matrix, so rotation and scale are honoured, and tests
     * the touch point against the resulting region. Both the bounds and the point are truncated to
     * ints.
     */
    public boolean isViewClicked(float x, float y) {
        Path dstpath = new Path();
        path.transform(matrix, dstpath);
        RectF localRectF = new RectF();
        dstpath.computeBounds(localRectF, true);
        Region localRegion = new Region();
        // Region.setPath needs a clip region, so the path's own bounds are used to keep the full
        // shape.
        localRegion.setPath(dstpath, new Region((int) localRectF.left,
                (int) localRectF.top, (int) localRectF.right, (int) localRectF.bottom));
        return localRegion.contains((int) x, (int) y);
    }

    public StickerItemBgAttribute getStickerItemBgAttribute() {
        return stickerItemBgAttribute;
    }

    public void setStickerItemBgAttribute(StickerItemBgAttribute stickerItemBgAttribute) {
        this.stickerItemBgAttribute = stickerItemBgAttribute;
    }

    /**
     * Selects the draw branch: a null type or STICKER_PNG draws no text, and only the text and TTF
     * types show the edit icon.
     */
    public StickerType getStickerType() {
        return stickerType;
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    public void setViewId(String id) {
        mViewId = id;
    }

    public String getViewId() {
        return mViewId;
    }

    public int getTVColorIndex() {
        return mTVColorIndex;
    }

    public void setTVColorIndex(int index) {
        this.mTVColorIndex = index;
    }

    public void setEmojiColorIndex(int index) {
        this.mEmojiColorIndex = index;
    }

    public int getEmojiColorIndex() {
        return mEmojiColorIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPostion() {
        return position;
    }

    public void setTVTypeIndex(int index) {
        this.mTVTypeIndex = index;
    }

    public void setTVCategoryIndex(int index) {
        this.mTVCategoryIndex = index;
    }

    public int getTVTypeIndex() {
        return mTVTypeIndex;
    }

    public int getTVCategoryIndex() {
        return mTVCategoryIndex;
    }

    public void setEmojiIndex(int index) {
        this.mEmojiIndex = index;
    }

    public int getEmojiIndex() {
        return mEmojiIndex;
    }

    public void setOnEditClickListener(
            OnEditClickListener mOnEditClickListener) {
        this.onEditClickListener = mOnEditClickListener;
    }

    public void setOnSelectListener(OnSelectListener operationListener) {
        onSelectListener = operationListener;
    }

    public interface OnEditClickListener {
        void onEditClick(StickerItem.StickerType type, String text);
    }

    public interface OnSelectListener {
        void onSelect(StickerItem.StickerType type, String text);
    }

    /**
     * Recycles the content bitmap and clears the field, so draw stops painting it.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public enum StickerType {
        STICKER_TEXT, STICKER_PNG, STICKER_TTF
    }

    public void setEmojiResId(int resId) {
        emojiResId = resId;
    }

    public int getEmojiResId() {
        return emojiResId;
    }

    /**
     * Stores the alpha only when it was applied to the paint.
     */
    public void setAlpha(int a) {
        if (textPaint != null) {
            textPaint.setAlpha(a);
            alpha = a;
        }
    }

    /**
     * Needs an earlier text init, because changeText reads parentView and textSource.
     */
    public void setTextFontFamily(Typeface font) {
        mTVTypeFace = font;
        if (textPaint != null) {
            textPaint.setTypeface(mTVTypeFace);
            textPaint.setTextSize(textPaint.getTextSize());
            fm = textPaint.getFontMetrics();
            changeText();
        }
    }

    /**
     * Replaces the text and gravity, then rebuilds the geometry around the sticker's current
     * centre.
     */
    public void resetText(String text, int gravity) {
        textSource = text;
        textGravity = gravity;
        changeText();
    }

    /**
     * Re-measures the text at the current size and builds every rect on a canvas-centred copy. It
     * turns the detect rects by rotateAngle about that copy's centre, then shifts everything so
     * its centre matches the old dstRect centre. Each new object is built before any field
     * changes, and they are swapped in together at the end.
     */
    private void changeText() {
        path.reset();
        float textViewWidth = scaleTextToFit(textSource, parentView.getWidth() - DisplayUtils.dip2px(context, 40));
        textViewHeight = baseline;

        textLineNum = 1;
        for (int i = 0; i < textSource.length(); i++) {
            if (textSource.charAt(i) == '\n') {
                textLineNum++;
            }
        }

        textViewHeight = textViewHeight * textLineNum;
        path.addRect(0, 0, textViewWidth, textViewHeight, Path.Direction.CW);

        float x = (parentView.getWidth() - textViewWidth) / 2;
        float y = (parentView.getHeight() - textViewHeight) / 2;
        RectF newDstRect = new RectF(x, y, x + textViewWidth, y + textViewHeight);
        float centerX = newDstRect.centerX();
        float centerY = newDstRect.centerY();
        Matrix newMatrix = new Matrix();
        // The new matrix centres the content on the old centre and reapplies rotateAngle; it has
        // no scale step, because textSize already carries earlier scaling.
        newMatrix.postTranslate(dstRect.centerX() - (textViewWidth / 2), dstRect.centerY() - (textViewHeight / 2));
        newMatrix.postRotate(rotateAngle, dstRect.centerX(), dstRect.centerY());
        float newInitWidth = newDstRect.width();
        RectF newHelpBox = new RectF(newDstRect);
        newHelpBox.left = newHelpBox.left - HELP_BOX_PAD;
        newHelpBox.right = newHelpBox.right + HELP_BOX_PAD;
        newHelpBox.top = newHelpBox.top - HELP_BOX_PAD;
        newHelpBox.bottom = newHelpBox.bottom + HELP_BOX_PAD;
        RectF newEditRect = new RectF(newHelpBox.left - buttonWidth, newHelpBox.top - buttonWidth, newHelpBox.left + buttonWidth, newHelpBox.top + buttonWidth);
        RectF newRotateRect = new RectF(newHelpBox.right - buttonWidth, newHelpBox.bottom - buttonWidth, newHelpBox.right + buttonWidth, newHelpBox.bottom + buttonWidth);
        RectF newDeleteRect = new RectF(newHelpBox.left - buttonWidth, newHelpBox.bottom - buttonWidth, newHelpBox.left + buttonWidth, newHelpBox.bottom + buttonWidth);
        RectF newDetectRotateRect = new RectF(newRotateRect);
        RectF newDetectDeleteRect = new RectF(newDeleteRect);
        RectF newDetectEditRect = new RectF(newEditRect);
        RectF newDetectHelpBoxRect = new RectF(newHelpBox);
        rotateRect(newDetectRotateRect, centerX, centerY, rotateAngle);
        rotateRect(newDetectDeleteRect, centerX, centerY, rotateAngle);
        rotateRect(newDetectEditRect, centerX, centerY, rotateAngle);
        rotateRect(newDetectHelpBoxRect, centerX, centerY, rotateAngle);
        // Example: an old centre of (500, 800) and a canvas-centred copy at (540, 960) give a
        // shift of (-40, -160) for every new rect.
        float deltaX = dstRect.centerX() - newDstRect.centerX();
        float deltaY = dstRect.centerY() - newDstRect.centerY();
        newDstRect.offset(deltaX, deltaY);
        newHelpBox.offset(deltaX, deltaY);
        newEditRect.offset(deltaX, deltaY);
        newRotateRect.offset(deltaX, deltaY);
        newDeleteRect.offset(deltaX, deltaY);
        newDetectRotateRect.offset(deltaX, deltaY);
        newDetectDeleteRect.offset(deltaX, deltaY);
        newDetectEditRect.offset(deltaX, deltaY);
        newDetectHelpBoxRect.offset(deltaX, deltaY);

        // initWidth is reset to the new width, so MIN_SCALE and later preScale values are measured
        // from this size.
        initWidth = newInitWidth;
        dstRect = newDstRect;
        helpBox = newHelpBox;
        editRect = newEditRect;
        rotateRect = newRotateRect;
        deleteRect = newDeleteRect;
        detectRotateRect = newDetectRotateRect;
        detectDeleteRect = newDetectDeleteRect;
        detectEditRect = newDetectEditRect;
        matrix = newMatrix;

    }

    /**
     * Returns the matrix's MSCALE_X entry, which equals the scale only when there is no rotation;
     * otherwise it is the scale times the cosine of the angle.
     */
    private float getScale() {
        float[] f = new float[9];
        matrix.getValues(f);
        return f[0];
    }

    /**
     * Clearing the shader lets the solid colour show, and it also makes getShaderBitmap return
     * null from then on.
     */
    public void setTextColor(int color) {
        if (textPaint != null) {
            textPaint.setShader(null);
            textPaint.setColor(color);
            textColor = color;
        }
    }

    /**
     * True for any non-empty text, whichever init was used.
     */
    public boolean isTextSticker() {
        return (textSource != null && !"".equals(textSource));
    }

    public String getText() {
        return textSource;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public RectF getHelpBox() {
        return helpBox;
    }

    public RectF getDstRect() {
        return dstRect;
    }

    public float getTextViewHeight() {
        return textViewHeight;
    }

    public Algin getAlgin() {
        return algin;
    }

    public Typeface getTypeFace() {
        return ttfTypeFace;
    }

    /**
     * FontMetrics ascent is negative, measured upward from the baseline; fm is null until a text
     * init or setTextFontFamily runs.
     */
    public float getAscent() {
        return fm.ascent;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Resizes the bitmap to the current text width and block height and installs it as a repeating
     * shader, which replaces any solid colour until setTextColor is called.
     */
    public void setShader(Bitmap bitmap) {
        shaderBitmap = zoomImg(bitmap, (int) textPaint.measureText(textSource), (int) textViewHeight);
        bitmapShader = new BitmapShader(zoomImg(shaderBitmap, (int) textPaint.measureText(textSource), (int) textViewHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textPaint.setShader(bitmapShader);
    }

    public Bitmap getShaderBitmap() {
        // Reports null when the paint has no shader, even if shaderBitmap still refers to a
        // bitmap.
        return textPaint.getShader() == null ? null : shaderBitmap;
    }

    public void recycleShaderBitmap() {
        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            shaderBitmap.recycle();
            shaderBitmap = null;
        }
    }

    private LinearGradient mLinearGradient;

    // set text font type position
    public void setFontPosition(int position) {
        // -1 until a position is set.
        fontPosition = position;
    }

    public int getFontPositin() {
        return fontPosition;
    }

    // set pacakage of font position
    public void setFontPkgPosition(int fontPkgPos) {
        fontPkgPosition = fontPkgPos;
    }

    public int getFontPkgPosition() {
        return fontPkgPosition;
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        // Scales the bitmap to exactly newWidth by newHeight with filtering. For example, 100x50
        // to 300x100 uses factors of 3 and 2, so the aspect ratio is not kept.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
