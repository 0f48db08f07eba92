/*
 * Shows the shop as two horizontal lists, one of font bundles and one of sticker bundles, each
 * built from the names and display data PTResLoadUtils returns.
 */
package com.galderix.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galderix.android.adapter.ShopFontRecyclerViewAdapter;
import com.galderix.android.adapter.ShopStickerRecyclerViewAdapter;
import com.galderix.android.utils.PTResLoadUtils;
import com.dorreto.R;

public class ShopActivity extends FragmentActivity {

    private RecyclerView mFontRecyclerView;
    private RecyclerView mStickerRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        mFontRecyclerView = (RecyclerView) findViewById(R.id.shop_font_list);
        mStickerRecyclerView = (RecyclerView) findViewById(R.id.shop_sticker_list);
        // Layout managers are set once here; the adapters are set in onResume, which runs after
        // onCreate, so the lists are filled before they are first shown.
        mFontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mStickerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DetailActivity removes the shown bundle from the shared bundle lists, so they are fetched again here
        mFontRecyclerView.setAdapter(new ShopFontRecyclerViewAdapter(this, PTResLoadUtils.getFontBundleName(), PTResLoadUtils.getFontShow(this)));
        mStickerRecyclerView.setAdapter(new ShopStickerRecyclerViewAdapter(this, PTResLoadUtils.getStickerBundleName(), PTResLoadUtils.getStickerShow(this)));
    }
}
