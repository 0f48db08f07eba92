/*
 * Binds one row of a font list, where each row shows a two-column grid of font items. Rows for
 * online fonts that are not yet on the device show a download button instead. refreshData picks
 * the bundle for a row from its position in the caller's lists. The click handler downloads a zip,
 * unpacks it with unzipFileByKeyword, builds a bundle from the files and writes it into
 * onlineFontBundle, so the next bind shows that bundle. Downloads in progress are recorded by
 * position in RecordPosition, so a recycled holder can restore the busy look.
 */
package com.galderix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galderix.android.api.IFontBundle;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.RecordPosition;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.javabean.OnlineResourceBean;
import com.galderix.android.utils.PTResLoadUtils;
import com.galderix.android.utils.ZipUtils;
import com.dorreto.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;

public class HorizontalFontViewHolder extends BaseHolder<IFontBundle> {
    private int HORIZONTAL_VIEW_X = 0;
    private boolean isLoadLastState = false;
    private final static int KB = 1024;
    private int i = 10;
    private RecyleViewFontAdpater recyleViewFontAdapter;
    private RecyclerView recyclerView;
    private TextView goToShop;
    private RelativeLayout shadow;
    private CardView cardView;
    private OnlineResourceBean onlineResourceBean;
    private int scrollX;
    /**
     * Online slots, one per online font: slot position - 1 holds the bundle once it is downloaded
     * and null before that, and a successful download writes into this list.
     */
    private List<IFontBundle> onlineFontBundle;
    /**
     * Local bundles: index 0 feeds row 0 and every online row, and later rows index past the
     * online rows.
     */
    private List<IFontBundle> iFontBundle;
    /**
     * Thumbnail URLs handed to every adapter this holder creates; the same list object is cleared
     * on each bind and after a download, so the current adapter sees those changes.
     */
    private List<String> thubnailArray = new ArrayList<>();
    /**
     * Thumbnail URLs indexed like onlineFontBundle, read at position - 1 for rows that are not
     * downloaded yet.
     */
    private List<String> onlineFontItemUrl;
    private final ProgressBar progressBar;
    private final ImageView image;
    private final RippleView rippleDownload;
    private Handler mHandler;

