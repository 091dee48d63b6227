/*
 * Lists device image folders and hands the chosen photos back to the caller. onCreate queries the
 * media store, grouping each image path under its parent folder name. A tap on a folder opens
 * PickGalleryActivity with that folder and the selection limit. A successful pick is returned
 * unchanged as this activity's result. A local broadcast from the picker finishes this activity
 * too, ending the flow; the receiver is removed in onDestroy.
 */
package com.solrenia.views.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.entry.Photo;
import com.solrenia.entry.PhotoDirectory;
import com.solrenia.imageloader.LocalImageLoader;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表: 按目录列出设备上的图片, 选中目录后进入PickGalleryActivity选图,
 * 选中的图片以"selected_photo"交回(UploadPhotoHelper读取)
 */
public class DeviceGalleryListActivity extends MActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code used both to start the picker and to check its result.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
    /**
     * Defaults to 1 when the caller gives no limit, and is passed to the picker unchanged.
     */
    private int maxSelectCount;

    // PickGalleryActivity 点"取消"时整个选图流程结束
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this list as well as the picker, so cancelling leaves the whole selection
            // flow.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.photo_album);
        maxSelectCount = getIntent().getIntExtra("max_select_count", 1);
        // Runs on the UI thread before the adapter is set; the list shows only what this query
        // finds.
        loadDirectories();
        ListView listView = (ListView) findViewById(R.id.device_gallery_list);
        listView.setEmptyView(findViewById(R.id.device_gallery_empty));
        listView.setAdapter(new DirectoryAdapter());
        listView.setOnItemClickListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver,
                new IntentFilter("action_cancel_pick_photo"));
    }

    /** 读取媒体库中的图片, 按所在目录分组 */
    private void loadDirectories() {
        // Insertion order is kept, and rows come newest first. Folders therefore appear in the
        // order of their newest image, and each folder's first photo is its newest.
        Map<String, PhotoDirectory> map = new LinkedHashMap<String, PhotoDirectory>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor leaves the list empty, so the empty view is shown.
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            File parent = new File(path).getParentFile();
            // Grouping uses the folder name alone, so two folders with the same name in different
            // paths share one entry; a path with no parent goes under "".
            String dirName = parent == null ? "" : parent.getName();
            PhotoDirectory dir = map.get(dirName);
            // A folder is created only when a photo is being added, so every folder has at least
            // one photo.
            if (dir == null) {
                dir = new PhotoDirectory();
                dir.setName(dirName);
                dir.setPhotos(new ArrayList<Photo>());
                map.put(dirName, dir);
            }
            Photo photo = new Photo();
            photo.setPath(path);
            dir.getPhotos().add(photo);
        }
        cursor.close();
        directories.addAll(map.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PickGalleryActivity.class);
        // The extra must be serializable or parcelable for the intent to carry it; the picker
        // receives it as the folder to show.
        intent.putExtra("photo_dir", directories.get(position));
        intent.putExtra("max_select_count", maxSelectCount);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            // The picker's data is forwarded unchanged, so the caller reads the same extras the
            // picker set.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_device_gallery, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private class DirectoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return directories.size();
        }

        @Override
        public Object getItem(int position) {
            return directories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_gallery_item, parent, false);
            }
            PhotoDirectory dir = directories.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.device_gallery_cover);
            TextView name = (TextView) convertView.findViewById(R.id.device_gallery_name);
            name.setText(dir.getName() + " (" + dir.getPhotos().size() + ")");
            int size = DeviceParameter.dip2px(DeviceGalleryListActivity.this, 60);
            // get(0) is safe here because every folder holds at least one photo; it is the newest,
            // given the query order. The cover is requested at 60dp square in pixels.
            LocalImageLoader.loadImage(dir.getPhotos().get(0).getPath(), cover, size, size);
            return convertView;
        }
    }
}
