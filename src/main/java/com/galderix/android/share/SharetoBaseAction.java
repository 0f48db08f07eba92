package com.galderix.android.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.dorreto.R;
import com.galderix.android.constants.DorreToConstants;

import java.io.File;
import java.util.List;

/**
 * Shares a saved picture, named by its file name under PT_FILE_PATH, to one app or through the
 * system chooser. An app that is not installed comes as a null IAppInfo and only gets a toast.
 */
public class SharetoBaseAction {

    /**
     * The first activity taking ACTION_SEND of the mime type whose package name contains pkgName
     * ("twitter" finds com.twitter.android); null when no such app is installed.
     */
    public IAppInfo getCustomizeApp(Context ctx, String pkgName, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // Flags 0 gives every matching activity in the order returned, so the first package match
        // wins.
        List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            // A substring test, so of several matching packages the first wins, and an app with
            // more than one receiving activity gives its first.
            if (resolveInfo.activityInfo.packageName.contains(pkgName)) {
                IAppInfo appInfo = new IAppInfo();
                appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
                appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
                return appInfo;
            }
        }
        return null;
    }

    //QQ: the send-to-friend activity
    public void shareImageToCustomizeQQ(Context ctx, IAppInfo appInfo, String fileName) {
        // The class name is fixed; appInfo only supplies the package.
        shareImage(ctx, appInfo, "com.tencent.mobileqq.activity.JumpActivity", fileName);
    }

    //WeChat: the send-to-friend activity
    public void shareImageToCustomizeWX(Context ctx, IAppInfo appInfo, String fileName) {
        shareImage(ctx, appInfo, "com.tencent.mm.ui.tools.ShareImgUI", fileName);
    }

    public void shareImageToCustomizeApp(Context ctx, IAppInfo appInfo, String fileName) {
        // A null appInfo passes a null class name, which shareImage never reaches because it
        // returns after the toast.
        shareImage(ctx, appInfo, appInfo == null ? null : appInfo.getAppLauncherClassName(), fileName);
    }

    public void shareImageToSystemApps(Context ctx, String fileName) {
        // A null title gives the system's default chooser title.
        Intent chooser = Intent.createChooser(getShareIntent(fileName), null);
        // NEW_TASK lets ctx be a non-Activity context such as the application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }

    private void shareImage(Context ctx, IAppInfo appInfo, String className, String fileName) {
        if (appInfo == null) {
            Toast.makeText(ctx, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getShareIntent(fileName);
        intent.setClassName(appInfo.getAppPkgName(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private Intent getShareIntent(String fileName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any image type, whatever the file's real format.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DorreToConstants.PT_FILE_PATH, fileName)));
        return intent;
    }
}
