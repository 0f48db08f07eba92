/*
 * Shows an empty white screen and reads the int "isFirst" from the private "loginUser"
 * preferences, where an unset key reads as 0. A 0 means consent is still needed, so it shows
 * HhDialog: declining closes this activity, and accepting saves 1 and opens LwcgActivity. Any
 * other stored value opens LwcgActivity at once, without the dialog.
 */
package com.galderix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HvActivity extends Activity {
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(relativeLayout);

        preferences = getSharedPreferences("loginUser",Context.MODE_PRIVATE);
        int isFist = preferences.getInt("isFirst", 0);
        if (isFist == 0){
            HhDialog hhDialog = new HhDialog(this);
            hhDialog.setListener(new HhDialog.ConsentListener() {
                @Override
                public void onDecline() {
                    finish();
                }

                @Override
                public void onAccept() {
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("isFirst",1);
                    // commit is synchronous, so the flag is saved before the next screen starts.
                    edit.commit();
                    launchLwcgActivity();
                }
            });
            hhDialog.show();
        }else {
            launchLwcgActivity();
        }
    }

    /**
     * Starts LwcgActivity by class name and then finishes this activity, so going back from there
     * does not return here.
     */
    private void launchLwcgActivity(){
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(),"com.galderix.android.activity.LwcgActivity");
        startActivity(intent);
        finish();
    }
}
