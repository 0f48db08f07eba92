/*
 * Shows the detail screen for one font or sticker bundle, chosen by the launching intent, and
 * sells it through a billing library. onCreate reads the extras and the positions last stored in
 * RecordPosition, then binds views, starts billing, fills the header, the grid and a horizontal
 * list of other bundles, and wires the list listener. The steps must run in that order because
 * later ones use the views and lists set up by earlier ones. The list hides the shown bundle by
 * removing it from the working lists after they are copied, and a tap on the list restores those
 * copies. Billing results come back as messages to MyHandler, which enables the buy button and
 * records purchases.
 */
package com.galderix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetro.billing.ObteTroBillinglibFactory;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.galderix.android.adapter.DetailFontGridViewAdapter;
import com.galderix.android.adapter.DetailFontRecyclerViewAdapter;
import com.galderix.android.adapter.DetailStickerImageGridViewAdapter;
import com.galderix.android.adapter.DetailStickerRecyclerViewAdapter;
import com.galderix.android.api.IEmojiBundle;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.api.IFontBundleIcon;
import com.galderix.android.api.IFontType;
import com.galderix.android.component.MyGridView;
import com.galderix.android.component.OnRecyclerViewItemClickListener;
import com.galderix.android.component.RecordPosition;
import com.galderix.android.utils.PTResLoadUtils;
import com.dorreto.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back arrow and the price label; initViews registers both, and
 * onClick tells them apart by comparing view references.
 */
