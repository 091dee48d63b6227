/*
 * Gathers the views and helpers of a paper screen so the owning fragment can reach them through
 * getters. The constructor looks up the tab bar and both content areas in the fragment's view,
 * styles the tabs, and shows one content area based on the app-wide paper flag. It also builds a
 * bottom-anchored dialog holding a page-selection grid, plus a Handler that updates that grid's
 * icons. setStyle reads the fragment's current index and this object's page number, so it must run
 * after the views are found. setImgRed and setImgGreen move the dialog's marker to the left or
 * right side.
 */
package com.solrenia.views.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.adapter.PageGridAdapter;
import com.solrenia.views.adapter.PaperListMergeAdapter;
import com.solrenia.views.fragment.PaperFragment;
import com.solrenia.views.widget.VerticalViewPager;

public class PaperFragmentAct {

    /**
     * Two alternative content areas; the constructor makes exactly one visible and hides the other
     * with GONE.
     */
    private View newsLayout, imgLayout;
    private PullToRefreshListView mListView;

    private VerticalViewPager verticalPager;
    private PaperListMergeAdapter adapter;
    private FragmentActivity context;
    private PaperFragment fragment;
    /**
     * Starts at 0 and is pushed into the fragment by setStyle, so the setStyle call made inside
     * the constructor always passes page 0.
     */
    private int pageNum;
    private View paper_tab;
    private RelativeLayout btnHistory, btnList, btnPage;
    private TextView historyView, pageView, listView, selectNum;
    private ImageView img_left, img_middle, img_right, img_red;
    private Handler handler;
    private Dialog dlg;
    /**
     * Filled by CommonUtils.getPaperMetrics; index 0 is used as the width and index 1 as the
     * height of the page layout params.
     */
    private int[] metrics;
    private RelativeLayout.LayoutParams layout;
    private PageGridAdapter gAdapter;
    private GridView gridView;
    private RelativeLayout paper_tab_lay;
    private LinearLayout dlgLayout;

    /**
     * Horizontal offset for the dialog's marker image, computed once in the constructor and
     * truncated to int each time a marker is placed.
     */
    private float margin;
    /**
     * Only stored and returned here; it starts as an empty string until setLastDate is called.
     */
    private String lastDate = "";

    private View paper_line1, paper_line2, paper_h_line, paper_line;

    private boolean isScroll = false;

    public View getPaper_h_line() {
        return paper_h_line;
    }

    public void setPaper_h_line(View paper_h_line) {
        this.paper_h_line = paper_h_line;
    }

    public View getPaper_line1() {
        return paper_line1;
    }

    public void setPaper_line1(View paper_line1) {
        this.paper_line1 = paper_line1;
    }

    public View getPaper_line2() {
        return paper_line2;
    }

    public void setPaper_line2(View paper_line2) {
        this.paper_line2 = paper_line2;
    }

    public View getPaper_tab() {
        return paper_tab;
    }

    public void setPaper_tab(View paper_tab) {
        this.paper_tab = paper_tab;
    }

