/*
 * Gathers absolute paths of up to 100 most recently modified JPEG and PNG images from MediaStore's
 * external image collection. Paths inside the app's own file or cache directories are skipped.
 * getImageClassification stores the context that the query uses and first removes an empty
 * makephoto.jpg, so it is the entry point for the whole lookup.
 */
package com.galderix.android.component;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.utils.PTImageUtil;

import java.io.File;
import java.util.ArrayList;

public class ImagePicker {
    private Cursor mCursor;// 数据库中的数据以Cursor方式返回
    private Context mContext;// 上下文
    private ArrayList<String> list;// 用于存储数据(照片地址等)
    
    public ArrayList<String> getImageClassification(Context context){
        mContext = context;// 获取上下文
        //如果makephoto.jpg大小为0 则删除它
        File file=new File(DorreToConstants.PT_FILE_PATH, "makephoto.jpg");
        // File.length also returns 0 for a file that doesn't exist, so the delete is attempted in
        // that case too.
        if (file.length() == 0) {
            PTImageUtil.deleteTempFile(context,DorreToConstants.PT_FILE_PATH + "makephoto.jpg");
        }
        list = getLatestImagePaths(100);// 调用此方法实现功能
        return list;
    }

    ArrayList<String> latestImagePaths = new ArrayList<>();
    private ArrayList<String> getLatestImagePaths(int maxCount) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;// 获取外部内容地址
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;// MIME类型
        String key_DATA = MediaStore.Images.Media.DATA;// 绝对地址

        ContentResolver mContentResolver = mContext.getContentResolver();// 内容解析者
        // Rows are sorted ascending by modification time, so the last row is the newest. Only the
        // DATA column is fetched, which is why the loop reads index 0.
        mCursor = mContentResolver.query(mImageUri, new String[]{key_DATA},
                key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);// 按修改时间排序
        // 使用内容解析者获取Cursor

        ArrayList<String> latestImagePaths = new ArrayList<>();// 用来存储数据
        if (mCursor != null) {
            // 从最新的图片开始读取.
            if (mCursor.moveToLast()) {// 从最后读取
                // Rows are read from newest to oldest. The loop stops once maxCount paths are kept
                // or the first row is passed, and skipped rows don't count toward the limit.
                do {
                    String path = mCursor.getString(0);// 读取路径
                    // The exclusion is a substring match on the configured directory paths.
                    if (path != null && !path.contains(DorreToConstants.PT_FILE_PATH) && !path.contains(DorreToConstants.PT_CACHE_PATH) ) {// 路径不为空且不在应用自身的目录中
                        latestImagePaths.add(path);// 添加数据
                    }
                } while (latestImagePaths.size()<maxCount && mCursor.moveToPrevious());// 当读取出最大值或者读取下一个为空时停止读取
            }
            mCursor.close();// 关闭
        }
        // Empty when the query returns no cursor or no matching rows.
        return latestImagePaths;// 返回
    }
}
