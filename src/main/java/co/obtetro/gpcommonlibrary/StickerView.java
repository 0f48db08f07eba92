/*
 * Draws one movable sticker, either a text string or a bitmap, on its own View, and when it is
 * selected adds a border and three corner icons: delete at top-left, edit at bottom-left and
 * rotate/resize at bottom-right. onTouchEvent drives the sticker. A down tests the rotated outline
 * built by getCurrentViewPosition and the icon centers recorded during the last framed onDraw.
 * Moves shift mPosX/mPosY, or, when the gesture began on the control icon, call rotate and scale,
 * which set mRotationDegrees and mScale for the next onDraw. init must run before the frame is
 * drawn and the reset callback must be set before the first touch ends; results leave through four
 * listener interfaces keyed by the view id.
 */
package co.obtetro.gpcommonlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class StickerView extends View {

	// TEXT_MODE_TEXT and TEXT_MODE_EMOJI are the kinds passed to the constructor, while the two
	// *_ACTION_EDIT values are what onEditClick reports for those kinds.
	public enum StickerType {
		TEXT_ACTION_EDIT, EMOJI_ACTION_EDIT, TEXT_MODE_TEXT, TEXT_MODE_EMOJI
	}

	// Longest gap in milliseconds from the previous up to the next down that isConsideredDoubleTap
	// still accepts.
	private final int DOUBLE_TAP_TIMEOUT = 200;
	// Set only through setEmoji, apart from mTVmode; it selects the emoji branches of drawing, hit
	// testing, rotate and scale.
	private boolean isEmoji;
	private Context ctx;
	private Activity mActivity;
	private String mTVtext;
	private float mTVTextSize;
	private StickerType mTVmode;
	private TextPaint textPaint;
	private Typeface mTVTypeFace;
	private String mTVColor = "#ffffff";
	private float mRotationDegrees = 0;
	// When it holds another view's id (compared case-insensitively), a down inside this sticker is
	// refused and left to other views.
	private String currentInEditViewId;

	private String mViewId;
	// Unscaled content size: the text measurement for text stickers, or the pixel size for bitmap
	// stickers; onDraw draws at the local origin and pivots at half of it.
	private float mTextHeight;
	private float mTextWidth;
	// Size measured in the constructor and never changed afterwards; onDraw subtracts the current
	// size from it, so retyped text keeps its original center.
	private float mEditTextHeight;
	private float mEditTextWidth;
	private float preDegree;
	// False until computeDegree has captured mPreAngle; setTVtext clears it so that the next
	// rotation captures a new baseline.
	private boolean textChanged;
	private float mPreAngle;
	// Screen centers of the three icons, refreshed on every framed draw and null before the first
	// one.
	private PointF mEditIconPoint;
	private PointF mDeleteIconPoint;
	private PointF mControlIconPoint;
	private double radiusLength;
	private float mPy;
	private float mPx;
	// True once setBitmap has run; only the first call moves the sticker.
	private boolean firstSticker;
	private Drawable mEditDrawable;
	private Drawable mDeleteDrawable;
	private Drawable controlDrawable;
	// Set by a down on the control icon and cleared on up or cancel; it turns ACTION_MOVE from
	// dragging into rotate plus scale.
	private boolean controlTouch;
	// Whether the last onDraw drew the frame and icons; icon hits on a down count only while it is
	// true.
	private boolean isFrameShowing;
	private Paint mBorderLine;
	private int mScreenHeight;
	private int mScreenwidth;
	private int mBaseline;

	private int mImgHeight;

	private float mEmojiWidth;

	private float mEmojiHeight;
	// onDraw translates by mPosX plus half the width and then scales about half the width, so the
	// sticker's on-screen center is (mPosX + mTextWidth, mPosY + mTextHeight). rotate, scale and
	// getCurrentViewPosition all use this point.
	private float mPosX;
	private float mPosY;
	private float mLastTouchX;
	private float mLastTouchY;

	// Zoom applied in onDraw; scale() sets it during control drags.
	private float mScale;
	private ViewResetCallback viewResetCallback;
	private boolean isDrawActions = true;
	private OnEditClickListener onEditClickListener;
	private OnDeleteListener onDeleteListener;
	private OnDoublieClickListener onDoublieClickListener;
	private int mTVTypeIndex;
	private int mTVColorIndex;
	private Bitmap mBitmap;
	// Scaled size used for the hit outline; it is refreshed at construction, in the setters and on
	// ACTION_UP, but not during a move.
	private int mTextWidthScaled;
	private int mTextHeightScaled;
	// Copies made with MotionEvent.obtain and kept between calls, so a later down can be compared
	// with the previous up.
	private MotionEvent mPreviousUpEvent;
	private MotionEvent mCurrentDownEvent;
	private boolean isDragging;
	private boolean isViewSave;
	private int mTVCategoryIndex;
	private boolean isEditionMode;
	private float mCorrectTextHeight;
	private float mCorrectTextWidth;
	private float mCorrectYPostion;
	private float mCorrectXPostion;
	private static final float DEFAULT_FONT_TEXTSIZE = 24.0f;
	private static final float DEFAULT_EMOJI_TEXTSIZE = 40.0f;

	// Picks the font size by mode, 40 or 24 times dm.density (48px for text at density 2), and
	// records the measured size as the edit baseline. mPosX = widthPixels/2 -
	// mTextWidthScaled/mScale is about widthPixels/2 - mTextWidth, which puts the center mPosX +
	// mTextWidth near the middle of the screen.
	public StickerView(Context context, String viewID, String mTVtext, StickerType mTVmode, Typeface mTypeface,
			DisplayMetrics dm, float scael, int imgHeight) {
		super(context);

		this.mTVtext = mTVtext;
		mViewId = viewID;
		ctx = context;
		this.mScale = scael;
		this.mImgHeight = imgHeight;
		this.mTVmode = mTVmode;

		if ((mTVmode != null) && (mTVmode == StickerType.TEXT_MODE_EMOJI)) {
			mTVTextSize = DEFAULT_EMOJI_TEXTSIZE * dm.density;
		} else {
			mTVTextSize = DEFAULT_FONT_TEXTSIZE * dm.density;
		}
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(mTVTextSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		// Centered alignment makes the x given to drawText the middle of the string, which is why
		// onDraw passes mTextWidth / 2.
		textPaint.setTextAlign(Paint.Align.CENTER);
		if (mTypeface != null) {
			this.mTVTypeFace = mTypeface;
			textPaint.setTypeface(this.mTVTypeFace);
		}

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		mTextHeight = (float) Math.ceil(fm.descent - fm.ascent);
		// scaleTextToFit returns textPaint.measureText(text); its width argument does not affect
		// the result.
		mTextWidth = scaleTextToFit(mTVtext, textPaint, (getWidth() - dip2px(ctx, 10)));

		mEditTextHeight = mTextHeight;
		mEditTextWidth = mTextWidth;

		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);

		this.mScreenwidth = dm.widthPixels;
		this.mScreenHeight = dm.heightPixels;
		mPosX = (dm.widthPixels / 2) - (mTextWidthScaled / mScale);
		mPosY = (mImgHeight / 2) - (mTextHeightScaled / 1.5f);
	}

	// Creates the border paint and loads the icons. The frame drawing uses mBorderLine and the
	// delete and control drawables without null checks, so this must run before the sticker is
	// drawn with its frame.
	public void init(Context ctx, int deleteDrawableRawId, int editDrawableRawId, int controlerDrawableRawId) {

		mBorderLine = new Paint();
		mBorderLine.setColor(Color.WHITE);
		mBorderLine.setStrokeWidth(2);
		mBorderLine.setDither(true);

		mDeleteDrawable = ctx.getResources().getDrawable(deleteDrawableRawId);
		mEditDrawable = ctx.getResources().getDrawable(editDrawableRawId);
		controlDrawable = ctx.getResources().getDrawable(controlerDrawableRawId);
	}

	// setBitmap reads the bitmap's size at once, so the resource has to decode to a bitmap.
	public void setImageResource(int resId) {
		Bitmap bitmap = ReadBitMap(ctx, resId);
		this.setBitmap(bitmap);
	}

	// The bitmap's pixel size replaces the text size and is also kept in the emoji size fields.
	// Only the first call places the sticker, putting its center at the horizontal middle: a
	// 1080px screen and a 200px bitmap give mPosX 340 and a center at 540.
	public void setBitmap(Bitmap bitmap) {

		mBitmap = bitmap;
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();

		if (!firstSticker) {
			mPosX = (mScreenwidth / 2) - (w);
			mPosY = (mImgHeight / 2) - (h);
		}
		firstSticker = true;
		mTextWidth = w;
		mTextHeight = h;

		mEmojiHeight = h;
		mEmojiWidth = w;

		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();


		// Text first measured 100px wide and retyped to 160px gives mCorrectTextWidth -60, so the
		// translate below keeps the center at mPosX + 160 - 60, the same x as before. The emoji
		// pair measures against the size recorded by setBitmap.
		mCorrectTextHeight = mEditTextHeight - mTextHeight;
		mCorrectTextWidth = mEditTextWidth - mTextWidth;
		mCorrectYPostion = mEmojiHeight - mTextHeight;
		mCorrectXPostion = mEmojiWidth - mTextWidth;

		// Above a zoom of 5 the root view switches to software rendering; the type is set only
		// when it differs.
		if (mScale > 5) {
			if (getRootView().getLayerType() != View.LAYER_TYPE_SOFTWARE) {
				getRootView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		if (mBitmap != null) {

			// Translating by half the size and then scaling and rotating about half the size puts
			// the center of content drawn at local (0,0) at (mPosX + mTextWidth, mPosY +
			// mTextHeight) on screen, whatever the zoom or angle.
			canvas.translate(mPosX + mTextWidth / 2, mPosY + mTextHeight / 2);
			canvas.scale(mScale, mScale, mTextWidth / 2, mTextHeight / 2);
			canvas.rotate(mRotationDegrees, mTextWidth / 2, mTextHeight / 2);

			canvas.drawBitmap(mBitmap, 0, 0, null);

			// Edition mode hides the frame even when isDrawActions is set; isFrameShowing keeps
			// the outcome for the next touch.
			if (isDrawActions && !isEditionMode) {
				isFrameShowing = true;
				drawEditorElements(canvas);
			} else {
				isFrameShowing = false;
			}
		} else {

			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// The height is recomputed from the font metrics on every frame, so a change of paint
			// shows without remeasuring.
			mTextHeight = Math.abs(fm.descent) + Math.abs(fm.ascent);

			if (isEmoji) {
				canvas.translate(mPosX + mTextWidth / 2, mPosY + mTextHeight / 2);
			} else {
				canvas.translate(mPosX + mTextWidth / 2 + mCorrectTextWidth, mPosY + mTextHeight / 2 + mCorrectTextHeight);
			}

			canvas.scale(mScale, mScale, mTextWidth / 2, mTextHeight / 2);
			canvas.rotate(mRotationDegrees, mTextWidth / 2, mTextHeight / 2);

			// Centers the glyph box vertically: mTextHeight 60, top -56 and bottom 14 give (60 -
			// 14 + 56) / 2 = 51.
			mBaseline = (int) (mTextHeight - fm.bottom - fm.top) / 2;

			canvas.drawText(mTVtext, mTextWidth / 2, mBaseline, textPaint);

			if (isDrawActions && !isEditionMode) {
				isFrameShowing = true;
				drawEditorElements(canvas);
			} else {
				isFrameShowing = false;
			}
		}


		canvas.restore();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Stays false unless a down lands inside this sticker, so a sticker that is not hit leaves
		// the gesture to the views beneath it.
		boolean returnValue = false;


		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {

			isDragging = false;

			mLastTouchX = event.getX();
			mLastTouchY = event.getY();

			boolean currentPointerInImage = false;

			// The hit test uses the rotated outline. Emoji and bitmap stickers pass mPosX/mPosY
			// unchanged; text stickers add the correction offsets, as onDraw does.
			if (isEmoji) {
				if (isTextViewTouched(mPosX, mPosY, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
					currentPointerInImage = true;

					returnValue = true;
					// A non-null in-edit id naming another view cancels the hit, so while one
					// sticker is being edited only that sticker reacts.
					if ((getCurrentInEditViewId() != null) && (!getCurrentInEditViewId().equalsIgnoreCase(this.getViewId()))) {
						currentPointerInImage = false;
						returnValue = false;
					}
				}
			} else {
				if (mBitmap != null) {
					if (isTextViewTouched(mPosX, mPosY, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
						currentPointerInImage = true;

						returnValue = true;
						if ((getCurrentInEditViewId() != null) && (!getCurrentInEditViewId().equalsIgnoreCase(this.getViewId()))) {
							currentPointerInImage = false;
							returnValue = false;
						}
					}
				} else {
					if (isTextViewTouched(mPosX + mCorrectTextWidth, mPosY + mCorrectTextHeight, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
						currentPointerInImage = true;

						returnValue = true;
						if ((getCurrentInEditViewId() != null) && (!getCurrentInEditViewId().equalsIgnoreCase(this.getViewId()))) {
							currentPointerInImage = false;
							returnValue = false;
						}
					}
				}
			}

			// Uses the icon circles stored by the last framed draw. The edit listener is called
			// only after setViewSave, and the method returns at once either way, skipping the
			// double-tap bookkeeping.
			if ((mEditDrawable != null) && (isFrameShowing) && isEditDeleteTouched(mEditIconPoint, mEditDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {


				if (isViewSave) {
					if (mTVmode == StickerType.TEXT_MODE_TEXT) {
						this.getOnEditClickListener().onEditClick(StickerType.TEXT_ACTION_EDIT, mViewId);
					} else if (mTVmode == StickerType.TEXT_MODE_EMOJI) {
						this.getOnEditClickListener().onEditClick(StickerType.EMOJI_ACTION_EDIT, mViewId);
					}
				}

				return true;
			}

			// Needs onDeleteListener to be set; after it is called, control goes on to the
			// double-tap bookkeeping with the hit result found above.
			if (isFrameShowing && (mDeleteDrawable != null) && isEditDeleteTouched(mDeleteIconPoint, mDeleteDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {

				onDeleteListener.onDelete(mViewId);
				break;
			}

			// Arms controlTouch so that the following moves rotate and scale instead of dragging.
			if ((controlDrawable != null) && (isFrameShowing) && isEditDeleteTouched(mControlIconPoint, controlDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {
				controlTouch = true;
				return true;
			}


			// A down anywhere else while the frame shows hides it. The frame is repainted at once
			// only when the touch missed the sticker; otherwise the next up or move sets
			// isDrawActions again before redrawing.
			if (isFrameShowing) {
				isDrawActions = false;

				if (!currentPointerInImage) {
					invalidate();
				}

			}
		}
			break;

		case MotionEvent.ACTION_UP: {

			this.setFocusable(false);

			// The outline size catches up with the mScale set by scale() during the gesture;
			// before this point hit tests used the size from before the zoom.
			mTextWidthScaled = (int) (mTextWidth * mScale);
			mTextHeightScaled = (int) (mTextHeight * mScale);

			controlTouch = false;

			// A tap that never moved more than 0.3px brings the frame back. viewResetCallback is
			// called on every up, so it must be set.
			if (!isDragging) {
				isDrawActions = true;
				invalidate();
			}
			this.getViewResetCallback().resetCallback(mViewId);
		}
			break;

		case MotionEvent.ACTION_MOVE: {

			// Dragging adds the step to the position, while a control gesture recomputes angle and
			// zoom from the finger's absolute position. A step over 0.3px on either axis marks the
			// gesture as a drag.
			isDrawActions = true;

			final float x = event.getX();
			final float y = event.getY();

			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;
			if (!controlTouch) {
				mPosX += dx;
				mPosY += dy;
			} else {
				rotate(event);
				scale(event);
			}
			invalidate();
			mLastTouchX = x;
			mLastTouchY = y;
			if ((Math.abs(dx) > .3) || (Math.abs(dy) > .3)) {
				isDragging = true;
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL:

			// A cancelled gesture leaves the frame hidden and ends any control drag.
			controlTouch = false;
			isDrawActions = false;

			invalidate();
			break;
		}

		// Tracked in every mode except TEXT_MODE_EMOJI. The unmasked action is compared, so downs
		// and ups of secondary pointers are not recorded. On a match the saved down is kept rather
		// than replaced.
		if (mTVmode != StickerType.TEXT_MODE_EMOJI) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if ((mPreviousUpEvent != null) && (mCurrentDownEvent != null) && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
					onDoublieClickListener.onDoublieClick(mViewId, mTVtext);
					returnValue = super.onTouchEvent(event);
				} else {
					mCurrentDownEvent = MotionEvent.obtain(event);
				}

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mPreviousUpEvent = MotionEvent.obtain(event);
			}
		}

		return returnValue;
	}

	// Accepts when the second down comes within DOUBLE_TAP_TIMEOUT ms of the previous up and under
	// 100px from it (squared distance under 10000), with coordinates truncated to ints. For
	// example, offsets of 60 and 70 give 3600 + 4900 = 8500, which is accepted.
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}

		int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
		int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
		return (deltaX * deltaX + deltaY * deltaY < 10000);
	}

	// Both distances are measured from the sticker's center, with the same offsets as drawing, and
	// the reference distance works out to the unscaled diagonal. For w 100 and h 50 that is about
	// 111.8, and a finger 223.6 from the center gives mScale 4. A scaled corner lies mScale times
	// half the diagonal from the center, which keeps the control icon under the finger.
	private void scale(MotionEvent event) {

		if (isEmoji) {
			mPx = mPosX + mCorrectXPostion + mTextWidth * 2;
			mPy = mPosY + mCorrectYPostion + mTextHeight * 2;
		} else {
			if (mBitmap != null) {
				mPx = mPosX + mTextWidth * 2;
				mPy = mPosY + mTextHeight * 2;
			} else {
				mPx = mPosX + mCorrectTextWidth + mTextWidth * 2;
				mPy = mPosY + mCorrectTextHeight + mTextHeight * 2;
			}
		}

		float evx = event.getX();
		float evy = event.getY();

		float oppositeX = 0;
		float oppositeY = 0;

		if (isEmoji) {
			oppositeX = mPosX + mCorrectXPostion + mTextWidth;
			oppositeY = mPosY + mCorrectYPostion + mTextHeight;
		} else {
			if (mBitmap != null) {
				oppositeX = mPosX + mTextWidth;
				oppositeY = mPosY + mTextHeight;
			} else {
				oppositeX = mPosX + mCorrectTextWidth + mTextWidth;
				oppositeY = mPosY + mCorrectTextHeight + mTextHeight;
			}
		}

		float referenceDistance = getDistanceOfTwoPoints(mPx, mPy, oppositeX, oppositeY);

		float touchDistance = getDistanceOfTwoPoints(evx, evy, oppositeX, oppositeY);


		// Scale is the ratio of the finger's distance from the sticker's far corner to a reference
		// distance, doubled. With the finger exactly at the reference point (mPx, mPy),
		// touchDistance == referenceDistance and mScale becomes 2.
		mScale = 2 *(touchDistance / referenceDistance);
	}

	private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {

		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	// Builds the padded, rotated outline for the given position and scaled size, then tests the
	// touch against it by ray casting.
	private boolean isTextViewTouched(float mViewX, float mViewY, float mRotateDegree, int mWidth, int mHeight, float mTouchX, float mTouchY) {

		PointF[] vertexPointFs = getCurrentViewPosition(mViewX, mViewY, mRotateDegree, mWidth, mHeight);

		PointF touchPoint = new PointF();
		touchPoint.set(mTouchX, mTouchY);

		return isPolygonContainPoint(touchPoint, vertexPointFs);
	}

	// Passes the finger and the sticker's center to computeDegree and stores the result as the
	// absolute angle, so the rotation follows the finger's direction from the center rather than
	// adding up steps.
	private void rotate(MotionEvent event) {

		if (isEmoji) {
			preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mCorrectXPostion + mTextWidth), (int) (mPosY + mTextHeight + mCorrectYPostion)));
		} else {
			if (mBitmap != null) {

				preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mTextWidth), (int) (mPosY + mTextHeight)));
			} else {
				preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mCorrectTextWidth + mTextWidth), (int) (mPosY + mTextHeight + mCorrectTextHeight)));
			}
		}

		mRotationDegrees = preDegree;

	}

	// asin of the horizontal offset over the distance lies between -90 and 90 and cannot tell
	// above from below, so the sign of tran_y chooses the formula. A touch exactly at the center
	// gives NaN and returns 0. For square stickers, a finger down-right at 45° gives 45 - 45 = 0,
	// and a finger straight to the right gives 90 - 135 = -45.
	public float computeDegree(Point p1, Point p2) {
		float tran_x = p1.x - p2.x;
		float tran_y = p1.y - p2.y;
		float degree = 0.0f;
		float angle = (float) (Math.asin((tran_x) / Math.sqrt(tran_x * tran_x + tran_y * tran_y)) * 180 / Math.PI);
		// Other shapes measure against a baseline taken from the first angle after creation or
		// after a text change, less 3°.
		if (!textChanged) {
			mPreAngle = angle - 3.0f;
			textChanged = true;
		}
		if (!Float.isNaN(angle)) {
			if (mTextWidth != mTextHeight) {
				if ((tran_x >= 0) && (tran_y <= 0)) {
					degree = mPreAngle - 180.0f + angle;
				} else if ((tran_x <= 0) && (tran_y <= 0)) {
					degree = mPreAngle - 180.0f + angle;
				} else if ((tran_x <= 0) && (tran_y >= 0)) {
					degree = mPreAngle - angle;
				} else if ((tran_x >= 0) && (tran_y >= 0)) {
					degree = mPreAngle - angle;
				}
			} else {
				if ((tran_x >= 0) && (tran_y <= 0)) {
					degree = -135 + angle;
				} else if ((tran_x <= 0) && (tran_y <= 0)) {
					degree = -135 + angle;
				} else if ((tran_x <= 0) && (tran_y >= 0)) {
					degree = 45.0f - angle;
				} else if ((tran_x >= 0) && (tran_y >= 0)) {
					degree = 45.0f - angle;
				}
			}
		}
		return degree;
	}

	// Circle test with 5px of slack beyond the icon's half-width; a null position (no framed draw
	// yet) returns false. Icons are drawn at their intrinsic size whatever the zoom, so the radius
	// comes from the intrinsic width.
	private boolean isEditDeleteTouched(PointF mIconPosition, int radius, float mTouchX, float mTouchY) {
		boolean returnValue = false;

		if (mIconPosition != null) {
			float deltaX = Math.abs(mIconPosition.x - mTouchX);
			float deltaY = Math.abs(mIconPosition.y - mTouchY);

			double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

			if (!(distance > (radius + 5))) {
				returnValue = true;
			}
		}

		return returnValue;
	}

	// Ray casting: the point is inside when a horizontal ray crosses the edges an odd number of times.
	private boolean isPolygonContainPoint(PointF pointF, PointF vertexPointFs[]) {

		boolean bInside = false;

		int nCross = 0;

		for (int i = 0; i < vertexPointFs.length; i++) {
			PointF p1 = vertexPointFs[i];
			PointF p2 = vertexPointFs[(i + 1) % vertexPointFs.length];

			// Horizontal edges cannot be crossed. The half-open range (at least min, below max)
			// counts a vertex shared by two edges once.
			if (p1.y == p2.y) {
				continue;
			}
			if (pointF.y < Math.min(p1.y, p2.y)) {
				continue;
			}
			if (pointF.y >= Math.max(p1.y, p2.y)) {
				continue;
			}

			// This is where the edge meets the touch's horizontal line; only crossings to the
			// right of the touch count.
			double x = (double) (pointF.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;

			if (x > pointF.x) {
				nCross++;
			}
		}

		if ((nCross % 2) == 1) {
			bInside = true;
		} else {
			bInside = false;
		}

		return bInside;
	}

	// Runs on the canvas that onDraw has already translated, scaled and rotated, so the border is
	// drawn in content units. Text stickers get 5 and 2 units of padding, which become 5*mScale
	// and 2*mScale on screen. The outline, in screen coordinates, supplies the icon hit points.
	private void drawEditorElements(Canvas canvas) {
		if (isEmoji) {

			PointF[] vertexPointFs = getCurrentViewPosition(mPosX + mCorrectXPostion, mPosY + mCorrectYPostion, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);

			canvas.drawLine(0, 0, mTextWidth, 0, mBorderLine);
			canvas.drawLine(mTextWidth, 0, mTextWidth, mTextHeight, mBorderLine);
			canvas.drawLine(mTextWidth, mTextHeight, 0, mTextHeight, mBorderLine);
			canvas.drawLine(0, mTextHeight, 0, 0, mBorderLine);
			getEditDeleteIconPositionNew(vertexPointFs, mRotationDegrees);
		} else {
			if (mBitmap != null) {

				PointF[] vertexPointFs = getCurrentViewPosition(mPosX, mPosY, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);

				canvas.drawLine(0, 0, mTextWidth, 0, mBorderLine);
				canvas.drawLine(mTextWidth, 0, mTextWidth, mTextHeight, mBorderLine);
				canvas.drawLine(mTextWidth, mTextHeight, 0, mTextHeight, mBorderLine);
				canvas.drawLine(0, mTextHeight, 0, 0, mBorderLine);
				getEditDeleteIconPositionNew(vertexPointFs, mRotationDegrees);
			} else {

				PointF[] vertexPointFs = getCurrentViewPosition(mPosX + mCorrectTextWidth, mPosY + mCorrectTextHeight, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);

				canvas.drawLine(-5, -2, 5 + mTextWidth, -2, mBorderLine);
				canvas.drawLine(5 + mTextWidth, -2, 5 + mTextWidth, 2 + mTextHeight, mBorderLine);
				canvas.drawLine(5 + mTextWidth, 2 + mTextHeight, -5, 2 + mTextHeight, mBorderLine);
				canvas.drawLine(-5, 2 + mTextHeight, -5, -2, mBorderLine);
				getEditDeleteIconPositionNew(vertexPointFs, mRotationDegrees);
			}
		}

		// Each icon is centered on its corner and then scaled by 1/mScale about that corner, which
		// cancels the canvas zoom and keeps the icon at its intrinsic size on screen. For text,
		// the 5*mScale and 2*mScale offsets shrink to 5 and 2, which puts the icon on the padded
		// border's corner, such as (-5, mTextHeight + 2).
		if (mEditDrawable != null) {
			Matrix matrixEditIcon = new Matrix();
			if ((mBitmap == null) && !isEmoji) {
				matrixEditIcon.postTranslate(-(mEditDrawable.getIntrinsicWidth() / 2) - 5 * mScale, mTextHeight - (mEditDrawable.getIntrinsicHeight() / 2) + 2 * mScale);
			} else {
				matrixEditIcon.postTranslate(-(mEditDrawable.getIntrinsicWidth() / 2), mTextHeight - (mEditDrawable.getIntrinsicHeight() / 2));

			}
			matrixEditIcon.postScale(1 / mScale, 1 / mScale, 0, mTextHeight);
			// drawableToBitmap builds a new bitmap from the drawable on every draw.
			canvas.drawBitmap(this.drawableToBitmap(mEditDrawable), matrixEditIcon, new Paint());

		}
		Matrix matrixDeleteIcon = new Matrix();
		if ((mBitmap == null) && !isEmoji) {
			matrixDeleteIcon.postTranslate(-(mDeleteDrawable.getIntrinsicWidth() / 2) - 5 * mScale, -(mDeleteDrawable.getIntrinsicHeight() / 2) - 2 * mScale);

		} else {
			matrixDeleteIcon.postTranslate(-(mDeleteDrawable.getIntrinsicWidth() / 2), -(mDeleteDrawable.getIntrinsicHeight() / 2));

		}
		matrixDeleteIcon.postScale(1 / mScale, 1 / mScale, 0, 0);
		canvas.drawBitmap(this.drawableToBitmap(mDeleteDrawable), matrixDeleteIcon, new Paint());

		Matrix matrixControllerIcon = new Matrix();
		if ((mBitmap == null) && !isEmoji) {
			matrixControllerIcon.postTranslate(mTextWidth - (controlDrawable.getIntrinsicWidth() / 2) + 5 * mScale, mTextHeight - (controlDrawable.getIntrinsicHeight() / 2) + 2 * mScale);

		} else {
			matrixControllerIcon.postTranslate(mTextWidth - (controlDrawable.getIntrinsicWidth() / 2), mTextHeight - (controlDrawable.getIntrinsicHeight() / 2));
		}
		matrixControllerIcon.postScale(1 / mScale, 1 / mScale, mTextWidth, mTextHeight);
		canvas.drawBitmap(this.drawableToBitmap(controlDrawable), matrixControllerIcon, new Paint());

	}

	// Edit takes vertex 2, delete vertex 3 and control vertex 1. At zero rotation these are
	// bottom-left, top-left and bottom-right, the same corners drawEditorElements draws the icons
	// on.
	private void getEditDeleteIconPositionNew(PointF[] vertexPointFs, float mRotateDegree) {

		double lenghtPoint2And3 = Math.sqrt(Math.abs(vertexPointFs[2].x - vertexPointFs[3].x) * Math.abs(vertexPointFs[2].x - vertexPointFs[3].x)
				+ Math.abs(vertexPointFs[2].y - vertexPointFs[3].y) * Math.abs(vertexPointFs[2].y - vertexPointFs[3].y));

		PointF pointCenterLeft = new PointF();

		BigDecimal deltaX = new BigDecimal((lenghtPoint2And3 / 2) * Math.sin(mRotateDegree * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal deltaY = new BigDecimal((lenghtPoint2And3 / 2) * Math.cos(mRotateDegree * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP);

		pointCenterLeft.set(vertexPointFs[2].x + deltaX.floatValue(), vertexPointFs[2].y - deltaY.floatValue());
		if (mEditDrawable != null) {
			if (mEditIconPoint == null) {
				mEditIconPoint = new PointF();
			}
			mEditIconPoint.x = vertexPointFs[2].x;
			mEditIconPoint.y = vertexPointFs[2].y;
		}

		PointF pointCenterRight = new PointF();
		pointCenterRight.set(vertexPointFs[1].x + deltaX.floatValue(), vertexPointFs[1].y - deltaY.floatValue());
		if (mDeleteIconPoint == null) {
			mDeleteIconPoint = new PointF();
		}
		mDeleteIconPoint.x = vertexPointFs[3].x;
		mDeleteIconPoint.y = vertexPointFs[3].y;

		if (controlDrawable != null) {
			mControlIconPoint = new PointF();
		}
		mControlIconPoint.x = vertexPointFs[1].x;
		mControlIconPoint.y = vertexPointFs[1].y;
	}

	// Each corner lies radiusLength from the center (mTextWidth + mViewX, mTextHeight + mViewY) at
	// af minus or plus deltaDegree, the diagonal's angle. For a 200×100 box that angle is
	// atan(0.5), about 26.57°, so at rotation 0 vertex 0 is top-right, 1 bottom-right, 2
	// bottom-left and 3 top-left.
	private PointF[] getCurrentViewPosition(float mViewX, float mViewY, float mRotateDegree, int mWidth, int mHeight) {
		float af = mRotateDegree % 360;

		double deltaXOne;
		double deltaYOne;

		double deltaXTwo;
		double deltaYTwo;

		double deltaDegree = Math.abs(Math.atan((float) mHeight / mWidth) * 180 / Math.PI);

		if (isEmoji) {
			// Half the scaled diagonal plus 2*mScale for emoji or 5*mScale otherwise; the int
			// operands truncate the halving, and a zero radius is forced to 1.
			radiusLength = Math.sqrt(mWidth / 2 * mWidth / 2 + mHeight / 2 * mHeight / 2) + 2 * mScale;
		} else {
			radiusLength = Math.sqrt(mWidth / 2 * mWidth / 2 + mHeight / 2 * mHeight / 2) + 5 * mScale;
		}

		if (radiusLength == 0) {
			radiusLength = 1;
		}

		deltaXOne = new BigDecimal(radiusLength * Math.cos((af - deltaDegree) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		deltaXTwo = new BigDecimal(radiusLength * Math.cos((af + deltaDegree) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

		deltaYOne = new BigDecimal(radiusLength * Math.sin((af - deltaDegree) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		deltaYTwo = new BigDecimal(radiusLength * Math.sin((af + deltaDegree) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

		PointF[] vertexPointFs = new PointF[4];
		PointF pointOne = new PointF();

		// Plain text stickers also shift each corner by 5*mScale in x and 2*mScale in y, with the
		// sign set per corner.
		if (!(isEmoji || (mBitmap != null))) {
			pointOne.set((float) (mTextWidth + mViewX + deltaXOne - 5 * mScale), (float) (mTextHeight + mViewY + deltaYOne - 2 * mScale));
			vertexPointFs[0] = pointOne;

			PointF pointTwo = new PointF();
			pointTwo.set((float) (mTextWidth + mViewX + deltaXTwo + 5 * mScale), (float) (mTextHeight + mViewY + deltaYTwo + 2 * mScale));
			vertexPointFs[1] = pointTwo;

			PointF pointThree = new PointF();
			pointThree.set((float) (mTextWidth + mViewX - deltaXOne + 5 * mScale), (float) (mTextHeight + mViewY - deltaYOne + 2 * mScale));
			vertexPointFs[2] = pointThree;

			PointF pointFour = new PointF();
			pointFour.set((float) (mTextWidth + mViewX - deltaXTwo - 5 * mScale), (float) (mTextHeight + mViewY - deltaYTwo - 2 * mScale));
			vertexPointFs[3] = pointFour;
		} else {

			pointOne.set((float) (mTextWidth + mViewX + deltaXOne), (float) (mTextHeight + mViewY + deltaYOne));
			vertexPointFs[0] = pointOne;

			PointF pointTwo = new PointF();
			pointTwo.set((float) (mTextWidth + mViewX + deltaXTwo), (float) (mTextHeight + mViewY + deltaYTwo));
			vertexPointFs[1] = pointTwo;

			PointF pointThree = new PointF();
			pointThree.set((float) (mTextWidth + mViewX - deltaXOne), (float) (mTextHeight + mViewY - deltaYOne));
			vertexPointFs[2] = pointThree;

			PointF pointFour = new PointF();
			pointFour.set((float) (mTextWidth + mViewX - deltaXTwo), (float) (mTextHeight + mViewY - deltaYTwo));
			vertexPointFs[3] = pointFour;

		}
		return vertexPointFs;
	}


	// Remeasures with the current paint; an empty string measures 0 wide. The edit baseline is not
	// touched, so onDraw's correction keeps the center where it was. Clearing textChanged makes
	// the next rotation take a new baseline. The method does not call invalidate.
	public void setTVtext(String mText) {

		Rect rect = new Rect();
		if (mText.length() == 0) {
			textPaint.getTextBounds("A", 0, 1, rect);
		} else {
			textPaint.getTextBounds(mText + "\\r\\n", 0, mText.length(), rect);
		}

		mTVtext = mText;

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		mTextHeight = fm.descent - fm.ascent;
		mTextWidth = scaleTextToFit(mTVtext, textPaint, (getWidth() - dip2px(ctx, 10)));

		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);

		textChanged = false;
	}

	// Remeasures only when both the paint and the typeface are non-null; a null typeface is just
	// stored.
	public void setTVTypeFace(Typeface mFontTypeFace) {
		mTVTypeFace = mFontTypeFace;

		if ((textPaint != null) && (mFontTypeFace != null)) {

			textPaint.setTypeface(mFontTypeFace);

			Paint.FontMetrics fm = textPaint.getFontMetrics();

			mTextHeight = fm.descent - fm.ascent;
			mTextWidth = scaleTextToFit(mTVtext, textPaint, (getWidth() - dip2px(ctx, 10)));

			mTextWidthScaled = (int) (mTextWidth * mScale);
			mTextHeightScaled = (int) (mTextHeight * mScale);

		}

	}

	// Color.parseColor throws IllegalArgumentException for a string it cannot read; a null color
	// is only stored.
	public void setTVColor(String mFontColor) {
		mTVColor = mFontColor;
		if (textPaint != null && (mFontColor != null)) {
			textPaint.setColor(Color.parseColor(mFontColor));
		}
	}

	public boolean isEditionMode() {
		return isEditionMode;
	}

	// Edition mode makes onDraw hide the frame, and with it the icon hits.
	public void setEditionMode(boolean isEditionMode) {
		this.isEditionMode = isEditionMode;
	}

	// Until this is called, taps on the edit icon are consumed without calling the edit listener.
	public void setViewSave() {
		isViewSave = true;
	}

	private float scaleTextToFit(String text, Paint paint, float maxWidth) {

		return textPaint.measureText(text);
	}

	public void setTVColorIndex(int mTVColorIndex) {
		this.mTVColorIndex = mTVColorIndex;
	}

	public void setTVTypeIndex(int mTVTypeIndex) {
		this.mTVTypeIndex = mTVTypeIndex;
	}

	// Converts dp to px, rounding to nearest for positive values: 10dp at density 2.625 gives
	// 26.25 + 0.5, truncated to 26.
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public interface OnEditClickListener {
		public void onEditClick(StickerType viewEditActionMode, String viewId);
	}

	// Called from a down on the delete icon with this view's id.
	public interface OnDeleteListener {
		public void onDelete(String viewId);
	}

	// Called on a double tap with the view id and the current text.
	public interface OnDoublieClickListener {
		public void onDoublieClick(String viewId, String text);
	}

	// Called on every ACTION_UP with this view's id.
	public interface ViewResetCallback {
		public void resetCallback(String viewId);
	}

	public void setTVCategoryIndex(int mTVCategoryIndex) {
		this.mTVCategoryIndex = mTVCategoryIndex;

	}

	// Chooses the emoji geometry independently of the mode given to the constructor.
	public void setEmoji(boolean isEmoji) {
		this.isEmoji = isEmoji;
	}

	public String getViewId() {
		return mViewId;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
		this.onEditClickListener = mOnEditClickListener;
	}

	public OnEditClickListener getOnEditClickListener() {
		return onEditClickListener;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener){
		this.onDeleteListener = onDeleteListener;
	}

	public void setOnDoublieClickListener(OnDoublieClickListener operationListener) {
		this.onDoublieClickListener = operationListener;
	}

	public ViewResetCallback getViewResetCallback() {
		return viewResetCallback;
	}

	public void setViewResetCallback(ViewResetCallback mViewResetCallback) {
		this.viewResetCallback = mViewResetCallback;
	}

	public String getCurrentInEditViewId() {
		return currentInEditViewId;
	}

	public void setCurrentInEditViewId(String currentInEditViewId) {
		this.currentInEditViewId = currentInEditViewId;
	}

	// Requests the 16-bit RGB_565 config; decodeStream returns null when the data cannot be
	// decoded. The stream is closed after decoding, and a failure to close is only printed.
	public Bitmap ReadBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// Renders at intrinsic size, using ARGB_8888 for drawables that are not opaque so alpha is
	// kept, and RGB_565 for opaque ones. createBitmap rejects a zero or negative width or height,
	// so the drawable needs a positive intrinsic size. setBounds runs before draw so the drawable
	// fills the bitmap.
	public Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;

		Bitmap bitmap = Bitmap.createBitmap(width, height, config);


		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas);

		return bitmap;
	}

}
