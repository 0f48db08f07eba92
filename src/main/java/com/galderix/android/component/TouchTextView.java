/*
 * A draggable overlay View that draws either a text string or a bitmap sticker, with an optional
 * frame and edit, delete and rotate/scale handles. onDraw positions the content so that its centre
 * sits at mPosX/mPosY plus the unscaled width/height and a correction term, then scales and
 * rotates it about that centre. onTouchEvent hit-tests a rotated polygon from
 * getCurrentViewPosition, and it hit-tests the handle points that drawEditorElements stored during
 * the last framed draw. It then moves the content, or rotates and rescales it through
 * computeDegree and scale. Results go to the hosting screen as Messages on the supplied Handler,
 * with this view's id in obj.
 */
package com.galderix.android.component;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.galderix.android.activity.EditActivity;
import com.galderix.android.utils.PTImageUtil;
import com.dorreto.R;
import com.thirdpatry.libray.multitouch.RotateGestureDetector;

import java.math.BigDecimal;

@SuppressLint("ClickableViewAccessibility")
public class TouchTextView extends View {
	/** Invalid pointer ID. */
	private static final int INVALID_POINTER_ID = -1;

	/**
	 * Largest gap in milliseconds between the previous ACTION_UP and the next ACTION_DOWN that
	 * isConsideredDoubleTap still accepts as a double tap.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 200;

	private float MAX_SCALE = 1.2f;

	private float mRotationDegrees = 0.f;
	/**
	 * The constructor and the first setBitmap overwrite these defaults. After that, only drags and
	 * setPosX change them.
	 */
	private float mPosX = 200.f;
	private float mPosY = 300.f;

	private float mLastTouchX;
	private float mLastTouchY;

	private int mActivePointerId = INVALID_POINTER_ID;
	private String mTVtext;
	private String mTVmode;
	private Context ctx;
	private float mTVTextSize;
	private Typeface mTVTypeFace;
	/**
	 * Tells onDraw whether to draw the frame and handles. A down outside the handles clears it
	 * while the frame shows, and a move, or an up without a drag, sets it again.
	 */
	private boolean isDrawActions = true;
	private String mTVColor = "#ffffff";
	/**
	 * Unscaled content height in px. For text it is the line height times the line count. For a
	 * sticker it is the bitmap height after setBitmap.
	 */
	private float mTextHeight;
	/**
	 * The text height measured at construction. onDraw subtracts the current height from it to get
	 * mCorrectTextHeight, which keeps the text centre fixed when the text changes size.
	 */
	private float mEditTextHeight;
	private float mTextWidth;
	private float mEditTextWidth;
	private TextPaint textPaint;
	private Paint mBorderLine;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private Handler mHandler;
	private Drawable mDeleteDrawable;
	private Drawable mEditDrawable;
	private Drawable controlDrawable;
	private PointF mDeleteIconPoint;
	private PointF mEditIconPoint;
	private PointF mControlIconPoint;
	private int mScreenwidth;
	private int mScreenHeight;
	private int mTVCategoryIndex;
	private int mTVTypeIndex;
	private int mTVColorIndex;
	private int textLineNum = 1;
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	/**
	 * Scale applied about the content centre. It starts at 1.5 and scale() replaces it, so it is
	 * absolute, not cumulative.
	 */
	private float mScale = 1.5f;
	/**
	 * Integer snapshots of the scaled size, used by hit-testing and the frame polygon. They are
	 * refreshed only on ACTION_UP, setBitmap and setTVtext, not on every scale step.
	 */
	private int mTextWidthScaled;
	private int mTextHeightScaled;
	private float mPx;
	private float mPy;
	/**
	 * Reference angle that computeDegree captures, minus 3, on its first call after textChanged is
	 * false. It is used only for non-square content.
	 */
	private float mPreAngle;
	private String mViewId;
	/**
	 * While false, the next computeDegree call recaptures mPreAngle. setTVtext resets it to false.
	 */
	private boolean textChanged;
	private float textSize;
	/**
	 * True from an ACTION_DOWN on the rotate/scale handle until ACTION_UP or ACTION_CANCEL. While
	 * true, moves rotate and scale the content instead of dragging it.
	 */
	private boolean controlTouch;
	private boolean isDragging;
	private int mImgHeight;
	private Bitmap mBitmap;
	/**
	 * False until the first setBitmap, or again after setFirstSticker. Only a setBitmap made while
	 * it is false re-centres the sticker and records mEmojiWidth/mEmojiHeight.
	 */
	private boolean firstSticker;
	private int position;
	private boolean isEmoji;
	private PointF[] mVertexPointFs;
	private double radiusLength;
	/**
	 * Recomputed on every onDraw as the recorded sticker size minus the current size. Adding it
	 * keeps the sticker centre at mPosX + mEmojiWidth.
	 */
	private float mCorrectYPostion;
	private float mCorrectXPostion;
	private float mCorrectBitmapWidth;
	private float mCorrectBitmapHeight;
	private float mEmojiWidth;
	private float mEmojiHeight;
	private float mCorrectTextWidth;
	private float mCorrectTextHeight;
	private boolean editText;
	private int mBaseline;
	/**
	 * The edit handle posts its message only after setViewSave has set this.
	 */
	private boolean isViewSave;
	private FrameLayout ptMainFontRl;

	private static final float DEFAULT_FONT_TEXTSIZE = 24f;
	private static final float DEFAULT_EMOJI_TEXTSIZE = 40f;
	private static final int DEFAULT_ADDITON_GAP = 0;
	private static final int ADDITON_GAP_FOR_HEIGHT = 20;
	private float lastDegree;
	private float preDegree;
	private Point prePivot;
	private Point lastPivot;
	private boolean isEditionMode;
	private Point lastPoint;
	private float defaultDegree;
	/**
	 * Records whether the last onDraw drew the frame. ACTION_DOWN tests the handles only while it
	 * is true, because their stored points come from that draw.
	 */
	private boolean isFrameShowing;
	
