package com.galderix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.dorreto.R;
import com.galderix.android.component.Album;
import com.galderix.android.component.CustomApplication;
import com.galderix.android.component.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The album: the latest photos of the device grouped by folder; a tap opens the photo in the editor.
 */
public class AlbumActivity extends Activity {
    private Spinner mFolderSpinner;
    private GridView mPhotoGridView;
    private ArrayList<String> photoFolderNameList;
    private HashMap<String, Album> albumHashMap;
    private ArrayList<String> currentPhotoList = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        mFolderSpinner = (Spinner) findViewById(R.id.album_folder_spinner);
        mPhotoGridView = (GridView) findViewById(R.id.album_photo_gridview);
        initAlbum();

        photoGridAdapter = new PhotoGridAdapter();
        mPhotoGridView.setAdapter(photoGridAdapter);
        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.galderix.android.activity.EditActivity");
                intent.putExtra("fromguideaction", "fromalbum");
                intent.putExtra("path", currentPhotoList.get(position));
                startActivity(intent);
            }
        });
        mFolderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, photoFolderNameList));
        mFolderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentPhotoList = albumHashMap.get(photoFolderNameList.get(position)).getPhotoList();
                photoGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Folders come in the order of their newest photo, each holding its photos newest first.
    private void initAlbum() {
        photoFolderNameList = CustomApplication.getInstance().getPhotoFolderNameList();
        albumHashMap = CustomApplication.getInstance().getAlbumHashMap();
        photoFolderNameList.clear();
        albumHashMap.clear();
        ArrayList<String> paths = new ImagePicker().getImageClassification(this);
        for (String path : paths) {
            String folderName = new File(path).getParentFile().getName();
            Album album = albumHashMap.get(folderName);
            if (album == null) {
                album = new Album();
                albumHashMap.put(folderName, album);
                photoFolderNameList.add(folderName);
            }
            album.getPhotoList().add(path);
        }
        if (photoFolderNameList.size() > 0) {
            currentPhotoList = albumHashMap.get(photoFolderNameList.get(0)).getPhotoList();
        }
    }

    private class PhotoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currentPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                int size = CustomApplication.getInstance().getScreenWidth() / 3;
                view = new ImageView(AlbumActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Glide.with(AlbumActivity.this).load(new File(currentPhotoList.get(position))).centerCrop().into((ImageView) view);
            return view;
        }
    }
}