    /**
     * Resets all tab labels and arrow images to the base colours of night or day mode, then
     * recolours one label red according to fragment.getCurrentInex(): 0 selects selectNum, 1
     * selects listView and 2 selects historyView. Any other index leaves no label highlighted. The
     * base colours must be applied first, because the highlight overwrites one of them.
     */
    public void setStyle() {
        StyleManager.getInstance().setHomeTopLine(paper_line1);
        StyleManager.getInstance().setHomeTopLine(paper_line2);
        StyleManager.getInstance().setHomeTopLine(paper_h_line);
        fragment.setPageNo(pageNum);
        fragment.setPdfText(selectNum, 0);
        if (StyleManager.getInstance().isNightMode()) {
            pageView.setTextColor(App.getInstance().getResources().getColor(R.color.night_paper_tab_blue));
            listView.setTextColor(App.getInstance().getResources().getColor(R.color.night_paper_tab_blue));
            historyView.setTextColor(App.getInstance().getResources().getColor(R.color.night_paper_tab_blue));
            // selectNum gets the same base colour in both modes; only its red highlight differs
            // between night and day.
            selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_select_text_color));
            img_left.setImageResource(R.drawable.paper_left_night);
            img_middle.setImageResource(R.drawable.paper_m_night);
            img_right.setImageResource(R.drawable.paper_right_night);
            if (fragment.getCurrentInex() == 0) {
                selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.night_red_p));
            } else if (fragment.getCurrentInex() == 1) {
                listView.setTextColor(App.getInstance().getResources().getColor(R.color.night_red_p));
            } else if (fragment.getCurrentInex() == 2) {
                historyView.setTextColor(App.getInstance().getResources().getColor(R.color.night_red_p));
            }
        } else {
            pageView.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_text_color));
            listView.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_text_color));
            historyView.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_text_color));
            selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_select_text_color));
            img_left.setImageResource(R.drawable.paper_left);
            img_middle.setImageResource(R.drawable.paper_m);
            img_right.setImageResource(R.drawable.paper_right);
            if (fragment.getCurrentInex() == 0) {
                selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.red_p));
            } else if (fragment.getCurrentInex() == 1) {
                listView.setTextColor(App.getInstance().getResources().getColor(R.color.red_p));
            } else if (fragment.getCurrentInex() == 2) {
                historyView.setTextColor(App.getInstance().getResources().getColor(R.color.red_p));
            }
        }
    }

    public TextView getPageView() {
        return pageView;
    }

    public TextView getListView() {
        return listView;
    }

    public TextView getHistoryView() {
        return historyView;
    }

    public TextView getSelectNum() {
        return selectNum;
    }

    public RelativeLayout getBtnList() {
        return btnList;
    }

    public RelativeLayout getBtnHistory() {
        return btnHistory;
    }

    public RelativeLayout getBtnPage() {
        return btnPage;
    }

    public PaperFragment getFragment(){
        return fragment;
    }

    public FragmentActivity getContext() {
        return context;
    }

    public View getImgLayout() {
        return imgLayout;
    }

    public View getNewsLayout() {
        return newsLayout;
    }

    public PullToRefreshListView getmListView() {
        return mListView;
    }

    public VerticalViewPager getVerticalPager() {
        return verticalPager;
    }

    public void setAdapter(PaperListMergeAdapter adapter) {
        this.adapter = adapter;
    }

    public PaperListMergeAdapter getAdapter() {
        return adapter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int[] getMetrics() {
        return metrics;
    }

    public RelativeLayout.LayoutParams getLayout() {
        return layout;
    }

    public PageGridAdapter getgAdapter() {
        return gAdapter;
    }

    public GridView getGridView() {
        return gridView;
    }

    public Dialog getDlg() {
        return dlg;
    }

    public LinearLayout getDlgLayout() {
        return dlgLayout;
    }

    /**
     * context comes from fragment.getActivity() and is used for resources and the dialog, so the
     * fragment must already be attached. The view must contain every id looked up below, because
     * the casts and later calls depend on those views.
     */
    public PaperFragmentAct(PaperFragment fragment, View view) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        newsLayout = view.findViewById(R.id.news_content_layout);
        imgLayout = view.findViewById(R.id.paper_pdf_layout);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        adapter = new PaperListMergeAdapter(context, mListView,fragment);
        verticalPager = (VerticalViewPager) view.findViewById(R.id.paper_verticalpager);
        paper_tab = view.findViewById(R.id.paper_tab);
        btnPage = (RelativeLayout) view.findViewById(R.id.paper_tab_pdf);
        btnList = (RelativeLayout) view.findViewById(R.id.paper_tab_list);
        btnHistory = (RelativeLayout) view.findViewById(R.id.paper_tab_history);
        pageView = (TextView) view.findViewById(R.id.pdf);
        selectNum = (TextView) view.findViewById(R.id.pdf_select);
        listView = (TextView) view.findViewById(R.id.list);
        historyView = (TextView) view.findViewById(R.id.history);
        paper_line1 = view.findViewById(R.id.paper_line1);
        paper_line2 = view.findViewById(R.id.paper_line2);
        paper_h_line = view.findViewById(R.id.paper_h_line);
        img_left = (ImageView) view.findViewById(R.id.img_left);
        img_middle = (ImageView) view.findViewById(R.id.img_middle);
        img_right = (ImageView) view.findViewById(R.id.img_right);
        paper_tab_lay = (RelativeLayout) view.findViewById(R.id.paper_tab_lay);
        // Runs only after every tab view has been found, since setStyle writes to all of them.
        setStyle();
        metrics = CommonUtils.getPaperMetrics(context, 1.43f);
        // The params are only built and exposed through getLayout, not applied here: they use the
        // metrics size, are centred in the parent (-1 is RelativeLayout.TRUE) and have
        // paper_margin above and below.
        layout = new RelativeLayout.LayoutParams(metrics[0], metrics[1]);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layout.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.paper_margin), 0, context.getResources().getDimensionPixelSize(R.dimen.paper_margin));
        // A flag of 0 shows the list area, selects the list tab and disables selectNum. Any other
        // value shows the page-image area, selects the page tab and enables selectNum.
        if (App.getInstance().getPaperFlag() == 0) {
            imgLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);
            btnList.setSelected(true);
            btnPage.setSelected(false);
            selectNum.setEnabled(false);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);
            selectNum.setEnabled(true);
            btnList.setSelected(false);
            btnPage.setSelected(true);
        }

        dlg = new Dialog(context, R.style.PaperTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog becomes its parent through setContentView
        // further down.
        LinearLayout dlview = (LinearLayout) inflater.inflate(R.layout.dialog_select_pdf_layout, null);

        img_red = (ImageView) dlview.findViewById(R.id.img_red);
        paper_line = dlview.findViewById(R.id.paper_line);
        // Takes the screen width minus twice paper_magin_left, divides it by 6, subtracts 11 px,
        // then adds the difference between the two left margins. Example: width 1080,
        // paper_magin_left 30 and dialog margin 20 give (1080-60)/6-11 = 159, plus 10, for 169.
        margin = ((DeviceParameter.getScreenWidth()-context.getResources().getDimensionPixelSize(R.dimen.paper_magin_left)*2)/6f-11f)+(context.getResources().getDimensionPixelSize(R.dimen.paper_magin_left)-context.getResources().getDimensionPixelSize(R.dimen.paper_dialog_magin_left));

        // A minimum far wider than any screen makes the content stretch to the full width of the
        // dialog window.
        dlview.setMinimumWidth(10000);

        gridView = (GridView) dlview.findViewById(R.id.select_pdf_gridview);
        dlgLayout = (LinearLayout) dlview.findViewById(R.id.dl_bg);
        StyleManager.getInstance().setPaperGridview(gridView);
        gAdapter = new PageGridAdapter(context);

        // With BOTTOM gravity, y is the offset from the bottom edge. Adding the tab heights, the
        // tab-bottom height and 10dp lifts the dialog above those bars. onWindowAttributesChanged
        // then applies the edited attributes.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = context.getResources().getDimensionPixelSize(R.dimen.paper_tab_height)+context.getResources().getDimensionPixelSize(R.dimen.paper_tab_bottom_height)+context.getResources().getDimensionPixelSize(R.dimen.tab_height)+DeviceParameter.dip2px(context,10f);
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // A touch outside the dialog dismisses it.
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(dlview);
        // Bound to the looper of the thread that runs the constructor. Each message carries a grid
        // position in arg1 and a status in obj. obj must be a String, or the cast throws. Only the
        // status "100" changes an icon; other statuses are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int position = msg.arg1;
                String status = (String) msg.obj;
                if (gAdapter != null) {
                    if ("100".equals(status)) {
                        gAdapter.setIconChange(position,status);
                    }

                }
            }
        };

    }

    public Handler getHandler() {
        return handler;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public RelativeLayout getPaper_tab_lay() {
        return paper_tab_lay;
    }

    /**
     * Returns the fragment's scroll state, not this class's own isScroll field.
     */
    public boolean isScroll(){
        return  fragment.isScroll();
    }
    /**
     * Colours the dialog's divider red, shows the red marker, and pins the marker to the left with
     * a left margin of margin. Fresh LayoutParams are built on each call, so no right margin from
     * setImgGreen carries over.
     */
    public void setImgRed(){
        paper_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.paper_red_line));
        img_red.setImageResource(R.drawable.paper_red);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)margin,0,0,0);
        params.gravity = Gravity.LEFT;
        img_red.setLayoutParams(params);
    }
    /**
     * Mirror of setImgRed: green divider and marker, pinned to the right with margin applied as a
     * right margin, again with fresh params so no left margin remains.
     */
    public void setImgGreen(){
        paper_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.paper_green_line));
        img_red.setImageResource(R.drawable.paper_green);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,(int)margin,0);
        params.gravity = Gravity.RIGHT;
        img_red.setLayoutParams(params);
    }

}
