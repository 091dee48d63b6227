/*
 * Hosts the downloads screen, which has an audio tab and a video tab, each a fragment shown in one
 * container, plus an edit mode for selecting and deleting items. getCenterView inflates the day or
 * night layout, binds the tab, edit bar and delete views, and registers the tab listener. onCreate
 * then checks the audio tab, which loads its fragment through that listener. The right title
 * button toggles between normal and edit mode, and each switch is pushed to both fragments through
 * onChange. The fragments report back through showMsg and showShiMsg, which decide whether the
 * edit button, edit bar and back button are shown.
 */
package com.solrenia.views.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.MyLoadShiFragment;
import com.solrenia.views.fragment.MyLoadTingFragment;

import java.util.ArrayList;
import java.util.List;

public class MyLoadActivity extends MActivity implements MyLoadTingFragment.MyContentListener, MyLoadShiFragment.MyShiListener {

    private RadioGroup rg_main;
    private View linebc1, linebc2;
    private FrameLayout fl_container;//fragment存放的地方

    private RadioButton rb_ting, rb_shi;
    protected static final String TING = "ting", SHI = "shi";

    public CheckBox cb_selectall;
    /**
     * Set by initTing and initShi whenever the tab changes.
     */
    public int state = 1;//1听2视
    public RelativeLayout rl_delete;
    private RelativeLayout layout_edit;

