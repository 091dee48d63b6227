/*
 * Base screen for the app: before `super.onCreate` it applies the day or night theme from
 * StyleManager, then registers itself with `App` and a receiver that records Home-key quits. From
 * resume to stop it lays a translucent mask view over the window through WindowManager whenever
 * SettingManager reports night mode. Comment editing runs `startActivityToEditComment` →
 * CommentEditActivity → `onActivityResult` → `onActivityResultForEditComment` →
 * `CommentDataUtils.submitComment`, which reports back through the empty `onSubmitComment*` hooks
 * for subclasses to override. `isActAlive` is true after onCreate or onResume and false after
 * onStop or onDestroy.
 */
package com.solrenia.views.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrenia.base.App;
import com.solrenia.entry.Result;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.comment.OnSubmitCommentListener;
import com.solrenia.manager.controlstatistics.utils.Statistics;
import com.solrenia.manager.message.MessageDataUtils;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

import java.lang.ref.WeakReference;

public class BaseActivity extends FragmentActivity implements OnSubmitCommentListener {
    protected boolean isActAlive;
    /**
     * Read from StyleManager in onCreate and setStyle; the overlay mask uses SettingManager's
     * night setting instead, so the two can differ.
     */
    public boolean isNightMode;
    protected WindowManager mWindowManager;
    /**
     * Night-mode mask, created once by setNightOrLightMode and reused; removing it from the window
     * leaves this field set.
     */
    protected View myView;
    protected boolean refreshFlag = true;
    /**
     * Must be changed before this onCreate runs to keep the manifest theme, because the check
     * happens before super.onCreate.
     */
    protected boolean useCustomTheme = true;
    /**
     * Handle returned by App.addActivity; onDestroy hands the same object back to removeActivity.
     */
    private WeakReference<Activity> reference;
    /**
     * Private and never reassigned in this class, so onBackPressed always calls back().
     */
    private boolean isCanBack = true;


    /**
     * @return the isCanBack
     */
    public boolean isCanBack() {
        return isCanBack;
    }


    @Override
    protected void onCreate(Bundle arg0) {
        // The theme is set before super.onCreate so it is in place before any view is created from
        // it.
        if (useCustomTheme) {
            if (StyleManager.getInstance().isNightMode()) {
                setTheme(R.style.NightTheme);
            } else {
                setTheme(R.style.DayTheme);
            }
        }

        super.onCreate(arg0);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        reference = ((App) getApplication()).addActivity(this);
        isActAlive = true;

        isNightMode = StyleManager.getInstance().isNightMode();

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(// 注册Home键广播接收
                mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered;
        // any exception here is ignored so onDestroy still completes.
        try {
            unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception e) {
        }

        isActAlive = false;
        ((App) this.getApplication()).removeActivity(reference);
        super.onDestroy();
    }

    /**
     * Exceptions from WindowManager propagate; onStop catches them.
     */
    protected void removeSkin() throws Exception {
        if (myView != null) {
            mWindowManager.removeView(myView);
        }
    }

    /**
     * 显示Toast
     *
     * @param strId Toast显示内容
     */
    public void toast(int strId) {
        IntentUtils.displayMsg(strId, this);
    }

    /**
     * 显示Toast
     *
     * @param msg Toast显示内容
     */
    public void toast(String msg) {
        IntentUtils.displayMsg(msg, this);
    }

    /**
     * startActivityForResult回调函数
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        // Only handles the request code 10001 used by startActivityToEditComment, together with
        // result code 1001; every other result only reaches the superclass.
        if (arg0 == 10001 && arg1 == 1001) {
            String articleid = arg2.getStringExtra("articleid");
            String commentid = arg2.getStringExtra("comment_id");
            String repcommentid = arg2.getStringExtra("repcommentid");
            String repuserid = arg2.getStringExtra("repuserid");
            String repusername = arg2.getStringExtra("repusername");
            String tagid = arg2.getStringExtra("tagid");
            String pic_path = arg2.getStringExtra("pic_path");
            String content = arg2.getStringExtra("content");
            String articleType = arg2.getStringExtra("article_type");
            String floor = arg2.getStringExtra("floor");

            // Arguments are reordered to match the callee: content moves to fourth place and the
            // tagid extra is passed as categoryid.
            onActivityResultForEditComment(articleid, commentid, repcommentid, content, repuserid, repusername, tagid,
                    pic_path, articleType, floor);
        }
    }

    /**
     * startActivityForResult之后调用评论框编辑评论，返回之后执行一些操作, 默认调用发评论
     */
    public void onActivityResultForEditComment(String articleid, String commentid, String repcommentid,
                                               String content, String repuserid, String repusername, String categoryid, String pic_path,
                                               String articleType, String floor) {
        // Passing this as listener routes the outcome to onSubmitCommentSuccess or
        // onSubmitCommentFail below.
        CommentDataUtils.getInstance(this).submitComment(articleid, commentid, repcommentid, content, repuserid,
                repusername, categoryid, pic_path, articleType, floor, this);
    }

    /**
     * 打开评论编辑页面, 结果在onActivityResult中处理
     */
    public void startActivityToEditComment(String articleid, String commentid, String repcommentid, String repuserid,
                                           String repusername, String categoryid, String articleType, String floor) {
        // Tells the editor whether it was opened from LiveRoomActivity or a subclass of it.
        boolean isFromLive = false;
        if (this instanceof LiveRoomActivity) {
            isFromLive = true;
        }
        // The keys match those read in onActivityResult; content and pic_path are not sent here
        // but are read from the result.
        startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
                .putExtra("articleid", articleid).putExtra("comment_id", commentid)
                .putExtra("repcommentid", repcommentid).putExtra("tagid", categoryid)
                .putExtra("repuserid", repuserid).putExtra("repusername", repusername)
                .putExtra("isFromLive", isFromLive).putExtra("article_type", articleType)
                .putExtra("floor", floor), 10001);
    }

