/*
 * Loads a photo into a GPU-rendered image view and lays a sticker canvas over it, sized to the
 * photo's on-screen height. On that canvas the user adds text, image stickers, glyph (TTF)
 * stickers and smile emoji, and can apply a GPU filter with an adjustable intensity. Each kind of
 * tool opens a footer panel from a ripple button. The shared cancelClick flag marks a panel or a
 * save as busy, and editSave records the selections in RecordPosition and closes the panels.
 * Adapters and type managers report picks through numbered MyHandler messages, which change the
 * current sticker item and repaint the category strips. Saving renders the filtered bitmap, hands
 * it with the sticker view to PTSaveManager, and message 108 then opens the share popup.
 */
package com.galderix.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.obtetro.gpcommonlibrary.StickerItem;
import co.obtetro.gpcommonlibrary.StickerItemBgAttribute;
import co.obtetro.gpcommonlibrary.StickerView2;

import com.andexert.library.RippleView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obtetro.filter.customize.ObteTroGPUImageFilter;
import com.galderix.android.adapter.EmojiRecyclerVieweAdapter;
import com.galderix.android.adapter.PTEmojiCategoryAdaptor;
import com.galderix.android.adapter.PTFilterCategoryAdaptor;
import com.galderix.android.adapter.PTFilterDetailAdaptor;
import com.galderix.android.adapter.PTFontCategoryAdaptor;
import com.galderix.android.adapter.PtFontRecyclerViewAdapter;
import com.galderix.android.adapter.PtStickerRecyclerViewAdapter;
import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.api.IEmojiType;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.api.IFontBundleIcon;
import com.galderix.android.api.IFontType;
import com.galderix.android.component.CardFilterHelper;
import com.galderix.android.component.CardFontHelper;
import com.galderix.android.component.CardScaleHelper;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.CustomRecyclerView;
import com.galderix.android.component.OnRecyclerViewItemClickListener;
import com.galderix.android.component.RecordPosition;
import com.galderix.android.component.SavePopupWindow;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.javabean.OnlineResourceBean;
import com.galderix.android.manager.PTEmojiTypeManager;
import com.galderix.android.manager.PTFontTypeManager;
import com.galderix.android.manager.PTSaveManager;
import com.galderix.android.share.IAppInfo;
import com.galderix.android.share.SharetoBaseAction;
import com.galderix.android.utils.BitmapTool;
import com.galderix.android.utils.FirebaseUtils;
import com.galderix.android.utils.LogUtils;
import com.galderix.android.utils.PTCommonUtils;
import com.galderix.android.utils.PTImageUtil;
import com.galderix.android.utils.PTResLoadUtils;
import com.galderix.android.utils.SpUtils;
import com.dorreto.R;
import com.zhy.http.okhttp.request.RequestCall;

import obtetro.com.promotionlibrary.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Registered as the click listener for the footer tabs, alignment buttons, save and back. The four
 * ripple buttons are registered too, but onClick has no branch for them, so they act only through
 * the ripple-complete listeners set in rippleLinstener.
 */