    private TextView tv_delete_number;

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public void setTv_delete_number(TextView tv_delete_number) {
        this.tv_delete_number = tv_delete_number;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Set together with mode by changeMode; changeModeToNormal on its own resets mode but leaves
     * this flag unchanged.
     */
    private boolean isEdit = false;
    /**
     * The current mode; the title button passes it to changeMode, which switches to the other
     * mode.
     */
    private Mode mode = Mode.MODE_NORMAL;
    private List<String> list = new ArrayList<>();

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    public void setCb_selectall(CheckBox cb_selectall) {
        this.cb_selectall = cb_selectall;
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    public void setRl_delete(RelativeLayout rl_delete) {
        this.rl_delete = rl_delete;
    }

    public RelativeLayout getLayout_edit() {
        return layout_edit;
    }

    public void setLayout_edit(RelativeLayout layout_edit) {
        this.layout_edit = layout_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rl_delete is assigned only in getCenterView, so the base class setup must have run it
        // before the lines below use it.
        super.onCreate(savedInstanceState);
        setTitle("我的下载");

        showTvRight();
        hideNextBtn_gone();
        tv_right.setText("编辑");

        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#ea6969"));
        } else {
            tv_right.setTextColor(Color.parseColor("#dc2121"));
        }
        // The delete area starts out disabled.
        rl_delete.setEnabled(false);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changeMode(mode);
                // The selected-count label is cleared on every toggle, in either direction.
                getTv_delete_number().setText("");
            }
        });

        // Checking the audio tab fires the RadioGroup listener, which calls initTing and adds the
        // first fragment.
        rb_ting.setChecked(true);

    }

    /**
     * Both fragments are created with the activity and reused across tab switches, so mode changes
     * also reach the one that is not showing.
     */
    MyLoadTingFragment fragment1 = new MyLoadTingFragment();
    MyLoadShiFragment fragment2 = new MyLoadShiFragment();

    /**
     * Switches from srcMode to the other mode, logging a statistic only when edit mode is entered,
     * then passes the new flag to both fragments whichever tab is showing.
     */
    protected void changeMode(Mode srcMode) {
        if (srcMode == Mode.MODE_NORMAL) {
            isEdit = true;
            changeModeToEdit();
            StatisticUtils.setClickDb("MY_DOWNLOAD_EDIT_BTN");
        } else if (srcMode == Mode.MODE_EDIT) {
            isEdit = false;
            changeModeToNormal();
        }
        fragment1.onChange(isEdit);
        fragment2.onChange(isEdit);

    }

    public void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(View.GONE);
        tv_right.setText("编辑");

        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);

        cb_selectall.setChecked(false);
    }

    /**
     * In edit mode the back button is hidden and disabled, so the user leaves edit mode through
     * the cancel label on tv_right.
     */
    private void changeModeToEdit() {
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");

        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);

    }

    private void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.myload_night, null);
        } else {
            centerView = inflater.inflate(R.layout.myload, null);
        }

        rg_main = (RadioGroup) centerView.findViewById(R.id.rg_main);
        rb_ting = (RadioButton) centerView.findViewById(R.id.rb_ting);
        rb_shi = (RadioButton) centerView.findViewById(R.id.rb_shi);
        linebc1 = (View) centerView.findViewById(R.id.linebc1);
        linebc2 = (View) centerView.findViewById(R.id.linebc2);
        fl_container = (FrameLayout) centerView.findViewById(R.id.fl_container);
        layout_edit = (RelativeLayout) centerView.findViewById(R.id.layout_editm);

        rl_delete = (RelativeLayout) centerView.findViewById(R.id.rl_deletem);
        tv_delete_number = (TextView) centerView.findViewById(R.id.tv_delete_numberm);
        cb_selectall = (CheckBox) centerView.findViewById(R.id.cb_selectallm);

        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ting:
                        initTing();
                        break;
                    case R.id.rb_shi:
                        initShi();
                        break;
                    default:
                        break;
                }

            }


        });
        return centerView;
    }

    private void initTing() {
        state = 1;
        linebc1.setVisibility(View.VISIBLE);
        linebc2.setVisibility(View.INVISIBLE);
        setState(state);
        // replace removes the other tab's fragment from the container, so returning to this tab
        // adds fragment1 again.
        if (!fragment1.isAdded()) {
            // 防止重复添加相同的Fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment1, TING).commit();
        }

        // The delete area's listener is rebound on each tab switch, so it always deletes in the
        // fragment of the visible tab.
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment1.delete();

            }
        });
        StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_TAB");
    }

    private void initShi() {
        state = 2;
        linebc1.setVisibility(View.INVISIBLE);
        linebc2.setVisibility(View.VISIBLE);
        setState(state);
        if (!fragment2.isAdded()) {
            // 防止重复添加相同的Fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment2, SHI).commit();
        }

        // The delete area is rebound here so it deletes in the video fragment.
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment2.delete();
            }
        });
        StatisticUtils.setClickDb("MY_DOWNLOAD_VIDEO_TAB");
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void showMsg(int id) {
        if (1 == id) {
            tv_right.setVisibility(View.INVISIBLE);
            layout_edit.setVisibility(View.INVISIBLE);

            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        } else if (3 == id) {
            tv_right.setVisibility(View.VISIBLE);
            if (isEdit) {
                layout_edit.setVisibility(View.VISIBLE);
                back_layout.setVisibility(View.INVISIBLE);
                back_layout.setEnabled(false);
                back_layout.setClickable(false);
            }
        } else if (5 == id) {
            tv_right.setVisibility(View.INVISIBLE);
            layout_edit.setVisibility(View.INVISIBLE);

            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        }

    }

    @Override
    public void showShiMsg(int id) {
        // The same handling for the video fragment: codes 2 and 6 hide the edit controls, and code
        // 4 shows them.
        if (2 == id) {
            tv_right.setVisibility(View.INVISIBLE);
            layout_edit.setVisibility(View.INVISIBLE);

            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        } else if (4 == id) {
            tv_right.setVisibility(View.VISIBLE);
            if (isEdit) {
                layout_edit.setVisibility(View.VISIBLE);
                back_layout.setVisibility(View.INVISIBLE);
                back_layout.setEnabled(false);
                back_layout.setClickable(false);
            }
        } else if (6 == id) {
            tv_right.setVisibility(View.INVISIBLE);
            layout_edit.setVisibility(View.INVISIBLE);

            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared audio list is cleared on exit only when nothing is playing, so playback
        // already in progress keeps its list.
        if (!DDAudioManager.getInstance(this).isPlaying()) {
            DDAudioManager.getInstance(this).cleanList();
        }
        super.onDestroy();
    }

    /**
     * The two states that the right title button toggles between.
     */
    enum Mode {
        MODE_EDIT, MODE_NORMAL,
    }

}
