/*
 * Turns a list of NewsGroup records into list rows and draws each row with a template chosen by
 * its style. setNewsGroups and addMoreData pass data through convertData. convertData keeps groups
 * of styles 2, 3, 4, 5 and 7 whole and splits every other group into one row per GroupData. It
 * then passes the result through NewsGroupUtils.addNewsGroup and LocalAreaManager.insertLocal
 * before it replaces newsGroups. Android then calls getCount, getItemViewType and getView:
 * getItemViewType maps each row to an int code, from the group style, the fragment's category or
 * the first item's view_type string, and getView hands the row to the matching static template.
 * The fragment, the accelerate sensor and the static advert4_postion are shared with the
 * templates.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.ADManager;
import com.solrenia.manager.LocalAreaManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.NewsGroupUtils;
import com.solrenia.views.adapter.template.BaseAudioFocusEmptyTemplate;
import com.solrenia.views.adapter.template.BaseTypeAdvert3Template;
import com.solrenia.views.adapter.template.BaseTypeAdvert4Template;
import com.solrenia.views.adapter.template.BaseTypeAsk1Template;
import com.solrenia.views.adapter.template.BaseTypeAsk2Template;
import com.solrenia.views.adapter.template.BaseTypeAsk3Template;
import com.solrenia.views.adapter.template.BaseTypeAudioTitle1Template;
import com.solrenia.views.adapter.template.BaseTypeAudioTitle2Template;
import com.solrenia.views.adapter.template.BaseTypeFlashesTemplate;
import com.solrenia.views.adapter.template.BaseTypeFocusImgTemplate;
import com.solrenia.views.adapter.template.BaseTypeFocusLocalTemplate;
import com.solrenia.views.adapter.template.BaseTypeGovTemplate;
import com.solrenia.views.adapter.template.BaseTypeGroup3Template;
import com.solrenia.views.adapter.template.BaseTypeGroup4Template;
import com.solrenia.views.adapter.template.BaseTypeHelp2Template;
import com.solrenia.views.adapter.template.BaseTypeImg1Template;
import com.solrenia.views.adapter.template.BaseTypeImgsTemplate;
import com.solrenia.views.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.solrenia.views.adapter.template.BaseTypeLocalAreaTemplate;
import com.solrenia.views.adapter.template.BaseTypeNewsTemplate;
import com.solrenia.views.adapter.template.BaseTypePerformance2Template;
import com.solrenia.views.adapter.template.BaseTypePerformanceTemplate;
import com.solrenia.views.adapter.template.BaseTypeTopic2Template;
import com.solrenia.views.adapter.template.BaseTypeTopicAboutByGdvTemplate;
import com.solrenia.views.adapter.template.BaseTypeTopicButtonTemplate;
import com.solrenia.views.adapter.template.BaseTypeTopicFocusTemplate;
import com.solrenia.views.adapter.template.BaseTypeTopicTitleTemplate;
import com.solrenia.views.adapter.template.BaseTypeVideo4Template;
import com.solrenia.views.adapter.template.BaseTypeVoteTemplate;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.fragment.NewsFragment;
import com.solrenia.views.sensor.AccelerateSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * 传入 ArrayList<NewsGroup> data 每一条新闻获取显示类型，然后根据不同展示来展示不同风格的UI
 */
public class NewsSingleItemAdapter extends BaseAdapter {

    /**
     * Group style codes compared against NewsGroup.getGroup_style(). convertData keeps groups with
     * styles 2, 3, 4, 5 and 7 as single rows, while style 1 and any other value is split into one
     * row per item.
     */
    public final static String GROUP_STYLE1 = "1";

    public final static String GROUP_STYLE2 = "2";

    public final static String GROUP_STYLE3 = "3";

    public final static String GROUP_STYLE4 = "4";

    public final static String GROUP_STYLE5 = "5";

    public final static String GROUP_STYLE7 = "7";


    /**
     * Rows currently shown, already passed through convertData. getCount, getItem, getView and
     * getItemViewType all index into this list by the position Android supplies.
     */
    private ArrayList<NewsGroup> newsGroups;

    private Context context;

    /**
     * Built once from the constructor's context and handed to every template, so each template
     * inflates its own layout with it.
     */
    private LayoutInflater inflater;

