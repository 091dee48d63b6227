/*
 * Shows five fixed navigation cards and opens NewsListActivity with a TopChannel built from the
 * card that was tapped. init inflates the layout into this frame, bindViews looks up the cards and
 * icons and sizes the icons from the screen width, and setListener routes all five cards to
 * onClick. The Context must be an Activity, because onClick casts it for the transition call.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenia.entry.TopChannel;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.IntentUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.NewsListActivity;

public class NavigationCardViewTest extends FrameLayout implements View.OnClickListener
{
    private Context context;
    private LinearLayout mLay1;
    private RelativeLayout mCard_toupiao;
    private ImageView mIcon_0;
    private RelativeLayout mCard_zhengji;
    private ImageView mIcon_1;
    private RelativeLayout mCard_zhanyan;
    private ImageView mIcon_2;
    private RelativeLayout mCard_baoming;
    private ImageView mIcon_3;
    private RelativeLayout mCard_juanzeng;
    private ImageView mIcon_4;
    /**
     * Pixel height applied to each of the five icons, computed once in bindViews.
     */
    private int icon_width_height;

    public NavigationCardViewTest(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationCardViewTest(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NavigationCardViewTest(Context context)
    {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs)
    {
        this.context = context;
        // Views are bound after addView so findViewById on this frame can reach the inflated
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_card_view_test, null);
        addView(view);
        bindViews();
        setListener();
    }

    private void bindViews()
    {
        mLay1 = (LinearLayout) findViewById(R.id.lay1);
        mCard_toupiao = (RelativeLayout) findViewById(R.id.card_toupiao);
        mIcon_0 = (ImageView) findViewById(R.id.icon_0);
        mCard_zhengji = (RelativeLayout) findViewById(R.id.card_zhengji);
        mIcon_1 = (ImageView) findViewById(R.id.icon_1);
        mCard_zhanyan = (RelativeLayout) findViewById(R.id.card_zhanyan);
        mIcon_2 = (ImageView) findViewById(R.id.icon_2);
        mCard_baoming = (RelativeLayout) findViewById(R.id.card_baoming);
        mIcon_3 = (ImageView) findViewById(R.id.icon_3);
        mCard_juanzeng = (RelativeLayout) findViewById(R.id.card_juanzeng);
        mIcon_4 = (ImageView) findViewById(R.id.icon_4);

        int screenWidth = DeviceParameter.getIntScreenWidth();
        // Screen width minus ten card margins and two paddings, split five ways with integer
        // division; for example 1080 px with a 16 px margin and 20 px padding gives (1080 - 160 -
        // 40) / 5 = 176 px.
        icon_width_height = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.card_view_margin_left) * 10 - context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_left) * 2) / 5;
        setP(mIcon_0, icon_width_height);
        setP(mIcon_1, icon_width_height);
        setP(mIcon_2, icon_width_height);
        setP(mIcon_3, icon_width_height);
        setP(mIcon_4, icon_width_height);
    }

    private void setP(View view, int H)
    {
        // Only the height changes, and this relies on the icon already having layout params from
        // the inflated layout.
        view.getLayoutParams().height = H;
    }

    private void setListener()
    {
        mCard_toupiao.setOnClickListener(this);
        mCard_zhengji.setOnClickListener(this);
        mCard_zhanyan.setOnClickListener(this);
        mCard_baoming.setOnClickListener(this);
        mCard_juanzeng.setOnClickListener(this);
    }


    public void setDatas(TopChannel option)
    {
    }


    @Override
    public void onClick(View v)
    {
        // Every card shares category id "2" and differs by category_type "1" to "5" and alias
        // name; a view id outside the five cases still launches, with type and alias unset.
        TopChannel data = new TopChannel();
        data.setCategory_id("2");
        switch (v.getId())
        {
            case R.id.card_toupiao:
                data.setCategory_type("1");
                data.setAlias_name("投票");
                break;
            case R.id.card_zhengji:
                data.setCategory_type("2");
                data.setAlias_name("征集");
                break;
            case R.id.card_zhanyan:
                data.setCategory_type("3");
                data.setAlias_name("展演");
                break;
            case R.id.card_baoming:
                data.setCategory_type("4");
                data.setAlias_name("报名");
                break;
            case R.id.card_juanzeng:
                data.setCategory_type("5");
                data.setAlias_name("捐赠");
                break;
        }
        Intent intent = new Intent(context, NewsListActivity.class);
        // The channel travels as the "topchannel" extra, which compiles only because TopChannel is
        // Serializable or Parcelable.
        intent.putExtra("topchannel", data);
        intent.putExtra("customtype", "second_list");
        context.startActivity(intent);
        IntentUtils.startAnim((Activity) context);
    }
}
