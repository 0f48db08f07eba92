/*
 * Renders an edited photo to a JPEG in the app folder and registers it with the gallery.
 * doSaveBitmapThread runs doFinalBitmapSaveToaAlbum on a worker thread and then posts message 108
 * to the caller's Handler. The save picks a canvas size from the preview bitmap and the file
 * decoded from path. It draws either the preview or the filtered decoded image, then paints each
 * sticker from the StickerView2 bank in key order as a PNG, a rendered font bitmap or laid-out
 * text. The canvas bitmap, paint, GPUImage and layout live in static fields, so saves run one at a
 * time through the synchronized save method, and getBitmap relies on the GPUImage that the save
 * creates first.
 */
package com.galderix.android.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import co.obtetro.gpcommonlibrary.StickerItem;
import co.obtetro.gpcommonlibrary.StickerView2;

import com.obtetro.filter.customize.ObteTroGPUImageFilter;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.BitmapTool;
import com.galderix.android.utils.PTCommonUtils;
import com.galderix.android.utils.PTImageUtil;
import com.galderix.android.utils.SpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 功能：将修改的照片保存方法
 */
public class PTSaveManager {

    private static final String TAG = PTSaveManager.class.getSimpleName();

    private static Bitmap textBmp;
    private static TextPaint textPaint;
    /**
     * Output canvas bitmap, replaced on every save and later compressed to the file and inserted
     * into MediaStore.
     */
    private static Bitmap bitmap;
    private static GPUImage gpuImage;
    private static GPUImageView gpuImageView;
    private static boolean isComplete;
    private static StaticLayout layout;
    private static ContentResolver cr;
    private static Integer id;
    
