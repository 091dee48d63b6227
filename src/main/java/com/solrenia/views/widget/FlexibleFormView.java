/*
 * Builds a vertical form from a FlexibleFormData description. setFormData copies the form's items
 * into datas, and adds an extra picture item when uploads are allowed. show then inflates one row
 * per item, followed by a submit button. Text rows write their trimmed text into their item on
 * every change. The two selection rows launch another activity and receive the picked text through
 * onActivityResult, which the hosting activity must forward here. The picture row hands its grid
 * to a shared UploadPhotoHelper. On submit, required items are checked in list order, photos are
 * copied into the picture item, and the whole item list goes to the listener.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.FlexibleFormData;
import com.solrenia.entry.FlexibleFormItem;
import com.solrenia.entry.Photo;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.UploadPhotoHelper;
import com.solrenia.views.R;
import com.solrenia.views.ui.BaseActivity;
import com.solrenia.views.ui.SelectCityActivity;
import com.solrenia.views.ui.SelectHelpTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class FlexibleFormView extends LinearLayout {


    public FlexibleFormView(Context context) {
        super(context);
        init();
    }

    public FlexibleFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexibleFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private OnSubmitBtnClickListener onSubmitBtnClickListener = null;

    public void setOnSubmitBtnClickListener(OnSubmitBtnClickListener onSubmitBtnClickListener) {
        this.onSubmitBtnClickListener = onSubmitBtnClickListener;
    }


    /**
     * Every constructor runs this. The context is cast to BaseActivity for the photo helper, so
     * the view can only be created inside a BaseActivity; any other context throws
     * ClassCastException here.
     */
    private void init() {
        setOrientation(VERTICAL);
        this.uploadPhotoHelper = new UploadPhotoHelper((BaseActivity) getContext());
    }

    private UploadPhotoHelper uploadPhotoHelper = null;

    /**
     * The host activity's onActivityResult must call this. Every result goes to the photo helper
     * first. Only a successful SELECT_REQUEST_CODE result counts as a selection: its "data" extra
     * is written into the option row that was last tapped, and that row's text watcher then stores
     * it in the row's item.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("data");
            if (currentTextView != null) {
                currentTextView.setText(content);
            }
        }
    }

    /**
     * Last form passed to setFormData; show reads only its type, to pick the submit label.
     */
    private FlexibleFormData flexibleFormData;


    /**
     * Items shown and submitted, in display order. The list object is never replaced, so the
     * submit listener receives this same live list, and later setFormData calls clear it.
     */
    private List<FlexibleFormItem> datas = new ArrayList<>();

    /**
     * Rebuilds every row from datas, so call it after setFormData; with an empty list only the
     * submit button is added.
     */
    public void show() {
        if (datas != null) {
            this.removeAllViews();
            for (FlexibleFormItem item : datas) {
                addItemView(item);
            }
            // The submit row is always added last, below all item rows.
            View submit = inflate(getContext(), R.layout.flexible_form_submit_btn_layout, null);
            Button sub = (Button) submit.findViewById(R.id.submit);
            // When no form has been set, the button keeps whatever text its layout gives it.
            if (flexibleFormData != null) {
                if ("enroll".equals(flexibleFormData.getType())) {
                    sub.setText("提交报名");
                } else if ("collection".equals(flexibleFormData.getType())) {
                    sub.setText("提交投稿");
                } else {
                    sub.setText("提交");
                }
            }
            sub.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canSubmit()) {
                        if (onSubmitBtnClickListener != null) {
                            // Only the first item styled picture receives the photo list, and only
                            // when at least one photo is chosen; otherwise its value is left as it
                            // was.
                            List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
                            if (photos != null && photos.size() > 0) {
                                for (FlexibleFormItem item :
                                        datas) {
                                    if (item.getStyle().equals("picture")) {
                                        item.setValue(photos);
                                        break;
                                    }
                                }
                            }
                            onSubmitBtnClickListener.onSubmitBtnClick(datas);
                        }
                    }
                }
            });
            this.addView(submit);
        }
    }

    /**
     * A null form, or a form whose item list is null, leaves the current items untouched.
     * Otherwise the items and tracked inputs are replaced. Nothing is redrawn until show is
     * called.
     */
    public void setFormData(FlexibleFormData formData) {
        if (formData != null) {
            this.flexibleFormData = formData;
            if (formData.getForm() != null) {
                datas.clear();
                inputView.clear();
                datas.addAll(formData.getForm());
                // The picture item is appended after all the form's own items. Its required flag
                // comes from the form's upload setting.
                if (formData.isAllow_upload()) {
                    FlexibleFormItem item = new FlexibleFormItem();
                    item.setRequired(formData.isUpload_required());
                    item.setTitle("图片");
                    item.setStyle("picture");
                    datas.add(item);
                }
            }

        }
    }


    /**
     * Character limits enforced by LengthFilter: 40 for single-line and option rows, 1000 for the
     * multi-line row. The multi-line row's counter shows the current length against its limit,
     * e.g. 12/1000.
     */
    private static final int INPUT_MAX_LENGTH = 40;
    private static final int MUILTIINPUT_MAX_LENGTH = 1000;
    /**
     * EditTexts created by addItemView, kept so clearInputFocus can reach them; setFormData
     * empties it.
     */
    private List<EditText> inputView = new ArrayList<>();

    /**
     * Only EditTexts from text and text area rows are tracked; option rows are not affected.
     */
    public void clearInputFocus() {
        for (EditText editText : inputView) {
            editText.clearFocus();
        }
    }

    /**
     * Option row waiting for a selection result. It is set when the row is tapped and read in
     * onActivityResult. Both option styles share this one slot and the same request code.
     */
    private TextView currentTextView;


    public static final int SELECT_REQUEST_CODE = 2001;

    /**
     * Inflates the row matching the item's style and adds it to this layout; an unknown style adds
     * nothing. The item's style must be non-null. Required items get the flag drawable drawn left
     * of the title and a visible flag image.
     */
    private void addItemView(final FlexibleFormItem item) {
        if (item != null) {
            View childView = null;
            String style = item.getStyle();
            if (style.equals("textinput")) {
                childView = inflate(getContext(), R.layout.view_flexible_form_input_item, null);
                TextView title = (TextView) childView.findViewById(R.id.title);
                ImageView flag = (ImageView) childView.findViewById(R.id.flag);
                title.setText(item.getTitle());
                if (item.isRequired()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_flexible_form_item_require_flag);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                    title.setCompoundDrawablePadding(DeviceParameter.dip2px(getContext(), 10));
                    flag.setVisibility(VISIBLE);
                }
                final EditText content = (EditText) childView.findViewById(R.id.content);
                inputView.add(content);
                // The background follows StyleManager's night mode at inflation time; a mode
                // change takes effect only after another show.
                if (StyleManager.getInstance().isNightMode()) {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg_night);
                } else {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg);
                }
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH)};
                content.setFilters(filters);
                content.setHint(item.getPlaceholder());
                content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Stores the trimmed text, so input made only of spaces becomes an empty
                        // value and fails a required check.
                        item.setValue(charSequence.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else if (style.equals("textarea")) {
                childView = inflate(getContext(), R.layout.view_flexible_form_multiline_input_item, null);
                final TextView count = (TextView) childView.findViewById(R.id.count);
                count.setText("0/" + MUILTIINPUT_MAX_LENGTH);
                TextView title = (TextView) childView.findViewById(R.id.title);
                title.setText(item.getTitle());
                ImageView flag = (ImageView) childView.findViewById(R.id.flag);
                if (item.isRequired()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_flexible_form_item_require_flag);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                    title.setCompoundDrawablePadding(DeviceParameter.dip2px(getContext(), 10));
                    flag.setVisibility(VISIBLE);
                }
                final EditText content = (EditText) childView.findViewById(R.id.content);
                inputView.add(content);
                if (StyleManager.getInstance().isNightMode()) {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg_night);
                } else {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg);
                }
                InputFilter[] filters = {new InputFilter.LengthFilter(MUILTIINPUT_MAX_LENGTH)};
                content.setFilters(filters);
                content.setHint(item.getPlaceholder());

                content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        count.setText(charSequence.length() + "/" + MUILTIINPUT_MAX_LENGTH);
                        item.setValue(charSequence.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // While the focused text area is touched, the parent is asked not to intercept, so
                // the area can scroll its own text instead of an enclosing scroll container. The
                // request is lifted on ACTION_UP. Returning false leaves normal EditText handling
                // in place.
                content.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (view.isFocused()) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_UP:
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                        }
                        return false;
                    }
                });
            } else if (style.equals("option1")) {
                childView = inflate(getContext(), R.layout.view_flexible_form_jump_item, null);
                TextView title = (TextView) childView.findViewById(R.id.title);
                ImageView flag = (ImageView) childView.findViewById(R.id.flag);
                title.setText(item.getTitle());
                if (item.isRequired()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_flexible_form_item_require_flag);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                    title.setCompoundDrawablePadding(DeviceParameter.dip2px(getContext(), 10));
                    flag.setVisibility(VISIBLE);
                }
                // Option rows use a plain TextView that only onActivityResult fills; the watcher
                // below copies that text into the item.
                final TextView content = (TextView) childView.findViewById(R.id.content);
                if (StyleManager.getInstance().isNightMode()) {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg_night);
                } else {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg);
                }
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH)};
                content.setFilters(filters);
                content.setHint(item.getPlaceholder());
                content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        item.setValue(charSequence.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTextView = content;
                        // Sent to the selection activity as the type_type extra.
                        String type = "1";
                        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SelectCityActivity.class).putExtra("type_type", type), SELECT_REQUEST_CODE);
                        IntentUtils.startAnim((Activity) getContext());
                    }
                });
            } else if (style.equals("option2")) {
                childView = inflate(getContext(), R.layout.view_flexible_form_jump_item, null);
                TextView title = (TextView) childView.findViewById(R.id.title);
                ImageView flag = (ImageView) childView.findViewById(R.id.flag);
                title.setText(item.getTitle());
                if (item.isRequired()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_flexible_form_item_require_flag);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                    title.setCompoundDrawablePadding(DeviceParameter.dip2px(getContext(), 10));
                    flag.setVisibility(VISIBLE);
                }
                final TextView content = (TextView) childView.findViewById(R.id.content);
                if (StyleManager.getInstance().isNightMode()) {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg_night);
                } else {
                    content.setBackgroundResource(R.drawable.flexible_form_input_item_bg);
                }
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH)};
                content.setFilters(filters);
                content.setHint(item.getPlaceholder());
                content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        item.setValue(charSequence.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTextView = content;
                        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SelectHelpTypeActivity.class), SELECT_REQUEST_CODE);
                        IntentUtils.startAnim((Activity) getContext());
                    }
                });
            } else if (style.equals("picture")) {
                childView = inflate(getContext(), R.layout.view_flexible_photo_upload_item, null);
                final TextView rightDescr = (TextView) childView.findViewById(R.id.right_descr);
                final TextView bottomDescr = (TextView) childView.findViewById(R.id.bottom_descr);
                // Width of one grid cell: screen width minus 20dp, split into four. On a 1080px
                // screen where 20dp is 60px this gives 255, and the side text starts at 255px plus
                // 2dp, just right of the first cell.
                final int itemSize = (getResources().getDisplayMetrics().widthPixels - DeviceParameter.dip2px(getContext(), 20)) / 4;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightDescr.getLayoutParams();
                layoutParams2.setMargins(itemSize + DeviceParameter.dip2px(getContext(), 2), 0, 0, 0);
                ExpandableHeightGridView gridView = (ExpandableHeightGridView) childView.findViewById(R.id.gridView);
                uploadPhotoHelper.setGridView(gridView);
                // Caps the chosen photos at six. The helper is shared across rebuilds, so it uses
                // the grid from the latest picture row.
                uploadPhotoHelper.setMaxImgCount(6);
                uploadPhotoHelper.setOnPhotoChangedListener(new UploadPhotoHelper.OnPhotoChangedListener() {
                    @Override
                    public void onPhotoChanged() {

                        List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
                        // One more than the photo count. With at most one photo (count 2 or less),
                        // the side text moves right by that many cells; e.g. one photo gives 2 ×
                        // 255px plus 2dp. With two or more photos the side text is hidden and the
                        // text below the grid is shown instead.
                        int itemCount = photos.size() + 1;
                        if (itemCount > 2) {
                            rightDescr.setVisibility(View.GONE);
                            bottomDescr.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightDescr.getLayoutParams();
                            layoutParams2.setMargins(itemSize * (itemCount) + DeviceParameter.dip2px(getContext(), 2), 0, 0, 0);
                            rightDescr.setVisibility(View.VISIBLE);
                            bottomDescr.setVisibility(View.GONE);
                        }
                    }
                });
            }
            if (childView != null) {
                this.addView(childView);
            }
        }
    }

    /**
     * Walks the items in display order and stops at the first failure with a toast. A required
     * picture item needs at least one photo from the helper. Any other required item needs a
     * non-null value that CheckUtils.isEmptyStr does not treat as empty. Optional items are never
     * checked.
     */
    private boolean canSubmit() {
        for (FlexibleFormItem item : datas) {
            if ("picture".equals(item.getStyle())) {
                if (item.isRequired()) {
                    List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
                    if (photos.size() > 0) {
                        continue;
                    } else {
                        ToastUtils.show("需要上传图片哦");
                        return false;
                    }
                }
            } else if (item.isRequired() && (item.getValue() == null || CheckUtils.isEmptyStr((String) item.getValue()))) {
                // The message names the item by its placeholder, not its title.
                ToastUtils.show("请填写" + item.getPlaceholder());

                return false;
            }
        }
        return true;

    }

    /**
     * Receives datas itself, after validation and after photos are copied into the picture item.
     */
    public interface OnSubmitBtnClickListener {
        void onSubmitBtnClick(List<FlexibleFormItem> formDatas);
    }

}