public class DetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Product id of the most recent purchase request, set in onClick. MyHandler reads it when a
     * purchase result arrives, so it stays null until the price label has been tapped once.
     */
    private String buyItem = null;
    // product ids of the bundles, in the order of getFontBundleName / getStickerBundleName (as initPayItem reads them)
    private static final String[] FONT_ITEMS = {"pt_font_write1", "pt_font_write2", "pt_font_line", "pt_font_special"};
    private static final String[] STICKER_ITEMS = {"pt_sticker_hallowee_2016", "pt_sticker_love", "pt_sticker_quote",
            "pt_sticker_party", "pt_sticker_ornamments", "pt_sticker_outdoor"};
	/**
	 * Set only by MyHandler. Until it is true, taps on the price label start no purchase.
	 */
	private boolean isPayInitSuc;

    /**
     * The intent must supply "from" and a non-null "list" extra, because initData and initList use
     * both without a null check. "position" defaults to 0, and "first" defaults to false.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        position = getIntent().getIntExtra("position", 0);
        from = getIntent().getStringExtra("from");
        first = getIntent().getBooleanExtra("first", false);
        icon = (List<Integer>) getIntent().getSerializableExtra("icon");
        bundleName = (List<String>) getIntent().getSerializableExtra("list");
        fontShow = PTResLoadUtils.getFontShow(this);
        // The positions saved by the previous DetailActivity, read before initData writes the new
        // ones, and used to decide whether the incoming position is offset by one.
        prePosition = RecordPosition.getPosition();
        preFontPosition = RecordPosition.getFontPosition();
        initViews();
        initPay();
        initData();
        initListener();
    }

    private List<IFontType> payFontBundleName;                 //布局显示字体详情
    private IEmojiBundle payStickerBundleName;                 //布局显示表情详情
    private List<IFontBundle> iFontBundles;
    private List<IEmojiBundle> iEmojiBundles;
    private List<IFontBundleIcon> payFontIcon;              //布局显示字体图标
    private List<Integer> icon;
    private List<String> bundleName;
    private List<IFontBundle> fontShow;
    /**
     * Snapshots taken by initList before the working lists are trimmed; resetList copies them
     * back.
     */
    private List<Integer> tempIcon;
    private List<String> tempBundleName;
    private List<IFontBundle> tempFontShow;
    private List<IFontType> tempPayFontBundleName;
    /**
     * When true, initData always uses position as given and never applies the +1 offset.
     */
    private boolean first;
    private int preFontPosition;
    private int prePosition;

    private int position;

    /**
     * Copies icon, bundleName and fontShow into the temp lists, reusing a temp list if it already
     * exists. It runs just before a recycler init removes the shown bundle, so the temps keep the
     * untrimmed contents. icon and fontShow may be null; bundleName may not.
     */
    private void initList() {
        if (tempIcon == null) {
            tempIcon = new ArrayList<Integer>();
        } else {
            tempIcon.clear();
        }
        if (icon != null) {
            tempIcon.addAll(icon);
        }
        if (tempBundleName == null) {
            tempBundleName = new ArrayList<String>();
        } else {
            tempBundleName.clear();
        }
        tempBundleName.addAll(bundleName);
        if (tempFontShow == null) {
            tempFontShow = new ArrayList<IFontBundle>();
        } else {
            tempFontShow.clear();
        }
        if (fontShow != null) {
            tempFontShow.addAll(fontShow);
        }
    }

    /**
     * Loads the full font, sticker and icon lists and fills the header and grid for one bundle. In
     * the shifted case, the index is position+1, which matches the removal done in the recycler
     * inits: once the shown item is dropped, later entries move down by one.
     */
    private void initData() {
        iFontBundles = PTResLoadUtils.getFontShow(this);
        iEmojiBundles = PTResLoadUtils.getStickerShow(this);
        payFontIcon = PTResLoadUtils.getPayFontIcon();
        if (from.equals("font")) {
            // Example: preFontPosition 1, position 2, first false and isEqual false give index 3,
            // so header, grid and icon all use entry 3.
            if (preFontPosition <= position && first == false && RecordPosition.getIsEqual() == false) {
                mDetailBundleTextIcon.setVisibility(View.GONE);
                mBundleIcon.setVisibility(View.VISIBLE);
                payFontBundleName = PTResLoadUtils.getPayFontBundleName(position + 1, DetailActivity.this);
                mBundeName.setText(bundleName.get(position + 1));
                mBundleSize.setText("8 " + bundleName.get(position + 1));
                mBundleIcon.setImageResource(payFontIcon.get(position + 1).getBundleIcon());
                initGridView(false);
                initRecyclerView();
                // Setting isEqual here, after initRecyclerView has already used its current value,
                // means the next font detail opened at this same position takes the unshifted
                // branch.
                if (preFontPosition == position) {
                    RecordPosition.setIsEqual(true);
                }
            } else {
                mDetailBundleTextIcon.setVisibility(View.GONE);
                mBundleIcon.setVisibility(View.VISIBLE);
                payFontBundleName = PTResLoadUtils.getPayFontBundleName(position, DetailActivity.this);
                mBundeName.setText(bundleName.get(position));
                mBundleSize.setText("8 " + bundleName.get(position));
                mBundleIcon.setImageResource(payFontIcon.get(position).getBundleIcon());
                initGridView(false);
                initRecyclerView();
                RecordPosition.setIsEqual(false);
            }
            // Saved so that the next DetailActivity compares its position against this one.
            RecordPosition.setFontPosition(position);

        } else {
            // Uses the same offset rule as the font branch, with the sticker counters. The header
            // shows an image resource or a text glyph with a typeface, depending on whether the
            // bundle is image based.
            if (prePosition <= position && first == false && RecordPosition.getStickerIsEqual() == false) {
                if (iEmojiBundles.get(position + 1).getIsImage()) {
                    mDetailBundleTextIcon.setVisibility(View.GONE);
                    mBundleIcon.setVisibility(View.VISIBLE);
                    mBundleIcon.setImageResource(iEmojiBundles.get(position + 1).getEmojiTypeList().get(0).getEmojiResId());
                } else {
                    mDetailBundleTextIcon.setVisibility(View.VISIBLE);
                    mBundleIcon.setVisibility(View.GONE);
                    mDetailBundleTextIcon.setText(iEmojiBundles.get(position + 1).getEmojiTypeList().get(0).getEmojiResId());
                    mDetailBundleTextIcon.setTypeface(iEmojiBundles.get(position + 1).getEmojiTypeList().get(0).getTypeFace());
                }
                payStickerBundleName = PTResLoadUtils.getPayStickerBundleName(position + 1, DetailActivity.this);
                mBundeName.setText(bundleName.get(position + 1));
                // The size label is the number of entries in the bundle's emoji list, followed by
                // its name.
                mBundleSize.setText(iEmojiBundles.get(position + 1).getEmojiTypeList().size() + " " + bundleName.get(position + 1));
                initGridView(true);
                initStickerRecyclerView();
                if (prePosition == position) {
                    RecordPosition.setStickerIsEqual(true);
                }
            } else {
                if (iEmojiBundles.get(position).getIsImage()) {
                    mDetailBundleTextIcon.setVisibility(View.GONE);
                    mBundleIcon.setVisibility(View.VISIBLE);
                    mBundleIcon.setImageResource(iEmojiBundles.get(position).getEmojiTypeList().get(0).getEmojiResId());
                } else {
                    mDetailBundleTextIcon.setVisibility(View.VISIBLE);
                    mBundleIcon.setVisibility(View.GONE);
                    mDetailBundleTextIcon.setText(iEmojiBundles.get(position).getEmojiTypeList().get(0).getEmojiResId());
                    mDetailBundleTextIcon.setTypeface(iEmojiBundles.get(position).getEmojiTypeList().get(0).getTypeFace());
                }
                payStickerBundleName = PTResLoadUtils.getPayStickerBundleName(position, DetailActivity.this);
                mBundeName.setText(bundleName.get(position));
                mBundleSize.setText(iEmojiBundles.get(position).getEmojiTypeList().size() + " " + bundleName.get(position));
                initGridView(true);
                initStickerRecyclerView();
                RecordPosition.setStickerIsEqual(false);
            }
        }
    }

    private DetailStickerRecyclerViewAdapter detailStickerRecyclerViewAdapter;

    /**
     * Attaches a horizontal list of the other sticker bundles. It snapshots the lists, then
     * removes one bundle from iEmojiBundles and bundleName at the same index so the adapter's two
     * lists stay aligned.
     */
    private void initStickerRecyclerView() {
        LinearLayoutManager linearLayoutManagerSticker = new LinearLayoutManager(this);
        linearLayoutManagerSticker.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManagerSticker);
        initList();
        // When initData took the shifted branch, StickerIsEqual is still false at this point, so
        // the condition holds and position+1 is removed: the same bundle the header shows.
        if (prePosition <= position && first == false && ((prePosition < position ? true : false) || !RecordPosition.getStickerIsEqual())) {
            iEmojiBundles.remove(position + 1);
            bundleName.remove(position + 1);
        } else {
            iEmojiBundles.remove(position);
            bundleName.remove(position);
        }
        // Only the sticker path saves its position here; the font position is saved in initData.
        RecordPosition.setPosition(position);
        detailStickerRecyclerViewAdapter = new DetailStickerRecyclerViewAdapter(this, iEmojiBundles, bundleName);
        mRecyclerView.setAdapter(detailStickerRecyclerViewAdapter);
    }

    /**
     * Undoes the trimming: icon and bundleName are refilled from the snapshots in place, and the
     * three bundle lists are reloaded from PTResLoadUtils.
     */
    private void resetList() {
        if (icon != null) {
            icon.clear();
            icon.addAll(tempIcon);
        }
        if (bundleName != null) {
            bundleName.clear();
            bundleName.addAll(tempBundleName);
        }
        iFontBundles = PTResLoadUtils.getFontShow(this);
        iEmojiBundles = PTResLoadUtils.getStickerShow(this);
        payFontIcon = PTResLoadUtils.getPayFontIcon();
    }

    private DetailFontRecyclerViewAdapter detailFontRecyclerViewAdapter;

    /**
     * The font counterpart of initStickerRecyclerView. bundleName, iFontBundles and payFontIcon
     * each lose the same index, so the adapter's name and bundle lists keep matching positions.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManagerSticker = new LinearLayoutManager(this);
        linearLayoutManagerSticker.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManagerSticker);
        initList();
        if (preFontPosition <= position && first == false && ((preFontPosition < position ? true : false) || !RecordPosition.getIsEqual())) {
            bundleName.remove(position + 1);
            iFontBundles.remove(position + 1);
            payFontIcon.remove(position + 1);
        } else {
            bundleName.remove(position);
            iFontBundles.remove(position);
            payFontIcon.remove(position);
        }
        detailFontRecyclerViewAdapter = new DetailFontRecyclerViewAdapter(this, bundleName, iFontBundles);
        mRecyclerView.setAdapter(detailFontRecyclerViewAdapter);
    }

    /**
     * Font bundles use the font grid adapter. Sticker bundles use the image grid adapter, whose
     * last argument is the bundle's getIsImage value.
     */
    private void initGridView(boolean isSticker) {
        if (isSticker == false) {
            mGridView.setAdapter(new DetailFontGridViewAdapter(this, payFontBundleName));
        } else {
            if (payStickerBundleName.getIsImage()) {
                mGridView.setAdapter(new DetailStickerImageGridViewAdapter(this, payStickerBundleName.getEmojiTypeList(), true));
            } else {
                mGridView.setAdapter(new DetailStickerImageGridViewAdapter(this, payStickerBundleName.getEmojiTypeList(), false));
            }
        }
    }

    private MyGridView mGridView;
    private TextView mBundeName;
    private TextView mBundleSize;
    private TextView mBundlePrice;
    private RecyclerView mRecyclerView;
    private ImageView mBundleIcon;
    private ImageView mback;
    private TextView mDetailBundleTextIcon;

    /**
     * Must run first in onCreate, since initData and initListener use these views.
     */
    private void initViews() {
        mback = (ImageView) findViewById(R.id.detail_back);
        mBundleIcon = (ImageView) findViewById(R.id.detail_bundle_icon);
        mBundeName = (TextView) findViewById(R.id.font_package_name);
        mBundleSize = (TextView) findViewById(R.id.detail_bundle_size);
        mBundlePrice = (TextView) findViewById(R.id.detail_bundle_price);
        mGridView = (MyGridView) findViewById(R.id.detail_bundle_show_gridview);
        mRecyclerView = (RecyclerView) findViewById(R.id.detail_guess_recyclerview);
        mDetailBundleTextIcon = (TextView) findViewById(R.id.detail_bundle_text_icon);
        mback.setOnClickListener(this);
        mBundlePrice.setOnClickListener(this);
    }

    private IBillinglibManager mIBillinglibManager;

    /**
     * Keeps the manager for the click, destroy and activity-result paths. Initialization reports
     * back through MyHandler instead of returning a status.
     */
    private void initPay() {
        IBillinglibManager iBillinglibManager = ObteTroBillinglibFactory.getBillinglibManager(this,
                IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE);
        mIBillinglibManager = iBillinglibManager;
        iBillinglibManager.initBillinglib(new MyHandler(this), ObteTroBillinglibUtils.createBillingEntry("",
                "YOUR_BASE64_ENCODED_PUBLIC_KEY",
                true));
    }

    @Override
    public void onClick(View v) {
        if (v == mback) {
            this.finish();
            this.overridePendingTransition(R.anim.footer_disappear, R.anim.footer_two_disappear);
        } else if (v == mBundlePrice && isPayInitSuc) {
            String shown = mBundeName.getText().toString();
            // The product id is found by the header's displayed name: its index in the bundle name
            // list selects the id at the same index. For example, the second font name gives
            // "pt_font_write2". The shown name must be in that list.
            buyItem = from.equals("font") ? FONT_ITEMS[PTResLoadUtils.getFontBundleName().indexOf(shown)]
                    : STICKER_ITEMS[PTResLoadUtils.getStickerBundleName().indexOf(shown)];
            mIBillinglibManager.purchaseItem(ObteTroBillinglibUtils.createProductEntry(buyItem));
        }
    }

    private String from;

    @Override
    protected void onDestroy() {
        // Releases the billing manager before the activity itself is torn down.
        mIBillinglibManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the billing manager, which needs them to finish a purchase flow
        // started from this activity.
        mIBillinglibManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity weakly so pending messages don't keep a destroyed activity in memory; a
     * message that arrives after it has been collected is ignored.
     */
    static class MyHandler extends Handler {
        private final WeakReference<DetailActivity> mActivityReference;

        public MyHandler(DetailActivity mActivity) {
            this.mActivityReference = new WeakReference<DetailActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DetailActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // The only message that enables the buy button.
                    case 2:
                        activity.isPayInitSuc = true;
                        break;
                    // Both this case and case 4 record buyItem through PTResLoadUtils, with the
                    // same call.
                    case 9:
                        PTResLoadUtils.buyItem(activity.buyItem, activity);
                        break;
                    case 4:
                        PTResLoadUtils.buyItem(activity.buyItem, activity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

	/**
	 * Exposes whether billing initialization has reported back through case 2.
	 */
	public boolean getInitInfo() {
		return isPayInitSuc;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a different exit animation than the on-screen back arrow; the key
        // event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.footer_disappear, R.anim.top_disappear);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any tap on a list item restores the full lists through resetList; this listener starts no
     * navigation itself.
     */
    private void initListener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                resetList();
            }
        });
    }

    /**
     * Asks the user to rate the app. The negative button has no listener, so it only closes the
     * dialog.
     */
    public void popupWindow() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.edit_emoji_rate))
                .setPositiveButton(
                        getResources().getString(R.string.sure_to_rate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Before the store opens, these three product ids are recorded as
                                // bought, just as MyHandler does for a completed purchase.
                                PTResLoadUtils.buyItem("pt_font_write1", DetailActivity.this);
                                PTResLoadUtils.buyItem("pt_sticker_hallowee_2016", DetailActivity.this);
                                PTResLoadUtils.buyItem("pt_sticker_love", DetailActivity.this);
                                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent it = new Intent(Intent.ACTION_VIEW, marketUri);
                                // Restricts the intent to the Play Store app, so the web page URL
                                // opens in that app rather than in a browser.
                                it.setPackage("com.android.vending");
                                startActivity(it);
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.sure_to_not_rate),
                        null).show();
    }
}
