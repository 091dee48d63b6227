/*
 * Feeds an Android list with one optional header row followed by question rows. setData or
 * appendData flattens the data into one list, getItemViewType sorts each entry into one of three
 * row types, and getView inflates or reuses a row for that type and binds the entry to it. Header
 * and question rows carry support (like) buttons. These call AskManager and, when a request
 * succeeds, update both the entry and the row that is still showing it. A tag check keeps a reused
 * row from taking a late result meant for another entry.
 */
package com.solrenia.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.AskListButton;
import com.solrenia.entry.AskListData;
import com.solrenia.entry.AskListHead;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.AskDiscussActivity;
import com.solrenia.views.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BaseAdapter contract, with three row layouts chosen per position. Each row caches
 * its child views in a holder object stored as the row's tag, so reused rows skip the findViewById
 * lookups.
 */
public class AskListAdapter extends BaseAdapter {

    /**
     * The three view-type values 0, 1 and 2 must stay inside the range 0 to getViewTypeCount()
     * minus 1, because the list sorts its reuse pools by these numbers.
     */
    private static final int VIEW_TYPE_HEADER = 0;

    private static final int VIEW_TYPE_SUBJECT = 1;

    private static final int VIEW_TYPE_QUESTION = 2;

    /**
     * Holds the last object passed to setData. The header row reads its button list from here, so
     * the header binding depends on setData having run at least once with a non-null value.
     */
    private AskListData data = null;

    // convert data to list, so that we can get item by type
    private List<Object> datas = new ArrayList<Object>();

    /**
     * The activity is used to inflate rows, load drawables, start screens, and act as the context
     * for AskManager requests.
     */
    private Activity act = null;

    public AskListAdapter(Activity act) {
        this.act = act;
    }

