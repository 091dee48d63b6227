/*
 * Runs a photo-picking grid for an upload form. An adapter holds the chosen Photo objects followed
 * by a string marker that shows as an add tile. A tap on the grid either opens a camera/gallery
 * dialog or sends a photo to an external crop activity. Results must be forwarded from the host
 * activity's onActivityResult, where they become adapter entries; camera shots are first rotated
 * upright from their EXIF tag. The pending camera path and crop target are kept between launching
 * an activity and receiving its result, and an optional listener hears of adds and removes.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.base.FileCache;
import com.solrenia.entry.Photo;
import com.solrenia.views.ui.BaseActivity;
import com.solrenia.views.ui.DeviceGalleryListActivity;
import com.solrenia.views.widget.ExpandableHeightGridView;
import com.solrenia.views.widget.MyImageView;

import io.vov.vitamio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传控件帮助类 <br/>
 * 1.在Activity的onActivityResult方法中加入以下代码：
 * <p/>
 * &#64;Override<br/>
 * protected void onActivityResult(int requestCode, int resultCode, Intent data)
 * {
 * <p/>
 * super.onActivityResult(requestCode, resultCode, data); <br/>
 * uploadPhotoHelper.onActivityResult(requestCode, resultCode, data); <br/>
 * }
 * <p/>
 * 2.如果要获取已经选中的图片，调用{@link UploadPhotoHelper#getPhotoForUpload}。 <br/>
 * 3.如果表单中有不止一个文件的时候，请new多个UploadPhotoHelper对象， <br/>
 * 并分别绑定对应的gridview。 <br/>
 * 4.相机拍照的时候，会生成一个文件，文件名是当前时间戳。 <br/>
 */

public class UploadPhotoHelper implements AdapterView.OnItemClickListener {

	/**
	 * Type for photo tiles; Photo entries reach it through the BaseAdapter default of 0 in
	 * getItemViewType.
	 */
	private final static int VIEW_TYPE_PHOTO = 0;

	private final static int VIEW_TYPE_ADD = 1;

	/**
	 * Marker that stays last in the list while fewer than maxImgCount photos are held;
	 * getPhotoDatas filters it out.
	 */
	private final static String ADD_PHOTO = "add_photo";

	private OnPhotoChangedListener onPhotoChangedListener = null;

	private BaseActivity activity = null;

	private ExpandableHeightGridView gridView = null;

	private UploadPhotoAdapter adapter = null;

	private final static int DEFAULT_MAX_IMG_COUNT = 3;

	/**
	 * Once this many photos are held the add tile is dropped, and further adds are ignored.
	 */
	private int maxImgCount = DEFAULT_MAX_IMG_COUNT;

	/**
	 * 用户图片在本地资源的缓存地址
	 */
	private String currentTakePhotoPath = "";

	private final static int REQUEST_PICK_PHOTO_FROM_GALLERY = 100;

	private final static int REQUEST_CROP_PHOTO = 200;

	/**
	 * Set in cropPhoto before the crop activity starts and read when REQUEST_CROP_PHOTO returns,
	 * so only one crop can be pending at a time.
	 */
	private Photo cropPhoto = null;

	private String cropPath = "";

	/**
	 * The adapter is built at once, so getPhotoForUpload and setGridView work before any photo is
	 * chosen.
	 */
	public UploadPhotoHelper(BaseActivity activity) {
		this.activity = activity;
		this.initAdapter();
	}

	/*** 图片改变的时候的回调 */
	public void setOnPhotoChangedListener(OnPhotoChangedListener l) {
		this.onPhotoChangedListener = l;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything but RESULT_OK is ignored, so a cancelled shot, pick or crop leaves the grid
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The literal 1 matches the request code used to start the camera in
			// showAddPhotoDialog; both must change together.
			case 1: // 拍照请求码
				processPhotoFromCamera(data);
				break;
			case REQUEST_PICK_PHOTO_FROM_GALLERY:
				processPhotoFromGallery(data);
				break;
			case REQUEST_CROP_PHOTO:
				// The photo's path is swapped to the cropped file in place; only the grid is
				// redrawn, and the listener is not called.
				cropPhoto.setPath(cropPath);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The trailing add tile opens the source dialog; any photo tile opens the cropper.
		if (adapter.getItemViewType(position) == VIEW_TYPE_ADD) {
			showAddPhotoDialog();
		} else {
			cropPhoto((Photo) adapter.getItem(position));
		}
	}

