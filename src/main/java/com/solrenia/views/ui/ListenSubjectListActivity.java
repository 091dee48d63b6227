/*
 * Shows the audio items of one listening topic, plays them through the shared DDAudioManager
 * singleton, shows the topic's comment count in a bottom bar and can download up to the first ten
 * items one after another. onCreate reads the ids from the launching Intent, builds the views,
 * wires the listeners and creates two controllers. The controllers then fill the list through the
 * public getters (URL, list view, adapter, directory, key, image). Player callbacks from
 * AudioSubjectListView call refreshMp3View and keep the adapter's selected row on the playing
 * track. A small state machine held in downloadBtnStatus decides what the download button does
 * next.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.comment.OnSubmitCommentListener;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ListenAudioListAdapter;
import com.solrenia.views.controller.ListenSubjectFileController;
import com.solrenia.views.controller.ListenSubjectWebController;
import com.solrenia.views.widget.AudioSubjectListView;
import com.solrenia.views.widget.AudioView;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.LocalDialog;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Must receive "categoryid", "articleid", "articletype", "newsLink" and "intent_name" extras.
 * initDataFromIntent reads the Bundle with getExtras() without a null check, so the Intent must
 * carry extras.
 */
public class ListenSubjectListActivity extends MActivity implements OnSubmitCommentListener, View.OnClickListener {

    /**
     * Request address for the topic list, built once from the category and article ids and handed
     * to the web controller through getUrl.
     */
    private String url = "";
    /**
     * Directory name made of a fixed prefix plus articleId. The file controller reads it through
     * getpDir, and onCreate only asks it for stored data when this is non-empty.
     */
    private String pDir = "";
    private String key = "";
    /**
     * Latest server comment count as raw text. It stays empty until the comment request succeeds,
     * and jumpToCommentsActivity sends "0" in its place while it is empty.
     */
    private String commentCount = "";

    private ImageView btnBack;
    private TextView cb_go_aheadText;
    /**
     * Static, so the continuous-play choice is shared by every instance of this screen. Each
     * instance pushes it into the audio manager when it builds its views.
     */
    public static boolean isContinious = true;
    /**
     * 音频
     */
    private AudioSubjectListView mp3View;
    private SeekBar seekBar;
    private ImageView btn_next;
    private ImageView btn_previous;
    private ImageView btn_download;
    private CheckBox cb_go_ahead;
    private CheckBox playOrstop;
    private TextView tv_time;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private AudioView.OnContinueListener onContinueListener;
    private AudioView.OnPlayListener onPlayListener;
    private AudioView.OnStopListener onStopListener;
    private AudioView.OnResumeListener onResumeListener;
    private AudioView.OnCompleteListener onCompleteListener;

    private AdapterView.OnItemClickListener onItemClickListener;

    private RelativeLayout listensubjectAudioList;
    private MyImageView listenSubjectPic;
    private PullToRefreshListView listView;

    private TextView commentCountTv;
    private ShareButton btnShare;
    private CollectView btnCollect;

    private ListenAudioListAdapter singleAdapter;
    private ListenSubjectFileController listenSubjectFileController;
    private ListenSubjectWebController listenSubjectWebController;

    private TextView music_title;
    private TextView download_text;
    private Intent intent;
    private String articleId;
    private RelativeLayout editLayout;
    private String categoryId;
    private String articleType;
    /**
     * Set in onStop when the screen is off, so the next onRestart skips reloading the list.
     * onRestart clears it again.
     */
    private boolean disableRefreshData;

    private String toActName;
    private String newsLink = "";
    private GroupData headGroupData;
    private String title = "";
    private String newsTimestamp = "";

    private View bottomView;

    /**
     * The three download button states. The click listener switches on them: start, cancel, or
     * only show a toast once the items are downloaded.
     */
    private static final int UNDOWNLOAD = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;