	/**
	 * Mode "textviewemoji", matched without regard to case, selects a 40dp text size; any other
	 * mode selects 24dp. For example, at density 2.0 that is 80 px or 48 px. The start position
	 * puts the content centre at half the screen width and half the image height. With a width of
	 * 200 px, mTextWidthScaled is 300, so mPosX = widthPixels/2 - 200, and the centre mPosX + 200
	 * lands on the middle.
	 */
	public TouchTextView(Context context, Handler handler, String text, String view_id, String mTvmode, Typeface mTypeface, DisplayMetrics dm, int imgHeight, int imgWidth) {
		super(context);
		mTVtext = text;
		mTVmode = mTvmode;
		ctx = context;
		mImgHeight = imgHeight;
		if (mTVmode != null && mTVmode.equalsIgnoreCase("textviewemoji")) {
			mTVTextSize = DEFAULT_EMOJI_TEXTSIZE * dm.density;
		} else {
			mTVTextSize = DEFAULT_FONT_TEXTSIZE * dm.density;
		}
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(mTVTextSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		if (mTypeface != null) {
			mTVTypeFace = mTypeface;
			textPaint.setTypeface(mTypeface);
		}

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The ceiling of descent minus ascent gives a whole-pixel line height. Copying it into
		// mEditTextHeight makes the text correction zero until the height changes.
		mTextHeight = (float) Math.ceil(fm.descent - fm.ascent);
		mEditTextHeight = mTextHeight;
		// getWidth is still 0 during construction, so the fit width passed here is negative. With
		// singleLine true, it is ignored anyway.
		mTextWidth = scaleTextToFit(mTVtext, getWidth() - dip2px(ctx, 10), true);
		mEditTextWidth = mTextWidth;
		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);
		mViewId = view_id;
		mHandler = handler;
		mScreenwidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// widthPixels / 2 and mImgHeight / 2 are integer divisions, so an odd size loses half a
		// pixel. Dividing the scaled size by 1.5 gives back roughly the unscaled size, because
		// mScale starts at 1.5.
		mPosX = dm.widthPixels / 2 - (mTextWidthScaled / 1.5f);
		mPosY = mImgHeight / 2 - (mTextHeightScaled / 1.5f);
		init(context);
	}

	/**
	 * Loads the delete, edit and rotate drawables. Both branches load the same three resources, so
	 * the mode only changes the order. The frame paint is set to white, 2 px wide.
	 */
	private void init(Context context) {
		mBorderLine = new Paint();
		if (mTVmode != null && mTVmode.equalsIgnoreCase("textviewemoji")) {
			mDeleteDrawable = context.getResources().getDrawable(R.drawable.pt_main_delete_selector);
			mEditDrawable = context.getResources().getDrawable(R.drawable.pt_main_edit_selector);
			controlDrawable = context.getResources().getDrawable(R.drawable.st_rotate_icon);
		} else {
			mEditDrawable = context.getResources().getDrawable(R.drawable.pt_main_edit_selector);
			mDeleteDrawable = context.getResources().getDrawable(R.drawable.pt_main_delete_selector);
			controlDrawable = context.getResources().getDrawable(R.drawable.st_rotate_icon);
		}

		setBorderParams(Color.WHITE, 2f);
	}

	private void setBorderParams(int color, float width) {
		mBorderLine.setColor(color);
		mBorderLine.setStrokeWidth(width);
		mBorderLine.setDither(true);
	}