    private PullToRefreshListView listView;

    /**
     * Supplies the category id and category type that getItemViewType uses for style 2 groups, and
     * is passed to several templates and to convertData's helpers. getView casts it to
     * BaseListFragment for focus image, group 3 and group 7 rows, so those rows need a
     * BaseListFragment here or the cast throws ClassCastException.
     */
    private BaseFragment fragment;

    /**
     * Image-loading flag passed to the templates. The constructor reads it from SettingManager,
     * but getView overwrites it from App.isOnlyWifiForList on every call, so the global value is
     * the one rows actually use.
     */
    private boolean isOnlyWifi;

    /**
     * Row type codes returned by getItemViewType. They are not contiguous, with 15 and 35 unused
     * and the source order not numeric. Each must stay within 0 to SINGLE_ITEM_TOTAL_NUMS - 1,
     * because ListView keeps recycled views in arrays sized by getViewTypeCount and an
     * out-of-range code breaks that recycling.
     */
    public final static int INT_TYPE_NORMAL_1 = 0;
    public final static int INT_TYPE_NORMAL_2 = 1;
    public final static int INT_TYPE_VIDEO_1 = 2;
    public final static int INT_TYPE_VIDEO_2 = 3;
    public final static int INT_TYPE_VIDEO_3 = 4;
    public final static int INT_TYPE_VIDEO_4 = 5;
    public final static int INT_TYPE_AUDIO_1 = 6;
    public final static int INT_TYPE_AUDIO_2 = 7;
    public final static int INT_TYPE_AUDIO_3 = 8;
    public final static int INT_TYPE_AUDIO_4 = 9;
    public final static int INT_TYPE_AUDIO_5 = 10;
    public final static int INT_TYPE_AUDIO_8 = 37;
    public final static int INT_TYPE_PAPER_1 = 11;
    public final static int INT_TYPE_PAPER_2 = 12;
    public final static int INT_TYPE_PAPER_3 = 13;
    public final static int INT_TYPE_PAPER_4 = 14;
    public final static int INT_TYPE_ASK_2 = 16;
    public final static int INT_TYPE_HELP_1 = 17;
    public final static int INT_TYPE_HELP_2 = 18;
    public final static int INT_TYPE_LIVE_1 = 19;
    public final static int INT_TYPE_INTERVIEW_1 = 20;
    public final static int INT_TYPE_FLASHES_1 = 21;
    public final static int INT_TYPE_TOPIC_1 = 22;
    public final static int INT_TYPE_TOPIC_2 = 23;
    public final static int INT_TYPE_GOVERNMENT_1 = 24;
    public final static int INT_TYPE_IMGS = 25; //img_2 ~ img_7
    public final static int INT_TYPE_FOCUS_IMG = 26;//type=2
    public final static int INT_TYPE_FOCUS_AUDIO = 27;//type=5
    public final static int INT_TYPE_FOCUS_VIDEO = 28;
    public final static int INT_TYPE_FOCUS_ASK = 29;//type=18
    public final static int INT_TYPE_FOCUS_LOCAL = 30;//type=local
    public final static int INT_TYPE_TOPIC_WEB = 31;
    public final static int INT_TYPE_TOPIC_TITLE = 32;
    public final static int INT_TYPE_AUDIO_TITLE1 = 33;
    public final static int INT_TYPE_AUDIO_TITLE2 = 34;
    public final static int INT_TYPE_IMG1 = 36;

    public final static int INT_TYPE_GROUP_3 = 38;
    public final static int INT_TYPE_GROUP_4 = 39;
    public final static int INT_TYPE_GROUP_5 = 40;
    public final static int INT_TYPE_HELP_3 = 41;

    public final static int INT_TYPE_ADVERT_1 = 42;
    public final static int INT_TYPE_ADVERT_2 = 43;
    public final static int INT_TYPE_ADVERT_3 = 44;
    public final static int INT_TYPE_ADVERT_4 = 47;

    public final static int INT_TYPE_COLLECT_1 = 53;
    public final static int INT_TYPE_TOPIC_FOCUS = 45;  //专题关注
    public final static int INT_TYPE_TOPIC_BUTTON = 46;//专题button