    @Override
    protected void onPause() {
        // 友盟分析响应切入和切出事件
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so analytics can time each visit.
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception during dispatch is swallowed and the event is reported as not consumed.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void onResume() {

        super.onResume();
        isActAlive = true;

        // 友盟分析响应切入和切出事件
        MobclickAgent.onResume(this);

        try {
            // The mask is re-added on every resume because onStop removes it in night mode.
            setNightOrLightMode(SettingManager.getNightMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Restarts the message service only when Statistics reports the app was left with Home,
        // then records the launch source as HOME.
        if (Statistics.getInstance().isHomeQuit()) {
            MessageDataUtils.getInstance().startService(this);
        }

        StatisticUtils.setLaunchDb("HOME");
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        isActAlive = false;
        // 夜间模式下收回遮罩视图
        if (SettingManager.getNightMode(this)) {
            try {
                removeSkin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // back() finishes with the custom exit animation; super.onBackPressed still runs
        // afterwards, with its exceptions ignored.
        if (isCanBack()) {
            back();
        }

        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    protected void back() {
        finish();
        // overridePendingTransition has to follow finish() so the exit animation applies to this
        // close.
        this.overridePendingTransition(R.anim.unhold, R.anim.unfade);
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//Home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//Long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The system sends this action with a reason extra: "homekey" records a quit as HOME,
            // and "recentapps" is matched but does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {//短按Home键
                    StatisticUtils.setQuitDb("HOME");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {//长按Home键 或者 activity切换键

                }
            }
        }
    };

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * Refreshes only the flag; the theme and the mask are left unchanged.
     */
    protected void setStyle() {
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    /**
     * 夜间/白天模式设置
     */
    private void setNightOrLightMode(boolean isNightMode) throws Exception {
        if (isNightMode) {
            // Full-screen, application-level window params with a translucent pixel format so the
            // content shows through the colored mask.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, 24, PixelFormat.TRANSLUCENT);
            localLayoutParams.gravity = Gravity.BOTTOM;
            localLayoutParams.y = 10;

            // Created lazily and reused, so each later call only adds or removes the same view.
            if (myView == null) {
                myView = new TextView(this);
                int mask = getResources().getColor(R.color.night_mode);
                myView.setBackgroundColor(mask);
            }
            // Added on every night-mode call; onStop's removeSkin takes it off again so the next
            // resume can add it.
            mWindowManager.addView(myView, localLayoutParams);
        } else {
            // In day mode the mask is removed if it was ever created; WindowManager errors go to
            // the caller.
            if (myView != null) {
                mWindowManager.removeView(myView);
            }
        }
    }

    /**
     * Public entry that reads the current setting and logs failures through MLog instead of
     * throwing.
     */
    public void setNightOrLightMode() {
        try {
            setNightOrLightMode(SettingManager.getNightMode(this));
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    /**
     * Empty hook; subclasses override it to react to a submitted comment.
     */
    @Override
    public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
                                       String content, String replyuserid, String replyuserName, String categoryid, String articleType,
                                       String floor) {

    }

    @Override
    public void onSubmitCommentFail(Result result, String articleid, String commentid, String repcommentid,
                                    String content, String replyuserid, String replyuserName, String categoryid, String articleType,
                                    String floor) {

    }
}