    private int downloadBtnStatus = UNDOWNLOAD;
    /**
     * How many items the current batch will fetch, at most ten. UICancel sets it to zero, so any
     * download callback still pending sees no next item and stops the chain.
     */
    private int downloadTotal;

    /**
     * The count arrives as a raw JSON string. It is parsed, stored in commentCount and shown
     * through showCommentNum. A null payload and a failed request leave the display unchanged.
     */
    private NetCallBack getCommentCallback = new NetCallBack() {
        @Override
        public void onSuccess(int tag, Object object, Result datasResult) {
            if (null != object) {
                String json = (String) object;
                commentCount = HttpParseUtils.parseCommentsCount(json, ListenSubjectListActivity.this);
                showCommentNum(commentCount);
            }
        }

        @Override
        public void onNetworkUnavailable(int tag) {
        }

        @Override
        public void onFailure(int tag, Throwable error, Result datasResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_audio_list);
        // The order matters. The Intent data feeds the URL and keys, and initListener uses views
        // that initViews inflates, such as the bottom bar's edit layout and back button.
        initDataFromIntent();
        initViews();
        initListener();
        // A missing category id becomes an empty string, so later checks and extras see "" instead
        // of null.
        if (CheckUtils.isEmptyStr(categoryId)) {
            categoryId = "";
        }
        configController();
        // Stored data is only requested when the directory name is set. The web request in
        // refreshData always runs.
        if (CheckUtils.isNoEmptyStr(pDir) && listenSubjectFileController != null) {
            listenSubjectFileController.getData();
        }
        refreshData();
    }

    private void initDataFromIntent() {
        intent = getIntent();
        categoryId = intent.getStringExtra("categoryid");
        articleId = intent.getStringExtra("articleid");
        articleType = intent.getStringExtra("articletype");

        // Both ids are joined into the query string as they are, so a missing extra appears as the
        // text "null".
        url = "http://api.newsapp.example/content/getlistentopiclist?categoryid=" + categoryId + "&articleid=" + articleId;
        pDir = "5_test" + articleId;
        key = "tagId" + articleId;

        newsLink = intent.getStringExtra("newsLink");
        // Reads the same Intent again. This name decides in forward which screen, if any, is
        // opened on leaving.
        toActName = getIntent().getExtras().getString("intent_name");
    }

    private void initViews() {
        listensubjectAudioList = (RelativeLayout) findViewById(R.id.listensubject_audio_list);
        mp3View = (AudioSubjectListView) findViewById(R.id.layout_mp3);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        playOrstop = (CheckBox) findViewById(R.id.cb_playOrStop);
        cb_go_ahead = (CheckBox) findViewById(R.id.cb_go_ahead);
        cb_go_aheadText = (TextView) findViewById(R.id.listen_player_singletext);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_next = (ImageView) findViewById(R.id.player_btn_next);
        btn_previous = (ImageView) findViewById(R.id.player_btn_previous);
        btn_download = (ImageView) findViewById(R.id.listen_player_download);
        listenSubjectPic = (MyImageView) findViewById(R.id.listenSubject_pic);
        // The player's title view is hidden here. music_title points at the same view and
        // refreshMp3View keeps it hidden after each playback event.
        mp3View.findViewById(R.id.listen_player_title).setVisibility(View.GONE);
        download_text = (TextView) mp3View.findViewById(R.id.listen_player_downloadtext);
        music_title = (TextView) mp3View.findViewById(R.id.listen_player_title);

        // Sizes the topic picture at full width with a 0.5625 height ratio, so a 1080-pixel width
        // gives a 607.5-pixel height, which is 16:9.
        ImageUtils.setViewSize(listenSubjectPic, 1f, 0.5625f);

        listView = (PullToRefreshListView) findViewById(R.id.lv_extendReading);

        singleAdapter = new ListenAudioListAdapter(this);
        listView.setAdapter(singleAdapter);
        // Pull-to-refresh is disabled and the load-more footer is hidden, so the list shows
        // exactly what the controllers put into the adapter.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.hideAddMoreView();

        mp3View.findViewById(R.id.listen_player_img).setVisibility(View.GONE);
        music_title.findViewById(R.id.listen_player_title).setVisibility(View.INVISIBLE);

        // The audio manager is a shared singleton, so playback and the track list outlive this
        // screen. Its state is read here to set the initial controls.
        DDAudioManager.getInstance(this).SetGoAhead(isContinious);
        mp3View.refreshMp3View();
        // A checked play/stop box means paused. It is checked when nothing plays and unchecked
        // while audio plays.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            playOrstop.setChecked(false);
        } else {
            playOrstop.setChecked(true);
        }
        // The time text is fully opaque while playing and half transparent (alpha 128) otherwise.
        // refreshMp3View repeats the same rule.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }

        // The bottom bar is added in code, pinned to the parent's bottom, and the night-mode flag
        // chooses its layout and the page background.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //底部布局
        if (StyleManager.getInstance().isNightMode()) {
            listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
            bottomView = LayoutInflater.from(this).inflate(R.layout.news_detail_normal_bottom_night, null);
        } else {
            listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.white));
            bottomView = LayoutInflater.from(this).inflate(R.layout.news_detail_normal_bottom, null);
        }
        listensubjectAudioList.addView(bottomView, bottomParams);

        editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
        commentCountTv = (TextView) bottomView.findViewById(R.id.good_num);
        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_share);
        btnCollect = (CollectView) bottomView.findViewById(R.id.iv_collect);
        btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);

        commentCountTv.setText(commentCount);

        initDownloadTextView();
        initGoAheadBox();
    }

    /**
     * 刷新mp3View的显示状态
     */
    private void refreshMp3View() {
        // The next and previous buttons are enabled only when the audio manager reports a
        // neighbour track. A null neighbour disables the button and dims its background to alpha
        // 128.
        if (btn_next != null) {
            Music temp = DDAudioManager.getInstance(App.getInstance()).getNextMusic();
            if (temp == null) {
                btn_next.setEnabled(false);
                btn_next.setClickable(false);
                btn_next.getBackground().setAlpha(128);
            } else {
                btn_next.setEnabled(true);
                btn_next.setClickable(true);
                btn_next.getBackground().setAlpha(255);
            }
        }
        if (btn_previous != null) {
            Music temp = DDAudioManager.getInstance(App.getInstance()).getPrevoiusMusic();
            if (temp == null) {
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);
                btn_previous.getBackground().setAlpha(128);
            } else {
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);
                btn_previous.getBackground().setAlpha(255);
            }
        }
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }
        //歌名
        music_title.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click position is one ahead of the adapter row, so a click at
                // position 1 selects and plays track 0.
                singleAdapter.setSelectedPosition(position - 1);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(position - 1);
            }
        };

        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box pauses playback. Unchecking it replays the manager's current
                // position, resuming the same track.
                if (isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                } else {
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
                }
            }
        };

        onPlayListener = new AudioView.OnPlayListener() {

            @Override
            public void onPlay(int position, Music music) {
                // After each playback event the controls are refreshed and the adapter highlights
                // the track the player reports.
                refreshMp3View();
                singleAdapter.setSelectedPosition(position);
            }
        };

        onStopListener = new AudioView.OnStopListener() {

            @Override
            public void onStop(int position, Music music) {
                refreshMp3View();
            }
        };

        onResumeListener = new AudioView.OnResumeListener() {

            @Override
            public void onResume(int position, Music music) {
                refreshMp3View();
                singleAdapter.setSelectedPosition(position);
            }
        };
        onCompleteListener = new AudioView.OnCompleteListener() {

            @Override
            public void onComplete(int position, Music music) {
                refreshMp3View();
                // 400 ms after a track completes, the time text is reset to zero and hidden.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tv_time.setText("00:00 / 00:00");
                        tv_time.setVisibility(View.INVISIBLE);
                    }
                }, 400);
            }
        };

        onContinueListener = new AudioView.OnContinueListener() {

            @Override
            public void onContinue(boolean b) {
                // The player's toggle writes the shared static flag, so screens opened later start
                // with the same continuous or single mode.
                isContinious = b;
                mp3View.refreshContinueText(isContinious);
            }
        };

        View.OnClickListener download_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button plays three roles, chosen by downloadBtnStatus: start a batch, cancel
                // a running one, or only inform once done.
                switch (downloadBtnStatus) {
                    case UNDOWNLOAD:
                        download();
                        break;
                    case DOWNLOADING:
                        downloadCancell();
                        break;
                    case DOWNLOADED:
                        ToastUtils.show("当前10条已下载");
                        break;
                }
            }
        };

        // Clearing the bottom bar's own click listener keeps taps on empty bar areas from doing
        // anything, while its children get this activity as their listener.
        bottomView.setOnClickListener(null);
        editLayout.setOnClickListener(this);
        commentCountTv.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        listView.setOnItemClickListener(onItemClickListener);
        playOrstop.setOnCheckedChangeListener(onCheckedChangeListener);
        mp3View.setOnPlayListener(onPlayListener);
        mp3View.setOnResumeListener(onResumeListener);
        mp3View.setOnStopListener(onStopListener);
        mp3View.setOnCompleteListener(onCompleteListener);
        mp3View.setOnContinueListener(onContinueListener);
        btn_download.setOnClickListener(download_click);
    }

    //初始化controller
    private void configController() {
        // Both controllers get this activity and read what they need through its public getters.
        // They must exist before onCreate calls getData on them.
        listenSubjectFileController = new ListenSubjectFileController(this);
        listenSubjectWebController = new ListenSubjectWebController(this);
    }

    //刷新
    private void refreshData() {
        listenSubjectWebController.getData();
    }

    public String getUrl() {
        return url;
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public ListenAudioListAdapter getAdapter() {
        return singleAdapter;
    }

    public String getpDir() {
        return pDir;
    }

    public String getKey() {
        return key;
    }

    public MyImageView getImageView() {
        return listenSubjectPic;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (listenSubjectFileController != null && !disableRefreshData) {
            // Returning to the screen reloads the stored list without starting playback, unless
            // the stop was caused by the screen turning off.
            listenSubjectFileController.getDataWithNoPlay();
        }
        disableRefreshData = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The comment count is requested on every start, so the number refreshes after returning
        // from the comment screens.
        CommentDataUtils.getInstance(ListenSubjectListActivity.this).getCommentData(3,
                articleId, "", 20, true, false, getCommentCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Remembers whether the screen was off when the activity stopped. onRestart uses this to
        // tell a screen lock from leaving the page.
        disableRefreshData = !pm.isScreenOn();
    }

    @Override
    public void onDestroy() {
        // The track list is cleared only when nothing is playing, so audio started here keeps
        // playing after the screen closes.
        if (!DDAudioManager.getInstance(this).isPlaying()) {
            DDAudioManager.getInstance(this).cleanList();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_comment_share:
                StatisticUtils.setClickDb("CNT_SHARE_BTN");
                break;
            case R.id.comment_edit_layout:
                if (articleId != null && categoryId != null) {
                    // The edit area is disabled while the comment editor is open, so repeated taps
                    // open only one editor. onActivityResult enables it again.
                    editLayout.setEnabled(false);
                    startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType, "");
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_COMMENT_BTN");
                }
                break;
            case R.id.text_detail_back:
                forward();
                break;
            case R.id.good_num:
                jumpToCommentsActivity();
                StatisticUtils.setClickDb("AUDIO_SUBJECT_ENTER_COMMENT_BTN");
                break;
        }
    }

    @Override
    protected void back() {
        forward();
    }

    protected void forward() {
        // "guide" and "home" always open that screen first. "push" opens home only when the app is
        // not already running. Any other value, or none, just goes back.
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("guide")) {
                Intent intent = new Intent(this, GuidePageActivity.class);
                startActivity(intent);
            } else if (toActName.equals("home")) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                if (!SystemManager.getInstance().isAppRunning()) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.back();
    }

    protected void jumpToCommentsActivity() {
        Intent intent = new Intent(getApplicationContext(), CommentsActivity.class);
        intent.putExtra("news_id", articleId);
        intent.putExtra("news_title", title);
        intent.putExtra("news_time", newsTimestamp);
        intent.putExtra("tagid", categoryId);
        intent.putExtra("news_type", articleType);
        // An empty count is sent as "0" so the comments screen always gets a number string.
        if (TextUtils.isEmpty(commentCount)) {
            intent.putExtra("comment_count", "0");
        } else {
            intent.putExtra("comment_count", commentCount);
        }
        MLog.i("jumpToCommentAct tagId=" + categoryId);
        startActivity(intent);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editLayout.setEnabled(true);
    }

    public String getNewsLink() {
        return newsLink;
    }

    public ShareButton getShareButton() {
        return btnShare;
    }

    public CollectView getCollectView() {
        return btnCollect;
    }

    private void showCommentNum(String new_count) {
        // Shows the larger of the stored local count and the server count. For example, local 3
        // and server "5" show "5评". Text that does not parse counts as 0, and 0 on both sides
        // clears the label.
        int local_Size = DataCountsUtils.getInstance().getCommentCount(articleId);
        int new_size = 0;
        try {
            new_size = Integer.valueOf(new_count);
        } catch (Exception e) {
        }
        if (new_size == 0 && local_Size == 0) {
            commentCountTv.setText("");
        } else {
            int max = Math.max(local_Size, new_size);
            commentCountTv.setText(max + "评");
        }
    }

    /**
     * Called with the list's head item. Its short title and timestamp are later passed to the
     * comments screen, and a null item keeps the previous values.
     */
    public void setHeadGroudData(GroupData data) {
        headGroupData = data;
        if (headGroupData != null) {
            title = headGroupData.getShort_title();
            newsTimestamp = headGroupData.getNews_timestamp();
        }
    }

    public void download() {
        Log.e("downloadstat", "download");
        // With no connection only a toast is shown. On a mobile network the user must confirm with
        // the dialog's left button. On any other connection the batch starts at once.
        if (!CommonUtils.isNetworkConnected()) {
            ToastUtils.show("无网络连接");
        } else {
            LocalDialog localDialog = new LocalDialog(this, R.style.dm_alert_dialog);
            Button left = localDialog.getLeft_btn();
            Button right = localDialog.getRight_btn();
            final LocalDialog dialog = localDialog;
            localDialog.getTitle().setText(
                    "当前非WIFI网络,下载可能消耗较多流量，是否继续");
            left.setText("继续");
            right.setText("取消");
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming switches the button to its cancel state before the first item is
                    // requested, so a later tap cancels.
                    download_text.setText("取消下载");
                    downloadBtnStatus = DOWNLOADING;
                    downloadList();
                    dialog.dismiss();
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (CommonUtils.isMobileNetworkConnected()) {
                if (!localDialog.isShowing()) {
                    localDialog.show();
                }
            } else {
                download_text.setText("取消下载");
                downloadBtnStatus = DOWNLOADING;
                downloadList();

            }
        }
    }

    /**
     * Starts the chain with item 0 only. Each DownloadFinish callback starts the next item, so
     * downloads run one at a time.
     */
    private void downloadList() {
        int position = 0;
        List<GroupData> listGroupData = singleAdapter.getListData();
        if (!CheckUtils.isEmptyList(listGroupData)) {
            // The batch is capped at ten items. A 25-item list downloads 10 and a 4-item list
            // downloads 4.
            downloadTotal = listGroupData.size() > 10 ? 10 : listGroupData.size();
            if (position < listGroupData.size()) {
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position));
                if (newsGroup != null) {
                    MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position), 2);
                }
            }
        }

    }

    /**
     * Wraps one item in a NewsGroup holding a single-element list, because the download manager
     * takes a whole group.
     */
    public NewsGroup createNewsGroup(GroupData groupData) {
        List<GroupData> tempListData = new ArrayList<GroupData>();
        tempListData.add(groupData);
        NewsGroup newsGroup = new NewsGroup();
        newsGroup.setGroup_data(tempListData);
        return newsGroup;
    }

    /**
     * Carries the list and the index of the item being fetched. Success and failure both move on
     * to index plus one until downloadTotal is reached, so one failed item does not stop the
     * batch.
     */
    class DownloadFinish implements DownloadManager.IDownloadFinishListener {
        int position;
        List<GroupData> listGroupData;

        public DownloadFinish(List<GroupData> listGroupData, int position) {
            this.position = position;
            this.listGroupData = listGroupData;
        }

        @Override
        public void onStart() {
            // The adapter's views are invalidated when an item starts, so the list redraws.
            singleAdapter.notifyDataSetInvalidated();
        }

        @Override
        public void onSuccess(String url, String saveFile) {

            // With downloadTotal 10, the callback for index 8 starts index 9, and the callback for
            // index 9 ends the batch.
            if (downloadTotal > position + 1) {
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position + 1));
                MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position + 1), 2);
            } else {
                downloadComplete();
            }
        }

        @Override
        public void onFail() {
            if (downloadTotal > position + 1) {
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position + 1));
                MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position + 1), 2);
            } else {
                downloadComplete();
            }
        }

    }

    private void downloadComplete() {
        // The button is only marked done if the batch was not cancelled meanwhile. The download
        // channel is stopped either way.
        if (downloadBtnStatus == DOWNLOADING) {
            UIComplete();
        }
        MediaDownLoadManager.getInStance(10).stopDownload(2);
    }

    /**
     * The UI is reset before the channel is stopped, so downloadTotal is already zero when a late
     * callback arrives and the chain ends.
     */
    private void downloadCancell() {
        UICancel();
        MediaDownLoadManager.getInStance(10).stopDownload(2);
    }

    /**
     * Marks the batch done and disables the button, so the DOWNLOADED toast branch is not reached
     * through clicks while it stays disabled.
     */
    public void UIComplete() {
        download_text.setText("已下载");
        btn_download.setEnabled(false);
        btn_download.setImageResource(R.drawable.btn_download_finished);
        downloadBtnStatus = DOWNLOADED;
    }

    /**
     * Restores the idle state: the item count, the label text with its 5 dp right margin, an
     * enabled button with its normal icon, and UNDOWNLOAD.
     */
    public void UICancel() {
        downloadTotal = 0;
        download_text.setText("下载前10条");
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) download_text.getLayoutParams();
        param1.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
        download_text.setLayoutParams(param1);

        btn_download.setEnabled(true);
        btn_download.setImageResource(R.drawable.btn_player_download);
        downloadBtnStatus = UNDOWNLOAD;
    }

    private void initDownloadTextView() {
        download_text.setText("下载前10条");
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) download_text.getLayoutParams();
        param1.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
        download_text.setLayoutParams(param1);
    }

    private void initGoAheadBox() {
        // The checkbox selection and its label follow the shared continuous-play flag at build
        // time, showing continuous or single mode.
        cb_go_ahead.setSelected(isContinious);
        if (isContinious) {
            cb_go_aheadText.setText("连续播放");
        } else {
            cb_go_aheadText.setText("单条播放");
        }
    }

    /**
     * The base-class hooks for next, the center view and the bottom view do nothing here. The
     * bottom bar is added by initViews instead.
     */
    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

}