    public final static int INT_TYPE_GROUP_7 = 51;
    public final static int INT_TYPE_VOTE_1 = 52;

    public final static int INT_TYPE_ASK_1 = 49;
    public final static int INT_TYPE_ASK_3 = 50;
    public final static int INT_TYPE_PERFORMANCE_1 = 54;
    public final static int INT_TYPE_AUDIO_10 = 48;

    public final static int INT_TYPE_PERFORMANCE_2 = 55;

    /**
     * Returned by getViewTypeCount. It is one more than the highest code, INT_TYPE_PERFORMANCE_2 =
     * 55, so any new code above 55 needs this raised.
     */
    public final static int SINGLE_ITEM_TOTAL_NUMS = 56;

    /**
     * view_type strings read from the first GroupData of a row. getItemViewType maps each string
     * it recognises to an INT_TYPE code; strings it does not test, such as the paper_ values,
     * img_8 or advert_0, end up as INT_TYPE_NORMAL_2.
     */
    public final static String TYPE_NORMAL_1 = "normal_1";
    public final static String TYPE_NORMAL_2 = "normal_2";

    public final static String TYPE_VIDEO_1 = "video_1";
    public final static String TYPE_VIDEO_2 = "video_2";
    public final static String TYPE_VIDEO_3 = "video_3";
    public final static String TYPE_VIDEO_4 = "video_4";

    public final static String TYPE_AUDIO_1 = "audio_1";
    public final static String TYPE_AUDIO_2 = "audio_2";
    public final static String TYPE_AUDIO_3 = "audio_3";
    public final static String TYPE_AUDIO_4 = "audio_4";
    public final static String TYPE_AUDIO_5 = "audio_5";
    public final static String TYPE_AUDIO_8 = "audio_8";
    /**
     * Holds the same string as TYPE_AUDIO_8. getItemViewType tests neither constant, so an audio_8
     * row renders as INT_TYPE_NORMAL_2.
     */
    public final static String TYPE_AUDIO_9 = "audio_8";
    public final static String TYPE_AUDIO_TITLE1 = "type_audio_title1";
    public final static String TYPE_AUDIO_TITLE2 = "type_audio_title2";

    public final static String TYPE_PAPER_1 = "paper_1";
    public final static String TYPE_PAPER_2 = "paper_2";
    public final static String TYPE_PAPER_3 = "paper_3";
    public final static String TYPE_PAPER_4 = "paper_4";
    public final static String TYPE_PAPER_5 = "paper_5";

    public final static String TYPE_ASK_1 = "ask_1";
    public final static String TYPE_ASK_2 = "ask_2";
    public final static String TYPE_HELP_1 = "help_1";
    public final static String TYPE_HELP_2 = "help_2";
    public final static String TYPE_LIVE_1 = "live_1";
    public final static String TYPE_INTERVIEW_1 = "interview_1";
    public final static String TYPE_FLASHES_1 = "flashes_1";
    public final static String TYPE_TOPIC_1 = "topic_1";
    public final static String TYPE_TOPIC_2 = "topic_2";
    public final static String TYPE_GOVERNMENT_1 = "government_1";
    public final static String TYPE_IMG_1 = "img_1";
    public final static String TYPE_IMG_2 = "img_2";
    public final static String TYPE_IMG_3 = "img_3";
    public final static String TYPE_IMG_4 = "img_4";
    public final static String TYPE_IMG_5 = "img_5";
    public final static String TYPE_IMG_6 = "img_6";
    public final static String TYPE_IMG_7 = "img_7";
    public final static String TYPE_IMG_8 = "img_8";
    public final static String TYPE_HELP_3 = "help_3";
    public final static String TYPE_ADVERT_0 = "advert_0";
    public final static String TYPE_ADVERT_1 = "advert_1";
    public final static String TYPE_ADVERT_2 = "advert_2";
    public final static String TYPE_ADVERT_3 = "advert_3";
    public final static String TYPE_ADVERT_4 = "advert_4";
    public final static String TYPE_COLLECT_1 = "collect_1";
    public final static String TYPE_TOPIC_FOCUS = "type_topic_focus";
    public final static String TYPE_TOPIC_BUTTON = "type_topic_button";
    public final static String TYPE_TOPIC_WEB = "type_topic_web";
    public final static String TYPE_TOPIC_TITLE = "type_topic_title";
    public final static String TYPE_VOTE_1 = "vote_1";
    public final static String TYPE_ASK_3 = "ask_3";
    public final static String TYPE_PERFORMANCE_1 = "performance_1";
    public final static String TYPE_PERFORMANCE_2 = "performance_2";
    public final static String TYPE_AUDIO_10 = "audio_10";