	/**
	 * 设置上传文件的gridview
	 * 
	 * 
	 * @param gridView
	 */
	public void setGridView(final ExpandableHeightGridView gridView) {
		// A null grid is ignored. Tile size is set to width / 4, matching the four columns, in a
		// posted runnable because the grid has no width before layout; a 720 px grid gives 180 px
		// tiles.
		if (gridView != null) {
			this.gridView = gridView;
			this.gridView.setOnItemClickListener(this);
			this.gridView.setExpanded(true);
			this.gridView.setCacheColorHint(0);
			this.gridView.setSelector(R.color.transparent);
			this.gridView.setNumColumns(4);
			this.gridView.setVerticalSpacing(DeviceParameter.dip2px(activity,
					10));
			this.gridView.setAdapter(adapter);
			this.gridView.post(new Runnable() {
				@Override
				public void run() {
					if (adapter != null && gridView.getWidth() > 0) {
						adapter.setItemSize(gridView.getWidth() / 4);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	public void setMaxImgCount(int maxImgCount) {
		// Values of zero or below are ignored; the limit only affects later adds.
		if (maxImgCount > 0) {
			this.maxImgCount = maxImgCount;
		}
	}

	public List<Photo> getPhotoForUpload() {
		return adapter != null ? adapter.getPhotoDatas() : null;
	}

	private void processPhotoFromGallery(Intent data) {
		// Photos are added in order; once the limit is reached the marker is gone and adapter.add
		// drops the rest.
		ArrayList<Photo> photos = (ArrayList<Photo>) data
				.getSerializableExtra("selected_photo");
		for (Photo photo : photos) {
			adapter.add(photo);
		}
	}

	private void processPhotoFromCamera(Intent data) {
		// The camera writes to the file named in currentTakePhotoPath, so data is not read; an
		// empty path means this helper started no shot.
		if (!CheckUtils.isEmptyStr(currentTakePhotoPath)) {
			processImageDegree(currentTakePhotoPath);
			Photo photo = new Photo();
			photo.setPath(currentTakePhotoPath);
			adapter.add(photo);
		}
	}

	private void processImageDegree(String path) {
		try {
			// Only the three rotate tags map to degrees; any other value, including a missing tag,
			// leaves 0.
			int readOrientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int orientation = 0;
			switch (readOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			}
			// Even at 0 degrees the image is decoded and written back over the original file as
			// JPEG at quality 100. Exceptions are only printed.
			Bitmap originBitmap = ImageUtils.readImageFromFile(new File(path));
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			Bitmap rotatedBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
					originBitmap.getWidth(), originBitmap.getHeight(), matrix,
					true);
			originBitmap.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,
					100, baos);
			File f = new File(path);
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			rotatedBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cropPhoto(Photo p) {
		File file = new File(p.getPath());
		// The crop is named after the source file, e.g. 123.jpg gives crop_123.jpg, and cropping
		// that again gives crop_crop_123.jpg.
		File cropFile = new File(
				FileCache.getAppImageCacheDirectory(),
				"crop_" + file.getName());
		cropPhoto = p;
		cropPath = cropFile.getPath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(cropFile));
		// With return-data false the crop activity is asked to write to the output Uri instead of
		// returning a bitmap.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	private void showAddPhotoDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		final AlertDialog dlg = ab.create();
		View view = null;
		// Both layouts must contain add_by_camera and add_by_gallery.
		if (((BaseActivity) activity).isNightMode) {
			view = activity.getLayoutInflater().inflate(
					com.solrenia.views.R.layout.alert_add_photo_layout_night, null);
		} else {
			view = activity.getLayoutInflater().inflate(
					com.solrenia.views.R.layout.alert_add_photo_layout, null);
		}
		TextView add_by_camera = (TextView) view
				.findViewById(com.solrenia.views.R.id.add_by_camera);
		TextView add_by_gallery = (TextView) view
				.findViewById(com.solrenia.views.R.id.add_by_gallery);
		add_by_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shot is named by the millisecond timestamp, and its path is stored before
				// launching because processPhotoFromCamera reads it back.
				File take = new File(
						FileCache.getAppImageCacheDirectory(),
						System.currentTimeMillis() + ".jpg");
				currentTakePhotoPath = take.getPath();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(take));
				activity.startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});
		add_by_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						DeviceGalleryListActivity.class);
				// Only the free slots can be picked, e.g. a limit of 3 with 1 photo held allows 2.
				intent.putExtra("max_select_count", maxImgCount
						- adapter.getPhotoDatas().size());
				activity.startActivityForResult(intent,
						REQUEST_PICK_PHOTO_FROM_GALLERY);
				dlg.dismiss();
			}
		});
		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		dlg.onWindowAttributesChanged(lp);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dlg.show();
		dlg.getWindow().setContentView(view);

		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = 400;
		dlg.getWindow().setAttributes(params);
	}

	private void initAdapter() {
		// An empty form starts with just the add marker, giving a single add tile.
		if (adapter == null) {
			adapter = new UploadPhotoAdapter();
			List<Object> d = new ArrayList<Object>();
			d.add(ADD_PHOTO);
			adapter.setDatas(d);
		}
	}

	private class UploadPhotoAdapter extends BaseAdapter {
		private List<Object> datas = new ArrayList<Object>();

		private int itemSize = 0;

		public UploadPhotoAdapter() {
			// Used until setGridView replaces it with a quarter of the measured grid width.
			itemSize = (int) (DeviceParameter.getScreenWidth() / 4);
		}

		public void setItemSize(int width) {
			itemSize = width;
		}

		public void setDatas(List<Object> datas) {
			// Entries are copied into the adapter's own list; null is ignored.
			if (datas != null) {
				this.datas.clear();
				this.datas.addAll(datas);
				this.notifyDataSetChanged();
			}
		}

		public List<Object> getdatas() {
			return datas;
		}

		/**
		 * 获取上传的Photo，过滤掉添加按钮的item
		 */
		public List<Photo> getPhotoDatas() {
			List<Photo> p = new ArrayList<Photo>();
			for (Object obj : datas) {
				if (obj instanceof Photo) {
					p.add((Photo) obj);
				}
			}
			return p;
		}

		public void add(Photo d) {
			if (d != null) {
				// The list is never empty, so the last entry exists. Only a trailing marker allows
				// an add: it is removed, the photo appended, and the marker put back while the
				// count is under maxImgCount. With a limit of 3, [p1, p2, marker] becomes [p1, p2,
				// p3], and later adds are ignored.
				Object last = datas.get(datas.size() - 1);
				if (last instanceof String) {
					datas.remove(last);
					datas.add(d);
					if (datas.size() < maxImgCount) {
						datas.add(last);
					}
					this.notifyDataSetChanged();
					if (onPhotoChangedListener != null) {
						onPhotoChangedListener.onPhotoChanged();
					}
				}
			}
		}

		public void remove(Photo d) {
			if (d != null) {
				// The marker always ends up last again, e.g. [p1, p2, p3] minus p2 gives [p1, p3,
				// marker], and an emptied list gets the marker back.
				datas.remove(d);
				if (datas.size() == 0) {
					datas.add(ADD_PHOTO);
				} else {
					Object last = datas.get(datas.size() - 1);
					if (!(last instanceof String)) {
						datas.add(ADD_PHOTO);
					}
				}
				this.notifyDataSetChanged();
				if (onPhotoChangedListener != null) {
					onPhotoChangedListener.onPhotoChanged();
				}
			}
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int i) {
			return datas.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every item reports id 0, so ids do not tell items apart.
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			Object obj = getItem(position);
			// Photo entries are not File, so they fall to the BaseAdapter default of 0, which
			// equals VIEW_TYPE_PHOTO.
			if (obj instanceof File) {
				return VIEW_TYPE_PHOTO;
			} else if (obj instanceof String) {
				return VIEW_TYPE_ADD;
			} else {
				return super.getItemViewType(position);
			}
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder vh = null;
			if (view == null) {
				view = activity.getLayoutInflater().inflate(
						com.solrenia.views.R.layout.grid_flexible_form_upload_item, viewGroup,
						false);
				vh = new ViewHolder();
				vh.myImageView = (MyImageView) view.findViewById(com.solrenia.views.R.id.img);
				vh.delete = (ImageView) view.findViewById(com.solrenia.views.R.id.delete);
				vh.addFlag = (ImageView) view.findViewById(com.solrenia.views.R.id.add_flag);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// The size is reapplied on each bind, since itemSize changes once the grid is
			// measured.
			view.getLayoutParams().width = itemSize;
			view.getLayoutParams().height = itemSize;
			int vt = getItemViewType(i);
			if (vt == VIEW_TYPE_ADD) {
				vh.delete.setVisibility(View.GONE);
				// Clearing the listener and image stops a recycled photo view from showing or
				// deleting its old photo.
				vh.delete.setOnClickListener(null);
				vh.addFlag.setVisibility(View.VISIBLE);
				vh.myImageView.setImageURI(null);
				if (((BaseActivity) activity).isNightMode) {
					vh.addFlag
							.setImageResource(com.solrenia.views.R.drawable.ic_flexible_form_upload_photo_add_night);
				} else {
					vh.addFlag
							.setImageResource(com.solrenia.views.R.drawable.ic_flexible_form_upload_photo_add);
				}
			} else if (vt == VIEW_TYPE_PHOTO) {
				final Photo p = (Photo) getItem(i);
				vh.addFlag.setVisibility(View.GONE);
				vh.delete.setVisibility(View.VISIBLE);
				// The delete button is bound to this tile's photo; remove restores the add tile
				// and notifies the listener.
				vh.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UploadPhotoAdapter.this.remove(p);
					}
				});

				ImageUtils.loadBitmap(p.getPath(), vh.myImageView,
						view.getLayoutParams().width,
						view.getLayoutParams().height);
			}
			return view;
		}

	}

	/**
	 * Child views of one tile, stored as the view tag so recycled views skip findViewById.
	 */
	static class ViewHolder {
		MyImageView myImageView;
		ImageView delete;
		ImageView addFlag;
	}

	/**
	 * Fired after adapter add or remove changes the photo list.
	 */
	public interface OnPhotoChangedListener {
		public void onPhotoChanged();
	}

}