    public HorizontalFontViewHolder(Context ctx, int resId, ViewGroup parent, int viewType, final OnlineResourceBean onlineResourceBean, List<IFontBundle> iFontBundleArray, List<IFontBundle> onlineFontBundleArray, List<String> onlineFontItemUrlArray) {
        super(resId, parent, viewType);
        this.onlineResourceBean = onlineResourceBean;
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.item_sticker_recyclerview);
        this.goToShop = (TextView) itemView.findViewById(R.id.go_to_shop);
        this.shadow = (RelativeLayout) itemView.findViewById(R.id.view_shadow);
        this.cardView = (CardView) itemView.findViewById(R.id.detail_cardview);
        this.onlineFontBundle = onlineFontBundleArray;
        this.iFontBundle = iFontBundleArray;
        this.onlineFontItemUrl = onlineFontItemUrlArray;
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.downLoadProgressbar);
        this.rippleDownload = (RippleView) itemView.findViewById(R.id.rippleView_font_download);
        this.image = (ImageView) itemView.findViewById(R.id.pt_footer_effect_font_iamge_item_tv);
        if (mHandler == null) {
            // ctx must be an Activity whose application is a CustomApplication, or these casts
            // throw ClassCastException.
            CustomApplication application = (CustomApplication) ((Activity) ctx).getApplication();
            mHandler = application.getHandler();
        }

    }

    @Override
    public void refreshData(final IFontBundle data, final int position, final Context ctx) {
        super.refreshData(data, position, ctx);
        thubnailArray.clear();
        // Records the position bound last; the download callbacks compare against it to decide
        // whether to toast and move the progress bar.
        RecordPosition.setDownloadPosition(position);
        // The views a branch below may change are reset first, because a recycled holder keeps the
        // state of its previous row.
        progressBar.setVisibility(View.GONE);
        cardView.setAlpha(1f);
        goToShop.setEnabled(true);
        cardView.setCardBackgroundColor(Color.parseColor("#fe607e"));
        // With no online slots, row n shows iFontBundle[n]. Otherwise row 0 shows iFontBundle[0],
        // rows 1 to onlineFontBundle.size() are online slots, and later rows skip past them; e.g.
        // with 3 font bundles in onlineResourceBean, row 5 shows iFontBundle[2].
        if (onlineFontBundle.size() == 0) {
            setUI(position, position, ctx);
        } else {
            if (position == 0) {
                setUI(0, position, ctx);
            } else if (position <= onlineFontBundle.size()) {
                // A downloaded slot: the grid gets the downloaded bundle as an extra argument
                // alongside iFontBundle[0], and the download controls are hidden.
                if (onlineFontBundle.get(position - 1) != null) {
                    goToShop.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    cardView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    LinearLayoutManager linearLayoutManager = new GridLayoutManager(ctx, 2);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyleViewFontAdapter = new RecyleViewFontAdpater(ctx, iFontBundle.get(0), position, thubnailArray, onlineFontBundle.get(position - 1));
                    recyclerView.setAdapter(recyleViewFontAdapter);
                } else {
                    // Not downloaded yet: the label is set to the download string that the click
                    // handler checks for, and the shop button, shadow, card and image are shown.
                    goToShop.setText(R.string.edit_download_download);
                    // The slot's thumbnail goes into thubnailArray for the grid; with an empty URL
                    // list the grid gets no thumbnail.
                    if (onlineFontItemUrl.size() > 0) {
                        thubnailArray.add(onlineFontItemUrl.get(position - 1));
                    }
                    LinearLayoutManager linearLayoutManager = new GridLayoutManager(ctx, 2);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyleViewFontAdapter = new RecyleViewFontAdpater(ctx, iFontBundle.get(0), position, thubnailArray, null);
                    recyclerView.setAdapter(recyleViewFontAdapter);
                    goToShop.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.VISIBLE);
                    image.setVisibility(View.VISIBLE);
                }
            } else {
                // Without onlineResourceBean there is no offset, so the row indexes iFontBundle
                // directly.
                if (onlineResourceBean == null) {
                    setUI(position, position, ctx);
                } else {
                    setUI(position - onlineResourceBean.getFontBundles().size(), position, ctx);
                }
            }
        }
        // Positions are stored as strings; a row whose position has a download in progress is
        // redrawn busy with the downloading label, which also stops the click handler from acting
        // on it.
        for (int i = 0; i < RecordPosition.getDownloadPos().size(); i++) {
            if (position == Integer.parseInt(RecordPosition.getDownloadPos().get(i))) {
                progressBar.setVisibility(View.VISIBLE);
                cardView.setCardBackgroundColor(Color.parseColor("#6e6969"));
                cardView.setAlpha(0.7f);
                goToShop.setEnabled(false);
                goToShop.setText(R.string.edit_download_downloading);
            }
        }
        // A new listener replaces the old one on each bind, so a click uses this row's position
        // and ctx.
        goToShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the label reads the download string, so a second tap during a
                // download does nothing.
                if (goToShop.getText().equals(ctx.getString(R.string.edit_download_download))) {
                    goToShop.setText(R.string.edit_download_downloading);
                    Toast.makeText(ctx, ctx.getString(R.string.edit_download_start), Toast.LENGTH_SHORT).show();
                    String dir = DorreToConstants.PT_PLIST_PATH;
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    // Busy look: the button is disabled, the card is recolored and dimmed to 0.7
                    // alpha, and the position is registered as downloading so a rebind keeps that
                    // look.
                    goToShop.setEnabled(false);
                    cardView.setCardBackgroundColor(Color.parseColor("#6e6969"));
                    cardView.setAlpha(0.7f);
                    RecordPosition.setDownloadPos(String.valueOf(position));
                    // position - 1 indexes the online bundles with the same offset used for
                    // onlineFontBundle; the first content item's URL is the zip to fetch.
                    final String mediaStoreContentUrl = onlineResourceBean.getFontBundles().get(position - 1).getMediaStoreItemContentList().get(0).getMediaStoreContentUrl();
                    // The file name is the URL's last path segment, and the segment before it
                    // picks the folder; e.g. .../simplified/a.zip saves a.zip under PT_PLIST_PATH
                    // plus Simple/, while .../other/a.zip saves it straight under PT_PLIST_PATH.
                    final String name = mediaStoreContentUrl.split("/")[mediaStoreContentUrl.split("/").length - 1];
                    if(mediaStoreContentUrl.split("/")[mediaStoreContentUrl.split("/").length - 2].equals("simplified")){
                        final File basicFile = new File(DorreToConstants.PT_PLIST_PATH, "Simple");
                        // The Simple folder is created before the request so the download has a
                        // directory to write into.
                        if (!basicFile.exists()) {
                            try {
                                basicFile.mkdirs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dir += "Simple/";
                    }
                    // Copied into a final variable so the anonymous callback can use it.
                    final String finalDir = dir;
                    final RequestCall requestCall = OkHttpUtils.get().url(mediaStoreContentUrl).build();
                    // The call is kept in RecordPosition while it runs and is removed again on
                    // both success and error.
                    RecordPosition.setRequestCall(requestCall);
                    requestCall
                            .execute(new FileCallBack(finalDir, name) {

                                // Cleanup always runs, including after a cancel or a failed
                                // unzip; only the error toast is held back after a cancel.
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                    // a cancelled call ends with "Socket closed"; no error toast for it
                                    if (!e.toString().equals("java.net.SocketException: Socket closed"))
                                        if (RecordPosition.getDownloadPosition() == position) {
                                            Toast.makeText(ctx, ctx.getString(R.string.edit_download_error), Toast.LENGTH_SHORT).show();
                                        }
                                    progressBar.setVisibility(View.GONE);
                                    goToShop.setEnabled(true);
                                    RecordPosition.resetDownload();
                                    cardView.setAlpha(1f);
                                    RecordPosition.removeDownload(String.valueOf(position));
                                    cardView.setCardBackgroundColor(Color.parseColor("#fe607e"));

                                    // The same empty message, code 124, is also sent after a
                                    // successful unpack.
                                    CustomApplication.getInstance().getHandler().sendEmptyMessage(124);
                                    RecordPosition.remove(requestCall);
                                }

                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    // Only the row bound last moves its bar; progress 0.5 sets
                                    // (int)(100 * 0.5 / 2) = 25, and 1.0 sets 50.
                                    if (RecordPosition.getDownloadPosition() == position) {
                                        progressBar.setProgress((int) (100 * progress / 2));
                                    }


                                }

                                @Override
                                public void onResponse(File response, int id) {
                                    // The zip is passed to fileScan before unpacking, and each
                                    // extracted file is passed to it again inside
                                    // unzipFileByKeyword.
                                    PTResLoadUtils.fileScan(response.getAbsolutePath(), ctx);
                                    Log.e("text", response.getAbsolutePath());
                                    try {
                                        // A null keyword unpacks every entry into the download
                                        // folder; a null result is passed to onError as an
                                        // IOException, so it gets the same reset as a failed
                                        // download.
                                        List<File> files = unzipFileByKeyword(response, new File(finalDir), null, ctx);
                                        if (files != null) {
                                            IFontBundle iFontBundleItem = PTResLoadUtils.resetFontResource(files, ctx);
                                            // Storing the bundle in its slot makes the next bind
                                            // of this row take the downloaded branch; clearing
                                            // thubnailArray and notifying the current adapter
                                            // drops the thumbnail right away.
                                            onlineFontBundle.set(position - 1, iFontBundleItem);
                                            progressBar.setVisibility(View.GONE);
                                            thubnailArray.clear();
                                            RecordPosition.removeDownload(String.valueOf(position));
                                            CustomApplication.getInstance().getHandler().sendEmptyMessage(124);
                                            recyleViewFontAdapter.notifyDataSetChanged();
                                            goToShop.setEnabled(true);
                                            // Toasts only if this row is still the one bound last;
                                            // resetDownload runs either way.
                                            if (RecordPosition.getDownloadPosition() == position) {
                                                Toast.makeText(ctx, ctx.getString(R.string.edit_download_suc), Toast.LENGTH_SHORT).show();
                                            }
                                            RecordPosition.resetDownload();
                                            image.setVisibility(View.GONE);
                                            RecordPosition.remove(requestCall);
                                        } else {
                                            onError(null, new IOException("unzip failed: " + response), id);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        onError(null, e, id);
                                    }
                                }
                            });

                }
            }
        });
    }

    /**
     * Shows a local bundle: every download control is hidden and the grid gets iFontBundle[i] with
     * no online bundle; i is the list index, position is the row.
     */
    private void setUI(int i, int position, Context ctx) {
        goToShop.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(ctx, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyleViewFontAdapter = new RecyleViewFontAdpater(ctx, iFontBundle.get(i), position, thubnailArray, null);
        recyclerView.setAdapter(recyleViewFontAdapter);
    }

    /**
     * Unpacks zipFile into destDir and returns the created files and folders, directory entries
     * included. Returns null when either argument is null or a folder or file cannot be created;
     * files written before that stay on disk. A non-empty keyword keeps only entries whose file
     * name contains it, ignoring case. I/O errors propagate, and the zip is closed in every case.
     */
    public List<File> unzipFileByKeyword(File zipFile, File destDir, String keyword, Context ctx) throws IOException {
        if (zipFile == null || destDir == null) return null;
        List<File> files = new ArrayList<>();
        // The canonical form resolves .. segments, so the containment check below compares
        // resolved paths.
        String destPath = destDir.getCanonicalPath();
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (keyword != null && !keyword.isEmpty()) {
                    String name = ZipUtils.getFileName(entryName).toLowerCase();
                    if (!name.contains(keyword.toLowerCase())) continue;
                }
                String filePath = destDir + File.separator + entryName;
                File file = new File(filePath);
                String canonicalPath = file.getCanonicalPath();
                // Skips entries that resolve outside destDir. With destPath /d, the entry ../x.ttf
                // resolves to /x.ttf and is skipped; the added separator also skips a sibling such
                // as /dx/y.ttf, which starts with /d but not with /d/.
                if (!canonicalPath.equals(destPath) && !canonicalPath.startsWith(destPath + File.separator)) {
                    continue;
                }
                files.add(file);
                // Directory entries only get their folder, while file entries are created first
                // and then filled with the entry's bytes.
                if (entry.isDirectory()) {
                    if (!ZipUtils.createOrExistsDir(file)) return null;
                } else {
                    if (!ZipUtils.createOrExistsFile(file)) return null;
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = new BufferedInputStream(zf.getInputStream(entry));
                        out = new BufferedOutputStream(new FileOutputStream(file));
                        // Copies in 1 KB chunks, writing only the len bytes each read returned, so
                        // the last partial chunk is not padded.
                        byte buffer[] = new byte[KB];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        PTResLoadUtils.fileScan(filePath, ctx);
                    } finally {
                        // Both streams are closed even when a read or write throws, before the
                        // exception reaches the caller.
                        ZipUtils.closeIO(in, out);
                    }
                }
            }
        } finally {
            ZipUtils.closeIO(zf);
        }
        return files;
    }
}