    /**
     * 保存上一次的条数
     */
    private int previousCount;
    /**
     * Handed only to BaseTypeGroup3Template in getView. It stays null until setAccelerateSenor is
     * called, so group 3 rows drawn before then receive null.
     */
    private AccelerateSensor accelerateSenor;


    /**
     * Constructor for list screens. It keeps the pull-to-refresh list and the caller's fragment,
     * starts with an empty row list and reads the stored Wi-Fi image setting once.
     */
    public NewsSingleItemAdapter(Context context, PullToRefreshListView listView, BaseFragment fragment) {
        this.context = context;
        this.listView = listView;
        newsGroups = new ArrayList<NewsGroup>();
        inflater = LayoutInflater.from(context);
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        this.fragment = fragment;
    }

    /**
     * Constructor without a list or fragment. It creates a fresh NewsFragment so that
     * getItemViewType and the templates have a fragment to query, and it leaves listView null.
     */
    public NewsSingleItemAdapter(Context context) {
        this.context = context;
        newsGroups = new ArrayList<NewsGroup>();
        inflater = LayoutInflater.from(context);
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        fragment = new NewsFragment();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public ArrayList<NewsGroup> getNewsGroups() {
        return newsGroups;
    }

    /**
     * Replaces all rows with the converted form of the given list. It does not call
     * notifyDataSetChanged, so the caller must do that for the list view to redraw.
     */
    public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
        this.newsGroups = convertData(newsGroups);
    }

    /**
     * Appends the new groups, then converts the whole combined list again, not just the new part,
     * so the ADManager call, NewsGroupUtils.addNewsGroup and LocalAreaManager.insertLocal run over
     * every row each time. Rows already split hold one item, so splitting them again yields the
     * same rows. When newsGroups is null the new groups are ignored.
     */
    public void addMoreData(ArrayList<NewsGroup> addNewsGroups) {
        if (newsGroups != null) {
            newsGroups.addAll(addNewsGroups);
            newsGroups = convertData(newsGroups);
        }
    }