    /**
     * Resolves a content Uri to a file path by reading the DATA column. Returns null for a null
     * Uri, or when the query gives anything but exactly one row. Throws IllegalArgumentException
     * when the resolver returns no cursor. The cursor is closed in finally once it is open.
     */
    private static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    /**
     * 在新线程中保存图片，完成后发送消息108
     *
     * @param ctx      上下文
     * @param position 滤镜位置
     * @param fileName 文件名字
     */
    public static void doSaveBitmapThread(final Context ctx, final int position, final String fileName, final Handler mHandler,
                                          final StickerView2 ptStickerView, final String path, final ArrayList<HashMap<String, Object>> filterDataList, final float filterAlpha, final Bitmap bitmap, final int height) {
        // Rendering runs off the calling thread. ctx is cast to Activity to read the display
        // metrics, so it must be an Activity. Message 108 is sent only when the save returns
        // normally; an unchecked exception ends the thread before the send.
        new Thread() {
            @Override
            public void run() {
                DisplayMetrics metric = new DisplayMetrics();
                ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metric);
                doFinalBitmapSaveToaAlbum(ctx, position, fileName, metric, ptStickerView, path, filterDataList, filterAlpha, bitmap, height);
                mHandler.sendEmptyMessage(108);
            }
        }.start();
    }

    /**
     * 最终保存图片到相册
     */
    private static synchronized void doFinalBitmapSaveToaAlbum(Context ctx, int position, String fileName, DisplayMetrics metric, StickerView2 ptStickerView, String path, ArrayList<HashMap<String, Object>> filterDataList, float filterAlpha, Bitmap srcBitmap, int mHeight) {

        // The decode size is read from SpUtils under the keys width and height, with the screen
        // size in pixels passed as the fallback.
        int width = SpUtils.getInt(ctx, "width", metric.widthPixels);
        int height = SpUtils.getInt(ctx, "height", metric.heightPixels);

        Bitmap tempBitmap = BitmapTool.decodeFile(path, width, height);
        // The canvas takes the size of the preview bitmap unless the decoded file is taller. On
        // equal heights the preview is used, matching the check below.
        if (tempBitmap.getHeight() <= srcBitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        canvas.save();
        // gpuImage must exist before getBitmap below, which applies the filter through this shared
        // instance.
        gpuImage = new GPUImage(ctx);
        // Example: a 1080x1500 preview and a 1080x1920 decoded file take the else branch, so the
        // filtered decoded file fills a 1080x1920 canvas. With equal heights the preview is drawn
        // unchanged and no filter runs.
        if (srcBitmap.getHeight() >= tempBitmap.getHeight()){
            canvas.drawBitmap(srcBitmap, 0, 0, textPaint);
        }else{
            /**
             * 对tempBitmap本地图片进行GPUImage滤镜处理。
             */
            Bitmap newBmp = getBitmap(tempBitmap, filterDataList, ctx, position, filterAlpha);
            canvas.drawBitmap(newBmp, 0, 0, textPaint);
        }
        if (tempBitmap.getHeight() > srcBitmap.getHeight()) {
            // All later sticker drawing is scaled: x by decoded width over preview width, y by
            // decoded height over mHeight. For example, 1080/1080 = 1 and 1920/1600 = 1.2.
            canvas.scale((float) tempBitmap.getWidth() / srcBitmap.getWidth(), (float) tempBitmap.getHeight() / mHeight);
        }
        // Example: heightPixels 1920 and dip2px(ctx, 136) giving 408 leave 1512. A 1600 px preview
        // exceeds that, so everything drawn afterwards moves up by dip2px(ctx, 68).
        if (metric.heightPixels - PTCommonUtils.dip2px(ctx, 136) < srcBitmap.getHeight()) { // 图片高度超出可用区域时上移
            canvas.translate(0, -PTCommonUtils.dip2px(ctx, 68));

        }
        // Stickers follow the LinkedHashMap's insertion order, so later entries paint over earlier
        // ones.
        LinkedHashMap<Integer, StickerItem> bank = ptStickerView.getBank();
        Object[] key_arr = bank.keySet().toArray();
        boolean isCanvasSave = false;
        for (int i = 0; i < key_arr.length; i++) {
            id = (Integer) key_arr[i];
            StickerItem mCurrentItem = bank.get(id);
            textPaint.setTextSize(mCurrentItem.getTextSize());
            if (mCurrentItem.getStickerType() == StickerItem.StickerType.STICKER_PNG) {
                // This shift happens before canvas.save(), so the restore at the end of the item
                // does not undo it and it carries to every later item; isCanvasSave stops a second
                // shift. Example: mHeight 1800 and preview 1500 give -(300)/2 = -150. Integer
                // division truncates, so a gap of 301 also gives -150.
                if (tempBitmap.getHeight() < srcBitmap.getHeight() && !isCanvasSave) {
                    canvas.translate(0, -(mHeight - srcBitmap.getHeight()) / 2);
                    isCanvasSave = true;
                }
                canvas.drawBitmap(mCurrentItem.getBitmap(), mCurrentItem.getMatrix(), null);
            }
            // Each item's rotation, and the shifts made in the font and text branches, fall inside
            // this save and are dropped by the matching restore before the next item.
            canvas.save();
            canvas.rotate(mCurrentItem.getRotateAngle(), mCurrentItem.getHelpBox().centerX(), mCurrentItem.getHelpBox().centerY());
            if (mCurrentItem.getStickerType() == StickerItem.StickerType.STICKER_TTF) {
                // Text is drawn into a bitmap the size of the destination rect and then stretched
                // onto it. The int cast drops fractions, so a 120.7 px wide rect gives 120 px, and
                // a size below 1 px gives 0, which makes createBitmap throw.
                textBmp = Bitmap.createBitmap((int) mCurrentItem.getDstRect().width(), (int) mCurrentItem.getDstRect().height(), Bitmap.Config.ARGB_8888);
                Canvas textCanva = new Canvas(textBmp);
                if (tempBitmap.getHeight() < srcBitmap.getHeight() && !isCanvasSave) {
                    canvas.translate(0, -(mHeight - srcBitmap.getHeight()) / 2);
                }
                // textPaint is shared across items, so the shader is cleared first; otherwise an
                // earlier item's shader would paint this text.
                textPaint.setShader(null);
                textPaint.setColor(mCurrentItem.getTextColor());
                textPaint.setTypeface(mCurrentItem.getTypeFace());
                if (mCurrentItem.getShaderBitmap() != null) {
                    Shader mShader = new BitmapShader(mCurrentItem.getShaderBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textPaint.setShader(mShader);
                }
                textPaint.setAlpha(mCurrentItem.getStickerItemBgAttribute().getStickerFontAlpha());
                // The baseline is centered vertically: a 100 px rect with a 60 px text height puts
                // it at 20 minus getAscent().
                textCanva.drawText(mCurrentItem.getText(), 0, (mCurrentItem.getDstRect().height() - (mCurrentItem.getTextViewHeight())) / 2 - mCurrentItem.getAscent(), textPaint);
                canvas.drawBitmap(textBmp, null, mCurrentItem.getDstRect(), textPaint);
            } else if (mCurrentItem.getStickerType() == StickerItem.StickerType.STICKER_TEXT) {
                // centerX minus half the width is the rect's left edge, so the layout, which draws
                // from the origin, starts at the rect's top-left corner.
                canvas.translate(mCurrentItem.getDstRect().centerX() - (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left) / 2, mCurrentItem.getDstRect().top);
                if (tempBitmap.getHeight() < srcBitmap.getHeight()&& !isCanvasSave) {
                    canvas.translate(0, -(mHeight - srcBitmap.getHeight()) / 2);
                }
                StickerItem.Algin mAlgin = mCurrentItem.getAlgin();
                textPaint.setTypeface(mCurrentItem.getTVTypeFace());
                textPaint.setColor(mCurrentItem.getTextColor());
                textPaint.setShader(null);
                textPaint.setAlpha(mCurrentItem.getAlpha());

                if (mCurrentItem.getShaderBitmap() != null) {
                    Shader mShader = new BitmapShader(mCurrentItem.getShaderBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textPaint.setShader(mShader);
                }
                // Each alignment value selects one Layout.Alignment, and a null alignment uses
                // ALIGN_NORMAL. In every case the wrap width is the rect width plus 7 px, with
                // line spacing 1.0 and no extra spacing.
                if (mAlgin != null) {
                    switch (mAlgin) {
                        case ALGIN_RIGHT:
                            layout = new StaticLayout(mCurrentItem.getText(), textPaint, (int) (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left + 7), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                            break;
                        case ALGIN_LEFT:
                            layout = new StaticLayout(mCurrentItem.getText(), textPaint, (int) (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left + 7), Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
                            break;
                        case ALGIN_CENTER:
                            layout = new StaticLayout(mCurrentItem.getText(), textPaint, (int) (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left + 7), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            break;
                        default:
                            layout = new StaticLayout(mCurrentItem.getText(), textPaint, (int) (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left + 7), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            break;
                    }
                } else {
                    layout = new StaticLayout(mCurrentItem.getText(), textPaint, (int) (mCurrentItem.getDstRect().right - mCurrentItem.getDstRect().left + 7), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                }
                layout.draw(canvas);
            }

            canvas.restore();
        }

        // mkdir creates only the last folder, so the parent of PT_FILE_PATH must already exist for
        // the write to succeed.
        File appDir = new File(DorreToConstants.PT_FILE_PATH);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A file with the same name is overwritten. Only FileNotFoundException is caught; the
        // streams are flushed and closed in finally whenever the file stream was opened.
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Quality 100 is the highest JPEG setting, and the canvas's alpha channel is not kept
            // in JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "ERROR when write to file");
        } finally {
            if (null != fos) {
                try {
                    bos.flush();
                    bos.close();
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        Uri uri = null;
        String photoPath = null;
        try {
            // A second copy is inserted into MediaStore. Any failure here is swallowed and leaves
            // photoPath null, and then no path is handed to the scanner.
            String url = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, "test", null);
            uri = Uri.parse(url);
            photoPath = getFilePathByContentResolver(ctx, uri);
        } catch (Exception e) {
        }
        PTImageUtil.deleteTempFile(ctx, DorreToConstants.PT_FILE_PATH + "makephoto.jpg");

        // From KitKat on, only the written file is scanned; older versions broadcast
        // ACTION_MEDIA_MOUNTED for the whole folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 解决照片建立完成之后，SD卡当中刷新出现照片
             */
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        } else {
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + DorreToConstants.PT_FILE_PATH)));
        }
        // The MediaStore copy is scanned on its own, and only when its path was resolved.
        if (photoPath != null) {
            MediaScannerConnection.scanFile(ctx,new String[]{photoPath},null,null);
        }



    }

    /**
     * 滤镜操作图片
     *
     * @param filterPosition filterDataList中的滤镜位置，-1表示不设置滤镜
     * @param bmp            原图，处理后会被回收
     */
    public static Bitmap getBitmap(Bitmap bmp, ArrayList<HashMap<String, Object>> filterDataList, Context ctx, int filterPosition, float filterAlpha) {
        // With no list, or position -1, no filter is set here, so gpuImage keeps whatever filter
        // it already holds. Otherwise the entry's object under the key filter supplies the GPU
        // filter and receives the intensity. gpuImage must already have been created by a save.
        if (null == filterDataList || filterPosition == -1) {

        } else {
            HashMap<String, Object> itemHashMap = filterDataList.get(filterPosition);
            ObteTroGPUImageFilter filter = (ObteTroGPUImageFilter) itemHashMap.get("filter");
            GPUImageFilter newFilter = filter.getGPUImageFilter(ctx);
            gpuImage.setFilter(newFilter);
            filter.setIntensity(filterAlpha);
        }

        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(bmp);

        // The source bitmap is recycled after filtering, so callers must not draw bmp afterwards.
        if (null != bmp) {
            bmp.recycle();
        }
        return bitmap;
    }

}
