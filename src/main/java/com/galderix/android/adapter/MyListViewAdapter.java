/*
 * Feeds a ListView of inspiration cards, each showing a large picture, a small centre-cropped
 * avatar and a name. Data rows take their picture and avatar from the URL lists and their name
 * from inspirelist. The other rows show the mDeafult drawables with a fixed avatar drawable and
 * the default name string. In the mixed layout each picture's height is scaled to the screen width
 * by reading only its bounds before Glide loads it. getCount and getView apply the same test, so
 * the row count and the index split agree.
 */
package com.galderix.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderix.android.activity.InspirationActivity;
import com.galderix.android.javabean.InspirelistEntity;
import com.dorreto.R;

import java.util.List;

/**
 * While every picture has its profile picture, rows 0 to mImageUrl.size() - 1 come from the URL
 * lists and the remaining rows show the mDeafult drawables in order; otherwise only the mDeafult
 * drawables show.
 */
public class MyListViewAdapter extends BaseAdapter {
    /**
     * Held as an InspirationActivity because its window manager supplies the screen width.
     */
    private InspirationActivity mContext;
    private DisplayMetrics dm;
    /**
     * Drawable resource ids shown after the data rows, or on their own.
     */
    private int[] mDeafult;
    private List<InspirelistEntity> inspirelist;
    private List<String> mImageUrl;
    private List<String> mProfilePicUrl;
    private ListView mListView;

    public MyListViewAdapter(List<InspirelistEntity> mInspirelist, InspirationActivity context, List<String> imageUrl, List<String> profilePicUrl, int[] intView, ListView showLv) {
        this.mContext = context;
        mDeafult = intView;
        this.inspirelist = mInspirelist;
        mImageUrl = imageUrl;
        mProfilePicUrl = profilePicUrl;
        mListView = showLv;
        // The screen metrics are read once here, and dm.widthPixels then sets the height of every
        // sized picture.
        dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public int getCount() {
        // Example: 3 defaults with 2 pictures and 2 profile pictures give 5 rows; with only 1
        // profile picture the pictures are dropped and 3 rows remain.
        if (mImageUrl.size() == 0 || mProfilePicUrl.size() < mImageUrl.size()) {
            return mDeafult.length;
        }
        return mDeafult.length + mImageUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item, null);
            vh = new ViewHolder();
            vh.imageView = (ImageView) convertView.findViewById(R.id.show_iv);
            vh.imageIcon = (ImageView) convertView.findViewById(R.id.insprision_text_iv);
            vh.textName = (TextView) convertView.findViewById(R.id.insprision_text_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // With no pictures, or fewer profile pictures than pictures, position indexes mDeafult
        // directly.
        if (mImageUrl.size() == 0 || mProfilePicUrl.size() < mImageUrl.size()) {
            // A fixed drawable stands in for the avatar, loaded as a centre-cropped bitmap.
            Glide.with(mContext).
                    load(R.drawable.ic_laucher).
                    asBitmap().
                    dontAnimate().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    centerCrop().
                    into(vh.imageIcon);
            Glide.with(mContext).
                    load(mDeafult[position]).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    dontAnimate().
                    into(vh.imageView);
            vh.textName.setText(R.string.pt_user_id);
            // Only the last row gets 25 px of bottom padding; the other rows are set back to 0
            // because recycled views keep the padding they had.
            if (position == mDeafult.length - 1) {
                convertView.setPadding(0, 0, 0, 25);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }

        } else {
            if (position < mImageUrl.size()) {
                // Each mImageUrl entry is also read as a local file path to size the view.
                // inspirelist must be at least as long as mImageUrl.
                setImageHeight(position);
                Glide.with(mContext)
                        .load(mProfilePicUrl.get(position))
                        .asBitmap()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(vh.imageIcon);
                Glide.with(mContext).
                        load(mImageUrl.get(position)).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        dontAnimate().
                        into(vh.imageView);
                // The name comes from the entry at the same index as the picture.
                vh.textName.setText(inspirelist.get(position).getFullName());

                // Padding is cleared because a recycled view may have been the padded last row.
                convertView.setPadding(0, 0, 0, 0);
            } else {
                // Default rows after the data rows index mDeafult from 0: with 2 pictures, row 2
                // shows mDeafult[0]. Their height comes from the drawable's own bounds.
                setBitmapHeight(mDeafult[position - mImageUrl.size()]);
                Glide.with(mContext).
                        load(R.drawable.ic_laucher).
                        asBitmap().
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        centerCrop().
                        into(vh.imageIcon);
                Glide.with(mContext).
                        load(mDeafult[position - mImageUrl.size()]).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        dontAnimate().
                        into(vh.imageView);
                vh.textName.setText(R.string.pt_user_id);
                // The padded row is the last default, at position mImageUrl.size() +
                // mDeafult.length - 1, which is the last row getCount reports.
                if (position - mImageUrl.size() == mDeafult.length - 1) {
                    convertView.setPadding(0, 0, 0, 25);
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                }
            }

        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        ImageView imageIcon;
        TextView textName;
    }

    /**
     * Holder of the row getView is binding; setImageHeight and setBitmapHeight resize this
     * holder's image, so they run only after getView has assigned it.
     */
    private ViewHolder vh;
    private boolean isViewShow;
    private float x;
    private float mY;
    private float mXMove;
    private float mYMove;
    private boolean firstTouch;


    private void iconClick(String userName) {
        Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            mContext.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + userName)));
        }
    }

    /**
     * Decodes only the drawable's bounds, so no pixels are loaded; with a 1080 px wide screen and
     * an 800 by 600 drawable the height becomes 1080 * 600 / 800 = 810.
     */
    private void setBitmapHeight(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(), resId, options);

        int height = options.outHeight;
        int width = options.outWidth;

        ViewGroup.LayoutParams lp2 = vh.imageView.getLayoutParams();
        //得到图片的宽度,按照这个比例设置高度,dm.widthPixels就是屏幕宽度
        int itemHeight = dm.widthPixels * height / width;
        lp2.height = itemHeight;
        vh.imageView.setLayoutParams(lp2);
    }

    /**
     * Same scaling as setBitmapHeight, but the bounds come from decoding mImageUrl at this
     * position as a file path; e.g. a 720 px screen and a 1000 by 1500 file give 720 * 1500 / 1000
     * = 1080.
     */
    private void setImageHeight(int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageUrl.get(position), options);

        int height = options.outHeight;
        int width = options.outWidth;

        ViewGroup.LayoutParams lp2 = vh.imageView.getLayoutParams();
        //得到图片的宽度,按照这个比例设置高度,dm.widthPixels就是屏幕宽度
        int itemHeight = dm.widthPixels * height / width;
        lp2.height = itemHeight;
        vh.imageView.setLayoutParams(lp2);
    }


}