    /**
     * A null argument is ignored, so the current rows and the stored data stay as they were.
     * Otherwise the flat list is rebuilt from scratch: the head entry, if any, comes first, then
     * every list entry.
     */
    public void setData(AskListData data) {
        if (data != null) {
            this.data = data;
            datas.clear();

            if (data.getHead() != null) {
                // Putting the head first makes position 0 the header row whenever a head list is
                // present.
                datas.add(data.getHead().get(0)); // only the first head is shown
            }
            if (data.getList() != null) {
                datas.addAll(data.getList());
            }
            // Tells the attached list to re-query getCount and getView, so the new rows appear.
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the incoming list entries after the existing rows without clearing them, for example
     * when loading the next page. It does not touch the stored data object, so the header and
     * buttons keep coming from the last setData call.
     */
    public void appendData(AskListData data) {
        if (data != null) {
            if (data.getList() != null) {
                datas.addAll(data.getList());
            }
            notifyDataSetChanged();
        }
    }

    public AskListData getAllData() {
        return data;
    }

    /**
     * Returns the live backing list itself, not a snapshot. Changes made through it show up only
     * after the next notifyDataSetChanged.
     */
    public List<Object> getDatas() {
        return datas;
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
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return; the list keeps a
        // separate pool of reusable views for each value.
        return 3; // header, subject & question
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the type by the entry's class, and for questions by their view_type string. For
        // example, a question with view_type "asktopic" becomes a subject row, while "ask" or any
        // other value becomes a question row.
        Object item = datas.get(position);
        int type;

        if (item instanceof AskListHead) {
            type = VIEW_TYPE_HEADER;
        } else if (item instanceof AskListQuestion) {
            AskListQuestion q = (AskListQuestion) item;
            if ("ask".equals(q.getView_type())) {
                type = VIEW_TYPE_QUESTION;
            } else if ("asktopic".equals(q.getView_type())) {
                type = VIEW_TYPE_SUBJECT;
            } else {
                type = VIEW_TYPE_QUESTION;
            }
        } else {
            // Entries of any other class fall back to BaseAdapter's default type, which is 0.
            type = super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // The list only offers a convertView that was made for the same type, so each create
        // method can safely cast the reused view's tag to its own holder class.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_HEADER:
                view = createHeaderView(convertView, parent, getItem(position));
                break;
            case VIEW_TYPE_SUBJECT:
                view = createSubjectView(convertView, parent, getItem(position));
                break;
            case VIEW_TYPE_QUESTION:
                view = createQuestionView(convertView, parent, getItem(position));
                break;
        }

        return view;
    }

    private View createHeaderView(View convertView, ViewGroup parent, Object itemData) {
        ViewHolderHeader viewHolderHeader = null;
        // A null convertView means no reusable row is available, so the layout is inflated with
        // attachToRoot false (the list adds it itself) and its children are looked up once.
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.ask_list_header_item, parent,
                    false);
            viewHolderHeader = new ViewHolderHeader();
            viewHolderHeader.headerContainer = (View) convertView.findViewById(R.id.header_container);
            viewHolderHeader.divider1 = convertView.findViewById(R.id.divider1);
            viewHolderHeader.divider2 = convertView.findViewById(R.id.divider2);
            viewHolderHeader.divider3 = convertView.findViewById(R.id.divider3);
            // Sizes the header container through ImageUtils with the same arguments the subject
            // row uses, so both rows built from this layout share the same proportions.
            ImageUtils.setViewSize(viewHolderHeader.headerContainer, 1, 0.40625F);
            viewHolderHeader.headerImg = (MyImageView) convertView.findViewById(R.id.header_img);
            viewHolderHeader.headerTitle = (TextView) convertView.findViewById(R.id.header_title);
            viewHolderHeader.headerSupport = (TextView) convertView
                    .findViewById(R.id.header_support);

            // add button container
            viewHolderHeader.btnContainer = convertView.findViewById(R.id.button_container);
            viewHolderHeader.btn1 = convertView.findViewById(R.id.button_1);
            viewHolderHeader.btn2 = convertView.findViewById(R.id.button_2);
            viewHolderHeader.btn3 = convertView.findViewById(R.id.button_3);
            viewHolderHeader.btn1Img = (MyImageView) convertView.findViewById(R.id.button1_img);
            viewHolderHeader.btn2Img = (MyImageView) convertView.findViewById(R.id.button2_img);
            viewHolderHeader.btn3Img = (MyImageView) convertView.findViewById(R.id.button3_img);
            viewHolderHeader.btn1Title = (TextView) convertView.findViewById(R.id.button1_title);
            viewHolderHeader.btn2Title = (TextView) convertView.findViewById(R.id.button2_title);
            viewHolderHeader.btn3Title = (TextView) convertView.findViewById(R.id.button3_title);

            convertView.setTag(viewHolderHeader);
        } else {
            viewHolderHeader = (ViewHolderHeader) convertView.getTag();
        }
        // Binding runs on both new and reused rows, so every visible property must be set in each
        // bind to clear out values left over from the previous entry.
        bindHeaderViewData(viewHolderHeader, (AskListHead) itemData, data.getButton());

        return convertView;
    }

    private View createSubjectView(View convertView, ViewGroup parent, Object itemData) {
        ViewHolderSubject viewHolderSubject = null;
        if (convertView == null) {
            // Subject rows reuse the header layout but are a separate view type, so a subject
            // holder never receives a header row for reuse, or the other way round.
            convertView = act.getLayoutInflater().inflate(R.layout.ask_list_header_item, parent,
                    false);
            viewHolderSubject = new ViewHolderSubject();
            viewHolderSubject.headerContainer = (View) convertView
                    .findViewById(R.id.header_container);
            ImageUtils.setViewSize(viewHolderSubject.headerContainer, 1, 0.40625F);
            viewHolderSubject.headerImg = (MyImageView) convertView.findViewById(R.id.header_img);
            viewHolderSubject.headerTitle = (TextView) convertView.findViewById(R.id.header_title);
            viewHolderSubject.headerSupport = (TextView) convertView
                    .findViewById(R.id.header_support);
            viewHolderSubject.btnContainer = convertView.findViewById(R.id.button_container);
            // hide support, buttons and their divider
            viewHolderSubject.headerSupport.setVisibility(View.GONE);
            viewHolderSubject.btnContainer.setVisibility(View.GONE);
            // The third divider has no holder field because it is hidden once here and never
            // changed during binding.
            convertView.findViewById(R.id.divider3).setVisibility(View.GONE);
            convertView.setTag(viewHolderSubject);
        } else {
            viewHolderSubject = (ViewHolderSubject) convertView.getTag();
        }

        bindSubjectViewData(viewHolderSubject, (AskListQuestion) itemData);
        return convertView;
    }

