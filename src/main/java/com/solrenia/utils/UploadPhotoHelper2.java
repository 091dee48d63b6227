/*
 * Lets a BaseActivity collect up to a set number of photos from the camera or an in-app gallery
 * picker. The photos are kept in a list whose last entry is a placeholder string marking the "add"
 * slot. showAddPhotoDialog launches the camera (request code 1) or DeviceGalleryListActivity
 * (request code 100). The host activity must forward its onActivityResult here, and this routes
 * each result to a method that turns it into Photo objects added through the adapter. Camera shots
 * are rewritten upright according to their EXIF orientation before they are added.
 * getPhotoForUpload hands back only the Photo entries.
 */
package com.solrenia.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrenia.base.FileCache;
import com.solrenia.entry.Photo;
import com.solrenia.views.R;
import com.solrenia.views.ui.BaseActivity;
import com.solrenia.views.ui.DeviceGalleryListActivity;
import com.solrenia.views.widget.ExpandableHeightGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoHelper2 {
  private static final int VIEW_TYPE_PHOTO = 0;
  private static final int VIEW_TYPE_ADD = 1;
  private static final String ADD_PHOTO = "add_photo";
  private static final int DEFAULT_MAX_IMG_COUNT = 3;
  private static final int REQUEST_PICK_PHOTO_FROM_GALLERY = 100;
  private static final int REQUEST_CROP_PHOTO = 200;

  private OnPhotoChangedListener onPhotoChangedListener = null;
  private BaseActivity activity = null;
  private ExpandableHeightGridView gridView = null;
  private UploadPhotoAdapter adapter = null;
  private int maxImgCount = DEFAULT_MAX_IMG_COUNT;
  // 记录拍照的图片路径
  private String currentTakePhotoPath = "";
  /**
   * Set together with cropPath by cropPhoto() and read back when the REQUEST_CROP_PHOTO result
   * arrives.
   */
  private Photo cropPhoto = null;
  private String cropPath = "";

  public UploadPhotoHelper2(BaseActivity activity) {
    this.activity = activity;
    initAdapter();
  }

  public void setOnPhotoChangedListener(OnPhotoChangedListener l) {
    onPhotoChangedListener = l;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK is handled; a cancelled camera or gallery result leaves the list unchanged.
    if (resultCode == activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_PICK_PHOTO_FROM_GALLERY:
          processPhotoFromGallery(data);
          break;
        case 1:// 拍照
          processPhotoFromCamera(data);
          break;
        case REQUEST_CROP_PHOTO:
          // Points the Photo that was passed to cropPhoto at the cropped output file.
          cropPhoto.setPath(cropPath);
          break;
      }
    }
  }

  public void setMaxImgCount(int count) {
    // Zero or negative counts are ignored, so the previous value (default 3) stays; the cap is
    // checked on later adds and does not trim photos already added.
    if (count > 0) {
      maxImgCount = count;
    }
  }

  public List<Photo> getPhotoForUpload() {
    // Builds a new list on each call, filtered to Photo entries so the placeholder is left out.
    return adapter != null ? adapter.getPhotoDatas() : null;
  }

  private void processPhotoFromGallery(Intent data) {
    // The picker returns its selection as a serialized ArrayList under "selected_photo"; photos
    // past the cap are dropped silently by add().
    List<Photo> photos =
        (ArrayList<Photo>) data.getSerializableExtra("selected_photo");
    for (Photo photo : photos) {
      adapter.add(photo);
    }
  }

  private void processPhotoFromCamera(Intent data) {
    // The path is set when the camera option is tapped; empty means no capture was started from
    // this helper.
    if (!CheckUtils.isEmptyStr(currentTakePhotoPath)) {
      processImageDegree(currentTakePhotoPath);
      Photo photo = new Photo();
      photo.setPath(currentTakePhotoPath);
      adapter.add(photo);
    }
  }

  /**
   * Maps EXIF 90/180/270 to a rotation and any other orientation to 0, then decodes, rotates and
   * overwrites the same file as JPEG at quality 100; any exception is only printed, and the caller
   * still adds the photo.
   */
  private void processImageDegree(String path) {
    try {
      int degree = 0;
      ExifInterface exif = new ExifInterface(path);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                             ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
      Bitmap bitmap = ImageUtils.readImageFromFile(new File(path));
      Matrix matrix = new Matrix();
      // With degree 0 the matrix is the identity, but the file is still re-encoded.
      matrix.postRotate(degree);
      Bitmap resizedBitmap =
          Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      bitmap.recycle();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      File dstFile = new File(path);
      FileOutputStream fos = new FileOutputStream(dstFile);
      fos.write(baos.toByteArray());
      fos.flush();
      fos.close();
      resizedBitmap.recycle();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Remembers the target Photo and the "crop_" + name output path in the image cache before
   * starting the crop activity, because the result only signals success.
   */
  private void cropPhoto(Photo photo) {
    File current = new File(photo.getPath());
    File dstFile = new File(FileCache.getAppImageCacheDirectory(), "crop_" + current.getName());
    cropPhoto = photo;
    cropPath = dstFile.getPath();
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(Uri.fromFile(current), "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dstFile));
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
  }

  public void showAddPhotoDialog() {
    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
    final AlertDialog dlg = ab.create();
    View view;
    if (((BaseActivity) activity).isNightMode) {
      view = activity.getLayoutInflater().inflate(R.layout.alert_add_photo_layout_night, null);
    } else {
      view = activity.getLayoutInflater().inflate(R.layout.alert_add_photo_layout, null);
    }
    TextView add_by_camera = (TextView) view.findViewById(R.id.add_by_camera);
    TextView add_by_gallery = (TextView) view.findViewById(R.id.add_by_gallery);
    // 相机
    add_by_camera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A timestamped name in the app image cache; the path is stored before launching, since
        // the camera writes to EXTRA_OUTPUT and processPhotoFromCamera reads it back from the
        // field.
        File file = new File(FileCache.getAppImageCacheDirectory(), System.currentTimeMillis()+ ".jpg");
        currentTakePhotoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 1);
        dlg.dismiss();
      }
    });
    // 相册
    add_by_gallery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, DeviceGalleryListActivity.class);
        intent.putExtra("max_select_count",
                        maxImgCount - adapter.getPhotoDatas().size());
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO_FROM_GALLERY);
        dlg.dismiss();
      }
    });
    dlg.setCanceledOnTouchOutside(true);

    Window w = dlg.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    dlg.onWindowAttributesChanged(lp);
    lp.x = 0;
    lp.y = 0;
    dlg.show();
    // The custom view is installed on the dialog window after show().
    dlg.getWindow().setContentView(view);
    WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
    // Fixed width of 400 pixels applied to the dialog window.
    params.width = 400;
    dlg.getWindow().setAttributes(params);
  }

  private void initAdapter() {
    if (adapter == null) {
      adapter = new UploadPhotoAdapter();
      final List<Object> d = new ArrayList<Object>();
      // The list starts as just the placeholder, which add() relies on being the last element.
      d.add(ADD_PHOTO);
      adapter.setDatas(d);
    }
  }

  public interface OnPhotoChangedListener {
    public void onPhotoChanged();

    public void onAddPhoto(Photo photo);
  }

  /**
   * Holds a mixed list of Photo objects and the ADD_PHOTO string; while the count is below
   * maxImgCount the placeholder stays last.
   */
  private class UploadPhotoAdapter {
    private List<Object> datas = new ArrayList<Object>();
    private int itemSize = 0;

    public UploadPhotoAdapter() {
    }

    public void setItemSize(int size) {
      itemSize = size;
    }

    public void setDatas(List<Object> datas) {
      if (datas != null) {
        this.datas.clear();
        this.datas.addAll(datas);
      }
    }

    public List<Object> getdatas() {
      return datas;
    }

    public List<Photo> getPhotoDatas() {
      List<Photo> p = new ArrayList<Photo>();
      for (Object obj : datas) {
        if (obj instanceof Photo) {
          p.add((Photo) obj);
        }
      }
      return p;
    }

    /**
     * Example with cap 3 and [A, add]: the placeholder is removed, giving [A, P], and since size 2
     * < 3 it is appended again as [A, P, add]. The next add yields [A, P, Q] without the
     * placeholder, after which adds are ignored because the last item is a Photo. The listener
     * gets onAddPhoto, then onPhotoChanged.
     */
    public void add(Photo photo) {
      if (photo != null) {
        Object last = datas.get(datas.size() - 1);
        if (last instanceof String) {
          datas.remove(last);
          datas.add(photo);
          if (datas.size() < maxImgCount) {
            datas.add(last);
          }
          if (onPhotoChangedListener != null) {
            onPhotoChangedListener.onAddPhoto(photo);
            onPhotoChangedListener.onPhotoChanged();
          }
        }
      }
    }

    /**
     * The photo argument is only null-checked; the entry removed is the one at index.
     */
    public void remove(Photo photo, int index) {
      if (photo != null) {
        datas.remove(index);
        if (onPhotoChangedListener != null) {
          onPhotoChangedListener.onPhotoChanged();
        }
      }
    }

    public int getCount() {
      return datas.size();
    }

    public Object getItem(int i) {
      return datas.get(i);
    }

    public long getItemId(int i) {
      return 0;
    }
  }
}
