/*
 * Lets the user write a comment or a reply and, for live pages only, attach one picture; the
 * result goes back to the caller as intent extras. Context values come in as extras in onCreate,
 * are held in fields and are copied unchanged into the result on save. A picture goes through two
 * round trips. The camera or gallery result goes to the system crop activity, whose output is
 * written to the fixed uri file. That file is then decoded and re-saved as a JPEG in the image
 * cache, and its path is returned.
 */
package com.solrenia.views.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.base.FileCache;
import com.solrenia.base.ImageCache;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ClickFilter;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CommentEditActivity extends BaseActivity implements OnClickListener {

    public static final int COMMENT_EDIT_REQUEST_CODE = 10001;

    /**
     * Result code passed to setResult on a successful save, in place of RESULT_OK, so callers must
     * compare against 1001.
     */
    public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

    public static final String COMMENT_ID = "comment_id";

    public static final String CONTENT = "content";

    public static final String TAGID = "tagid";

    public static final String ARTICLEID = "articleid";

    public static final String REPCOMMENTID = "repcommentid";

    public static final String REPUSERID = "repuserid";

    public static final String REPUSER_NAME = "repusername";

    public static final String ARTICLE_TYPE = "article_type";

    public static final String FLOOR = "floor";

    public static final String IS_FROM_LIVE = "isFromLive";

    /**
     * Result extra holding the path of the cached JPEG; it is present only when a picture is
     * attached.
     */
    public static final String PIC_PATH = "pic_path";


    private String commentId = "";
    private String content = "";
    private String tagId = "";
    private String articleId = "";
    private String articleType = "";
    private String repcommentId = "";
    private String repuserId = "";
    private String repuserName = "";
    private String floor;

    private LayoutInflater inflater;

    /**
     * Static, so every instance shares it, and it is overwritten from the intent on each onCreate.
     */
    public static boolean isFromLive = false;

    private EditText mEditView;
    private Button mCancelView, mSaveView;
    private TextView mRemainView;

    /**
     * Upper bound on comment length, used both by the input filter and by the counter's
     * denominator.
     */
    private final int CommentContentCount = 1000;

    private ImageView mPicView, iv_delete;

    private File picture;
    /**
     * Non-null means a cropped picture has been saved and attached; a tap on the picture view
     * opens the picker only while this is null.
     */
    private File picture2;

    private View bg;
    private ClickFilter clickFilter;

    /**
     * Fixed temp file in the app image cache directory, used both as the camera output and as
     * every crop output.
     */
    public CommentEditActivity() {
        uri = Uri.fromFile(new File(FileCache.getAppImageCacheDirectory(), "live_temp.jpg"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useCustomTheme = false;
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        clickFilter = new ClickFilter(1000L);
        if (StyleManager.getInstance().isNightMode()) {
            setContentView(R.layout.comment_edit_dialog_night);
        } else {
            setContentView(R.layout.comment_edit_dialog);
        }
        // Absent extras come back as null and replace the empty-string defaults; content is never
        // read from the intent, so editing always starts empty.
        commentId = getIntent().getStringExtra(COMMENT_ID);
        tagId = getIntent().getStringExtra(TAGID);
        articleId = getIntent().getStringExtra(ARTICLEID);
        articleType = getIntent().getStringExtra(ARTICLE_TYPE);
        repcommentId = getIntent().getStringExtra(REPCOMMENTID);
        repuserId = getIntent().getStringExtra(REPUSERID);
        repuserName = getIntent().getStringExtra(REPUSER_NAME);
        floor = getIntent().getStringExtra(FLOOR);
        isFromLive = getIntent().getBooleanExtra(IS_FROM_LIVE, false);
        mEditView = (EditText) findViewById(R.id.edit);
        mCancelView = (Button) findViewById(R.id.back);
        mSaveView = (Button) findViewById(R.id.save);
        mRemainView = (TextView) findViewById(R.id.tv_remain);
        mPicView = (ImageView) findViewById(R.id.iv_pic);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        bg = findViewById(R.id.bg);
        // Tapping outside the dialog area closes without setting a result.
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isFromLive) {
            mPicView.setVisibility(View.VISIBLE);
        } else {
            mPicView.setVisibility(View.GONE);
        }

        mCancelView.setOnClickListener(this);
        mSaveView.setOnClickListener(this);
        // Content starts as an empty string here, so the counter first shows "0/1000".
        mRemainView.setText(content.length() + "/" + CommentContentCount);

        // When a reply target name is given, the hint shows it after the Chinese word for "reply".
        if (!CheckUtils.isEmptyStr(repuserName)) {
            mEditView.setHint("回复" + repuserName);
        }

        // LengthFilter rejects input past 1000 characters, so the counter can never exceed its
        // denominator.
        mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CommentContentCount)});
        mEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the content field in sync with the EditText, so save reads this field
                // rather than querying the view.
                content = s.toString();
                mRemainView.setText(content.length() + "/" + CommentContentCount);
            }
        });
        mPicView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After deletePic clears picture2, the picker becomes available again.
                if (picture2 == null) {
                    addPhoto();
                    if ("interview".equals(articleType)) {
                        StatisticUtils.setClickDb("INTERVIEW_ADD_PHOTO_BTN");
                    }
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePic();
            }
        });
    }


    /**
     * Clears the attachment so save sends no PIC_PATH, and restores the placeholder image.
     */
    private void deletePic() {
        picture = null;
        picture2 = null;
        mPicView.setImageResource(R.drawable.comment_edit_pic);
        iv_delete.setVisibility(View.GONE);
    }

    Uri uri;
    Uri galleryUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, gallery or crop results are ignored, so any picture attached earlier
        // stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 1 and 2 are the capture and pick requests from addPhoto. Codes 1001 and 1002 are
        // the crop results for them, because cropImageUri adds 1000 to the code.
        if (requestCode == 1) {
            // The camera wrote its image to uri, so the result intent is not read and the crop
            // takes that file as input.
            cropImageUri(uri, requestCode);
        } else if (requestCode == 2) {
            if (data != null) {
                galleryUri = data.getData();
                cropImageUri(galleryUri, requestCode);
            }
        } else if (1001 == requestCode) {
            // cropped camera picture
            if (uri != null) {
                // The crop wrote its output to uri, so the bitmap is read from there.
                Bitmap b = decodeUriAsBitmap(uri);
                if (b != null) {
                    mPicView.setImageBitmap(b);
                    iv_delete.setVisibility(View.VISIBLE);
                    try {
                        // Key is the user id, an underscore and the current milliseconds, so each
                        // accepted crop writes a new cache file and replaces picture2.
                        String imgUrl = UserCenterManager.getUserId(this) + "_" + System.currentTimeMillis();
                        picture2 = ImageCache.getInstance().getFileForKeyWithoutMd5(imgUrl, ".jpg");
                        FileOutputStream out = new FileOutputStream(picture2);
                        // Re-encodes as JPEG at quality 85 into the cache file whose path will be
                        // returned.
                        b.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        MLog.i("GGGG111=" + picture2.length());
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                    }
                }
            }
        } else if (1002 == requestCode) {
            // cropped gallery picture
            if (galleryUri != null) {
                // Reads uri rather than galleryUri because the crop output always goes to the
                // fixed uri file, whatever its source was.
                Bitmap b = decodeUriAsBitmap(uri);
                if (b != null) {
                    mPicView.setImageBitmap(b);
                    iv_delete.setVisibility(View.VISIBLE);
                    try {
                        String imgUrl = UserCenterManager.getUserId(this) + "_" + System.currentTimeMillis();
                        picture2 = ImageCache.getInstance().getFileForKeyWithoutMd5(imgUrl, ".jpg");
                        MLog.i("GGGG222=" + picture2.length());
                        FileOutputStream out = new FileOutputStream(picture2);
                        b.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns null when the stream cannot be opened; both callers skip the update on null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
        }
        return bitmap;
    }

    /**
     * The parameter uri is the crop input. this.uri is always the output, so a gallery crop
     * overwrites the same temp file as a camera one.
     */
    private void cropImageUri(Uri uri, int responseCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.uri);
        // With return-data false the cropped image is not carried in the result intent and is read
        // back from the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Offsets the request code by 1000, so 1 becomes 1001 and 2 becomes 1002, which
        // onActivityResult uses to tell camera crops from gallery crops.
        startActivityForResult(intent, responseCode + 1000);
    }

    /**
     * Shows a small dialog offering camera or gallery; each option starts its activity and then
     * dismisses the dialog.
     */
    private void addPhoto() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        final AlertDialog dlg = ab.create();
        View view;
        if (isNightMode) {
            view = inflater.inflate(R.layout.alert_add_photo_layout_night, null);
        } else {
            view = inflater.inflate(R.layout.alert_add_photo_layout, null);
        }
        TextView add_by_camera = (TextView) view.findViewById(R.id.add_by_camera);
        TextView add_by_gallery = (TextView) view.findViewById(R.id.add_by_gallery);
        add_by_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Asks the camera to write the full image to the temp uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1);
                dlg.dismiss();
            }
        });
        add_by_gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        null);
                // Picks from external image media; the chosen item's content uri comes back in the
                // result data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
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
        // The custom view is set on the dialog window after show(), and the width is then fixed at
        // 400 pixels with setAttributes.
        dlg.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = 400;
        dlg.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if ("interview".equals(articleType)) {
                StatisticUtils.setClickDb("INTERVIEW_COMMENT_CLOST_BTN");
            }
            finish();
        } else if (id == R.id.save) {
            // Checks run in order: network, then non-blank text, then the click filter. Each
            // failure returns early with the activity still open.
            if (!CommonUtils.isNetworkConnected()) {
                toast(R.string.error_web_notify_text);
                return;
            }

            // Trimming means text made only of whitespace is rejected, with a Chinese toast asking
            // for comment content.
            if (content == null || content.trim().length() == 0) {
                toast("请填写评论内容");
                return;
            }

            // The result is sent only when the click filter, built with 1000L, allows the click.
            if (clickFilter.isClickable()) {
                Intent it = new Intent();
                it.putExtra(COMMENT_ID, commentId);
                it.putExtra(CONTENT, content);
                it.putExtra(TAGID, tagId);
                it.putExtra(ARTICLEID, articleId);
                it.putExtra(REPCOMMENTID, repcommentId);
                it.putExtra(REPUSERID, repuserId);
                it.putExtra(REPUSER_NAME, repuserName);
                it.putExtra(ARTICLE_TYPE, articleType);
                it.putExtra(FLOOR, floor);
                if (picture2 != null) {
                    it.putExtra(PIC_PATH, picture2.getPath());
                }
                setResult(COMMENT_EDIT_RESPONSE_CODE, it);
                finish();
            }
        }
    }

}