    /**
     * 分离数据：非特殊样式的分组按每条数据拆成单独的分组
     */
    private ArrayList<NewsGroup> convertData(ArrayList<NewsGroup> newsGroups) {
        System.currentTimeMillis();
        // Runs on the incoming list before the loop reads it, so any change it makes to that list
        // shapes the rows built below.
        ADManager.getInstance().deleNewsGroupsInvalidAd(newsGroups);
        ArrayList<NewsGroup> tempGroups = new ArrayList<NewsGroup>();
        for (NewsGroup newsGroup : newsGroups) {
            // Null groups are skipped and produce no row.
            if (newsGroup != null) {
                // Groups of styles 2, 3, 4 and 5 here and style 7 below are added whole, so one
                // row carries all their items. getItemViewType maps these styles to the focus and
                // group codes without reading any view_type.
                if (GROUP_STYLE2.equals(newsGroup.getGroup_style())) {
                    tempGroups.add(newsGroup);
                    continue;
                }
                if (GROUP_STYLE5.equals(newsGroup.getGroup_style())) {
                    tempGroups.add(newsGroup);
                    continue;
                }

                if (GROUP_STYLE3.equals(newsGroup.getGroup_style())) {
                    tempGroups.add(newsGroup);
                    continue;
                }
                if (GROUP_STYLE4.equals(newsGroup.getGroup_style())) {
                    tempGroups.add(newsGroup);
                    continue;
                }
                if (GROUP_STYLE7.equals(newsGroup.getGroup_style())) {
                    tempGroups.add(newsGroup);
                    continue;
                }

                // Every other group becomes one row per item. For example, a style 1 group with
                // three GroupData entries yields three NewsGroup rows, each sharing its card code,
                // code, data type, head, style, tail and city and each holding a one-element data
                // list. A group whose data list CheckUtils reports empty yields no row.
                if (!CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
                    for (GroupData groupData : newsGroup.getGroup_data()) {
                        NewsGroup temp = new NewsGroup();
                        temp.setGroup_card_code(newsGroup.getGroup_card_code());
                        temp.setGroup_code(newsGroup.getGroup_code());
                        temp.setGroup_data(newsGroup.getGroup_data());
                        temp.setGroup_data_type(newsGroup.getGroup_data_type());
                        temp.setGroup_head(newsGroup.getGroup_head());
                        temp.setGroup_style(newsGroup.getGroup_style());
                        temp.setGroup_tail(newsGroup.getGroup_tail());
                        temp.setGroup_city(newsGroup.getGroup_city());

                        // This one-item list replaces the full list set above, so
                        // getItemViewType's get(0) and getMaxId read the row's own item.
                        ArrayList<GroupData> tempDatas = new ArrayList<GroupData>();
                        tempDatas.add(groupData);
                        temp.setGroup_data(tempDatas);
                        tempGroups.add(temp);
                    }
                }
            }
        }
        // Both helpers receive the fragment. The adapter stores the list that
        // NewsGroupUtils.addNewsGroup returned, after insertLocal has been given it.
        ArrayList<NewsGroup> aa = NewsGroupUtils.addNewsGroup(tempGroups, fragment);
        LocalAreaManager.getInstance().insertLocal(aa, fragment);
        return aa;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        if (newsGroups != null) {
            int size = newsGroups.size();
            return size;
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No null or range check: a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException.
        return newsGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Refreshed on every call, so a change to the global flag shows on the next rows drawn
        // without rebuilding the adapter.
        isOnlyWifi = App.isOnlyWifiForList;
        View view = null;
        // With no rows the method returns null.
        if (!CheckUtils.isEmptyList(newsGroups)) {
            // Dispatch uses the same code Android used to pick convertView, so each template
            // receives only recycled views built for rows of that same code.
            int view_type = getItemViewType(position);
            switch (view_type) {
                // These six codes share the plain news template. Codes with no case below, such as
                // INT_TYPE_VIDEO_3, INT_TYPE_AUDIO_3 to INT_TYPE_AUDIO_5, INT_TYPE_AUDIO_10,
                // INT_TYPE_ADVERT_1, INT_TYPE_TOPIC_WEB and INT_TYPE_FOCUS_ASK, reach the same
                // template through default.
                case INT_TYPE_NORMAL_1:
                case INT_TYPE_NORMAL_2:
                case INT_TYPE_VIDEO_1:
                case INT_TYPE_AUDIO_1:
                case INT_TYPE_TOPIC_1:
                case INT_TYPE_ADVERT_2:
                    view = BaseTypeNewsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_VIDEO_2:
                    // The last argument is false only for video_2. Video_4, audio_2 and collect_1
                    // rows call the same template with true.
                    view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, false);
                    break;
                case INT_TYPE_VIDEO_4:
                    view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, true);
                    break;
                case INT_TYPE_AUDIO_2:
                    view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, true);
                    break;
                case INT_TYPE_ASK_2:
                    view = BaseTypeAsk2Template.getView(convertView, newsGroups.get(position), inflater, context);
                    break;
                case INT_TYPE_HELP_1:
                case INT_TYPE_HELP_2:
                case INT_TYPE_HELP_3:
                    // All three kinds of help row share one template, which also receives the
                    // fragment.
                    view = BaseTypeHelp2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, fragment);
                    break;
                case INT_TYPE_LIVE_1:
                case INT_TYPE_INTERVIEW_1:
                    view = BaseTypeLiveAndInterViewTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_FLASHES_1:
                    view = BaseTypeFlashesTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_TOPIC_2:
                    view = BaseTypeTopic2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_GOVERNMENT_1:
                    view = BaseTypeGovTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_IMGS:
                    view = BaseTypeImgsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_FOCUS_IMG:
                    // Focus image rows come from style 2 groups kept whole by convertData, so the
                    // template receives every focus item in one group.
                    view = BaseTypeFocusImgTemplate.getView(convertView, newsGroups.get(position), inflater, context, (BaseListFragment) fragment);
                    break;
                case INT_TYPE_FOCUS_VIDEO:


