/*
 * Lets the user pick up to a set number of photos from one directory passed in the starting
 * Intent, then returns them to the caller. onCreate reads the directory and the limit, then fills
 * the grid adapter that getCenterView built. Each grid tap toggles a photo in the adapter's
 * selection and refreshes the "n/max" counter. Confirming with the OK button or the counter hands
 * the selection back as a result. Cancel also sends a local "action_cancel_pick_photo" broadcast
 * before leaving. The adapter's selection list is the one shared state read by the counter, the
 * cells and submit.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.Photo;
import com.solrenia.entry.PhotoDirectory;
import com.solrenia.imageloader.LocalImageLoader;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class PickGalleryActivity extends MActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HeaderGridView gridView = null;
    private PickPhotoAdapter adapter = null;
    private TextView selectCount = null;
    /**
     * Directory whose photos fill the grid; without it the screen closes at once.
     */
    private PhotoDirectory currentPhotoDir = null;
    /**
     * Largest number of photos that may be selected, taken from the "max_select_count" extra and 1
     * when that extra is absent.
     */
    private int maxSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate. super.onCreate is still called on both
        // branches, before finish or setup.
        currentPhotoDir = (PhotoDirectory) this.getIntent().getSerializableExtra("photo_dir");
        maxSelectCount = this.getIntent().getIntExtra("max_select_count", 1);
        if (currentPhotoDir == null) {
            super.onCreate(savedInstanceState);
            this.finish();
        } else {
            super.onCreate(savedInstanceState);
            this.hideTitleView();
            this.hideBottomView();
            // adapter and selectCount are assigned only in getCenterView, so this branch depends
            // on that view having been built during super.onCreate. setDatas also clears any
            // earlier selection, so the counter starts at zero.
            adapter.setDatas(currentPhotoDir.getPhotos());
            adapter.setMaxSelect(maxSelectCount);
            // For example, a limit of 9 shows "0/9".
            selectCount.setText("0/" + maxSelectCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                // Unlike go_back, cancel tells local broadcast listeners that picking was
                // abandoned before leaving. No result is set, so the caller gets no photos.
                LocalBroadcastManager.getInstance(PickGalleryActivity.this).sendBroadcast(new Intent("action_cancel_pick_photo"));
                this.back();
                break;
            }
            case R.id.go_back: {
                this.back();
                break;
            }
            // Both the OK button and the counter label confirm the selection.
            case R.id.select_ok:
            case R.id.select_count: {
                submit();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The photo is taken from the adapter the grid reports rather than from PickPhotoAdapter
        // directly, so the position is read by the adapter that produced it. select ignores a null
        // item.
        Photo photo = (Photo) parent.getAdapter().getItem(position);
        adapter.select(photo, view);
        // The counter is refreshed after every tap, including one refused at the limit; for
        // example, 3 chosen of 9 shows "3/9".
        selectCount.setText(adapter.getSelectedDatas().size() + "/" + maxSelectCount);
    }

    private void submit() {
        List<Photo> selectedPhoto = adapter.getSelectedDatas();
        // With nothing selected the tap does nothing and the screen stays open.
        if (selectedPhoto.size() > 0) {
            Intent intent = new Intent();
            // The cast holds because selectedDatas is always created as an ArrayList. The live
            // list itself is put in the Intent.
            intent.putExtra("selected_photo", (ArrayList<Photo>)selectedPhoto);
            this.setResult(RESULT_OK, intent);
            this.back();
        }
    }

    @Override
    protected void next() {}

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.pick_gallery_layout, null);
        selectCount = (TextView) view.findViewById(R.id.select_count);
        selectCount.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.select_ok).setOnClickListener(this);

        TextView goBack = (TextView) view.findViewById(R.id.go_back);
        //夜间模式修改
        Drawable drawable;
        if (isNightMode) {
            drawable = getResources().getDrawable(R.drawable.ic_pick_gallery_go_back_night);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_pick_gallery_go_back);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first, or the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        goBack.setCompoundDrawables(drawable, null, null, null);
        goBack.setCompoundDrawablePadding(DeviceParameter.dip2px(this, 8));
        goBack.setOnClickListener(this);

        // This is the only place adapter is assigned; it starts empty and is filled later in
        // onCreate.
        adapter = new PickPhotoAdapter();
        gridView = (HeaderGridView) view.findViewById(R.id.gridView);
        View header = inflater.inflate(R.layout.view_pick_gallery_grid_header, gridView, false);
        gridView.addHeaderView(header);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return view;
    }


    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * Grid adapter holding the directory's photos and the list of selected ones. The selection
     * keeps tap order, which is also the order submit returns.
     */
    private class PickPhotoAdapter extends BaseAdapter {
        private List<Photo> datas = new ArrayList<Photo>();
        private List<Photo> selectedDatas = new ArrayList<Photo>();
        /**
         * Takes the value of maxSelectCount once setMaxSelect is called; defaults to 1.
         */
        private int maxSelect = 1;

        public void setDatas(List<Photo> datas) {
            // A null list is ignored and leaves both the photos and the selection untouched.
            // Otherwise the selection is reset along with the data.
            if (datas != null) {
                this.selectedDatas.clear();
                this.datas.clear();
                this.datas.addAll(datas);
                this.notifyDataSetChanged();
            }
        }

        public void setMaxSelect(int count) {
            this.maxSelect = count;
        }

        /**
         * Toggles one photo: a selected one is removed, and an unselected one is added unless the
         * limit is reached, in which case a toast is shown and nothing changes. The marks on the
         * tapped cell are set directly instead of redrawing the grid; getView restores them from
         * selectedDatas whenever a cell is rebound. Membership uses Photo's equality.
         */
        public void select(Photo photo, View view) {
            if (photo != null) {
                if (selectedDatas.contains(photo)) {
                    selectedDatas.remove(photo);
                    view.findViewById(R.id.select_flag).setVisibility(View.GONE);
                    view.findViewById(R.id.select_cover).setVisibility(View.GONE);
                } else {
                    // For example, with maxSelect 3 and three photos chosen, a fourth tap is
                    // refused.
                    if (selectedDatas.size() >= maxSelect) {
                        ToastUtils.show("最多可上传" + maxSelectCount +"张图片");
                        return;
                    }
                    selectedDatas.add(photo);
                    view.findViewById(R.id.select_flag).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.select_cover).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Returns the internal list, not a copy, so callers see later changes.
         */
        public List<Photo> getSelectedDatas() {
            return selectedDatas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_pick_gallery_photo_item, parent, false);
                // Each cell is as tall as a quarter of the screen width less 20dp. On a
                // 1080px-wide screen where 20dp is 60px, that gives (1080 - 60) / 4 = 255px.
                convertView.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels - DeviceParameter.dip2px(getApplication(), 20)) / 4;
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.cover = convertView.findViewById(R.id.select_cover);
                holder.selectedFlag = convertView.findViewById(R.id.select_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Photo photo = (Photo) getItem(position);
            // The image is loaded with the cell's height as both target dimensions.
            LocalImageLoader.loadImage(photo.getPath(), holder.imageView, convertView.getLayoutParams().height, convertView.getLayoutParams().height);


            // Recycled cells may carry another photo's marks, so both marks are set from the
            // selection on every bind.
            if (selectedDatas.contains(photo)) {
                holder.cover.setVisibility(View.VISIBLE);
                holder.selectedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.cover.setVisibility(View.GONE);
                holder.selectedFlag.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches a cell's child views in its tag so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        View selectedFlag;
        View cover;
    }
}