    private View createQuestionView(View convertView, ViewGroup parent, Object itemData) {
        ViewHolderQuestion viewHolderQuestion = null;
        if (convertView == null) {
            // Question rows use their own layout. The follow view is looked up here, but binding
            // never sets it.
            convertView = act.getLayoutInflater().inflate(R.layout.ask_list_question_item, parent,
                    false);
            viewHolderQuestion = new ViewHolderQuestion();
            viewHolderQuestion.container = convertView.findViewById(R.id.container);
            viewHolderQuestion.img = (MyImageView) convertView.findViewById(R.id.img);
            viewHolderQuestion.title = (TextView) convertView.findViewById(R.id.title);
            viewHolderQuestion.say = (TextView) convertView.findViewById(R.id.say_sth);
            viewHolderQuestion.follow = (TextView) convertView.findViewById(R.id.follow);
            viewHolderQuestion.support = (TextView) convertView.findViewById(R.id.support);
            viewHolderQuestion.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            viewHolderQuestion.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolderQuestion);
        } else {
            viewHolderQuestion = (ViewHolderQuestion) convertView.getTag();
        }

        // The cast matches getItemViewType, which gives this type only to AskListQuestion entries.
        bindQuestionViewData(viewHolderQuestion, (AskListQuestion) itemData);
        return convertView;
    }

    private void bindHeaderViewData(ViewHolderHeader viewHolderHeader, final AskListHead headData,
            final List<AskListButton> buttonsData) {
        // Loads the header image through ImageUtils using the detail-screen Wi-Fi flag, with
        // pic_default_new as the fallback drawable.
        ImageUtils.loadBitmapOnlyWifi(headData.getImage(), viewHolderHeader.headerImg,
                App.isOnlyWifiForDetail, R.drawable.pic_default_new);
        // header support
        if (AskManager.getInstance().isAskSubjectSupport(headData.getQuestion_id())) {
            // If AskManager already records a support for this id, the button shows the supported
            // background and is disabled, so the user cannot support twice.
            viewHolderHeader.headerSupport.setBackgroundResource(R.drawable.bg_ask_list_header_supported);
            viewHolderHeader.headerSupport.setEnabled(false);
        } else {
            viewHolderHeader.headerSupport.setBackgroundResource(R.drawable.bg_ask_list_header_support);
            viewHolderHeader.headerSupport.setEnabled(true);
        }

        // The like count is formatted through CommonUtils.getNumberFormat before display.
        viewHolderHeader.headerSupport
                .setText(CommonUtils.getNumberFormat(headData.getLike_num()));
        // A new listener is attached on every bind, so the entry it captures is always the one
        // this reused row is now showing.
        viewHolderHeader.headerSupport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Disables the button before the request is sent, which blocks repeated taps while
                // a request is pending.
                v.setEnabled(false);
                AskManager.getInstance().supportAskTopic(headData.getQuestion_id(), act,
                        new NetCallBack() {

                            @Override
                            public void onSuccess(int tag, Object object, Result r) {
                                // Records the like in DataCountsUtils using the count as it was
                                // before this update.
                                DataCountsUtils.getInstance().addCount(headData.getQuestion_id(),
                                        headData.getLike_num(), DataCount.TYPE_LIKE, 1);
                                // An empty count becomes "1". Otherwise the text is parsed as an
                                // int and written back in plain form, for example "007" becomes
                                // "7". A non-numeric count makes Integer.valueOf throw here.
                                if (CheckUtils.isEmptyStr(headData.getLike_num())) {
                                    headData.setLike_num("1");
                                } else {
                                    headData.setLike_num(
                                            String.valueOf(Integer.valueOf(headData.getLike_num())));
                                }

                                // The clicked view is always the headerSupport TextView, so this
                                // cast holds. The result is written to that view without any tag
                                // check.
                                TextView tv = (TextView) v;
                                tv.setBackgroundResource(R.drawable.bg_ask_list_header_supported);
                                tv.setText(CommonUtils.getNumberFormat(headData.getLike_num()));
                            }

                            @Override
                            public void onFailure(int tag, Throwable t, Result r) {
                            }

                            @Override
                            public void onNetworkUnavailable(int tag) {
                            }
                        });
            }
        });

        // A title is shown only when the entry allows it and the text is non-empty. INVISIBLE,
        // unlike GONE, keeps the title's space in the layout.
        if (headData.canShowTitle()) {
            if (!CheckUtils.isEmptyStr(headData.getTitle())) {
                viewHolderHeader.headerTitle.setText(headData.getTitle());
                viewHolderHeader.headerTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolderHeader.headerTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderHeader.headerTitle.setVisibility(View.INVISIBLE);
        }

        // set click listener
        viewHolderHeader.headerContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the image area hands the link, view type and title to DetailsDispatcher,
                // which opens the target.
                DetailsDispatcher.doJump(act, "", headData.getNews_link(),
                        headData.getView_type(), headData.getTitle(), null);
            }
        });

        // add button container
        if (buttonsData != null && buttonsData.size() >= 3) {
            // The button strip appears only when at least three buttons exist. Only the first
            // three are used, and fewer than three hides the whole strip.
            viewHolderHeader.btnContainer.setVisibility(View.VISIBLE);
            viewHolderHeader.btn1Title.setText(buttonsData.get(0).getTitle());
            viewHolderHeader.btn2Title.setText(buttonsData.get(1).getTitle());
            viewHolderHeader.btn3Title.setText(buttonsData.get(2).getTitle());

            // Button icons load under the same detail Wi-Fi flag, with 0 as the fallback argument.
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(0).getImage(),
                    viewHolderHeader.btn1Img, App.isOnlyWifiForDetail, 0);
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(1).getImage(),
                    viewHolderHeader.btn2Img, App.isOnlyWifiForDetail, 0);
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(2).getImage(),
                    viewHolderHeader.btn3Img, App.isOnlyWifiForDetail, 0);

            // Each listener reads its button from the captured list by a fixed index, 0, 1 or 2,
            // matching the view it is attached to.
            viewHolderHeader.btn1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DetailsDispatcher.doJump(act, "", buttonsData.get(0).getNews_link(),
                            buttonsData.get(0).getType(), buttonsData.get(0).getTitle(), null);
                }
            });

            viewHolderHeader.btn2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DetailsDispatcher.doJump(act, "", buttonsData.get(1).getNews_link(),
                            buttonsData.get(1).getType(), buttonsData.get(1).getTitle(), null);
                }
            });

            viewHolderHeader.btn3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DetailsDispatcher.doJump(act, "", buttonsData.get(2).getNews_link(),
                            buttonsData.get(2).getType(), buttonsData.get(2).getTitle(), null);
                }
            });

        } else {
            viewHolderHeader.btnContainer.setVisibility(View.GONE);
        }

        // bind night mode
        if (StyleManager.getInstance().isNightMode()) {
            // Both branches set every divider, strip background and title color, so a reused row
            // always follows the current night-mode setting.
            viewHolderHeader.divider1.setBackgroundColor(Color.parseColor("#303d4c"));
            viewHolderHeader.divider2.setBackgroundColor(Color.parseColor("#303d4c"));
            viewHolderHeader.divider3.setBackgroundColor(Color.parseColor("#303d4c"));
            viewHolderHeader.btnContainer.setBackgroundColor(Color.parseColor("#465568"));
            viewHolderHeader.btn1Title.setTextColor(Color.parseColor("#8ed7f8"));
            viewHolderHeader.btn2Title.setTextColor(Color.parseColor("#8ed7f8"));
            viewHolderHeader.btn3Title.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            viewHolderHeader.divider1.setBackgroundColor(Color.parseColor("#d9d9d9"));
            viewHolderHeader.divider2.setBackgroundColor(Color.parseColor("#d9d9d9"));
            viewHolderHeader.divider3.setBackgroundColor(Color.parseColor("#d9d9d9"));
            viewHolderHeader.btnContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolderHeader.btn1Title.setTextColor(Color.parseColor("#333333"));
            viewHolderHeader.btn2Title.setTextColor(Color.parseColor("#333333"));
            viewHolderHeader.btn3Title.setTextColor(Color.parseColor("#333333"));
        }

    }

    /**
     * Binds a subject row. It has no support button or button strip; those were hidden when the
     * row was created.
     */
    private void bindSubjectViewData(ViewHolderSubject viewHolderSubject,
            final AskListQuestion subjectData) {
        ImageUtils.loadBitmapOnlyWifi(subjectData.getImage(), viewHolderSubject.headerImg,
                App.isOnlyWifiForDetail, R.drawable.pic_default_new);

        // Unlike the header, a subject row with no title uses GONE, which collapses the title's
        // space.
        if (subjectData.canShowTitle()) {
            if (CheckUtils.isEmptyStr(subjectData.getTitle())) {
                viewHolderSubject.headerTitle.setVisibility(View.GONE);
            } else {
                viewHolderSubject.headerTitle.setText(subjectData.getTitle());
                viewHolderSubject.headerTitle.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolderSubject.headerTitle.setVisibility(View.GONE);
        }


        // A subject tap opens details with the subject's own view_type, so DetailsDispatcher
        // receives "asktopic" rather than a header type.
        viewHolderSubject.headerContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailsDispatcher.doJump(act, "", subjectData.getNews_link(),
                        subjectData.getView_type(), subjectData.getTitle(), null);
            }
        });
    }

    private void bindQuestionViewData(ViewHolderQuestion viewHolderQuestion,
            final AskListQuestion question) {

        // An empty image string hides the thumbnail. A present one is loaded under the list-screen
        // Wi-Fi flag rather than the detail flag.
        if (CheckUtils.isEmptyStr(question.getImage())) {
            viewHolderQuestion.img.setVisibility(View.GONE);
        } else {
            viewHolderQuestion.img.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapOnlyWifi(question.getImage(), viewHolderQuestion.img,
                    App.isOnlyWifiForList, 0);
        }

        viewHolderQuestion.title.setText(question.getTitle());

        // Status is parsed from a string and unboxed for the comparison, so a null or non-numeric
        // status throws here. Only status 3 shows the reply line.
        if (Integer.valueOf(question.getStatus()) == 3) {
            viewHolderQuestion.say.setText(question.getRep_user_name());
            // get drawable & set color
            int drawableRes;
            if (StyleManager.getInstance().isNightMode()) {
                viewHolderQuestion.say.setTextColor(Color.parseColor("#87a7b7"));
                drawableRes = R.drawable.icon_communicate_night;
            } else {
                viewHolderQuestion.say.setTextColor(Color.parseColor("#666666"));
                drawableRes = R.drawable.icon_communicate;
            }
            viewHolderQuestion.say.setVisibility(View.VISIBLE);

            // setCompoundDrawables draws the drawable within bounds that have already been set, so
            // the bounds are set to its minimum size first, or it would not be drawn at the
            // intended size.
            Drawable d = act.getResources().getDrawable(drawableRes);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            viewHolderQuestion.say.setCompoundDrawables(d, null, null, null);
        } else {
            viewHolderQuestion.say.setVisibility(View.GONE);
        }
        // A no-op listener makes the reply label clickable, so taps on it are consumed there and
        // do not reach the row container's details listener.
        viewHolderQuestion.say.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        setLikeNum(viewHolderQuestion.support, question.getLike_num());
        // The question id is stored as the support view's tag. The request callback compares it
        // against the id it captured, to find out whether the row has since been reused for
        // another question.
        viewHolderQuestion.support.setTag(question.getQuestion_id());

        int supportDrawableLeftRes;

        // The support state comes from AskManager each time the row binds, not from the entry. A
        // supported question shows the liked color and icon and gets no active listener.
        if (AskManager.getInstance().isAskSupport(question.getQuestion_id())) {
            // already supported
            if (StyleManager.getInstance().isNightMode()) {
                viewHolderQuestion.support.setTextColor(Color.parseColor("#ea6969"));
                supportDrawableLeftRes = R.drawable.ic_liked_small_night;
            } else {
                viewHolderQuestion.support.setTextColor(Color.parseColor("#cc3333"));
                supportDrawableLeftRes = R.drawable.ic_liked_small;
            }

            // Removes the listener left by a previous bind, so taps do nothing on a question that
            // is already supported.
            viewHolderQuestion.support.setOnClickListener(null); // disable click
        } else { // not support yet, add click listener
            if (StyleManager.getInstance().isNightMode()) {
                viewHolderQuestion.support.setTextColor(Color.parseColor("#87a7b7"));
                supportDrawableLeftRes = R.drawable.ic_like_small_night;
            } else {
                viewHolderQuestion.support.setTextColor(Color.parseColor("#666666"));
                supportDrawableLeftRes = R.drawable.ic_like_small;
            }
            // Only rows not yet supported get this listener. Unlike the header button, the view
            // stays enabled while the request runs.
            viewHolderQuestion.support.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The request runs asynchronously, so by the time onSuccess runs the row may
                    // be scrolled away and rebound.
                    AskManager.getInstance().supportAsk(question.getQuestion_id(), act,
                            new NetCallBack() {

                                @Override
                                public void onSuccess(int tag, Object object, Result r) {
                                    // Records the like before the count is updated, in the same
                                    // way as the header support.
                                    DataCountsUtils.getInstance().addCount(
                                            question.getQuestion_id(), question.getLike_num(),
                                            DataCount.TYPE_LIKE, 1);
                                    // Same count rule as the header: empty becomes "1", otherwise
                                    // the text is reparsed into plain integer form.
                                    if (CheckUtils.isEmptyStr(question.getLike_num())) {
                                        question.setLike_num("1");
                                    } else {
                                        question.setLike_num(String.valueOf(
                                                Integer.valueOf(question.getLike_num())));
                                    }

                                    // check tag match
                                    String qId = (String) v.getTag();
                                    // The entry is always updated, but the view is changed only if
                                    // its tag still holds this question's id. For example, if the
                                    // row was reused for question B while A's request was pending,
                                    // A's result leaves B's row alone. A null tag would throw
                                    // here.
                                    if (qId.equals(question.getQuestion_id())) {
                                        TextView tv = (TextView) v;
                                        setLikeNum(tv, question.getLike_num());
                                        int res;
                                        if (StyleManager.getInstance().isNightMode()) {
                                            tv.setTextColor(Color.parseColor("#ea6969"));
                                            res = R.drawable.ic_liked_small_night;
                                        } else {
                                            tv.setTextColor(Color.parseColor("#cc3333"));
                                            res = R.drawable.ic_liked_small;
                                        }
                                        Drawable d = act.getResources().getDrawable(res);

                                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                        tv.setCompoundDrawables(d, null, null, null);
                                        // Once the liked look is applied, the listener is dropped,
                                        // so a second tap cannot start another request.
                                        tv.setOnClickListener(null); // disable click after support
                                    }

                                }

                                @Override
                                public void onFailure(int tag, Throwable t, Result r) {
                                }

                                @Override
                                public void onNetworkUnavailable(int tag) {
                                }
                            });
                }
            });
        }
        // Applies the left icon chosen by whichever support branch ran above, using the same
        // bounds rule as the reply icon.
        Drawable d = act.getResources().getDrawable(supportDrawableLeftRes);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        viewHolderQuestion.support.setCompoundDrawables(d, null, null, null);

        // set comment count
        viewHolderQuestion.commentCount.setText(CommonUtils.getNumberFormat(question.getComment_num()) + "评");
        // The comment count is the formatted number with a fixed suffix. Tapping it opens
        // AskDiscussActivity, passing the question id and title as the "ask_id" and "title"
        // extras.
        viewHolderQuestion.commentCount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(act, AskDiscussActivity.class);
                i.putExtra("ask_id", question.getQuestion_id());
                i.putExtra("title", question.getTitle());
                act.startActivity(i);
            }
        });

        // bind night mode
        if (StyleManager.getInstance().isNightMode()) {
            // Title, divider and comment colors are reset in both modes on every bind, for the
            // same reuse reason as in the header.
            viewHolderQuestion.title.setTextColor(Color.parseColor("#8ed7f8"));
            viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#303d4c"));
            viewHolderQuestion.commentCount.setTextColor(Color.parseColor("#87a7b7"));
        } else {
            viewHolderQuestion.title.setTextColor(Color.parseColor("#333333"));
            viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#d9d9d9"));
            viewHolderQuestion.commentCount.setTextColor(Color.parseColor("#666666"));
        }

        // open details on click
        viewHolderQuestion.container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the question's details through
                // DetailsDispatcher.
                DetailsDispatcher.doJump(act, "", question.getNews_link(),
                        question.getView_type(), question.getTitle(), null);
            }
        });
    }

    /**
     * The one place where like counts are formatted for question rows, used both at bind time and
     * after a successful support.
     */
    private void setLikeNum(TextView tv, String like) {
        tv.setText(CommonUtils.getNumberFormat(like));
    }

    /**
     * A click listener that follows a question. If AskManager already records a follow for it, the
     * click does nothing; otherwise it sends a follow request.
     */
    class ClickFollowListener implements OnClickListener {

        private AskListQuestion question = null;

        public ClickFollowListener(AskListQuestion question) {
            this.question = question;
        }

        @Override
        public void onClick(final View v) {
            // The follow state is checked each time the view is clicked, so a question followed
            // elsewhere makes further clicks do nothing.
            if (!AskManager.getInstance().isAskFollow(question.getQuestion_id())) {
                // if not followed
                AskManager.getInstance().followAsk(question.getQuestion_id(), act,
                        new NetCallBack() {

                            @Override
                            public void onSuccess(int tag, Object object, Result r) {
                                // check tag match
                                String qId = (String) v.getTag();
                                // As with support, the label changes only if the clicked view's
                                // String tag still names this question. A null tag would throw on
                                // equals.
                                if (qId.equals(question.getQuestion_id())) {
                                    TextView tv = (TextView) v;
                                    tv.setText("已关注");
                                    tv.setTextColor(Color.parseColor("#4882ae"));
                                    // The cast requires the view's background to be a
                                    // GradientDrawable. The 1dp stroke width is converted to
                                    // pixels for the activity's screen density.
                                    GradientDrawable bg = (GradientDrawable) tv.getBackground();
                                    bg.setStroke(DeviceParameter.dip2px(act, 1),
                                            Color.parseColor("#4882ae"));
                                }

                            }

                            @Override
                            public void onFailure(int tag, Throwable t, Result r) {
                            }

                            @Override
                            public void onNetworkUnavailable(int tag) {
                            }
                        });
            }
        }

    }

    /**
     * Holds the header row's child views: the image area, the support button, three dividers, and
     * the three-button strip with an icon and a title for each.
     */
    static class ViewHolderHeader {
        View headerContainer;

        View divider1;

        View divider2;

        View divider3;

        MyImageView headerImg;

        TextView headerTitle;

        TextView headerSupport;

        View btnContainer;

        View btn1;

        View btn2;

        View btn3;

        MyImageView btn1Img;

        MyImageView btn2Img;

        MyImageView btn3Img;

        TextView btn1Title;

        TextView btn2Title;

        TextView btn3Title;
    }

    /**
     * Holds a subject row's views. The support view and the button strip are kept only so they can
     * be hidden when the row is created.
     */
    static class ViewHolderSubject {
        View headerContainer;

        MyImageView headerImg;

        TextView headerTitle;

        TextView headerSupport;

        View btnContainer;
    }

    /**
     * Holds a question row's views. Every field except follow is set again on each bind.
     */
    static class ViewHolderQuestion {
        View container;

        MyImageView img;

        TextView title;

        TextView say;

        TextView support;

        TextView follow;

        TextView commentCount;

        View divider;
    }

}