                    break;
                case INT_TYPE_FOCUS_AUDIO:
                    // Style 2 groups under category 5 get a view built from convertView and the
                    // inflater alone; the row's data is not passed.
                    view = BaseAudioFocusEmptyTemplate.getView(convertView, inflater);
                    break;
                case INT_TYPE_FOCUS_LOCAL:
                    view = BaseTypeFocusLocalTemplate.getView(convertView, newsGroups.get(position), inflater, context, fragment);
                    break;
                case INT_TYPE_TOPIC_TITLE:
                    view = BaseTypeTopicTitleTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_AUDIO_TITLE1:
                    view = BaseTypeAudioTitle1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_AUDIO_TITLE2:
                    view = BaseTypeAudioTitle2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_IMG1:
                    view = BaseTypeImg1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_GROUP_3:
                    view = BaseTypeGroup3Template.getView(convertView, newsGroups.get(position), inflater, context, accelerateSenor, (BaseListFragment) fragment);
                    break;
                case INT_TYPE_GROUP_4:
                    view = BaseTypeGroup4Template.getView(convertView, newsGroups.get(position), inflater, context);
                    break;
                case INT_TYPE_GROUP_5:
                    view = BaseTypeTopicAboutByGdvTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_ADVERT_3:
                    view = BaseTypeAdvert3Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_COLLECT_1:
                    view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, true);
                    break;
                case INT_TYPE_TOPIC_FOCUS:
                    view = BaseTypeTopicFocusTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_TOPIC_BUTTON:
                    view = BaseTypeTopicButtonTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_GROUP_7:
                    view = BaseTypeLocalAreaTemplate.getView(convertView, newsGroups.get(position), inflater, context, (BaseListFragment) fragment);
                    break;
                case INT_TYPE_VOTE_1:
                    // The vote template also receives this adapter, giving it a handle back to the
                    // list it sits in.
                    view = BaseTypeVoteTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, this, fragment);
                    break;
                case INT_TYPE_PERFORMANCE_1:
                    view = BaseTypePerformanceTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, fragment);
                    break;
                case INT_TYPE_PERFORMANCE_2:
                    // Performance 2 rows also receive the whole row list and their own position,
                    // unlike every other template.
                    view = BaseTypePerformance2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, newsGroups, position);
                    break;
                case INT_TYPE_ASK_3:
                    view = BaseTypeAsk3Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
                case INT_TYPE_ADVERT_4:
                    // Records the position of the advert 4 row drawn last. The field is static, so
                    // every adapter instance shares it, each such row drawn overwrites it, and
                    // nothing resets it when the data changes.
                    advert4_postion = position;
                    view = BaseTypeAdvert4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context, fragment);
                    break;
                case INT_TYPE_ASK_1:
                    view = BaseTypeAsk1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;

                default:
                    view = BaseTypeNewsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
                    break;
            }
        }
        return view;
    }

    public static int advert4_postion;

    @Override
    public int getItemViewType(int position) {
        int itemType = INT_TYPE_FOCUS_IMG;
        NewsGroup newsgroup = newsGroups.get(position);
        String group_style = newsgroup.getGroup_style();
        // Style 2 groups are typed by the fragment, not by their data. Category id 18 gives the
        // focus ask code, 5 the focus audio code and 7 the focus image code. Any other id gives
        // the local focus code when the category type is local and the focus image code otherwise;
        // for example, a style 2 group under category id 3 with type local becomes
        // INT_TYPE_FOCUS_LOCAL.
        if (GROUP_STYLE2.equals(group_style)) {
            if ("18".equals(fragment.getCategoryid())) {
                return INT_TYPE_FOCUS_ASK;
            } else if ("5".equals(fragment.getCategoryid())) {
                return INT_TYPE_FOCUS_AUDIO;
            } else if ("7".equals(fragment.getCategoryid())) {
                return INT_TYPE_FOCUS_IMG;
            } else {
                String categroyType = fragment.getCategorytype();
                if ("local".equals(categroyType)) {
                    return INT_TYPE_FOCUS_LOCAL;
                } else {
                    return INT_TYPE_FOCUS_IMG;
                }
            }
        } else if (GROUP_STYLE3.equals(group_style)) {
            return INT_TYPE_GROUP_3;
        } else if (GROUP_STYLE4.equals(group_style)) {
            return INT_TYPE_GROUP_4;
        } else if (GROUP_STYLE5.equals(group_style)) {
            return INT_TYPE_GROUP_5;
        } else if (GROUP_STYLE7.equals(group_style)) {
            return INT_TYPE_GROUP_7;
        } else {
            // Only the first item's view_type decides the code, and rows split by convertData hold
            // exactly one item. An empty data list here would make get(0) throw
            // IndexOutOfBoundsException, while a null list skips the lookup and yields
            // INT_TYPE_NORMAL_2.
            if (newsgroup.getGroup_data() != null) {
                GroupData group_data = newsgroup.getGroup_data().get(0);

                String view_type = group_data.getView_type();
                //有些view_type为空，按普通类型显示
                if (CheckUtils.isEmptyStr(view_type)) {
                    return INT_TYPE_NORMAL_2;
                }
                if (TYPE_NORMAL_1.equals(view_type)) {
                    return INT_TYPE_NORMAL_1;

                } else if (TYPE_NORMAL_2.equals(view_type)) {
                    return INT_TYPE_NORMAL_2;

                } else if (TYPE_AUDIO_1.equals(view_type)) {
                    return INT_TYPE_AUDIO_1;

                } else if (TYPE_AUDIO_2.equals(view_type)) {
                    return INT_TYPE_AUDIO_2;

                } else if (TYPE_AUDIO_3.equals(view_type)) {
                    return INT_TYPE_AUDIO_3;

                } else if (TYPE_AUDIO_4.equals(view_type)) {
                    return INT_TYPE_AUDIO_4;

                } else if (TYPE_AUDIO_5.equals(view_type)) {
                    return INT_TYPE_AUDIO_5;

                } else if (TYPE_AUDIO_10.equals(view_type)) {
                    return INT_TYPE_AUDIO_10;

                } else if (TYPE_VIDEO_1.equals(view_type)) {
                    return INT_TYPE_VIDEO_1;

                } else if (TYPE_VIDEO_2.equals(view_type)) {
                    return INT_TYPE_VIDEO_2;

                } else if (TYPE_VIDEO_3.equals(view_type)) {
                    return INT_TYPE_VIDEO_3;

                } else if (TYPE_VIDEO_4.equals(view_type)) {
                    return INT_TYPE_VIDEO_4;

                } else if (TYPE_TOPIC_1.equals(view_type)) {
                    return INT_TYPE_TOPIC_1;

                } else if (TYPE_TOPIC_2.equals(view_type)) {
                    return INT_TYPE_TOPIC_2;

                } else if (TYPE_GOVERNMENT_1.equals(view_type)) {
                    return INT_TYPE_GOVERNMENT_1;

                } else if (TYPE_FLASHES_1.equals(view_type)) {
                    return INT_TYPE_FLASHES_1;

                } else if (TYPE_LIVE_1.equals(view_type)) {
                    return INT_TYPE_LIVE_1;

                } else if (TYPE_INTERVIEW_1.equals(view_type)) {
                    return INT_TYPE_INTERVIEW_1;

                } else if (TYPE_TOPIC_WEB.equals(view_type)) {
                    return INT_TYPE_TOPIC_WEB;

                } else if (TYPE_TOPIC_TITLE.equals(view_type)) {
                    return INT_TYPE_TOPIC_TITLE;

                } else if (TYPE_AUDIO_TITLE1.equals(view_type)) {
                    return INT_TYPE_AUDIO_TITLE1;

                } else if (TYPE_AUDIO_TITLE2.equals(view_type)) {
                    return INT_TYPE_AUDIO_TITLE2;

                } else if (TYPE_ASK_1.equals(view_type)) {
                    return INT_TYPE_ASK_1;

                } else if (TYPE_ASK_2.equals(view_type)) {
                    return INT_TYPE_ASK_2;

                } else if (TYPE_ASK_3.equals(view_type)) {
                    return INT_TYPE_ASK_3;

                } else if (TYPE_HELP_1.equals(view_type)) {
                    return INT_TYPE_HELP_1;

                } else if (TYPE_HELP_2.equals(view_type)) {
                    return INT_TYPE_HELP_2;

                } else if (TYPE_IMG_1.equals(view_type)) {
                    return INT_TYPE_IMG1;

                } else if (TYPE_IMG_2.equals(view_type) || TYPE_IMG_3.equals(view_type) || TYPE_IMG_4.equals(view_type) || TYPE_IMG_5.equals(view_type) || TYPE_IMG_6.equals(view_type) || TYPE_IMG_7.equals(view_type)) {
                    return INT_TYPE_IMGS;

                } else if (TYPE_HELP_3.equals(view_type)) {
                    return INT_TYPE_HELP_3;

                } else if (TYPE_ADVERT_1.equals(view_type)) {
                    return INT_TYPE_ADVERT_1;

                } else if (TYPE_ADVERT_2.equals(view_type)) {
                    return INT_TYPE_ADVERT_2;

                } else if (TYPE_ADVERT_3.equals(view_type)) {
                    return INT_TYPE_ADVERT_3;

                } else if (TYPE_ADVERT_4.equals(view_type)) {
                    return INT_TYPE_ADVERT_4;

                } else if (TYPE_TOPIC_BUTTON.equals(view_type)) {
                    return INT_TYPE_TOPIC_BUTTON;

                } else if (TYPE_TOPIC_FOCUS.equals(view_type)) {
                    return INT_TYPE_TOPIC_FOCUS;

                } else if (TYPE_COLLECT_1.equals(view_type)) {
                    return INT_TYPE_COLLECT_1;
                } else if (TYPE_VOTE_1.equals(view_type)) {
                    return INT_TYPE_VOTE_1;
                } else if (TYPE_PERFORMANCE_1.equals(view_type)) {
                    return INT_TYPE_PERFORMANCE_1;
                } else if (TYPE_PERFORMANCE_2.equals(view_type)) {
                    return INT_TYPE_PERFORMANCE_2;
                }

            }
            // 未识别的类型按普通类型显示
            itemType = INT_TYPE_NORMAL_2;
        }
        // Every style branch above returns early, so only the final else reaches this line, and it
        // always returns INT_TYPE_NORMAL_2 for rows with no data list or an unmatched view_type.
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every code getItemViewType can return; the highest it returns is
        // INT_TYPE_PERFORMANCE_2 = 55, one below this count of 56.
        return SINGLE_ITEM_TOTAL_NUMS;
    }

    /**
     * previousCount is only stored and returned here; nothing else in the adapter reads it, so its
     * meaning comes from callers.
     */
    public int getPreviousCount() {
        return previousCount;
    }

    public void setPreviousCount(int previousCount) {
        this.previousCount = previousCount;
    }

    /**
     * 得到最后一条数据的id
     */
    public String getMaxId() {
        // Takes the id of the last GroupData of the last row. After convertData that is the row's
        // only item for split rows, but a group of style 2, 3, 4, 5 or 7 contributes its last
        // item. Any null or empty step returns an empty string instead of throwing.
        if (newsGroups != null && newsGroups.size() > 0) {
            NewsGroup lastNewsGroup = newsGroups.get(newsGroups.size() - 1);
            if (lastNewsGroup != null && lastNewsGroup.getGroup_data() != null) {
                List<GroupData> newsGroupDatas = lastNewsGroup.getGroup_data();
                if (newsGroupDatas != null && newsGroupDatas.size() > 0) {
                    GroupData groupData = newsGroupDatas.get(newsGroupDatas.size() - 1);
                    if (groupData != null) {
                        return groupData.getId();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Getter and setter for the sensor passed to group 3 rows; a new value reaches only rows drawn
     * by later getView calls.
     */
    public AccelerateSensor getAccelerateSenor() {
        return accelerateSenor;
    }

    public void setAccelerateSenor(AccelerateSensor accelerateSenor) {
        this.accelerateSenor = accelerateSenor;
    }
}