	/**
	 * Local (0,0) is translated to mPos plus half the content size plus the correction. Scale and
	 * rotate then pivot on the local centre (w/2, h/2), so the on-screen centre is mPos + size +
	 * correction. For text, that reduces to mPosX + mEditTextWidth and mPosY + mEditTextHeight.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// These corrections are stored in fields and then read back by onTouchEvent, scale and
		// rotate. Those methods therefore use the values from the most recent draw.
		mCorrectYPostion = mEmojiHeight - mTextHeight;
		mCorrectXPostion = mEmojiWidth - mTextWidth;
		// Example: the text is 60 px tall at construction and becomes 120 px after a second line.
		// The correction is -60, so the centre stays at mPosY + 60.
		mCorrectTextHeight = mEditTextHeight - mTextHeight;
		mCorrectTextWidth = mEditTextWidth - mTextWidth;
		// switch to software rendering at large scales
		if (mScale > 5 && getRootView().getLayerType() != View.LAYER_TYPE_SOFTWARE) {
			// This changes the root view's layer type, not only this view's. Nothing in this class
			// switches it back.
			getRootView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		if (mBitmap != null) {
			canvas.translate(mPosX + mTextWidth / 2 + mCorrectXPostion, mPosY + mTextHeight / 2 + mCorrectYPostion);
			canvas.scale(mScale, mScale, mTextWidth / 2, mTextHeight / 2);
			canvas.rotate(mRotationDegrees, mTextWidth / 2, mTextHeight / 2);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			// The frame is drawn in the same transformed canvas, so it scales and rotates with the
			// content. isFrameShowing is updated on every draw to tell the touch code whether the
			// handles are live.
			if (isDrawActions && !isEditionMode) {
				isFrameShowing = true;
				drawEditorElements(canvas);
			} else {
				isFrameShowing = false;
			}

		} else {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			if (isEmoji) {
				canvas.translate(mPosX + mCorrectXPostion + mTextWidth / 2, mPosY + mCorrectYPostion + mTextHeight / 2);
			} else {
				canvas.translate(mPosX + mTextWidth/2 + mCorrectTextWidth, mPosY + mTextHeight / 2 + mCorrectTextHeight);
			}
			canvas.scale(mScale, mScale, mTextWidth / 2, mTextHeight / 2);
			canvas.rotate(mRotationDegrees, mTextWidth / 2, mTextHeight / 2);
			// The int cast applies to the whole difference before the integer divide. For example,
			// height 60, top -50 and bottom 12 give (60 - 12 + 50) / 2 = 49. The value is only
			// exposed through getBaseLine.
			mBaseline = (int) (mTextHeight - fm.bottom - fm.top) / 2;
			// A new StaticLayout is built on every draw and wraps at the truncated mTextWidth.
			// Each newline in mTVtext starts a new line, which matches the line count that
			// setTVtext folded into mTextHeight.
			StaticLayout staticLayout = new StaticLayout(mTVtext, textPaint, (int) mTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			staticLayout.draw(canvas);
			if (isDrawActions && !isEditionMode) {
				isFrameShowing = true;
				drawEditorElements(canvas);
			} else {
				isFrameShowing = false;
			}

		}
		canvas.restore();
	}

	public void setImageResource(int resourceId) {
		Bitmap bitmap = PTImageUtil.ReadBitMap(ctx, resourceId);
		setBitmap(bitmap);
	}

	/**
	 * bitmap must not be null, because its width and height are read at once. Setting
	 * mTextWidth/mTextHeight to the bitmap size makes every sticker path use it as the content
	 * size.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		if (!firstSticker) {
			// Subtracting the full size makes the centre (mPosX + w, mPosY + h) land at the middle
			// of the screen width and the middle of the image height. This matches the centre
			// convention used in onDraw.
			mPosX = mScreenwidth / 2 - w ;
			mPosY = mImgHeight / 2 - h ;
			mEmojiHeight = h;
			mEmojiWidth = w;
		}
		firstSticker = true;
		mTextWidth = w;
		mTextHeight = h;
		//Pivot point coordinates calculate
		defaultDegree = lastDegree = computeDegree(new Point((int) (mPosX + (mTextWidth * 2)), (int) (mPosY + (mTextHeight * 2))), new Point((int) (mPosX + mTextWidth), (int) (mPosY + mTextHeight)));
		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);
		invalidate();
	}

	/**
	 * The angle is asin(dx / distance) in degrees, in the range -90 to 90, with the deltas taken
	 * as point1 minus point2. Equal points give 0/0 = NaN, and the method then returns 0. The
	 * quadrant branches overlap on the axes, and the first match wins. Square content uses a fixed
	 * 45 in place of mPreAngle. Example: a square with the touch straight below the centre (dx=0,
	 * dy>0) reaches the third branch, giving 45 - 0 = 45.
	 */
	public float computeDegree(Point point1, Point point2) {
		float tran_x = point1.x - point2.x;
		float tran_y = point1.y-point2.y;
		float degree = 0;
		float angle = (float) (Math.asin(tran_x / Math.sqrt(tran_x * tran_x + tran_y * tran_y)) * 180 / Math.PI);
		if (!textChanged) {
			mPreAngle = angle - 3;
			textChanged = true;
		}
		if (!Float.isNaN(angle)) {
			if (mTextWidth != mTextHeight) {
				// When point1 is level with or above point2 (tran_y <= 0), 180 is subtracted and
				// the angle is added. When it is below, the angle is subtracted.
				if (tran_x >= 0 && tran_y <= 0) {
					degree = mPreAngle - 180 + angle;
				} else if (tran_x <= 0 && tran_y <= 0) {
					degree = mPreAngle - 180 + angle;
				} else if (tran_x <= 0 && tran_y >= 0) {
					degree = mPreAngle - angle;
				} else if (tran_x >= 0 && tran_y >= 0) {
					degree = mPreAngle - angle;
				}
			} else {
				if (tran_x >= 0 && tran_y <= 0) {
					degree = -135 + angle;
				} else if (tran_x <= 0 && tran_y <= 0) {
					degree = -135 + angle;
				} else if (tran_x <= 0 && tran_y >= 0) {
					degree = 45 - angle;
				} else if (tran_x >= 0 && tran_y >= 0) {
					degree = 45 - angle;
				}
			}
		}
		return degree;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean consumed = false;
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();

			isDragging = false;

			mLastTouchX = x;
			mLastTouchY = y;
			mActivePointerId = ev.getPointerId(0);

			// Each content kind hit-tests a different origin: sticker with correction, bitmap
			// without correction, or text with the text correction. The touch counts as consumed
			// only when no other view is being edited, or when the view being edited is this one
			// (ids compared without regard to case).
			if (isEmoji) {
				if (isTextViewTouched(mPosX + mCorrectXPostion, mPosY + mCorrectYPostion, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
					if (EditActivity.currentInEditViewId != null && !EditActivity.currentInEditViewId.equalsIgnoreCase(getViewId())) {
						consumed = false;
					} else {
						consumed = true;
					}
				}
			} else if (mBitmap != null) {
				if (isTextViewTouched(mPosX, mPosY, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
					if (EditActivity.currentInEditViewId != null && !EditActivity.currentInEditViewId.equalsIgnoreCase(getViewId())) {
						consumed = false;
					} else {
						consumed = true;
					}
				}
			} else {
				if (isTextViewTouched(mPosX + mCorrectTextWidth, mPosY + mCorrectTextHeight, mRotationDegrees, mTextWidthScaled, mTextHeightScaled, mLastTouchX, mLastTouchY)) {
					if (EditActivity.currentInEditViewId != null && !EditActivity.currentInEditViewId.equalsIgnoreCase(getViewId())) {
						consumed = false;
					} else {
						consumed = true;
					}
				}
			}
			// The edit handle is tested first, then delete, then the control handle, so the
			// earlier one wins where their circles overlap. Each test uses a point stored by the
			// last framed draw, and the tests are skipped while the frame is hidden.
			if (mEditDrawable != null && isFrameShowing && isEditDeleteTouched(mEditIconPoint, mEditDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {

				if (isViewSave) {
					Message msg = new Message();
					// mTVmode must not be null here. For modes other than these two, what keeps
					// the default value of a new Message.
					if (mTVmode.equals("textviewtext")) {
						msg.what = 100;
					} else if (mTVmode.equals("textviewemoji")) {
						msg.what = 25;
					}
					msg.obj = mViewId;
					mHandler.sendMessage(msg);
				}
				return true;
			} else if (isFrameShowing && mDeleteDrawable != null && isEditDeleteTouched(mDeleteIconPoint, mDeleteDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = mViewId;
				mHandler.sendMessage(msg);
			} else if (controlDrawable != null && isFrameShowing && isEditDeleteTouched(mControlIconPoint, controlDrawable.getIntrinsicWidth() / 2, mLastTouchX, mLastTouchY)) {
				controlTouch = true;
				return true;
			} else {
				// A down away from every handle hides the frame. It redraws here only if the body
				// was not consumed.
				if (isFrameShowing) {
					isDrawActions = false;
					if (!consumed) {
						invalidate();
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The frame is turned back on while moving. Deltas are taken from the previous event,
			// not the down position, so each move adds only its own step.
			isDrawActions = true;
			final float x = ev.getX();
			final float y = ev.getY();

			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;

			if (!controlTouch) {
				mPosX += dx;
				mPosY += dy;
			} else {
				rotate(ev);
				scale(ev);
			}
			invalidate();
			mLastTouchX = x;
			mLastTouchY = y;

			// Any step over 0.3 px marks a drag, and the ACTION_UP branch then skips re-showing
			// the frame.
			if (Math.abs(dx) > 0.3 || Math.abs(dy) > 0.3) {
				isDragging = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			setFocusable(false);
			// The snapshots are taken from the final mScale so the next hit-test uses the size the
			// user ended with. resetView then posts 102 on every up.
			mTextWidthScaled = (int) (mTextWidth * mScale);
			mTextHeightScaled = (int) (mTextHeight * mScale);
			controlTouch = false;

			if (!isDragging) {
				isDrawActions = true;
				invalidate();
			}
			
			resetView();

			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			controlTouch = false;
			isDrawActions = false;
			invalidate();
			break;
		}

		}
		// Double-tap detection runs only outside "textviewemoji" mode and needs mTVmode to be
		// non-null. It compares the new down with the stored previous down and up.
		if (!mTVmode.equals("textviewemoji")) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// A double tap starts an Intent carrying editContent and viewId extras.
				// ActivityNotFoundException is caught and printed, so touch handling carries on.
				// The stored down is not replaced in this case.
				if (mPreviousUpEvent != null && mCurrentDownEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev)) {
					Intent intent = new Intent();
					intent.putExtra("editContent", mTVtext);
					intent.putExtra("viewId", mViewId);
					try {
						ctx.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					consumed = super.onTouchEvent(ev);
				} else {
					// MotionEvent.obtain makes copies, because the framework reuses the event
					// objects it passes in.
					mCurrentDownEvent = MotionEvent.obtain(ev);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				mPreviousUpEvent = MotionEvent.obtain(ev);
			}
		}
		return consumed;
	}
	
	/**
	 * Posts message 102 with this view's id; ACTION_UP calls it on every up.
	 */
	private void resetView() {
		Message msg = new Message();
		msg.what = 102;
		msg.obj = mViewId;
		mHandler.sendMessage(msg);
	}

	/**
	 * 判断是否为双击
	 * 
	 * @param firstDown
	 * @param firstUp
	 * @param secondDown
	 * @return
	 */

	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// Only the gap from the first up to the second down and the distance between them are
		// checked. Coordinates are truncated to int before subtracting. A squared distance under
		// 10000 means within 100 px; for example, dx 60 and dy 70 give 8500 and pass.
		final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
		if (deltaTime > DOUBLE_TAP_TIMEOUT)
			return false;

		int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
		int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
		return (deltaX * deltaX + deltaY * deltaY < 10000);
	}

	/**
	 * The reference point lies one unscaled width and height beyond the centre, so
	 * referenceDistance is the full unscaled diagonal. Doubling the ratio makes the scaled
	 * half-diagonal equal the finger's distance from the centre. Example: w=100 and h=50 give a
	 * reference of 111.8. A touch 167.7 px away sets mScale to 3.0, and the corner then sits 3 ×
	 * 55.9 = 167.7 px out.
	 */
	private void scale(MotionEvent event) {
		if (isEmoji) {
			mPx = mPosX + mTextWidth*2 + mCorrectXPostion;
			mPy = mPosY + mTextHeight*2 + mCorrectYPostion;
		} else if (mBitmap != null) {
			mPx = mPosX + mTextWidth*2;
			mPy = mPosY + mTextHeight*2;
		} else {
			mPx = mPosX + mTextWidth*2 + mCorrectTextWidth;
			mPy = mPosY + mTextHeight*2 + mCorrectTextHeight;
		}
		float evx = event.getX();
		float evy = event.getY();
		float oppositeX;
		float oppositeY;
		if (isEmoji) {
			oppositeX = mPosX + mTextWidth + mCorrectXPostion;
			oppositeY = mPosY + mTextHeight + mCorrectYPostion;
		} else if (mBitmap != null) {
			oppositeX = mPosX + mTextWidth;
			oppositeY = mPosY + mTextHeight;
		} else {
			oppositeX = mPosX + mTextWidth + mCorrectTextWidth;
			oppositeY = mPosY + mTextHeight + mCorrectTextHeight;
		}
		float referenceDistance = getDistanceOfTwoPoints(mPx, mPy, oppositeX, oppositeY);
		// If referenceDistance is zero, because width and height are both zero, the division gives
		// Infinity or NaN.
		float touchDistance = getDistanceOfTwoPoints(evx, evy, oppositeX, oppositeY);
		mScale = (touchDistance / referenceDistance) * 2;
		Log.i("img", "scaleValue is " + mScale);
	}

	private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * 图片或者表情的旋转
	 * @param event
	 */
	private void rotate(MotionEvent event) {
		if (isEmoji) {
			preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mCorrectXPostion + mTextWidth), (int) (mPosY + mTextHeight + mCorrectYPostion)));
		} else if (mBitmap != null) {
			preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mTextWidth), (int) (mPosY + mTextHeight)));
		} else {
			preDegree = computeDegree(new Point((int) event.getX(), (int) event.getY()), new Point((int) (mPosX + mCorrectTextWidth + mTextWidth), (int) (mPosY + mTextHeight + mCorrectTextHeight)));
		}
		mRotationDegrees = preDegree;
	}

	/**
	 * 判断点是否在View内
	 * @param mViewX
	 * @param mViewY
	 * @param mRotateDegree
	 * @param mWidth
	 * @param mHeight
	 * @param mTouchX
	 * @param mTouchY
	 * @return
	 */
	private boolean isTextViewTouched(float mViewX, float mViewY, float mRotateDegree, int mWidth, int mHeight, float mTouchX, float mTouchY) {
		// Builds the rotated four-corner polygon for the given origin and scaled size, then
		// applies the even-odd point test.
		PointF[] mVertextPoint = getCurrentViewPosition(mViewX, mViewY, mRotateDegree, mWidth, mHeight);
		PointF mCurretPoint = new PointF();
		mCurretPoint.set(mTouchX, mTouchY);
		return isPolygonContainPoint(mCurretPoint, mVertextPoint);
	}

	/**
	 * 判断是否点击删除 drawable
	 * @param mIconPostion
	 * @param mIconWidth
	 *            :half of the drawable's width
	 * @param mTouchX
	 * @param mTouchY
	 */
	private boolean isEditDeleteTouched(PointF mIconPostion, int mIconWidth, float mTouchX, float mTouchY) {
		// A null icon point means no framed draw has happened yet, and the method returns false.
		// Otherwise the hit area is a circle of radius half the width plus 5; a 48 px wide icon
		// gives a radius of 29.
		boolean isInRange = false;
		if (mIconPostion != null) {
			float mTempWidthX = Math.abs(mIconPostion.x - mTouchX);
			float mTempWidthY = Math.abs(mIconPostion.y - mTouchY);
			double mTempValue = Math.sqrt(mTempWidthX * mTempWidthX + mTempWidthY * mTempWidthY);
			if (mTempValue > (mIconWidth + 5)) {
				isInRange = false;
			} else {
				isInRange = true;
			}
		}
		return isInRange;
	}

	/**
	 * 判断点在多边形内
	 * @param mPoint
	 * @param mVertexPoint
	 * @return
	 */
	private boolean isPolygonContainPoint(PointF mPoint, PointF mVertexPoint[]) {
		// Casts a ray toward +x and counts the edges it crosses; an odd count means inside.
		// Horizontal edges are skipped. The half-open y test (inclusive minimum, exclusive
		// maximum) stops a ray through a shared vertex from being counted twice.
		boolean isContainPoint = false;
		int nCross = 0;
		for (int i = 0; i < mVertexPoint.length; i++) {
			PointF p1 = mVertexPoint[i];

			PointF p2 = mVertexPoint[(i + 1) % mVertexPoint.length];
			if (p1.y == p2.y) {
				continue;
			}
			if (mPoint.y < Math.min(p1.y, p2.y)) {
				continue;
			}
			if (mPoint.y >= Math.max(p1.y, p2.y)) {
				continue;
			}
			// 求交点的 X 坐标
			double x = (double) (mPoint.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
			if (x > mPoint.x) {
				nCross++;
			}
		}
		if (nCross % 2 == 1) {
			isContainPoint = true;
		} else {
			isContainPoint = false;
		}
		return isContainPoint;
	}

	//{{////////////////////////////////edit TextView////////////////////////////////////******/
	private PointF[] getCurrentViewPosition(float mViewX, float mViewY, float mRotateDegree, int mWidth, int mHeight) {
		float mCurrentAngle = mRotateDegree % 360;
		double mDegreeD2 = Math.abs(Math.atan((float) mHeight / mWidth) * 180 / Math.PI);
		if (mBitmap != null || isEmoji) {
			radiusLength = (Math.sqrt(mWidth / 2 * mWidth / 2 + mHeight / 2 * mHeight / 2)) + 2 * mScale;
		} else {
			radiusLength = (Math.sqrt(mWidth / 2 * mWidth / 2 + mHeight / 2 * mHeight / 2)) + 5 * mScale;
		}
		// A zero radius is replaced by 1, so the polygon is never collapsed to a single point.
		if (radiusLength == 0) {
			radiusLength = 1;
		}

		double deltaXRightTop = new BigDecimal(radiusLength * Math.cos((mCurrentAngle - mDegreeD2) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		double deltaXLeftTop = new BigDecimal(radiusLength * Math.cos((mCurrentAngle + mDegreeD2) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		double deltaYRightTop = new BigDecimal(radiusLength * Math.sin((mCurrentAngle - mDegreeD2) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		double deltaYLeftTop = new BigDecimal(radiusLength * Math.sin((mCurrentAngle + mDegreeD2) * Math.PI / 180)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		double mCurrentAngleDegreeD2Sin = new BigDecimal(ADDITON_GAP_FOR_HEIGHT * Math.sin(mCurrentAngle * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * mScale;
		double mCurrentAngleDegreeCos = new BigDecimal(ADDITON_GAP_FOR_HEIGHT * Math.cos(mCurrentAngle * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * mScale;

		// At zero rotation, vertex 0 is top-right, 1 bottom-right, 2 bottom-left and 3 top-left.
		// Vertices 2 and 3 are the centre reflections of vertices 0 and 1.
		PointF[] currectVertextPoint = new PointF[4];
		PointF mCurretPointRight = new PointF();
		if (isEmoji || mBitmap != null) {
			mCurretPointRight.set((float) (mTextWidth + mViewX + deltaXRightTop), (float) (mTextHeight + mViewY + deltaYRightTop));
			currectVertextPoint[0] = mCurretPointRight;
			PointF mCurretPointLeft = new PointF();
			mCurretPointLeft.set((float) (mTextWidth + mViewX + deltaXLeftTop), (float) (mTextHeight + mViewY + deltaYLeftTop));
			currectVertextPoint[1] = mCurretPointLeft;
			PointF mCurretPointButton = new PointF();
			mCurretPointButton.set((float) (mTextWidth + mViewX - deltaXRightTop), (float) (mTextHeight + mViewY - deltaYRightTop));
			currectVertextPoint[2] = mCurretPointButton;
			PointF mCurretPointTop = new PointF();
			mCurretPointTop.set((float) (mTextWidth + mViewX - deltaXLeftTop), (float) (mTextHeight + mViewY - deltaYLeftTop));
			currectVertextPoint[3] = mCurretPointTop;

		} else {
			// The text polygon shifts each vertex by fixed multiples of mScale along the screen
			// axes, without rotating them. Vertex 1 is shifted by only half the x amount.
			mCurretPointRight.set((float) (mTextWidth + mViewX + deltaXRightTop - 5 * mScale), (float) (mTextHeight + mViewY + deltaYRightTop - 2 * mScale));
			currectVertextPoint[0] = mCurretPointRight;
			PointF mCurretPointLeft = new PointF();
			mCurretPointLeft.set((float) (mTextWidth + mViewX + deltaXLeftTop + 5 * mScale/2), (float) (mTextHeight + mViewY + deltaYLeftTop + 2 * mScale));
			currectVertextPoint[1] = mCurretPointLeft;
			PointF mCurretPointButton = new PointF();
			mCurretPointButton.set((float) (mTextWidth + mViewX - deltaXRightTop + 5 * mScale), (float) (mTextHeight + mViewY - deltaYRightTop + 2 * mScale));
			currectVertextPoint[2] = mCurretPointButton;
			PointF mCurretPointTop = new PointF();
			mCurretPointTop.set((float) (mTextWidth + mViewX - deltaXLeftTop - 5 * mScale), (float) (mTextHeight + mViewY - deltaYLeftTop - 2 * mScale));
			currectVertextPoint[3] = mCurretPointTop;
		}
		return currectVertextPoint;
	}

	/**
	 * 获取删除、拖拽和改变大小三个图标的位置
	 * @param mPointf
	 * @param mRotateDegree
	 */
	private void getEditDeleteIconPositionNew(PointF[] mPointf, float mRotateDegree) {
		// The handles are placed on the polygon corners: edit at vertex 2 (bottom-left), delete at
		// vertex 3 (top-left) and control at vertex 1 (bottom-right). These match where
		// drawEditorElements draws the icons.
		double mLenghtPoint2And3 = Math.sqrt(Math.abs(mPointf[2].x - mPointf[3].x) * Math.abs(mPointf[2].x - mPointf[3].x) + Math.abs(mPointf[2].y - mPointf[3].y) * Math.abs(mPointf[2].y - mPointf[3].y));
		PointF mPLCentily = new PointF();
		float mDeltaX = new BigDecimal(mLenghtPoint2And3 / 2 * Math.sin(mRotateDegree * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		float mDeltaY = new BigDecimal(mLenghtPoint2And3 / 2 * Math.cos(mRotateDegree * Math.PI / 180)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		mPLCentily.set(mPointf[2].x + mDeltaX, mPointf[2].y - mDeltaY);
		if (mEditDrawable != null) {
			if (mEditIconPoint == null) {
				mEditIconPoint = new PointF();
			}
			mEditIconPoint.x = mPointf[2].x;
			mEditIconPoint.y = mPointf[2].y;
		}
		PointF mPRCentily = new PointF();
		mPRCentily.set(mPointf[1].x + mDeltaX, mPointf[1].y - mDeltaY);
		if (mDeleteIconPoint == null) {
			mDeleteIconPoint = new PointF();
		}
		mDeleteIconPoint.x = mPointf[3].x;
		mDeleteIconPoint.y = mPointf[3].y;
		if (controlDrawable != null) {
			// The edit and delete points are reused between calls, but the control point is
			// allocated again on each call whenever controlDrawable is not null.
			mControlIconPoint = new PointF();
		}
		mControlIconPoint.x = mPointf[1].x;
		mControlIconPoint.y = mPointf[1].y;
	}

	/**
	 * 绘制边框
	 * @param canvas
	 */
	private void drawEditorElements(Canvas canvas) {
		// The lines are drawn in local, already-transformed coordinates, so the border follows the
		// content's scale and rotation. The same call stores the handle points in screen
		// coordinates for onTouchEvent.
		PointF[] mVertexPointFs;
		if (isEmoji) {
			mVertexPointFs = getCurrentViewPosition(mPosX + mCorrectXPostion, mPosY + mCorrectYPostion, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);
			canvas.drawLine(0, 0, mTextWidth, 0, mBorderLine);
			canvas.drawLine(mTextWidth, 0, mTextWidth, mTextHeight, mBorderLine);
			canvas.drawLine(mTextWidth, mTextHeight, 0, mTextHeight, mBorderLine);
			canvas.drawLine(0, mTextHeight, 0, 0, mBorderLine);
			getEditDeleteIconPositionNew(mVertexPointFs, mRotationDegrees);
		} else if (mBitmap != null) {
			mVertexPointFs = getCurrentViewPosition(mPosX, mPosY, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);
			canvas.drawLine(0, 0, mTextWidth, 0, mBorderLine);
			canvas.drawLine(mTextWidth, 0, mTextWidth, mTextHeight, mBorderLine);
			canvas.drawLine(mTextWidth, mTextHeight, 0, mTextHeight, mBorderLine);
			canvas.drawLine(0, mTextHeight, 0, 0, mBorderLine);
			getEditDeleteIconPositionNew(mVertexPointFs, mRotationDegrees);
		} else {
			mVertexPointFs = getCurrentViewPosition(mPosX + mCorrectTextWidth, mPosY + mCorrectTextHeight, mRotationDegrees, mTextWidthScaled, mTextHeightScaled);
			// The text border is padded 5 px horizontally and 2 px vertically beyond the text box,
			// before the canvas scale is applied.
			canvas.drawLine(-5, -2, 5 + mTextWidth, -2, mBorderLine);
			canvas.drawLine(5 + mTextWidth, -2, 5 + mTextWidth, 2 + mTextHeight, mBorderLine);
			canvas.drawLine(5 + mTextWidth, 2 + mTextHeight, -5, 2 + mTextHeight, mBorderLine);
			canvas.drawLine(-5, 2 + mTextHeight, -5, -2, mBorderLine);
			getEditDeleteIconPositionNew(mVertexPointFs, mRotationDegrees);
		}
		if (mEditDrawable != null) {
			Matrix matrixEditIcon = new Matrix();
			if (mBitmap == null && !isEmoji) {
				matrixEditIcon.postTranslate(-mEditDrawable.getIntrinsicWidth() / 2 - 5 * mScale, mTextHeight - mEditDrawable.getIntrinsicHeight() / 2 + 2 * mScale);
			} else {
				matrixEditIcon.postTranslate(-mEditDrawable.getIntrinsicWidth() / 2, mTextHeight - mEditDrawable.getIntrinsicHeight() / 2);
			}
			// Scaling by 1/mScale around the icon's own corner cancels the canvas scale, so the
			// icon keeps its intrinsic size. For example, at mScale 2 it is drawn at half size and
			// doubled back. Each icon is converted to a bitmap again on every draw.
			matrixEditIcon.postScale(1 / mScale, 1 / mScale, 0, mTextHeight);
			canvas.drawBitmap(PTImageUtil.drawableToBitmap(mEditDrawable), matrixEditIcon, new Paint());
		}
		// delete select pic
		Matrix matrixDeleteIcon = new Matrix();
		if (mBitmap == null && !isEmoji) {
			matrixDeleteIcon.postTranslate(-mDeleteDrawable.getIntrinsicWidth() / 2 - 5 * mScale, -mDeleteDrawable.getIntrinsicHeight() / 2 - 2 * mScale);
		} else {
			matrixDeleteIcon.postTranslate(-mDeleteDrawable.getIntrinsicWidth() / 2, -mDeleteDrawable.getIntrinsicHeight() / 2);
		}
		matrixDeleteIcon.postScale(1 / mScale, 1 / mScale, 0, 0);
		canvas.drawBitmap(PTImageUtil.drawableToBitmap(mDeleteDrawable), matrixDeleteIcon, new Paint());
		// DragItem Hancle
		Matrix matrixControllerIcon = new Matrix();

		if (mBitmap == null && !isEmoji) {
			matrixControllerIcon.postTranslate(mTextWidth - controlDrawable.getIntrinsicWidth() / 2 + 5 * mScale, mTextHeight - controlDrawable.getIntrinsicHeight() / 2 + 2 * mScale);
		} else {
			matrixControllerIcon.postTranslate(mTextWidth - controlDrawable.getIntrinsicWidth() / 2, mTextHeight - controlDrawable.getIntrinsicHeight() / 2);
		}
		matrixControllerIcon.postScale(1 / mScale, 1 / mScale, mTextWidth, mTextHeight);
		canvas.drawBitmap(PTImageUtil.drawableToBitmap(controlDrawable), matrixControllerIcon, new Paint());
	}

	/** Converts a dp value to pixels.
	 * @param ctx
	 * @param dpValue
	 * @return the value in pixels
	 */
	public static int dip2px(Context ctx, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
		// 2.75 gives 27.5 + 0.5 = 28.
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * In single-line mode, returns the width of the whole string and never changes the paint. In
	 * multi-line mode, returns the widest newline-separated segment. Each later segment starts at
	 * the newline itself, so that character is part of its measurement.
	 */
	private float scaleTextToFit(String text, float maxWidth, boolean singleLine) {
		float viewWidth = 0;
		int startIndex = 0;
		float tempViewWidth = 0;
		if (singleLine) {
			viewWidth = textPaint.measureText(text);
		} else {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '\n' && i != text.length()) {
					tempViewWidth = textPaint.measureText(text.substring(startIndex, i));
					if (tempViewWidth > viewWidth) {
						viewWidth = tempViewWidth;
					}
					startIndex = i;
				} else if (i == text.length() - 1) {
					tempViewWidth = textPaint.measureText(text.substring(startIndex, text.length()));
					if (tempViewWidth > viewWidth) {
						viewWidth = tempViewWidth;
					}
				}
			}
			// Empty text never enters the loop, so this falls back to measuring the whole string,
			// which gives 0 for "".
			if (viewWidth <= 0) {
				viewWidth = textPaint.measureText(text);
			}
			// When the widest line exceeds maxWidth, the paint shrinks by 10 px once. The returned
			// width is still the measurement taken before the shrink.
			if (maxWidth < viewWidth) {
				textSize = textPaint.getTextSize() - 10;
				textPaint.setTextSize(textSize);
			}
		}
		return viewWidth;
	}

	public String getTVtext() {
		return mTVtext;
	}

	/**
	 * text must not be null. The line count is the number of newlines plus one; for example,
	 * "ab\ncd" with a 60 px line height gives mTextHeight 120. Unlike the constructor, the height
	 * is not rounded up. Clearing textChanged makes the next rotation recapture mPreAngle.
	 */
	public void setTVtext(String text) {
		Rect rect = new Rect();
		if (text.length() == 0) {
			textPaint.getTextBounds("A", 0, 1, rect);
		} else {
			textPaint.getTextBounds(text + "\\r\\n", 0, text.length(), rect);
		}
		mTVtext = text;

		textLineNum = 1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				textLineNum++;
			}
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		mTextHeight = fm.descent - fm.ascent;
		mTextHeight = mTextHeight * textLineNum;

		// The fit width depends on getWidth(), so it is only meaningful after the view has been
		// laid out.
		mTextWidth = scaleTextToFit(mTVtext, getWidth() - dip2px(ctx, 40), false);
		mTextWidthScaled = (int) (mTextWidth * mScale);
		mTextHeightScaled = (int) (mTextHeight * mScale);
		textChanged = false;
	}

	public boolean isDrawActions() {
		return isDrawActions;
	}

	public void setDrawActions(boolean drawActions) {
		isDrawActions = drawActions;
	}

	/**
	 * Only the paint changes; mTextWidth and mTextHeight are not re-measured until setTVtext runs.
	 */
	public void setTVTypeFace(Typeface mFontTypeFace) {
		this.mTVTypeFace = mFontTypeFace;
		if (textPaint != null && mFontTypeFace != null) {
			textPaint.setTypeface(mFontTypeFace);
			textPaint.getFontMetrics();
		}
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	public void setTVColor(String mFontColor) {
		this.mTVColor = mFontColor;
		if (textPaint != null && mFontColor != null) {
			textPaint.setColor(Color.parseColor(mFontColor));
		}
	}

	public boolean isEditionMode() {
		return isEditionMode;
	}

	public void setEditionMode(boolean isEditionMode) {
		this.isEditionMode = isEditionMode;
	}

	/**
	 * Enables the edit-handle message in onTouchEvent; nothing here clears it.
	 */
	public void setViewSave() {
		isViewSave = true;
	}

	public String getViewId() {
		return mViewId;
	}

	public int getTVCategoryIndex() {
		return mTVCategoryIndex;
	}

	public void setTVCategoryIndex(int category) {
		this.mTVCategoryIndex = category;
	}

	public int getTVTypeIndex() {
		return mTVTypeIndex;
	}

	public void setTVTypeIndex(int type) {
		this.mTVTypeIndex = type;
	}

	public int getTVColorIndex() {
		return mTVColorIndex;
	}

	public void setTVColorIndex(int tVColorIndex) {
		this.mTVColorIndex = tVColorIndex;
	}

	public String getTVmode() {
		return mTVmode;
	}

	public void setTVmode(String mode) {
		this.mTVmode = mode;
	}

	public Typeface getTVTypeFace() {
		return mTVTypeFace;
	}

	public String getTVColor() {
		return mTVColor;
	}

	public float getTVTextSize() {
		return mTVTextSize;
	}

	/**
	 * Stores the value only; textPaint keeps the size it was constructed with.
	 */
	public void setTVTextSize(float textSize) {
		this.mTVTextSize = textSize;
	}

	public float getPosX() {
		return mPosX;
	}

	public void setPosX(float posX) {
		this.mPosX = posX;
	}

	public float getPosY() {
		return mPosY;
	}

	public float getScaleFactor() {
		return mScale;
	}

	/**
	 * The scaled size snapshots are not updated here. Hit-testing uses the old size until the next
	 * ACTION_UP, setBitmap or setTVtext.
	 */
	public void setScaleFactor(float scaleFactor) {
		this.mScale = scaleFactor;
	}

	public float getRotationDegrees() {
		return mRotationDegrees;
	}

	public void setRotationDegrees(float rotate) {
		this.mRotationDegrees = rotate;
	}

	public float getTextWidth() {
		return mTextWidth;
	}

	public void setTextWidth(float textWidth) {
		this.mTextWidth = textWidth;
	}

	public float getTextHeight() {
		return mTextHeight;
	}

	public void setTextHeight(float textHeight) {
		this.mTextHeight = textHeight;
	}

	public int getTextWidthScaled() {
		return mTextWidthScaled;
	}

	public void setTextWidthScaled(int textWidthScaled) {
		this.mTextWidthScaled = textWidthScaled;
	}

	public int getTextHeightScaled() {
		return mTextHeightScaled;
	}

	public void setTextHeightScaled(int textHeightScaled) {
		this.mTextHeightScaled = textHeightScaled;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Lets the next setBitmap re-centre the sticker and record its size again.
	 */
	public void setFirstSticker() {
		firstSticker = false;
	}

	/**
	 * After a bitmap is recycled and cleared, onDraw takes the text path again.
	 */
	public void clearBitmp() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public void setPosition(int i) {
		position = i;
	}

	public int getPostion() {
		return position;
	}

	/**
	 * The flag selects which origin correction drawing, hit-testing, rotate and scale use.
	 */
	public void setEmoji(boolean b) {
		isEmoji = b;
	}

	public boolean getEmoji() {
		return isEmoji;
	}

	public float getCurrentPostion() {
		return mCorrectXPostion;
	}

	public void setEditText(boolean b) {
		editText = b;
	}

	/**
	 * Returns the value computed in the most recent onDraw.
	 */
	public float getCorrectXposition() {
		return mCorrectXPostion;
	}

	public float getCorrectYposition() {
		return mCorrectYPostion;
	}

	public float getmTextCorrectPosition() {
		return mCorrectTextWidth;
	}

	public float getmTextCorrectYPosition() {
		return mCorrectTextHeight;
	}

	/**
	 * Holds the value from the most recent text-mode onDraw, and 0 before any such draw.
	 */
	public int getBaseLine() {
		return mBaseline;
	}

}
