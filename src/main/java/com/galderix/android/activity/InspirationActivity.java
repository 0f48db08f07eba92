/*
 * Displays inspiration entries parsed from a JSON file cached under PT_PLIST_PATH, with their
 * pictures and avatars saved under PT_CACHE_PATH. onCreate first checks the last request time kept
 * through SpUtils. After a whole day, or when no time is stored, it deletes the cached JSON and
 * fetches it again in the background, so the list starts empty and is rebuilt by initData once the
 * fetch succeeds. initPic turns each entry's image and avatar URLs into local paths and starts
 * downloads for the missing files. onResume repeats initPic and refreshes the adapter, so files
 * that arrived in the meantime show up.
 */
package com.galderix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galderix.android.adapter.MyListViewAdapter;
import com.galderix.android.constants.DorreToConstants;
import com.galderix.android.javabean.InspirationBean;
import com.galderix.android.javabean.InspirelistEntity;
import com.galderix.android.utils.SpUtils;
import com.dorreto.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InspirationActivity extends AppCompatActivity{
    private ListView mShowLv;
    private Toolbar toolbar;
    private MyListViewAdapter myListViewAdapter;
    private List<String> fullName = new ArrayList<>();//用户名
    private List<String> imageUrl = new ArrayList<>();//图片地址
    File fileDir ;//下载图片存放地
    private List<String> profilePicUrl = new ArrayList<>();//头像地址
    private float mWidth,mHeight;
    /**
     * Four drawable ids handed to the adapter along with the entries.
     */
    int intView[] = {R.drawable.show_one,R.drawable.show_two,R.drawable.show_three,R.drawable.show_four};
    private List<InspirelistEntity> mInspirelist = new ArrayList<>();
    /**
     * Milliseconds in one day, 86,400,000, which fits in an int.
     */
    private int day2TimeMillis=24*60*60 * 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration);
        calculateTime();
        initViews();
        initData();
    }
    /**
     * If the cached file is absent or fails to parse, mInspirelist keeps its previous contents,
     * which are empty on first run. Each call builds a new adapter.
     */
    private void initData(){
        imageUrl.clear();
        profilePicUrl.clear();
        if (new File(DorreToConstants.PT_PLIST_PATH+getString(R.string.online_inspiration_json)).exists()) {

            String jsonFile = getJsonFile();
            ObjectMapper objMapper = new ObjectMapper();
            try {
                mInspirelist = objMapper.readValue(jsonFile, InspirationBean.class).getInspirelist();
            }  catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        initPic();
        myListViewAdapter = new MyListViewAdapter(mInspirelist,this,imageUrl,profilePicUrl,intView,mShowLv);
        mShowLv.setAdapter(myListViewAdapter);

    }
    /**
     * Reads the file as a tree with unquoted control characters allowed, then writes it back out
     * as a string where they are escaped, so the default mapper in initData can parse it. On any
     * read error it returns an empty string, which that parse rejects and initData's catch
     * absorbs.
     */
    public String getJsonFile(){
        String  strResult = "";
        ObjectMapper objMapper = new ObjectMapper();
        objMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        JsonNode rootNode=null;
        try {
            rootNode = objMapper.readTree(new File(DorreToConstants.PT_PLIST_PATH+getString(R.string.online_inspiration_json)));
            strResult=rootNode.toString();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    private void initViews(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;// 获取屏幕分辨率宽度
        mHeight = dm.heightPixels;
        fileDir = new File(DorreToConstants.PT_PLIST_PATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        mShowLv = (ListView)findViewById(R.id.show_lv);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void calculateTime() {
        long lastIspRequestTime= SpUtils.getLong(this,"lastIspRequestTime",-1);
        long currentTime=System.currentTimeMillis();
        // With no time stored the value is -1, so curTime is the current time plus 1 ms, far more
        // than a day, and a fetch starts.
        long curTime=currentTime-lastIspRequestTime;
        // whole days elapsed since the last request
        float day=curTime/day2TimeMillis;
        // Example: a request 30 hours ago gives 108,000,000 / 86,400,000 = 1 by long division
        // before the float conversion, so a fetch starts; 20 hours ago gives 0, and the cached
        // file is kept.
        if (day>=1){
            downloadPlist();
        }
    }
    /**
     * Deletes the cached JSON and records the request time before the call goes out, so reopening
     * the screen within a day does not start a second fetch.
     */
    public void downloadPlist(){
        File file = new File(DorreToConstants.PT_PLIST_PATH, getString(R.string.online_inspiration_json));
        if (file.exists()){
            file.delete();
        }

        long time = System.currentTimeMillis();
        SpUtils.putLong(this,"lastIspRequestTime",time);
        OkHttpUtils.get()
                .url("http://media.example/store/pt/Inspiration/Inspiration_android.json")
                .build()
                .execute(new FileCallBack(DorreToConstants.PT_PLIST_PATH, getString(R.string.online_inspiration_json)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // the list was not fetched: the next open tries again
                        SpUtils.putLong(InspirationActivity.this,"lastIspRequestTime",-1);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // On success, the new file is announced to the media scanner and the list
                        // is rebuilt from it.
                        fileScan(response.getAbsolutePath());
                        initData();

                    }
                });

    }
    /**
     * Asks the system media scanner, by broadcast, to index the given path as a file URI.
     */
    public void fileScan(String fName){
        Uri data = Uri.parse("file:///" + fName);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }
    /**
     * Clears both path lists first, so calls from initData and onResume rebuild them rather than
     * appending.
     */
    private void initPic(){

        imageUrl.clear();
        profilePicUrl.clear();
        fileDir = new File(DorreToConstants.PT_CACHE_PATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Creates the file at PT_NO_MEDIA if it is missing; a failure to create it is only logged.
        File file = new File(DorreToConstants.PT_NO_MEDIA);
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileScan(DorreToConstants.PT_CACHE_PATH);
        for (int i=0;i<mInspirelist.size();i++){
            // The local name is the URL's last path segment, so a URL ending in "/a/b.jpg" maps to
            // "b.jpg", and two URLs that end alike share one file.
            File fileIa = new File(fileDir,mInspirelist.get(i).getImageUrl().split("/")[mInspirelist.get(i).getImageUrl().split("/").length-1]);
            // Example with three entries where only entry 1 is missing: entry 0 is added, entry 1
            // starts a download, and at entry 2 the list size is 1, not 2, so entry 2 is also left
            // out until a later call finds entry 1 saved.
            if (!fileIa.exists()){
                downloadPic(mInspirelist.get(i).getImageUrl());
            }else if (imageUrl.size()==i){
                // listed up to the first picture not saved yet, so each row keeps its list entry
                imageUrl.add(fileIa.getAbsolutePath());
            }

        }
        for (int y=0;y<mInspirelist.size();y++){
            File fileIp = new File(fileDir,mInspirelist.get(y).getProfilePicUrl().split("/")[mInspirelist.get(y).getProfilePicUrl().split("/").length-1]);
            if (!fileIp.exists()){
                downloadPic(mInspirelist.get(y).getProfilePicUrl());
            }
            // every entry has its avatar path, saved or not yet, so each row keeps its list entry
            profilePicUrl.add(fileIp.getAbsolutePath());
        }

    }
    /**
     * Uses a new client per call and runs on OkHttp's background threads. Failures are ignored,
     * since initPic checks for the file again and the next onResume retries.
     */
    private void downloadPic(final String url){

        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                try {
                    // A non-success status closes the response and writes nothing.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    is = response.body().byteStream();
                    // Saved under the same last-segment name that initPic checks, so a later pass
                    // finds the file.
                    file = new File(DorreToConstants.PT_CACHE_PATH, url.split("/")[url.split("/").length-1]);
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1 at the end of the
                    // stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fileScan(file.getAbsolutePath());

                } catch (Exception e) {
                    // a broken download is not kept, so the picture is fetched again
                    if (file != null) file.delete();
                } finally {
                    // Both streams are closed whatever happened, and errors during closing are
                    // ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {

                    }
                }
            }
        });
    }
    /**
     * Also runs right after onCreate, so initPic runs twice on first open; each pass refills the
     * path lists, and notifyDataSetChanged redraws the list with the files saved since.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPic();
        myListViewAdapter.notifyDataSetChanged();
    }
}