public class EditActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Set to a random ID when the sticker panel opens, or to the string carried by messages 25 and
	 * 100. Action 101 sets it to null when the font or sticker panel was showing. Being static, it
	 * is shared by every instance of the activity.
	 */
	public static String currentInEditViewId;
	private static final String TAG = EditActivity.class.getSimpleName();
	private TextView ptMainSaveIv;
	private RelativeLayout ptMainBaseRL;
	private GPUImageView mEditImage;
	/**
	 * Decoded source photo. releaseImg recycles it before each reload and again in onDestroy.
	 */
	private Bitmap ptBaseImg;
	/**
	 * File path of the source photo, handed to the save thread in captureScreenAndSave.
	 */
	private String path;
	/**
	 * Filled in initBaseInfo. Category cells are a sixth of its width, card helpers page over its
	 * full width, and its height places the sticker overlay.
	 */
	private DisplayMetrics dm;
	private RelativeLayout ptMainEditorRL;
	private TextView ptMainTextIv;
	private TextView ptMainStickerIv;
	private ImageView mArrowBack;
	private StickerView2 ptStickerView;
	private RelativeLayout ptMainFooterFontRootRL;
	private RelativeLayout ptMainFooterFontFontRL;
	private RelativeLayout ptMainFooterFontColorRL;
	private TextView ptFooterFontFontIv;
	private TextView ptFooterFontColorIv;
	private RelativeLayout ptToolBar;
	private RelativeLayout ptMainFooterEmojiRootRL;
	private RelativeLayout ptMainFooterEmojiRL;
	private RelativeLayout ptMainFooterEmojiColorRL;
	private TextView ptFooterEmojiIv;
	private TextView ptFooterEmojiColorIv;
	private RecyclerView ptFooterStickerBundle;
	private InputMethodManager imm;
	/**
	 * Last text entered in the text dialog, stored into RecordPosition by editSave.
	 */
	private String content;
	private List<IFontBundle> iFontBundles;
	private LinearLayout ptFooterEmojiPopLl;
	private StickerItem preStickerItem;
	/**
	 * Height in pixels at which the photo is shown. It is the bitmap height, or that height scaled
	 * to screen width when the bitmap is wider than the screen. It sets the image view height and
	 * is passed to the save thread.
	 */
	private int ptTVOperationZoneHeight;
	private RelativeLayout mEditStickerSticker;
	private RelativeLayout mEditStickeColor;
	private LinearLayout ptFooterFilterRootRl;
	private RippleView stickerRipple;
	private RippleView textRipple;
	private RippleView emojiRipple;
	private RippleView filterRipple;
	private List<String> mEmojiColorData;
	private Handler mHandler;
	private int mSelectedEmojiType;
	private RecyclerView mEditRCVEmoji;
	private ArrayList<Integer> smileEmoji;
	/**
	 * Index of the last image sticker added (message 26) within the current sticker bundle, used
	 * when logging the saved selection.
	 */
	private int mPosition;
	private StickerItem mCurrentTouchTextView;
	private OnlineResourceBean onlineResourceBean;
	private List<IEmojiBundle> iEmojiTypeBundle;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView mHorStickerRecyclerView;
	private int fontChildAt;
	private ArrayList<HashMap<String, Object>> filterDataList;
	private CardFilterHelper cardFilterHelper;
	private SeekBar mEditStickerSeekBar;
	private RelativeLayout ptFooterFontAdjust;
	/**
	 * Glyph sticker chosen by message 105, from the current sticker bundle at mSelectedEmojiType.
	 */
	private IEmojiType iEmojiType;
	private SeekBar mEditFilterSeekBar;
	private RecyclerView mFontRecycleView;
	private LinearLayoutManager mFontCategoryLayoutManager;
	/**
	 * Combined index over the font category strip: 0 is the first free bundle, then the online
	 * bundles, then the remaining free bundles. Message 103 and editSave both decode it this way.
	 */
	private int fontBundlePosition = 0;
	private RecyclerView mFontCategoryRecyclerView;
	private RelativeLayout mEditFontColor;
	private RelativeLayout mEditFontAdjust;
	private RelativeLayout mEditFontText;
	private ArrayList<HashMap<String, Object>> filterPkgDataList;
	private TextView editColorTitle;
	private TextView editGradientTitle;
	private int mStickerBundlePosition;
	private String ptCurrentFileName;
	private CustomRecyclerView mEmojiColorRecyclerView;
	private CustomRecyclerView mFontColorRecyclerView;
	private int mSelectedFontType;
	private int mPreFontPostion;
	private SharetoBaseAction shareToAction;
	private View preStickerPositionView;
	private PTEmojiTypeManager mEmojiTypeManager;
	private TextView editEmojiGradientTitle;
	private TextView editEmojiColorTitle;
	/**
	 * Set by message 122; the next onResume rebuilds the font and sticker lists and clears it.
	 * While it is true, initFontStyle and initEmojiStyle do not create new card helpers.
	 */
	private boolean isRate;
	private boolean isFilterShow;
	private ImageView mEditAdjustLeft;
	private ImageView mEditAdjustCenter;
	private ImageView mEditAdjustRight;
	private ImageView mFooterStickerIv;
	private ImageView mFooterStickerColorIv;
	private RelativeLayout ptFooterEmojiRl;
	private int emojiItem = 0;
	private LinearLayout mPtFooterStickerLL;
	private SeekBar editFontSeekBar;
	private int fontItem= 0 ;
	private RecyclerView ptFooterFilterBundle;
	private RecyclerView ptFooterFilterDetail;
	private LinearLayoutManager mFilterLayoutManager;
	private PTFilterDetailAdaptor ptFilterDetailAdaptor;
	private int filterBundlePosition;
	private FirebaseUtils firebaseUtils;
	private ImageView mFooterFontIv;
	private ImageView mFooterFontColorIv;
	private ImageView mFooterFontAdjustIv;
	/**
	 * Type of the sticker whose panel was last shown. Select and edit handlers compare it with the
	 * touched item to decide whether the footer must switch panels.
	 */
	private StickerItem.StickerType showCurrentItemType;
	private int stickerBundlePosition;
	/**
	 * True when the current sticker takes a colour (glyph stickers). When it is false, the sticker
	 * colour tab is dimmed and its click does nothing but stay dimmed.
	 */
	private boolean colorAvailable;
	private IFontType iFontType;
	private TextView mFooterFontAdjustTv;
	private TextView mFilterTv;
	private List<IFontBundle> mFontCategoryData;
	private LinearLayout mPtFooterFontPop;
	private LinearLayout mPtFooterFontLl;
	private int mWidth;
	private PtFontRecyclerViewAdapter ptFontRecyclerViewAdapter;
	private List<IFontBundleIcon> mFontIcon;
	private CardScaleHelper mCardScaleHelper = null;
	private CardFontHelper mCardFontHelper = null;
	private PopupWindow ptProgressWindow;
	private List<String> mFontColorData;
	private int preViewPosition;
	private int firstFontVisibleItemPosition;
	private int lastFontVisibleItemPosition;
	private int preViewFilterPosition;
	private View preFilterPositionView;
	private SavePopupWindow savePopupWindow;
	private boolean isPkgShow;
	/**
	 * Index into filterDataList of the applied filter, or -1 when none has been picked. It is
	 * passed to the save thread and stored by editSave.
	 */
	private int mFilterPosition = -1;
	/**
	 * Text opacity as a percentage, 0 to 100, from the font seek bar. Message 104 reapplies it
	 * after each colour change.
	 */
	private int fontAlpha = 100;
	/**
	 * Glyph sticker opacity as a percentage from the sticker seek bar. Messages 105 and 106 apply
	 * it as a 0 to 255 value.
	 */
	private int stickerAlpha = 100;
	private PTFontTypeManager mFontTypeManager;
	private BroadcastReceiver mHomeKeyEventReceiver;
	/**
	 * True while a footer panel is open or a save is running. Every ripple action checks it first,
	 * so a second tool cannot open over the first. editSave, delete and dismissing the save popup
	 * clear it.
	 */
	private boolean cancelClick;
	private boolean isSaveClick;
	/**
	 * True after a sticker or emoji add and false after a font pick. setFontType reads it to
	 * choose the scroll direction.
	 */
	private boolean mEmojiSelect;
	private ImageView mFilterCancel;
	private boolean sEmojiOpen;
	/**
	 * Colour index of the glyph sticker. Values past the end of mEmojiColorData select a gradient
	 * shader instead.
	 */
	private int mSelectedColorIndex;
	private int firstStickerVisibleItemPosition;
	private int lastStickerVisibleItemPosition;
	private TextView ptMainEmojiIv;
	private View preFontPositionView;
	private List<ObteTroGPUImageFilter> filterList;
	private CustomApplication app;
	private boolean isNeedRate;
	private ObteTroGPUImageFilter filter;
	private GPUImageFilter gpuImageFilter;
	private int firstFilterVisibleItemPosition;
	private int lastFilterVisibleItemPosition;
	/**
	 * Filter intensity as a percentage. Divided by 100 it becomes the 0.0 to 1.0 intensity for the
	 * filter and the save thread.
	 */
	private int filterAlpha = 100;
	/**
	 * Colour index last picked for text. Values past the end of mFontColorData select a gradient
	 * shader.
	 */
	private int mFontSelectedColorIndex;
	private int emojiIconSelect;
	private int fontIconSelect;
	private int emojiPosition;

	/**
	 * Order matters. The window feature must be requested before setContentView. Views are found
	 * before initBaseInfo enables the filter button. dm and mHandler are created before the style
	 * setup, which uses screen width and hands the handler to the managers. loadPicture, inside
	 * initOthers, needs dm. The receiver is built here so onResume can register it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit);
		PTResLoadUtils.initPayItem(this);
		// Built before initEmojiStyle, which passes it to the sticker page adapter.
		firebaseUtils=new FirebaseUtils(getApplicationContext());
		// variable initl
		initView();
		initBaseInfo();
		initEmojiStyle();
		initListener();
		initFontStyle();
		initEMojiData();
		initOthers();
		initHomeWatcher();
	}

	/**
	 * Builds, but does not register, a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, which the
	 * platform sends when system dialogs close, for example on a home key press. onResume
	 * registers it, and onPause and onDestroy unregister it.
	 */
	private void initHomeWatcher() {
		mHomeKeyEventReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
					cancelDownloadRequest();
				}
			}
		};
	}

	/**
	 * Binds the filter category and detail lists from the data cached on the application object.
	 * It runs only when the filter panel first opens. If either list is empty, the adapters, the
	 * layout manager and cardFilterHelper are all left unset.
	 */
	private void initFilterData() {
		filterPkgDataList =app.getFilterPkgDataList() ;
		filterDataList =app.getFilterDataList();
		if (filterPkgDataList.size()!=0&&filterDataList.size()!=0) {
			mFilterLayoutManager = new LinearLayoutManager(this);
			mFilterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			ptFooterFilterBundle.setLayoutManager(mFilterLayoutManager);
			// Each category cell is a sixth of the screen width, so a 1080 px screen gives 180 px
			// cells.
			PTFilterCategoryAdaptor ptFilterAdaptor = new PTFilterCategoryAdaptor(getApplicationContext(),filterPkgDataList,dm.widthPixels/6);
			ptFooterFilterBundle.setAdapter(ptFilterAdaptor);
			LinearLayoutManager linearLayout= new LinearLayoutManager(this);
			linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
			ptFooterFilterDetail.setLayoutManager(linearLayout);
			ptFilterDetailAdaptor = new PTFilterDetailAdaptor(getApplicationContext(),filterDataList,dm.widthPixels/6);
			ptFooterFilterDetail.setAdapter(ptFilterDetailAdaptor);
			// The card helper starts at item 0 and pages the detail list over the full screen
			// width.
			cardFilterHelper=new CardFilterHelper();
			cardFilterHelper.setCurrentItemPos(0);
			cardFilterHelper.attachToRecyclerView(ptFooterFilterDetail,dm.widthPixels);
		}
	}

	/**
	 * Four-column grid of smile emoji drawables. A tap on a cell sends message 30 with the cell
	 * position (see initListener).
	 */
	private void initEMojiData() {
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		// Children are recycled when the list detaches from the window, so their views go back to
		// the pool.
		manager.setRecycleChildrenOnDetach(true);
		mEditRCVEmoji.setLayoutManager(manager);
		smileEmoji = PTResLoadUtils.getSmileEmoji();
		EmojiRecyclerVieweAdapter emojiRecyclerVieweAdapter = new EmojiRecyclerVieweAdapter(
				this, smileEmoji);
		mEditRCVEmoji.setAdapter(emojiRecyclerVieweAdapter);
	}

	/**
	 * Loads the colour list, the free and online font bundles and their icons, then wires two
	 * lists. mFontRecycleView is the category strip; mFontCategoryRecyclerView is the paged font
	 * list, one bundle per screen width. The font type manager gets the colour list and colour
	 * view first, then this activity and the handler.
	 */
	private void initFontStyle() {
		mFontColorData = PTResLoadUtils.getColorList();
		mFontCategoryData = PTResLoadUtils.getIFontBundleFreeList(this);
		mFontIcon = PTResLoadUtils.getFontIcon(this);
		final List<String> onlineFontIconUrl = PTResLoadUtils.getOnlineFontIconUrl();
		final List<String> onlineFontItemUrl = PTResLoadUtils.getOnlineFontItemUrl();
		onlineResourceBean = PTResLoadUtils.getOnlineResourceBean();
		iFontBundles = PTResLoadUtils.initOnlineBundle(getApplicationContext());
		mFontTypeManager = new PTFontTypeManager();
		mFontTypeManager.setFontColorList(mFontColorData);
		mFontTypeManager.setFontColorRecyclerView(mFontColorRecyclerView);
		mFontCategoryLayoutManager = new LinearLayoutManager(this);
		mFontCategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mFontRecycleView.setLayoutManager(mFontCategoryLayoutManager);
		// The category adapter receives local icons and online icon URLs, with cells one sixth of
		// the screen wide.
		final PTFontCategoryAdaptor ptFontCategoryAdaptor = new PTFontCategoryAdaptor(getApplicationContext(), mFontIcon, dm.widthPixels / 6, onlineFontIconUrl);
		mFontRecycleView.setAdapter(ptFontCategoryAdaptor);
		LinearLayoutManager horLinearLayoutManager = new LinearLayoutManager(this);
		horLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mFontCategoryRecyclerView.setLayoutManager(horLinearLayoutManager);
		ptFontRecyclerViewAdapter = new PtFontRecyclerViewAdapter(this, mFontCategoryData,iFontBundles,onlineFontItemUrl);
		mFontCategoryRecyclerView.setAdapter(ptFontRecyclerViewAdapter);
		// Only created when isRate is false. During the onResume rebuild, the helper from the
		// first call stays attached.
		if (!isRate) {
			mCardFontHelper = new CardFontHelper();
			mCardFontHelper.setCurrentItemPos(0);
			mCardFontHelper.attachToRecyclerView(mFontCategoryRecyclerView, dm.widthPixels);
		}
		mFontTypeManager.dealWithFontTypeStuff(this,mHandler);
	}

	/**
	 * Same wiring as the font style, for stickers: a category strip in ptFooterStickerBundle, a
	 * paged sticker list in mHorStickerRecyclerView, and an emoji type manager holding the shared
	 * colour list. The page adapter also gets firebaseUtils.
	 */
	private void initEmojiStyle() {
		mEmojiColorData = PTResLoadUtils.getColorList();
		iEmojiTypeBundle  = PTResLoadUtils.getIEmojiTypeBundle(this);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		ptFooterStickerBundle.setLayoutManager(linearLayoutManager);
		final PTEmojiCategoryAdaptor ptEmojiCategoryAdaptor = new PTEmojiCategoryAdaptor(getApplicationContext(), iEmojiTypeBundle, dm.widthPixels / 6);
		ptFooterStickerBundle.setAdapter(ptEmojiCategoryAdaptor);
		mEmojiTypeManager = new PTEmojiTypeManager();
		mEmojiTypeManager.setEmojiColorList(mEmojiColorData);
		mEmojiTypeManager.setEmojiColorRecyclerView(mEmojiColorRecyclerView);
		LinearLayoutManager horLinearLayoutManager = new LinearLayoutManager(this);
		horLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHorStickerRecyclerView.setLayoutManager(horLinearLayoutManager);
		PtStickerRecyclerViewAdapter ptStickerRecyclerViewAdapter = new PtStickerRecyclerViewAdapter(this,iEmojiTypeBundle,firebaseUtils);
		mHorStickerRecyclerView.setAdapter(ptStickerRecyclerViewAdapter);
		if (!isRate) {
			mCardScaleHelper = new CardScaleHelper();
			mCardScaleHelper.setCurrentItemPos(0);
			mCardScaleHelper.attachToRecyclerView(mHorStickerRecyclerView, dm.widthPixels);
		}
		// Called last so the manager sees its colour list and view already set.
		mEmojiTypeManager.dealWithEmojiTypeStuff(this,mHandler);
	}

	/**
	 * Must run after initBaseInfo, since loadPicture reads dm to size the photo.
	 */
	private void initOthers() {
		loadPicture();
		FirebaseInstanceId.getInstance().getToken();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reads two stored flags from SpUtils, with defaults false and true.
		sEmojiOpen = SpUtils.getBoolean(this,"pt_sticker_hallowee_2016",false);
		isNeedRate = SpUtils.getBoolean(this,"rate",true);
		shareToAction = new SharetoBaseAction();

	}

	/**
	 * Finds every view used later and registers this activity as their click listener. The ripple
	 * buttons also get ripple-complete listeners, which open the panels after the ripple
	 * animation.
	 */
	private void initView() {

		ptMainBaseRL = (RelativeLayout) findViewById(R.id.pt_main_base_rl);
		ptToolBar = (RelativeLayout) findViewById(R.id.pt_main_editor_save_rl);
		mEditImage = (GPUImageView) findViewById(R.id.edit_image);
		ptMainEditorRL = (RelativeLayout) findViewById(R.id.pt_main_editor_rl);
		ptMainSaveIv = (TextView) findViewById(R.id.pt_main_save_iv);
		ptMainTextIv = (TextView) findViewById(R.id.pt_main_text_tv);
		ptMainStickerIv = (TextView) findViewById(R.id.pt_main_sticker_iv);
		mArrowBack = (ImageView) findViewById(R.id.edit_arrow_back);
		ptStickerView = (StickerView2) findViewById(R.id.pt_stickerView);
		ptMainFooterFontRootRL = (RelativeLayout) findViewById(R.id.pt_footer_font_root_rl);
		ptMainFooterFontFontRL = (RelativeLayout) findViewById(R.id.pt_footer_font_rl);
		ptMainFooterFontColorRL = (RelativeLayout) findViewById(R.id.pt_footer_font_color_rl);
		ptFooterFontFontIv = (TextView) findViewById(R.id.pt_footer_font_style_font);
		ptFooterFontColorIv = (TextView) findViewById(R.id.pt_footer_font_style_color);
		ptFooterEmojiPopLl = (LinearLayout) findViewById(R.id.pt_footer_emoji_pop_ll);
		mFontRecycleView = (RecyclerView) findViewById(R.id.pt_footer_font_rv);
		mPtFooterFontPop = (LinearLayout) findViewById(R.id.pt_footer_font_pop_ll);
		editFontSeekBar = (SeekBar) findViewById(R.id.edit_font_seekbar);
		editColorTitle = (TextView) findViewById(R.id.edit_color_color);
		editGradientTitle = (TextView) findViewById(R.id.edit_color_gradient);
		mPtFooterFontLl = (LinearLayout) findViewById(R.id.pt_footer_font_sum_rl);
		mFontColorRecyclerView = (CustomRecyclerView) findViewById(R.id.pt_footer_effect_font_color_rv);
		mFontCategoryRecyclerView = (RecyclerView) findViewById(R.id.pt_footer_effect_font_rv);
		mEditFontColor = (RelativeLayout) findViewById(R.id.edit_font_color);
		mEditFontAdjust = (RelativeLayout) findViewById(R.id.edit_font_adjust);
		mEditFontText = (RelativeLayout) findViewById(R.id.edit_font_text);
		// The solid colour tab starts selected, matching the colour list's default range.
		editColorTitle.setSelected(true);

		//footer emoji  title
		editEmojiGradientTitle = (TextView) findViewById(R.id.edit_emoji_color_gradient);
		editEmojiColorTitle = (TextView) findViewById(R.id.edit_emoji_color_color);

		 stickerRipple = (RippleView) findViewById(R.id.pt_main_sticker_ripple);

		 textRipple = (RippleView) findViewById(R.id.pt_main_text_ripple);

		 emojiRipple = (RippleView) findViewById(R.id.pt_main_emoji_ripple);

		filterRipple= (RippleView) findViewById(R.id.pt_main_filter_ripple);

		//BaseRL
		ptMainBaseRL.setOnClickListener(this);

		//footer font
		mEditFontColor.setOnClickListener(this);
		mEditFontText.setOnClickListener(this);
		editColorTitle.setOnClickListener(this);
		editGradientTitle.setOnClickListener(this);
		ptMainSaveIv.setOnClickListener(this);
		textRipple.setOnClickListener(this);
		stickerRipple.setOnClickListener(this);
		mArrowBack.setOnClickListener(this);
		editEmojiGradientTitle.setOnClickListener(this);
		editEmojiColorTitle.setOnClickListener(this);
		//fot footer emoji
		ptMainFooterEmojiRootRL = (RelativeLayout) findViewById(R.id.pt_footer_emoji_root_rl);
		ptMainFooterEmojiRL = (RelativeLayout) findViewById(R.id.pt_footer_emoji_rl);
		ptMainFooterEmojiColorRL = (RelativeLayout) findViewById(R.id.pt_footer_emoji_color_rl);
		ptFooterEmojiIv = (TextView) findViewById(R.id.pt_footer_emoji_style_font);
		ptFooterEmojiColorIv = (TextView) findViewById(R.id.pt_footer_emoji_style_color);
		ptFooterStickerBundle = (RecyclerView) findViewById(R.id.pt_footer_sticker_rv);
		mEmojiColorRecyclerView = (CustomRecyclerView) findViewById(R.id.pt_footer_effect_emoji_color_rv);
		mEditStickeColor = (RelativeLayout) findViewById(R.id.edit_sticker_color);
		mEditStickerSticker = (RelativeLayout) findViewById(R.id.edit_sticker_sticker);
		mEditAdjustLeft = (ImageView) findViewById(R.id.edit_font_adjust_left);
		mEditAdjustCenter = (ImageView) findViewById(R.id.edit_font_adjust_center);
		mEditAdjustRight = (ImageView) findViewById(R.id.edit_font_adjust_right);
		mFooterStickerIv = (ImageView) findViewById(R.id.pt_footer_emoji_style_font_iv);
		mFooterStickerColorIv = (ImageView) findViewById(R.id.pt_footer_emoji_style_color_iv);
		mPtFooterStickerLL = (LinearLayout) findViewById(R.id.pt_footer_Sticker_pop_ll);

		//fot footer font
		mFooterFontIv = (ImageView) findViewById(R.id.pt_footer_font_style_font_iv);
		mFooterFontColorIv = (ImageView) findViewById(R.id.pt_footer_font_style_color_iv);
		mFooterFontAdjustIv = (ImageView) findViewById(R.id.pt_footer_adjust_style_iv);
		mFooterFontAdjustTv = (TextView) findViewById(R.id.pt_footer_adjust_style);

		//main emoji pop up
		ptMainEmojiIv = (TextView) findViewById(R.id.pt_main_emoji_iv);
		ptFooterEmojiRl = (RelativeLayout) findViewById(R.id.pt_footer_emoji_emoji_root_rl);
		mEditRCVEmoji = (RecyclerView) findViewById(R.id.edit_recylerview_emoji);
		mHorStickerRecyclerView = (RecyclerView) findViewById(R.id.edit_sticker_hor_recyclerview);
		mEditStickerSeekBar = (SeekBar) findViewById(R.id.edit_sticker_seekbar);
		ptFooterFontAdjust = (RelativeLayout) findViewById(R.id.pt_footer_font_adjust_rl);

		//filter
		ptFooterFilterRootRl = (LinearLayout) findViewById(R.id.pt_footer_filter_root_rl);
		ptFooterFilterBundle = (RecyclerView) findViewById(R.id.pt_footer_filter_bundle);
		ptFooterFilterDetail = (RecyclerView) findViewById(R.id.pt_footer_filter_detail);
		mEditFilterSeekBar = (SeekBar) findViewById(R.id.edit_filter_seekbar);
		mFilterTv = (TextView) findViewById(R.id.pt_main_filter_iv);
		mFilterCancel= (ImageView) findViewById(R.id.filter_cancel);

		//onclick
		emojiRipple.setOnClickListener(this);
		mEditStickeColor.setOnClickListener(this);
		mEditStickerSticker.setOnClickListener(this);
		mEditFontAdjust.setOnClickListener(this);
		mEditAdjustLeft.setOnClickListener(this);
		mEditAdjustCenter.setOnClickListener(this);
		mEditAdjustRight.setOnClickListener(this);
		filterRipple.setOnClickListener(this);

		rippleLinstener();
	}


	/**
	 * Each ripple opens its panel only when cancelClick is false, and then sets it true. A tap
	 * while any panel is open, or while a save runs, is ignored until editSave, a delete, or the
	 * save popup's dismissal clears the flag.
	 */
	private void rippleLinstener() {
		textRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (!cancelClick) {
					firebaseUtils.setFirebaseEvent("pt_editor_font");
					cancelClick = true;
					// Scrolls the font lists back to bundle 0; this needs mCardFontHelper, which
					// initFontStyle creates.
					resetFontRecyclerView();
					// add the placeholder text with the default typeface
					ptStickerView.setToolPaintColor(-1);
					// Adds the placeholder tip string as a new text item, then gives it the first
					// font of the first free bundle. This requires mFontCategoryData and its first
					// font list to be non-empty.
					ptStickerView.addText(getResources().getString(R.string.edit_double_tip), Gravity.CENTER);
					ptStickerView.setTextFontFamily(mFontCategoryData.get(0).getFontTypeList().get(0).getTypeFace());
					ptStickerView.setEditMode(true);
					// Starts fully opaque. The next lines map 0 to 255 alpha to the 0 to 100 seek
					// bar: 255 / 2.55 + 0.5 = 100.5, truncated to 100; 128 gives 50.7, truncated
					// to 50.
					ptStickerView.getCurrentItem().setAlpha(255);
					showCurrentItemType = StickerItem.StickerType.STICKER_TEXT;
					mFontTypeManager.setScrollRange();
					editFontSeekBar.setProgress((int) (ptStickerView.getCurrentItem().getAlpha() / 2.55f + 0.5f));
					resetFontColorRecyclerView(ptStickerView.getCurrentItem().getTVColorIndex(),true);
					// Marks font 0 of bundle 0 both globally and on the item, so the font adapter
					// highlights it after the refresh below.
					RecordPosition.setCurrentFont(0);
					RecordPosition.setParentPosition(0);
					ptStickerView.getCurrentItem().setFontPkgPosition(0);
					ptStickerView.getCurrentItem().setFontPosition(0);
					ptFontRecyclerViewAdapter.notifyDataSetChanged();
					// Attaches listeners to the item just added. It must follow addText because it
					// works on the current item.
					operationLintener();
					resetAllTouchTextViewStatus();
					if (ptStickerView.getCurrentItem() != null) {
						mPtFooterFontLl.setVisibility(View.VISIBLE);
						ptMainFooterFontRootRL.setVisibility(View.VISIBLE);
						// Opens the font panel on its font tab, with the colour and adjust rows
						// hidden.
						ptMainFooterFontRootRL.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
						ptFooterFontFontIv.setSelected(true);
						mFooterFontIv.setSelected(true);

						mFooterFontColorIv.setSelected(false);
						ptFooterFontColorIv.setSelected(false);
						ptFooterFontAdjust.setSelected(false);
						mFooterFontAdjustIv.setSelected(false);
						ptMainFooterFontColorRL.setVisibility(View.GONE);
						ptFooterFontAdjust.setVisibility(View.GONE);
					}
				}
			}
		});

		stickerRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {

				if (!cancelClick) {
					firebaseUtils.setFirebaseEvent("pt_editor_sticker");

					String viewId = PTCommonUtils.getRandomID();
					// When colour does not apply, the colour tab is dimmed to 26% opacity before
					// the panel shows.
					if (!colorAvailable) {
						ptFooterEmojiColorIv.setAlpha(0.26f);
						mFooterStickerColorIv.setAlpha(0.26f);
					}
					resetAllTouchTextViewStatus();
					// The random ID becomes the shared current-edit ID.
					currentInEditViewId = viewId;
					cancelClick = true;
					ptMainFooterEmojiRootRL.setVisibility(View.VISIBLE);
					mPtFooterStickerLL.setVisibility(View.VISIBLE);
					ptMainFooterEmojiRootRL.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
					// The colour tab is preselected only for a colour-capable sticker; otherwise
					// the sticker tab is.
					if (colorAvailable) {
						ptFooterEmojiColorIv.setSelected(true);
						mFooterStickerColorIv.setSelected(true);

						ptFooterEmojiIv.setSelected(false);
						mFooterStickerIv.setSelected(false);
					} else {
						ptFooterEmojiIv.setSelected(true);
						mFooterStickerIv.setSelected(true);
						ptFooterEmojiColorIv.setSelected(false);
						mFooterStickerColorIv.setSelected(false);
					}
					ptMainFooterEmojiColorRL.setVisibility(View.GONE);
				}
			}
		});

		emojiRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (!cancelClick) {
					firebaseUtils.setFirebaseEvent("pt_editor_emoji");
					cancelClick = true;
					// Each time it opens, the emoji grid shows from its first cell.
					mEditRCVEmoji.scrollToPosition(0);
					ptStickerView.setEditMode(true);
					ptFooterEmojiRl.setVisibility(View.VISIBLE);
					ptFooterEmojiRl.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
				}
			}
		});

		filterRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {

				if (!cancelClick) {
					firebaseUtils.setFirebaseEvent("pt_editor_filter");

					cancelClick = true;
					// Hides the item's helper outline so it does not cover the filter preview;
					// onSelect shows it again only when the filter panel is gone.
					ptStickerView.setIsHideHelpToolRect(true);
					ptFooterFilterRootRl.setVisibility(View.VISIBLE);
					ptFooterFilterRootRl.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
					filterBundlePosition=RecordPosition.getFilterBundlePosition();
					// The filter data is bound lazily on first open; later opens reuse the
					// adapters.
					if (ptFilterDetailAdaptor==null){
						initFilterData();
					}
					resetFilterRecyclerView();
					ptFilterDetailAdaptor.notifyDataSetChanged();
					// The cancel button swaps in a plain GPUImageFilter, hides the intensity bar
					// and records filter -1 in RecordPosition, leaving the panel open.
					mFilterCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mEditImage.setFilter(new GPUImageFilter());
							mEditFilterSeekBar.setVisibility(View.GONE);
							RecordPosition.setFilterPosition(-1);
							ptFilterDetailAdaptor.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	/**
	 * Picks the source photo. A "fromcamera" extra reads the fixed makephoto.jpg, a "fromalbum"
	 * extra reads the "path" extra, and otherwise an EXTRA_STREAM Uri is used. With none of these,
	 * ptBaseImg stays null, the layout is left as is, and only the touch listener is installed.
	 */
	private void loadPicture() {
		Intent intent = getIntent();
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		String fromGuideAction = intent.getStringExtra("fromguideaction");
		if (fromGuideAction != null && fromGuideAction.equals("fromcamera")) {
			releaseImg();
			path = DorreToConstants.PT_FILE_PATH+"makephoto.jpg";
			ptBaseImg = PTImageUtil.getViewBmapByBitmapFactory(Uri.fromFile(new File(DorreToConstants.PT_FILE_PATH+"makephoto.jpg")), this, "Camera");
		} else if (fromGuideAction != null && fromGuideAction.equals("fromalbum")) {
			path = intent.getStringExtra("path");
			releaseImg();
			ptBaseImg = PTImageUtil.getViewBmapByBitmapFactory(Uri.fromFile(new File(path)), this, "Album");
		} else if (uri!=null) {
			releaseImg();
			path = PTCommonUtils.getRealFilePath(getApplicationContext(),uri);
			ptBaseImg = PTImageUtil.getViewBmapByBitmapFactory(uri, this, "Album");
		}
		if (ptBaseImg != null) {
			mEditImage.setImage(ptBaseImg);
			// mWidth ends up as the smaller of bitmap width and screen width.
			mWidth = ptBaseImg.getWidth();
			if (dm.widthPixels >= mWidth) {
				mWidth = ptBaseImg.getWidth();
			} else {
				mWidth = dm.widthPixels;
			}
			// A bitmap no wider than the screen keeps its height. Otherwise the height scales by
			// screen/bitmap width: 2000 x 1500 on a 1080 px screen gives 1500 * 1080 / 2000 = 810.
			// Multiplying before dividing keeps the integer result from truncating early.
			if (dm.widthPixels >= ptBaseImg.getWidth()) {
				ptTVOperationZoneHeight = ptBaseImg.getHeight();
			} else {
				ptTVOperationZoneHeight = ptBaseImg.getHeight() * dm.widthPixels / ptBaseImg.getWidth();
			}
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) ptStickerView.getLayoutParams();
			// Centres the sticker canvas in the height left after 136 dp of bars. At density 3
			// that is 408 px, so a 1920 px screen with an 810 px image gives (1920 - 408 - 810) /
			// 2 = 351 above and below.
			lp.topMargin = (dm.heightPixels - dip2px(this, 136) - ptTVOperationZoneHeight) / 2;
			lp.bottomMargin = (dm.heightPixels - dip2px(this, 136) - ptTVOperationZoneHeight) / 2;

			final RelativeLayout.LayoutParams mainBaseLp = (RelativeLayout.LayoutParams) ptMainBaseRL.getLayoutParams();
			// When the image is shorter than the free area, the base layout gets 48 dp top and 88
			// dp bottom margins, which add up to the same 136 dp.
			if (ptTVOperationZoneHeight < dm.heightPixels - dip2px(this,136)) {
				mainBaseLp.topMargin = dip2px(this, 48);
				mainBaseLp.bottomMargin = dip2px(this, 88);
			}

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditImage.getLayoutParams();
			layoutParams.height = ptTVOperationZoneHeight;
			mEditImage.setLayoutParams(layoutParams);
		}

		// A press on the photo with no current sticker while any footer panel is open closes the
		// panels through editSave and consumes the gesture. Any other press returns false and is
		// left to the view.
		mEditImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bool = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (ptStickerView.getCurrentItem() == null&&(ptMainFooterEmojiRootRL.getVisibility() == View.VISIBLE || ptMainFooterFontRootRL.getVisibility() == View.VISIBLE || ptFooterEmojiRl.getVisibility() == View.VISIBLE||ptFooterFilterRootRl.getVisibility()==View.VISIBLE)) {
							editSave();
							bool = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						break;
				}
				return bool;
			}
		});
	}

	/**
	 * Creates the display metrics and handler that the later init steps need, and shares the
	 * handler with the application object.
	 */
	private void initBaseInfo() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Created on the main thread in onCreate, so its messages run on the UI thread.
		mHandler = new MyHandler();
		//get global variable
		app = (CustomApplication) getApplication();
		app.setHandler(mHandler);
		// The filter button stays disabled until RecordPosition reports that the filter data is
		// complete; the listener below updates it later.
		filterRipple.setEnabled(RecordPosition.getDataComplete());
		RecordPosition.setonDataCompleteListener(new RecordPosition.onDataComplete() {
			@Override
			public void setOnDataComplete(boolean filterDataComplete) {
				filterRipple.setEnabled(filterDataComplete);
			}
		});
	}

	// ----------------------------------------------- onclick stuff --------------------------------------------------------------------

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches on the identity of the clicked view. The adjust tab shows the alignment row
		// with its left button preselected, and hides the font and colour rows.
		if (v == mEditFontAdjust) {
			ptMainFooterFontColorRL.setVisibility(View.GONE);
			mPtFooterFontLl.setVisibility(View.GONE);
			ptFooterFontAdjust.setVisibility(View.VISIBLE);
			ptFooterFontFontIv.setSelected(false);
			ptFooterFontColorIv.setSelected(false);
			ptFooterFontAdjust.setSelected(true);
			mFooterFontIv.setSelected(false);
			mFooterFontColorIv.setSelected(false);
			mFooterFontAdjustIv.setSelected(true);
			mFooterFontAdjustTv.setSelected(true);
			mEditAdjustCenter.setSelected(false);
			mEditAdjustLeft.setSelected(true);
			mEditAdjustRight.setSelected(false);
		} else if (v == mEditFontColor) {
			ptFooterFontFontIv.setSelected(false);
			mFooterFontIv.setSelected(false);
			ptFooterFontColorIv.setSelected(true);
			ptFooterFontAdjust.setSelected(false);
			mFooterFontColorIv.setSelected(true);
			mFooterFontAdjustIv.setSelected(false);
			mFooterFontAdjustTv.setSelected(false);
			mPtFooterFontLl.setVisibility(View.GONE);
			ptFooterFontAdjust.setVisibility(View.GONE);
			ptMainFooterFontColorRL.setVisibility(View.VISIBLE);
			// Syncs the bar with the item's 0 to 255 alpha, with the same rounding as in the text
			// ripple. The listener is reset on every open and scales progress back by 2.55, so 50
			// gives about 127.
			editFontSeekBar.setProgress((int) (ptStickerView.getCurrentItem().getAlpha() / 2.55f + 0.5f));
			editFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						fontAlpha=progress;
						ptStickerView.setAlpha((int)((progress)*2.55));
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		} else if (v == mEditFontText) {
			ptMainFooterFontColorRL.setVisibility(View.GONE);
			mPtFooterFontLl.setVisibility(View.VISIBLE);
			ptFooterFontAdjust.setVisibility(View.GONE);
			ptFooterFontFontIv.setSelected(true);
			mFooterFontIv.setSelected(true);
			ptFooterFontColorIv.setSelected(false);
			ptFooterFontAdjust.setSelected(false);
			mFooterFontColorIv.setSelected(false);
			mFooterFontAdjustIv.setSelected(false);
			mFooterFontAdjustTv.setSelected(false);
		} else if (v == mEditAdjustLeft) {
			mEditAdjustCenter.setSelected(false);
			mEditAdjustLeft.setSelected(true);
			mEditAdjustRight.setSelected(false);
			ptStickerView.setAlign(StickerItem.Algin.ALGIN_CENTER);
		} else if (v == mEditAdjustCenter) {
			mEditAdjustCenter.setSelected(true);
			mEditAdjustLeft.setSelected(false);
			mEditAdjustRight.setSelected(false);
			ptStickerView.setAlign(StickerItem.Algin.ALGIN_RIGHT);
		} else if (v == mEditAdjustRight) {
			mEditAdjustCenter.setSelected(false);
			mEditAdjustLeft.setSelected(false);
			mEditAdjustRight.setSelected(true);
			ptStickerView.setAlign(StickerItem.Algin.ALGIN_LEFT);
		} else if (v == mEditStickerSticker) {
			mFooterStickerColorIv.setSelected(false);
			ptFooterEmojiIv.setSelected(true);
			mFooterStickerIv.setSelected(true);
			ptFooterEmojiColorIv.setSelected(false);
			mPtFooterStickerLL.setVisibility(View.VISIBLE);
			ptMainFooterEmojiColorRL.setVisibility(View.GONE);
		} else if (v == mEditStickeColor) {
			// Only colour-capable stickers open the colour row, whose seek bar starts from the
			// item's font alpha. For others, the tab stays dimmed and disabled.
			if (colorAvailable) {
				ptFooterEmojiColorIv.setAlpha(1.0f);//alpha
				mFooterStickerColorIv.setAlpha(1.0f);
				ptFooterEmojiColorIv.setEnabled(true);
				mFooterStickerColorIv.setSelected(true);
				ptFooterEmojiIv.setSelected(false);
				mFooterStickerIv.setSelected(false);
				ptFooterEmojiColorIv.setSelected(true);
				mPtFooterStickerLL.setVisibility(View.GONE);
				ptMainFooterEmojiColorRL.setVisibility(View.VISIBLE);
				// Reads the glyph alpha from the item's background attribute and turns it into a 0
				// to 100 percentage.
				mEditStickerSeekBar.setProgress((int) (ptStickerView.getCurrentItem().getStickerItemBgAttribute().getStickerFontAlpha() / 2.55f + 0.5f));
				mEditStickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						stickerAlpha=progress;
						ptStickerView.setStickerItemBgAtr(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT, (int) (progress * 2.55f));
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
			} else {
				ptFooterEmojiColorIv.setEnabled(false);
				ptFooterEmojiColorIv.setAlpha(0.26f);
				mFooterStickerColorIv.setAlpha(0.26f);
			}

		} else if (v == ptMainSaveIv) {
			// Before saving, pending downloads are cancelled and a new file name is taken.
			if (!isSaveClick) {
					if(RecordPosition.getRquestCall().size()!=0){
						cancelDownloadRequest();
					}
				PTCommonUtils.addActivityToList(this);
				ptCurrentFileName = PTCommonUtils.getNewPhotoName();
				// show the saving progress window
				mHandler.sendEmptyMessage(107);
				// The placeholder text item is removed first, so it does not appear in the saved
				// image.
				deleteDoubleTapEdit();
				captureScreenAndSave();
				RecordPosition.resetEditPosition();
			}
		} else if (v == mArrowBack) {
			// The camera temp file is deleted whether or not the user then confirms leaving. A
			// current sticker or a set filter triggers the exit dialog; otherwise the activity
			// finishes at once.
			PTImageUtil.deleteTempFile(getApplicationContext(), DorreToConstants.PT_FILE_PATH+"makephoto.jpg");
			if (ptStickerView.getCurrentItem() != null||mEditImage.getFilter()!=null) {
				showAlert();
			} else {
				RecordPosition.resetEditPosition();
				finish();
			}
		} else if (v == editGradientTitle) {
			// The colour and gradient tabs switch the text colour list between solid colours,
			// positioned at the item's colour index, and gradients.
			resetFontColorRecyclerView(ptStickerView.getCurrentItem().getTVColorIndex(), false);
		} else if (v == editColorTitle) {
			resetFontColorRecyclerView(ptStickerView.getCurrentItem().getTVColorIndex(), true);
		} else if (v == editEmojiColorTitle) {
			resetTTFColorRecyclerView(true);
		} else if (v == editEmojiGradientTitle) {
			resetTTFColorRecyclerView(false);
		} else if (v == ptMainBaseRL) {
			if (ptMainFooterEmojiRootRL.getVisibility() == View.VISIBLE || ptMainFooterFontRootRL.getVisibility() == View.VISIBLE || ptFooterEmojiRl.getVisibility() == View.VISIBLE || ptFooterFilterRootRl.getVisibility()==View.VISIBLE) {
			} else {
				if (ptMainEditorRL.getVisibility() == View.VISIBLE) {
					viewBackAnimation(ptMainEditorRL);
					viewBackTopAnimation(ptToolBar);
				} else {
					viewShowAnimation(ptMainEditorRL);
					viewShowTopAnimation(ptToolBar);
				}
			}
		}
	}

	//store position
	private void editSave() {
				// Stores the current bundle, sticker, font, text and filter selections in
				// RecordPosition. It then logs what was chosen and closes every open footer panel
				// with its exit animation. Clearing cancelClick at the end lets the ripple buttons
				// open panels again.
				RecordPosition.setFontBundlePosition(fontBundlePosition);
				RecordPosition.setStickerBundlePosition(stickerBundlePosition);
				RecordPosition.setTTFPosition(mSelectedEmojiType);
				RecordPosition.setStickerPosition(mPosition);
				RecordPosition.setTextPosition(mSelectedFontType);
				RecordPosition.setTextContent(content);
				RecordPosition.setFilterBundlePosition(filterBundlePosition);
				RecordPosition.setFilter(mFilterPosition);
				// The current item also keeps its bundle and font positions, so reselecting it
				// later can restore the font highlight.
				if(ptStickerView.getCurrentItem()!=null){
				ptStickerView.getCurrentItem().setFontPkgPosition(fontBundlePosition);
				ptStickerView.getCurrentItem().setFontPosition(mSelectedFontType);}
				if(ptStickerView.getCurrentItem()!=null){
				RecordPosition.setStickerType(ptStickerView.getCurrentItem().getStickerType());
				RecordPosition.setStickerItem(ptStickerView.getCurrentItem());}
				// Image bundles log the bundle name joined with the image index mPosition; glyph
				// bundles use mSelectedEmojiType. Index 3 of a bundle logs its name followed by 3.
				if(ptMainFooterEmojiRootRL.getVisibility()==View.VISIBLE){
					if (iEmojiTypeBundle.get(stickerBundlePosition).getIsImage()){
						firebaseUtils.setFirebaseEvent("pt_save_selected_stickerbundle", "content_selected", iEmojiTypeBundle.get(stickerBundlePosition).getEmojiBundleName()+mPosition);
					}else {
						firebaseUtils.setFirebaseEvent("pt_save_selected_stickerbundle", "content_selected", iEmojiTypeBundle.get(stickerBundlePosition).getEmojiBundleName()+mSelectedEmojiType);
					}
					viewBackAnimation(ptMainFooterEmojiRootRL);
				}
				if(ptMainFooterFontRootRL.getVisibility()==View.VISIBLE){
					// Font bundle positions form one combined index. Position 0 is the first free
					// bundle. Positions 1..iFontBundles.size() are online bundles at position - 1.
					// Anything beyond indexes mFontCategoryData after subtracting the online count,
					// as the font rows do. With 3 online bundles, position 5 reads mFontCategoryData[2].
					if(fontBundlePosition == 0){
						firebaseUtils.setFirebaseEvent("pt_save_selected_fontbundle", "content_selected", mFontCategoryData.get(0).getFontBundleName()+mSelectedFontType);
					}else if(fontBundlePosition<=iFontBundles.size()){
						// A missing online bundle only skips the event; the panel still closes
						// below.
						if (iFontBundles.get(fontBundlePosition-1)==null){

						}else {
							firebaseUtils.setFirebaseEvent("pt_save_selected_fontbundle", "content_selected",iFontBundles.get(fontBundlePosition-1).getFontBundleName()+mSelectedFontType);

						}

					}else {
						firebaseUtils.setFirebaseEvent("pt_save_selected_fontbundle", "content_selected", mFontCategoryData.get(fontBundlePosition-iFontBundles.size()).getFontBundleName()+mSelectedFontType);

					}
					viewBackAnimation(ptMainFooterFontRootRL);
				}
				if(ptFooterEmojiRl.getVisibility()==View.VISIBLE){
					firebaseUtils.setFirebaseEvent("pt_save_selected_emoji", "content_selected", "emojiPosition:"+emojiPosition);
					viewBackAnimation(ptFooterEmojiRl);
				}
				if(ptFooterFilterRootRl.getVisibility()==View.VISIBLE){
					viewBackAnimation(ptFooterFilterRootRl);
				}
				// colorAvailable resets so the next sticker panel starts with the colour tab
				// dimmed.
				cancelClick = false;
				colorAvailable = false;


	}

	/**
	 * Plays the footer exit animation and hides the view only when it ends. Until then the view
	 * still reads as VISIBLE to the visibility checks elsewhere.
	 */
	private void viewBackAnimation(final View view) {
		Animation animation = AnimationUtils.loadAnimation(EditActivity.this, R.anim.footer_disappear_enter);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * color true moves the solid list to tvColorIndex; false switches the manager to its gradient
	 * range.
	 */
	private void resetFontColorRecyclerView(int tvColorIndex,boolean color) {
		if(color){
		mFontTypeManager.setRange(tvColorIndex);
		}else {
			mFontTypeManager.setGradientRange();
		}
	}

	/**
	 * Glyph sticker counterpart: true shows the solid colour range, false the gradient range.
	 */
	private void resetTTFColorRecyclerView(boolean color) {
		if (color){
			mEmojiTypeManager.setRange();
		}else {
			mEmojiTypeManager.setGradientRange();
		}
		}

	private void resetTTFColorRecyclerview() {
		mSelectedColorIndex = 0;
		mEmojiTypeManager.setRange();
	}

	/**
	 * Returns the sticker strip to bundle 0. The visible range is refreshed before repainting
	 * highlights because setStickerBundlePosition maps positions through it. Needs
	 * mCardScaleHelper.
	 */
	private void resetStickerRecyclerView() {
		stickerBundlePosition=0;
		ptFooterStickerBundle.scrollToPosition(stickerBundlePosition);
		updateEmojiVisable();
		setStickerBundlePosition();
		mHorStickerRecyclerView.scrollToPosition(0);
		mCardScaleHelper.setScroolRange(0);
	}

	/**
	 * Returns the font strip and the paged font list to bundle 0, refreshing the visible range
	 * before the highlight repaint.
	 */
	private void resetFontRecyclerView() {
		fontBundlePosition=0;
		mFontRecycleView.scrollToPosition( fontBundlePosition);
		updateVisableItem();
		setFontBundlePosition();
		mFontCategoryRecyclerView.scrollToPosition(0);
		mCardFontHelper.setScroolRange(0);
	}

	/**
	 * Restores the saved filter bundle and filter. The detail helper's range is 80 dp per filter
	 * card, so at density 3 filter 4 gives 240 * 4 = 960 px.
	 */
	private void resetFilterRecyclerView() {
		ptFooterFilterBundle.scrollToPosition(filterBundlePosition);
		updateFilterVisableItem();
		setFilterBundlePosition();
		ptFooterFilterDetail.scrollToPosition(RecordPosition.getFilter());
		cardFilterHelper.setScroolRange(ScreenUtils.dip2px(getApplicationContext(),80)*RecordPosition.getFilter());
	}

	/**
	 * Exit confirmation that cannot be dismissed by back or an outside tap. exit_tv_add only
	 * closes the dialog; exit_tv_cancel resets RecordPosition and finishes.
	 */
	private void showAlert() {
		final AlertDialog alertDialog = new AlertDialog.Builder(EditActivity.this).create();
		final View view = View.inflate(this, R.layout.exit_dialog, null);
		TextView tvConfirm = (TextView) view.findViewById(R.id.exit_tv_add);
		TextView tvTitle = (TextView) view.findViewById(R.id.exit_tv_title);
		alertDialog.setView(view);
		alertDialog.show();
		tvTitle.setText(getString(R.string.edit_exit));
		tvConfirm.setText(getString(R.string.sure_to_not_rate));
		TextView tvCancel = (TextView) view.findViewById(R.id.exit_tv_cancel);
		tvCancel.setText(getString(R.string.sure_to_rate));
		alertDialog.setCancelable(false);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				RecordPosition.resetEditPosition();
				finish();
			}
		});
	}

	/**
	 * Logs the filter name when one is applied. The GPU view then writes the filtered image to
	 * temp.jpg in the cache folder. Only the bitmap callback continues the save: it passes the
	 * bitmap, the sticker view, the filter index, the intensity (60 percent becomes 0.6) and the
	 * display height to the save thread.
	 */
	private void captureScreenAndSave() {
		if (filter != null) {
			firebaseUtils.setFirebaseEvent("pt_save_selected_filter", "content_selected", filter.getFilterName());
		}
		mEditImage.savePictureByPath(DorreToConstants.PT_CACHE_PATH,"temp.jpg", new GPUImageView.OnPictureSavedListener() {
			@Override
			public void onPictureSaved(Uri uri) {
			}

			@Override
			public void onPictureSaved(Bitmap bitmap) {
				PTSaveManager.doSaveBitmapThread(EditActivity.this, mFilterPosition, ptCurrentFileName, mHandler, ptStickerView, path, filterDataList,filterAlpha/100f, bitmap,ptTVOperationZoneHeight);
			}
		});
	}

	/**
	 * A bitmap that is already recycled is left referenced; a live one is recycled and the field
	 * set to null.
	 */
	private void releaseImg() {
		if (ptBaseImg != null) {
			if (ptBaseImg.isRecycled()) {
			} else {
				ptBaseImg.recycle();
				ptBaseImg = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on the application context, so it must be unregistered on the same context.
		// unRegist does this in onPause, so it is registered on every resume.
		getApplicationContext().registerReceiver(
				mHomeKeyEventReceiver,
				new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// After message 122 the font and sticker lists are rebuilt and scrolled back to their
		// first bundle. isRate is still true during initFontStyle and initEmojiStyle, so the
		// existing card helpers are kept. Both flags are cleared at the end, so the tools can open
		// again.
		if (isRate) {
			PTResLoadUtils.initPayItem(this);
			initFontStyle();
			resetFontRecyclerView();
			resetStickerRecyclerView();
			initEmojiStyle();
			sEmojiOpen = SpUtils.getBoolean(this, "pt_sticker_hallowee_2016", false);
			isRate = false;
			cancelClick = false;
		}
	}

	/**
	 * Only a non-zero type index scrolls the paged font list; index 0 leaves it where it is.
	 */
	private void getFontType(){
		if (ptStickerView.getCurrentItem().getTVTypeIndex()==0){
		}else{
			setFontType(ptStickerView.getCurrentItem().getTVTypeIndex());
		}
	}

	/**
	 * After 100 ms on the main thread, scrolls one page before the position when mPreFontPostion
	 * exceeds the item's type index and no sticker was just added, and one page after otherwise:
	 * position 4 gives 5. The manager's edit flag is true only during that delay.
	 */
	private void setFontType(final int position){
		Handler handler =new Handler();
		mFontTypeManager.setEditModel(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPreFontPostion>ptStickerView.getCurrentItem().getTVTypeIndex()&&!mEmojiSelect){
					mFontCategoryRecyclerView.scrollToPosition(position-1);
				}else {
					mFontCategoryRecyclerView.scrollToPosition(position+1);
				}
				mFontTypeManager.setEditModel(false);
			}
		},100);
	}
	/**
	 * Attaches the delete and blank-click listeners to the sticker view, and select and edit
	 * listeners to the current item. It runs after every add, so each new item gets its own
	 * listeners; a current item must exist.
	 */
	public void operationLintener() {
		ptStickerView.setOnDeleteListener(new StickerView2.OnDeleteListener() {
			@Override
			public void onDelete() {
				// A delete is handled as action 101 with empty text.
				dealWithFontEditDeleteAction("",101,false,false);
			}
		});
		// A blank tap behaves like a tap on the photo: it closes open panels through editSave, or
		// otherwise toggles the editor bars.
		ptStickerView.setOnBlankClickLinstener(new StickerView2.onBlankClickListener() {
			@Override
			public void onBlankClick() {
				if(ptMainFooterEmojiRootRL.getVisibility() == View.VISIBLE || ptMainFooterFontRootRL.getVisibility() == View.VISIBLE || ptFooterEmojiRl.getVisibility() == View.VISIBLE||ptFooterFilterRootRl.getVisibility()==View.VISIBLE){
					editSave();
				}else{
					Log.e("text","fds");
					if (ptMainEditorRL.getVisibility() == View.VISIBLE) {
						viewBackAnimation(ptMainEditorRL);
						viewBackTopAnimation(ptToolBar);
					}else {
						viewShowAnimation(ptMainEditorRL);
						viewShowTopAnimation(ptToolBar);
					}
				}
			}
		});
	

		ptStickerView.getCurrentItem().setOnSelectListener(new StickerItem.OnSelectListener() {
			@Override
			public void onSelect(StickerItem.StickerType stickerType,final String text) {

				// The helper outline comes back only when the filter panel is gone.
				if(!ptStickerView.getIsDrawHelpTool()&&ptFooterFilterRootRl.getVisibility()==View.GONE){
					ptStickerView.setIsHideHelpToolRect(false);
				}

				// Text items reopen the font panel without the input dialog when the previous item
				// had another type or a different font index. Switching to another text item with
				// a stored bundle position moves the font highlight to that item's font.
				if (stickerType==StickerItem.StickerType.STICKER_TEXT){
					if(showCurrentItemType != StickerItem.StickerType.STICKER_TEXT){
						dealWithFontEditDeleteAction(text, 100, false,true);
					}else {
						if(mPreFontPostion != ptStickerView.getCurrentItem().getTVTypeIndex()){
							dealWithFontEditDeleteAction(text, 100, false,true);
						}
						if (preStickerItem!=ptStickerView.getCurrentItem()){
							if (ptStickerView.getCurrentItem().getFontPkgPosition()!=-1){
								RecordPosition.setParentPosition(ptStickerView.getCurrentItem().getFontPkgPosition());
								RecordPosition.setCurrentFont(ptStickerView.getCurrentItem().getFontPositin());
								ptFontRecyclerViewAdapter.notifyDataSetChanged();
							}
						}
					}
						// The colour list moves to the item's colour, and performClick runs the
						// mEditFontColor branch of onClick, which opens the colour tab and rebinds
						// the alpha bar.
						setFontColorPos();
						mEditFontColor.performClick();
						preStickerItem=ptStickerView.getCurrentItem();
						showCurrentItemType = stickerType;
					}

				else if (stickerType==StickerItem.StickerType.STICKER_TTF){
					// Glyph stickers open the colour tab before action 25 shows the sticker panel;
					// the colour list then moves to the item's colour.
					mEditStickeColor.performClick();
					dealWithFontEditDeleteAction(text, 25, false,false);
					preStickerItem=ptStickerView.getCurrentItem();
					showCurrentItemType = stickerType;
					setTTFColorPos();
				}
				else {
					// Image stickers and emoji take the same action 25 on either branch.
					if(showCurrentItemType != StickerItem.StickerType.STICKER_TEXT){
						dealWithFontEditDeleteAction(text, 25, false,false);
					}else{
						dealWithFontEditDeleteAction(text, 25, false,false);
					}
					preStickerItem=ptStickerView.getCurrentItem();
					showCurrentItemType = stickerType;
				}
			}
		});

		ptStickerView.getCurrentItem().setOnEditClickListener(new StickerItem.OnEditClickListener() {
			@Override
			public void onEditClick(StickerItem.StickerType stickerType,final String text) {
				// Runs when no panel is open, or when the current item is text or a glyph.
				// doubleTapEdit is true, so the panel is forced to the item's kind even when the
				// type matches.
				if (!cancelClick||(ptStickerView.getCurrentItem().getStickerType()==StickerItem.StickerType.STICKER_TEXT||ptStickerView.getCurrentItem().getStickerType()== StickerItem.StickerType.STICKER_TTF)){
					ptStickerView.setEditMode(true);
					if(StickerItem.StickerType.STICKER_TTF==stickerType){
						setTTFColorPos();
						showCurrentItemType=stickerType;
						colorAvailable=true;
						mEditStickeColor.performClick();
						dealWithFontEditDeleteAction(text, 25, true,false);
						preStickerItem=ptStickerView.getCurrentItem();
					}else if(StickerItem.StickerType.STICKER_TEXT==stickerType){
						// Passing false for setGoneOrVisibleView makes action 100 show the text
						// input dialog, prefilled with the item's text.
						setFontColorPos();
						mEditFontColor.performClick();
						showCurrentItemType=stickerType;
						dealWithFontEditDeleteAction(text, 100, true,false);
						preStickerItem=ptStickerView.getCurrentItem();
					}else{
						colorAvailable=false;
						showCurrentItemType=stickerType;
						dealWithFontEditDeleteAction(text, 25, true,false);
						if (preStickerItem!=ptStickerView.getCurrentItem()){
							preStickerItem=ptStickerView.getCurrentItem();
						}
					}
				}
			}
		});
	}

	/**
	 * Toolbar exit animation; the view becomes GONE when it ends.
	 */
	private void viewBackTopAnimation(final View view) {
		Animation animation = AnimationUtils.loadAnimation(EditActivity.this, R.anim.pophidden_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Toolbar entry animation; the view reads VISIBLE only when it ends.
	 */
	private void viewShowTopAnimation(final View view) {
		Animation animation = AnimationUtils.loadAnimation(EditActivity.this, R.anim.popshow_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Footer entry animation; the view reads VISIBLE only when it ends.
	 */
	private void viewShowAnimation(final View view) {
			Animation animation = AnimationUtils.loadAnimation(EditActivity.this, R.anim.popupfooter);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.VISIBLE);

				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			view.startAnimation(animation);
	}
	/**
	 * edit tv,recyclerView status update
	 */

	private void setTTFColorPos() {
		// Moves the glyph colour list to the current item's stored colour index.
		mEmojiTypeManager.setCorrectColorPosition(ptStickerView.getCurrentItem().getEmojiColorIndex());
		}
	/**
	 * The colour list is moved only when the item's colour differs from the last chosen font
	 * colour index.
	 */
	private void setFontColorPos(){
		if (ptStickerView.getCurrentItem().getTVColorIndex()!= mFontSelectedColorIndex){
			mFontTypeManager.setCorrectColorPosition(ptStickerView.getCurrentItem().getTVColorIndex());
			}
	}

	//each time select the item update those visiable stuff
	private void updateEmojiVisable() {
		// Caches the first and last visible category positions. The set*BundlePosition methods
		// subtract the first one to turn an adapter position into a child index.
		firstStickerVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
		lastStickerVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
	}

	private void updateVisableItem(){
		firstFontVisibleItemPosition= mFontCategoryLayoutManager.findFirstVisibleItemPosition();
		lastFontVisibleItemPosition= mFontCategoryLayoutManager.findLastVisibleItemPosition();
	}

	private void updateFilterVisableItem(){
		firstFilterVisibleItemPosition=mFilterLayoutManager.findFirstVisibleItemPosition();
		lastFilterVisibleItemPosition=mFilterLayoutManager.findLastVisibleItemPosition();
	}

	/**
	 * Keeps the last non-null current item. Message 120 ignores bundle changes until this has been
	 * set at least once.
	 */
	private void resetAllTouchTextViewStatus() {
		StickerItem ttv = ptStickerView.getCurrentItem();
		if (ttv != null) {
			mCurrentTouchTextView = ttv;
		}
	}

	// action: 101 delete, 100 text edit, 25 sticker edit
	private void dealWithFontEditDeleteAction(final String viewId, int action, boolean doubleTapEdit, boolean setGoneOrVisibleView
	) {
		// A delete closes the font and sticker panels and leaves edit mode only if one of them was
		// showing. cancelClick is cleared in every case.
		if (action==101){
			isPkgShow=false;
			if (ptMainFooterFontRootRL.getVisibility() == View.VISIBLE||ptMainFooterEmojiRootRL.getVisibility()==View.VISIBLE) {
				currentInEditViewId = null;
				ptMainFooterFontRootRL.setVisibility(View.GONE);
				ptMainFooterEmojiRootRL.setVisibility(View.GONE);
				ptMainEditorRL.setVisibility(View.VISIBLE);
				ptStickerView.setEditMode(false);
			}
			cancelClick = false;
		} else if (action==100){
			// Action 100 marks the UI busy whenever any footer panel is open.
			if (ptMainFooterEmojiRootRL.getVisibility() == View.VISIBLE || ptMainFooterFontRootRL.getVisibility() == View.VISIBLE || ptFooterEmojiRl.getVisibility() == View.VISIBLE|| ptFooterFilterRootRl.getVisibility()==View.VISIBLE) {
				cancelClick = true;
			}
			// Because && binds tighter than ||, this reads (type changed and some non-filter panel
			// not gone) or doubleTapEdit. In either case every other panel is hidden and the font
			// panel animates in.
			if (showCurrentItemType!=ptStickerView.getCurrentItem().getStickerType()&&(ptMainFooterEmojiRootRL.getVisibility()!=View.GONE||ptMainFooterFontRootRL.getVisibility()!=View.GONE||ptFooterEmojiRl.getVisibility()!=View.GONE)||doubleTapEdit){
				ptMainFooterEmojiRootRL.setVisibility(View.GONE);
				ptMainFooterFontRootRL.setVisibility(View.VISIBLE);
				ptFooterEmojiRl.setVisibility(View.GONE);
				ptFooterFilterRootRl.setVisibility(View.GONE);
				ptMainFooterFontRootRL.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
				// true resets the colour selectors to the item and skips the dialog; false opens
				// the input dialog below.
				if (setGoneOrVisibleView == true){
					mFontTypeManager.resetFontColorSelectorState(ptStickerView.getCurrentItem());
				}
				if (setGoneOrVisibleView == false) {
						final AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
						View view = View.inflate(this, R.layout.custom_dialog, null);
						final TextInputEditText tvEditInput = (TextInputEditText) view.findViewById(R.id.ed_text);
						TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
						// The placeholder tip leaves the field empty and the add button unchanged.
						// Other text is prefilled, and the button reads UPDATE. viewId holds the
						// item's text here.
						if (!viewId.equals(getResources().getString(R.string.edit_double_tip))) {
							tvEditInput.setText(viewId);
							tvAdd.setText("UPDATE");
						}
						alertDialog.setView(view);
						alertDialog.show();
						tvEditInput.requestFocus();
						// The keyboard is toggled open for the dialog; each dialog button toggles
						// it again with flag 0.
						hiddenAndShowSoftInput(InputMethodManager.SHOW_IMPLICIT);
						TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
						alertDialog.setCancelable(false);
						tvAdd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Empty input leaves the item's text unchanged; otherwise the text
								// replaces the item's content and is kept in content for editSave.
								if (!tvEditInput.getText().toString().equals("")) {
									content = tvEditInput.getText().toString();
									showView(tvEditInput.getText().toString());
								}
								alertDialog.dismiss();
								hiddenAndShowSoftInput(0);
							}
						});
						tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								hiddenAndShowSoftInput(0);
							}
						});
					}
				}
		}else if(action==25){
				// Action 25 marks the UI busy whenever any footer panel is open.
				if (ptMainFooterEmojiRootRL.getVisibility() == View.VISIBLE || ptMainFooterFontRootRL.getVisibility() == View.VISIBLE || ptFooterEmojiRl.getVisibility() == View.VISIBLE||ptFooterFilterRootRl.getVisibility() == View.VISIBLE ) {
					cancelClick = true;
				}
				// Same panel-switch test as action 100, with a non-null check on the current item
				// added at the end. It then picks the panel by item kind: emoji grid, image
				// sticker grid, or glyph colour row.
				if ((showCurrentItemType!=ptStickerView.getCurrentItem().getStickerType()&&(ptMainFooterEmojiRootRL.getVisibility()!=View.GONE||ptMainFooterFontRootRL.getVisibility()!=View.GONE||ptFooterEmojiRl.getVisibility()!=View.GONE)||doubleTapEdit)&&ptStickerView.getCurrentItem() != null){
					ptMainFooterFontRootRL.setVisibility(View.GONE);
					// Emoji items open the emoji grid, animating it only if it was hidden, and
					// hide both other panels.
					if (ptStickerView.getCurrentItem().getIsEmoji()){
						if (ptFooterEmojiRl.getVisibility()==View.GONE){
							ptFooterEmojiRl.setVisibility(View.VISIBLE);
							ptFooterEmojiRl.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
						}
						ptMainFooterEmojiRootRL.setVisibility(View.GONE);
						ptMainFooterFontRootRL.setVisibility(View.GONE);
					}else if(ptStickerView.getCurrentItem().getStickerType()== StickerItem.StickerType.STICKER_PNG){
						ptFooterEmojiRl.setVisibility(View.GONE);
						ptMainFooterFontRootRL.setVisibility(View.GONE);
						mPtFooterStickerLL.setVisibility(View.VISIBLE);
						ptMainFooterEmojiColorRL.setVisibility(View.GONE);
						// The root opens with the animation only when it was hidden, so the check
						// runs before the root is made visible.
						if (ptMainFooterEmojiRootRL.getVisibility()==View.GONE){
							ptMainFooterEmojiRootRL.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
						}
						ptMainFooterEmojiRootRL.setVisibility(View.VISIBLE);
						ptFooterEmojiColorIv.setSelected(false);
						mFooterStickerColorIv.setSelected(false);
						ptFooterEmojiIv.setSelected(true);
						mFooterStickerIv.setSelected(true);
						ptFooterEmojiColorIv.setAlpha(0.28f);
						mFooterStickerColorIv.setAlpha(0.28f);
						colorAvailable=false;
					}else{
						// Remaining items (glyphs) open straight onto the colour row, at full
						// opacity, with colorAvailable true.
						ptFooterEmojiRl.setVisibility(View.GONE);
						ptMainFooterFontRootRL.setVisibility(View.GONE);
						mPtFooterStickerLL.setVisibility(View.GONE);
						ptMainFooterEmojiColorRL.setVisibility(View.VISIBLE);
						if (ptMainFooterEmojiRootRL.getVisibility()==View.GONE){
							ptMainFooterEmojiRootRL.startAnimation(AnimationUtils.loadAnimation(EditActivity.this, R.anim.anim_scale_out));
						}
						ptMainFooterEmojiRootRL.setVisibility(View.VISIBLE);
						ptFooterEmojiColorIv.setSelected(true);
						mFooterStickerColorIv.setSelected(true);
						ptFooterEmojiIv.setSelected(false);
						mFooterStickerIv.setSelected(false);
						ptFooterEmojiColorIv.setAlpha(1.0f);
						mFooterStickerColorIv.setAlpha(1.0f);
						colorAvailable=true;
					}
					// The colour row is hidden for every non-glyph item, whichever branch ran
					// above.
					if (ptStickerView.getCurrentItem().getStickerType()!= StickerItem.StickerType.STICKER_TTF){
							ptMainFooterEmojiColorRL.invalidate();
							ptMainFooterEmojiColorRL.setVisibility(View.GONE);
					}
				}
			}
	}

	private void deleteDoubleTapEdit() {
		// Passes the placeholder tip string to removeItem, so the unedited tip text is removed
		// before saving.
		ptStickerView.removeItem(getResources().getString(R.string.edit_double_tip));
	}

	//hidden soft
	public void hiddenAndShowSoftInput(int hidden) {
		// The input manager is fetched lazily if initOthers has not run yet. toggleSoftInput shows
		// the keyboard when hidden and hides it when shown.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, hidden);

	}
	//show progress window
	private void showProcessingWindow(View parent) {
		// The full-screen progress window is built once and reused on later saves. Message 108
		// dismisses it.
		if (ptProgressWindow == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.progress_saving, null);
			ptProgressWindow = new PopupWindow(v, dm.widthPixels, dm.heightPixels);
		}
		ptProgressWindow.setFocusable(true);
		ptProgressWindow.setOutsideTouchable(true);
		ptProgressWindow.setBackgroundDrawable(new BitmapDrawable());
		ptProgressWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onDestroy() {
		// Open windows are dismissed before the activity goes away. The receiver may already be
		// unregistered by onPause; unRegist tolerates that.
		if (ptProgressWindow != null) {
			ptProgressWindow.dismiss();
		}
		if (savePopupWindow !=null&&savePopupWindow.isShowing()){
			savePopupWindow.dismiss();
		}
		cancelDownloadRequest();
		unRegist();
		releaseImg();
		super.onDestroy();

	}

	private void showView(String content) {
		// Replaces the current text item's content, centred.
		ptStickerView.resetCurrentTextItem(content, Gravity.CENTER);

	}
	/**
	 * Converts dp to pixels with rounding: at density 3, 48 dp gives 48 * 3 + 0.5 = 144.5,
	 * truncated to 144.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	//bitmap with 565 mode
	public Bitmap ReadBitMap(Context context, int resId) {
		// Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel. A failure
		// to close the stream is ignored, and the decoded bitmap, possibly null, is returned.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	//save pop window
	public void showPopFormBottom() {
		savePopupWindow = new SavePopupWindow(this);
		savePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		savePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		savePopupWindow.showAtLocation((View) findViewById(R.id.edit_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		savePopupWindow.setOnItemClickListener(new SavePopupWindow.OnItemClickListener() {
			@Override
			public void setOnItemClick(View v) {
				switch (v.getId()) {
					case R.id.rippleview_new_one:
						PTCommonUtils.cleanActivityList();
						Intent it = new Intent();
						it.setClass(getApplicationContext(), AlbumActivity.class);
						SpUtils.putBoolean(getApplication(), "makeNewOne", true);
						startActivity(it);
						finish();
						break;
					case R.id.pt_share_instgram_iv:
						IAppInfo appInfo1 =shareToAction.getCustomizeApp(getApplicationContext(), "com.tencent.mobileqq", "image/*");
						shareToAction.shareImageToCustomizeQQ(getApplicationContext(),appInfo1, ptCurrentFileName);
						break;
					case R.id.pt_share_facebook_rl:
						IAppInfo appInfo2 =shareToAction.getCustomizeApp(getApplicationContext(), "facebook.katana", "image/*");
						shareToAction.shareImageToCustomizeApp(getApplicationContext(),appInfo2, ptCurrentFileName);
						break;
					case R.id.pt_share_weixin_rl:
						IAppInfo appInfo3 =shareToAction.getCustomizeApp(getApplicationContext(), "com.tencent.mm", "image/*");
						shareToAction.shareImageToCustomizeWX(getApplicationContext(),appInfo3, ptCurrentFileName);
						break;
					case R.id.pt_share_more_rv:
						shareToAction.shareImageToSystemApps(getApplicationContext(),ptCurrentFileName);
						break;
					case R.id.pt_share_weibo_rl:
						IAppInfo appInfo5 =shareToAction.getCustomizeApp(getApplicationContext(), "com.sina.weibo", "image/*");
						shareToAction.shareImageToCustomizeApp(getApplicationContext(),appInfo5, ptCurrentFileName);
						break;
					case R.id.pt_share_twitter_rl:
						IAppInfo appInfo4 =shareToAction.getCustomizeApp(getApplicationContext(), "twitter", "image/*");
						shareToAction.shareImageToCustomizeApp(getApplicationContext(),appInfo4, ptCurrentFileName);
						break;
				}
			}
		});
	}

	/**
	 * Wires the category strips, the emoji grid and the filter lists. Tapping a category cell
	 * lights it, unlights the previous one and pages the matching detail list there.
	 */
	private void initListener(){
		ptFooterStickerBundle.addOnItemTouchListener(new OnRecyclerViewItemClickListener(ptFooterStickerBundle) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// The paged list is one screen wide per bundle, so bundle 2 on a 1080 px screen
				// sets a range of 2160 px.
				mCardScaleHelper.setScroolRange(dm.widthPixels*vh.getAdapterPosition());
				mHorStickerRecyclerView.scrollToPosition(vh.getAdapterPosition());
				View currentPosition = ptFooterStickerBundle.getLayoutManager().findViewByPosition(vh.getAdapterPosition());
				currentPosition.setBackgroundColor(Color.parseColor("#fafafa"));
				if (vh.getAdapterPosition()!=mStickerBundlePosition){
					preStickerPositionView =ptFooterStickerBundle.getLayoutManager().findViewByPosition(mStickerBundlePosition);
					if(preStickerPositionView!=null){
						preStickerPositionView.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}
					mStickerBundlePosition=vh.getAdapterPosition();
				}
			}
		});

		// Recycled cells keep their old background, so each scroll recomputes the visible range
		// and repaints the highlights.
		ptFooterStickerBundle.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				updateEmojiVisable();
				if (stickerBundlePosition<iEmojiTypeBundle.size()){
					setStickerBundlePosition();
				}
			}
		});

		mFontRecycleView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mFontRecycleView) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				mCardFontHelper.setScroolRange(dm.widthPixels*vh.getAdapterPosition());
				mFontCategoryRecyclerView.scrollToPosition(vh.getAdapterPosition());
				View currentPosition = mFontRecycleView.getLayoutManager().findViewByPosition(vh.getAdapterPosition());
				currentPosition.setBackgroundColor(Color.parseColor("#fafafa"));
				if (vh.getAdapterPosition()!=preViewPosition){
					preFontPositionView =mFontRecycleView.getLayoutManager().findViewByPosition(preViewPosition);
					if(preFontPositionView!=null) {
						preFontPositionView.setBackgroundColor(Color.parseColor("#f0f0f0"));
					}
					preViewPosition=vh.getAdapterPosition();
				}
			}
});

		mFontRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// setFontBundlePosition refreshes the visible range itself, so no separate update
				// is needed here.
				if (fontBundlePosition<(mFontCategoryData.size()+iFontBundles.size())){
					setFontBundlePosition();
				}
			}
		});

		mEditRCVEmoji.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mEditRCVEmoji) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// The tapped cell's position travels as a boxed Integer to message 30.
				Message msg = new Message();
				// add a smile emoji
				msg.what = 30;
				msg.obj =vh.getAdapterPosition();
				mHandler.sendMessage(msg);
			}
		});

		ptFooterFilterDetail.addOnItemTouchListener(new OnRecyclerViewItemClickListener(ptFooterFilterDetail) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// Looks up the filter object under "filter" and builds its GPU filter. It is
				// applied at the current intensity: the default 100 percent becomes 1.0. The
				// slider then updates the intensity and re-renders on every change.
				filter =(ObteTroGPUImageFilter) filterDataList.get(vh.getAdapterPosition()).get("filter");
				gpuImageFilter=filter.getGPUImageFilter(EditActivity.this);
				mFilterPosition=vh.getAdapterPosition();
				mEditImage.setFilter(gpuImageFilter);
				filter.setIntensity(filterAlpha/100f);
				mEditImage.requestRender();
				mEditFilterSeekBar.setVisibility(View.VISIBLE);
				mEditFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						filterAlpha=progress;
						filter.setIntensity(progress/100f);
						mEditImage.requestRender();
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
			}
		});

		ptFooterFilterBundle.addOnItemTouchListener(new OnRecyclerViewItemClickListener(ptFooterFilterBundle) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// Bundle 0 jumps to the first filter. Any other bundle records its filter list and
				// jumps with a fixed stride of 10 entries per bundle: bundle 2 goes to entry 21.
				// The card range uses the same stride, 80 dp * 10 * 2 = 4800 px at density 3.
				if (vh.getAdapterPosition()==0){
					ptFooterFilterDetail.scrollToPosition(0);
				}else {
					filterList=(List<ObteTroGPUImageFilter>)filterPkgDataList.get(vh.getAdapterPosition()-1).get("filterList");
					ptFooterFilterDetail.scrollToPosition(vh.getAdapterPosition()*10+1);
				}
				View currentPosition = ptFooterFilterBundle.getLayoutManager().findViewByPosition(vh.getAdapterPosition());
				currentPosition.setBackgroundColor(Color.parseColor("#fafafa"));
				cardFilterHelper.setScroolRange(ScreenUtils.dip2px(getApplicationContext(),80)*10*vh.getAdapterPosition());
				if (vh.getAdapterPosition()!=preViewFilterPosition){
					preFilterPositionView =ptFooterFilterBundle.getLayoutManager().findViewByPosition(preViewFilterPosition);
					 if (preFilterPositionView!=null){
						preFilterPositionView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
					preViewFilterPosition =vh.getAdapterPosition();
				}
			}
		});

		ptFooterFilterBundle.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				updateFilterVisableItem();
				setFilterBundlePosition();
			}
		});
	}

	/**
	 * Walks every bundle index. The selected bundle, if visible, gets the highlight colour; other
	 * visible bundles get the plain one. With the first visible cell at 3 and bundle 5 selected,
	 * child 2 is highlighted. Without online resources, only the free bundles are counted.
	 */
	private void setFontBundlePosition() {
		updateVisableItem();
		if (onlineResourceBean !=null){
			for (int i = 0;i<(mFontCategoryData.size()+iFontBundles.size());i++) {
				if (i==fontBundlePosition&&(firstFontVisibleItemPosition<=fontBundlePosition&&fontBundlePosition<=lastFontVisibleItemPosition)){
					mFontRecycleView.getChildAt(fontBundlePosition-firstFontVisibleItemPosition).setBackgroundColor(Color.parseColor("#fafafa"));
				}else if(firstFontVisibleItemPosition <= i && i <= lastFontVisibleItemPosition){
					mFontRecycleView.getChildAt(i - firstFontVisibleItemPosition).setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
			}
		}else {
			for (int i = 0;i<mFontCategoryData.size();i++) {
				if (i==fontBundlePosition&&(firstFontVisibleItemPosition<=fontBundlePosition&&fontBundlePosition<=lastFontVisibleItemPosition)){
					mFontRecycleView.getChildAt(fontBundlePosition-firstFontVisibleItemPosition).setBackgroundColor(Color.parseColor("#fafafa"));
				}else if(firstFontVisibleItemPosition <= i && i <= lastFontVisibleItemPosition){
					mFontRecycleView.getChildAt(i - firstFontVisibleItemPosition).setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
			}
		}
	}

	/**
	 * Same repaint as the font strip, over the filter category strip.
	 */
	private void setFilterBundlePosition() {
		for (int i = 0;i<filterPkgDataList.size();i++){
			if (i==filterBundlePosition&&(firstFilterVisibleItemPosition<=filterBundlePosition&&filterBundlePosition<=lastFilterVisibleItemPosition)){
				ptFooterFilterBundle.getChildAt(filterBundlePosition-firstFilterVisibleItemPosition).setBackgroundColor(Color.parseColor("#fafafa"));
			}else if(firstFilterVisibleItemPosition <= i && i <= lastFilterVisibleItemPosition){
				ptFooterFilterBundle.getChildAt(i - firstFilterVisibleItemPosition).setBackgroundColor(Color.parseColor("#f0f0f0"));
			}
		}
	}

	/**
	 * Same repaint as the font strip, over the sticker category strip.
	 */
	private void setStickerBundlePosition() {
		for (int i = 0;i<iEmojiTypeBundle.size();i++){
		if (i==stickerBundlePosition&&(firstStickerVisibleItemPosition<=stickerBundlePosition&&stickerBundlePosition<=lastStickerVisibleItemPosition)){
			ptFooterStickerBundle.getChildAt(stickerBundlePosition-firstStickerVisibleItemPosition).setBackgroundColor(Color.parseColor("#fafafa"));
		}else if(firstStickerVisibleItemPosition <= i && i <= lastStickerVisibleItemPosition){
			ptFooterStickerBundle.getChildAt(i - firstStickerVisibleItemPosition).setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool=false;
		// Back closes the share popup first, then any open panel through editSave. Only when
		// neither is open does it ask before leaving, or finish directly when there is no sticker
		// or filter. Back is never passed to the superclass; other keys are.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			if (savePopupWindow !=null &&savePopupWindow.isShowing()){
				savePopupWindow.dismiss();
				cancelClick=false;
			}else if(cancelClick){
				editSave();
			}else {
				if (ptStickerView.getCurrentItem() != null||mEditImage.getFilter()!=null) {
					showAlert();
				} else {
					RecordPosition.resetEditPosition();
					finish();
				}
			}
		}else {
			bool=super.onKeyDown(keyCode,event);
		}
		return bool;
	}


	@Override
	protected void onPause() {
		// Paired with the registration in onResume.
		unRegist();
		super.onPause();

	}

	/**
	 * Only the "Receiver not registered" failure, as from a second call after onPause, is logged
	 * and swallowed; any other IllegalArgumentException is rethrown.
	 */
	private void unRegist() {
		try {
			getApplicationContext().unregisterReceiver(mHomeKeyEventReceiver);
		} catch ( IllegalArgumentException e ) {
			if ( e.getMessage().contains("Receiver not registered") ) {
				LogUtils.e(e.getMessage());
			} else {
				throw e;
			}
	}}

	/**
	 * Handles the numbered messages sent by this activity and, through the handler shared in
	 * initBaseInfo, by the adapters and managers. Each case changes the current sticker item or
	 * the footer state on the UI thread.
	 */
	class MyHandler extends Handler {
		private int emojiPositon;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 25://sticker touched
					// The ID is stored before the action runs; case 100 stores it after.
					currentInEditViewId = (String) msg.obj;
					dealWithFontEditDeleteAction((String) msg.obj, 25, false,false);
					break;
				case 26://image sticker add
					if (msg.obj!=null){
						// The image comes from the current sticker bundle at this index and is
						// decoded as RGB_565. The new item is marked as an image sticker that is
						// not an emoji, with emojiResId -1, and gets its listeners attached.
						mPosition = (int) msg.obj;
						colorAvailable=false;
						mEmojiSelect = true;
						ptStickerView.setToolPaintColor(-1);
						ptStickerView.addBitImage(ReadBitMap(EditActivity.this, iEmojiTypeBundle.get(stickerBundlePosition).getEmojiTypeList().get(mPosition).getEmojiResId()));
						ptStickerView.setEditMode(true);
						ptFooterEmojiColorIv.setAlpha(0.26f);
						mFooterStickerColorIv.setAlpha(0.26f);
						showCurrentItemType= StickerItem.StickerType.STICKER_PNG;
						ptStickerView.setIsEmoji(false);
						preStickerItem=ptStickerView.getCurrentItem();
						ptStickerView.getCurrentItem().setEmojiResId(-1);
						ptStickerView.getCurrentItem().setPosition(mPosition);
						ptStickerView.setIsEmoji(false);
						ptFooterEmojiColorIv.setAlpha(0.26f);
						mFooterStickerColorIv.setAlpha(0.26f);
						operationLintener();
					}
					break;
				case 28:
					if (msg.obj!=null){
						// Cases 28 and 29 only store the selected icon index, when one is sent.
						fontIconSelect= (Integer) msg.obj;
					}
					break;
				case 29:
					if (msg.obj!=null){
						emojiIconSelect= (Integer) msg.obj;
					}
					break;
				case 30://smile emoji add
					if (msg.obj!=null){
						// Same as the image sticker add, except the drawable comes from the smile
						// emoji list and the item is flagged as an emoji.
						emojiPosition = (int) msg.obj;
						colorAvailable=false;
						mEmojiSelect = true;
						ptStickerView.setToolPaintColor(-1);
						ptStickerView.addBitImage(ReadBitMap(EditActivity.this, smileEmoji.get(emojiPosition)));
						showCurrentItemType= StickerItem.StickerType.STICKER_PNG;
						ptStickerView.setIsEmoji(true);
						preStickerItem=ptStickerView.getCurrentItem();
						ptStickerView.getCurrentItem().setEmojiResId(-1);
						ptStickerView.getCurrentItem().setPosition(emojiPosition);
						ptFooterEmojiColorIv.setAlpha(0.26f);
						mFooterStickerColorIv.setAlpha(0.26f);
						operationLintener();
					}
					break;
				case 100://text touched
					dealWithFontEditDeleteAction((String) msg.obj,100 , false,false);
					currentInEditViewId = (String) msg.obj;
					break;
				case 101://delete
					dealWithFontEditDeleteAction((String) msg.obj,101, false, false);
					break;
				case 103://font type selected
					// Decodes the combined bundle index as editSave does. With two online bundles,
					// position 2 reads online bundle 1 and position 4 reads free bundle 2. The
					// font is applied only to a current text item and only when its typeface is
					// not null.
					mSelectedFontType = (int) msg.obj;
					if (fontBundlePosition==0){
						iFontType=mFontCategoryData.get(fontBundlePosition).getFontTypeList().get(mSelectedFontType);
					}else if (fontBundlePosition<=iFontBundles.size()){
						iFontType=iFontBundles.get(fontBundlePosition-1).getFontTypeList().get(mSelectedFontType);
					}else {
						iFontType=mFontCategoryData.get(fontBundlePosition-iFontBundles.size()).getFontTypeList().get(mSelectedFontType);
					}
					if (iFontType!=null){
					if(iFontType.getTypeFace()!=null&&ptStickerView.getCurrentItem()!=null&&
							ptStickerView.getCurrentItem().getStickerType()==StickerItem.StickerType.STICKER_TEXT){
						ptStickerView.getCurrentItem().setFontPkgPosition(fontBundlePosition);
						ptStickerView.getCurrentItem().setFontPosition(mSelectedFontType);
								ptStickerView.setTextFontFamily(iFontType.getTypeFace());
					}
					}
					mEmojiSelect = false;
					break;
				case 104://font color selected
					if(msg.obj!=null&&ptStickerView.getCurrentItem()!=null){
						// Indexes below the colour count set a solid colour. Higher ones select a
						// gradient shader at index minus that count: with 20 colours, index 23
						// picks shader 3. Either way the index is stored on the item and the text
						// alpha is applied again.
						mFontSelectedColorIndex = (int) msg.obj;
						if(mFontColorData!=null&&ptStickerView.getCurrentItem().getStickerType()==StickerItem.StickerType.STICKER_TEXT){
							if (mFontSelectedColorIndex<mFontColorData.size()){
								ptStickerView.setTextColor(Color.parseColor(mFontColorData.get(mFontSelectedColorIndex)));
								editColorTitle.setBackgroundColor(Color.parseColor("#6e6969"));
								editGradientTitle.setBackgroundColor(Color.TRANSPARENT);
								editColorTitle.setSelected(true);
								editGradientTitle.setSelected(false);
							}else {
								ptStickerView.getCurrentItem().setShader(BitmapTool.decodeResource(getApplicationContext().getResources(),PTResLoadUtils.getShader().get(mFontSelectedColorIndex-mFontColorData.size()),50,50));
								editGradientTitle.setBackgroundColor(Color.parseColor("#6e6969"));
								editColorTitle.setBackgroundColor(Color.TRANSPARENT);
								editColorTitle.setSelected(false);
								editGradientTitle.setSelected(true);
							}
							ptStickerView.getCurrentItem().setTVColorIndex(mFontSelectedColorIndex);
							ptStickerView.setAlpha((int)(fontAlpha*2.55));
						}
					}
					break;
				case 105://ttf sticker add
					if (msg.obj != null) {
						// Without an index, the previous glyph type is reused. The glyph text
						// comes from the type's string resource and is drawn with its typeface,
						// then coloured with the first solid colour at the current opacity.
						mSelectedEmojiType = (int) msg.obj;
					}
					colorAvailable=true;
					mEmojiSelect = true;
					ptFooterEmojiColorIv.setAlpha(1.0f);
					mFooterStickerColorIv.setAlpha(1.0f);
					iEmojiType=iEmojiTypeBundle.get(stickerBundlePosition).getEmojiTypeList().get(mSelectedEmojiType);
					ptStickerView.setToolPaintColor(-1);
					ptStickerView.addTTF(getText(iEmojiType.getEmojiResId()).toString(),Gravity.CENTER ,iEmojiType.getTypeFace());
					mEmojiTypeManager.setScrollRange();
					resetTTFColorRecyclerView(true);
					showCurrentItemType= StickerItem.StickerType.STICKER_TTF;
					ptStickerView.setStickerItemBgAtr(Color.parseColor(mEmojiColorData.get(0)), StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
					ptStickerView.setStickerItemBgAtr(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT, (int) (stickerAlpha *2.55));
					ptStickerView.setIsEmoji(false);
					ptStickerView.setEditMode(true);
					preStickerItem=ptStickerView.getCurrentItem();
					ptStickerView.getCurrentItem().setEmojiResId(iEmojiType.getEmojiResId());
					operationLintener();
					break;
				case 106://sticker color selected
					if(msg.obj!=null&&ptStickerView.getCurrentItem()!=null){
						// Picking a solid colour first recycles the item's shader bitmap, so a
						// previous gradient no longer applies. Higher indexes select a gradient,
						// as for text.
						mSelectedColorIndex = (int) msg.obj;
						if(ptStickerView.getCurrentItem().getStickerItemBgAttribute()!=null){
							if (mSelectedColorIndex<mEmojiColorData.size()){
								ptStickerView.getCurrentItem().recycleShaderBitmap();
								ptStickerView.setStickerItemBgAtr(Color.parseColor(mEmojiColorData.get(mSelectedColorIndex)),StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT);
								editEmojiColorTitle.setBackgroundColor(Color.parseColor("#6e6969"));
								editEmojiGradientTitle.setBackgroundColor(Color.TRANSPARENT);
								editEmojiColorTitle.setSelected(true);
								editEmojiGradientTitle.setSelected(false);
							}else {
								ptStickerView.getCurrentItem().setShader(BitmapTool.decodeResource(getApplicationContext().getResources(),PTResLoadUtils.getShader().get(mSelectedColorIndex-mEmojiColorData.size()),50,50));
								editEmojiGradientTitle.setBackgroundColor(Color.parseColor("#6e6969"));
								editEmojiColorTitle.setBackgroundColor(Color.TRANSPARENT);
								editEmojiColorTitle.setSelected(false);
								editEmojiGradientTitle.setSelected(true);
							}
							ptStickerView.getCurrentItem().setEmojiColorIndex(mSelectedColorIndex);
							ptStickerView.setStickerItemBgAtr(StickerItemBgAttribute.StickerItemBgAttributeType.STICKER_ATR_TYPE_FONT, (int) (stickerAlpha * 2.55));
						}
					}
					break;
				case 107://saving started
					showProcessingWindow(ptMainBaseRL);
					// Blocks the ripple tools while the save runs.
					cancelClick=true;
					break;
				case 108://saving finished
					ptProgressWindow.dismiss();
					showPopFormBottom();
					break;
				case 113:
					// The listener returns false, so touches on the emoji pop-up are not consumed.
					ptFooterEmojiPopLl.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
					break;
				case 114:
					hiddenAndShowSoftInput(0);
					break;
				case 115:
					// Puts the new text on the current item, shows the font panel and scrolls the
					// paged font list to the item's font.
					showView(msg.obj.toString());
					ptMainFooterFontRootRL.setVisibility(View.VISIBLE);
					getFontType();
					break;
				case 117:
					ptMainFooterFontRootRL.setVisibility(View.VISIBLE);
					break;
				case 119://sticker bundle position
					if(msg.obj!=null){
						// Out-of-range bundle indexes are stored but neither scrolled to nor
						// highlighted.
						stickerBundlePosition = (int) msg.obj;
						if (stickerBundlePosition<iEmojiTypeBundle.size()){
							ptFooterStickerBundle.scrollToPosition(stickerBundlePosition);
							setStickerBundlePosition();
						}
					}
					break;
				case 120://font bundle position
					// Ignored until an item has been seen by resetAllTouchTextViewStatus;
					// out-of-range positions are stored without scrolling.
					if (msg.obj!=null&&mCurrentTouchTextView!=null){
						fontBundlePosition=(Integer) msg.obj;
							if(fontBundlePosition<(mFontCategoryData.size()+iFontBundles.size())){
								ptFontRecyclerViewAdapter.notifyDataSetChanged();
								mFontRecycleView.scrollToPosition(fontBundlePosition);
								setFontBundlePosition();
							}
					}
			break;
				case 121://filter bundle position
					if (msg.obj!=null){
						filterBundlePosition = (int) msg.obj;
						if (filterBundlePosition<filterDataList.size()){
							ptFooterFilterBundle.scrollToPosition(filterBundlePosition);
							setFilterBundlePosition();
						}
					}
				break;
				case 122:
					if (msg.obj!=null){
						// A value of 1 flags the next onResume to rebuild the font and sticker
						// lists, and closes the panels now.
						int stickerFontRate=(int) msg.obj;
						if (stickerFontRate==1){
							isRate=true;
							editSave();
						}
					}
					break;
				case 123:
					if (msg.obj!=null){
						((Boolean) msg.obj).booleanValue();
					}
					break;
				case 124:
					ptFontRecyclerViewAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}

	public void cancelDownloadRequest() {
		// Cancels every request call kept in RecordPosition; the list itself is left as it is.
		List<RequestCall> rquestCall = RecordPosition.getRquestCall();
		for (int i = 0;i<rquestCall.size();i++){
			Log.e("text","oooo");
			rquestCall.get(i).cancel();
		}
	}

}
