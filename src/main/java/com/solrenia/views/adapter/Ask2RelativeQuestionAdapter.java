/*
 * Lists related AskListQuestion titles, each with a left icon that shows whether the question is
 * done or unanswered. findView stores the row's TextView in the shared tv_name field, and
 * setItemData then fills and decorates that same view. Tapping a row passes its question to the
 * listener, if one is set. Data comes only from setData, and getCount returns 0 until setData is
 * given a non-null list.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenia.entry.AskListQuestion;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.adapter.base.BaseDataAdapter;

import java.util.ArrayList;

public class Ask2RelativeQuestionAdapter extends BaseDataAdapter {

    private ArrayList<AskListQuestion> datas;
    /**
     * Shared by all rows, so it only points at the correct view between findView and setItemData
     * for the same row.
     */
    private TextView tv_name;

    private String selectId = "";
    private OnQuestionSelectedListener onQuestionSelectedListener;

    private int COLOR_NORMAL;
    private int COLOR_SELECTED;

    private int padding;

    public Ask2RelativeQuestionAdapter(Context context) {
        super(context);
        COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context, 8);
        COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context, 12);
        // Converts 5 dp to pixels once at construction; this value becomes the gap between the
        // icon and the title.
        padding= DeviceParameter.dip2px(context,5.0F);

    }

    public void setData(ArrayList<AskListQuestion> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getResouce() {
        return R.layout.v2_ask_relative_item;
    }

    @Override
    public void findView(int position, View convertView, ViewGroup parent) {
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    }

    @Override
    public void setItemData(final int position, View convertView, ViewGroup parent) {
        tv_name.setText(datas.get(position).getTitle());
        // The padding, like the icon, is applied on every bind so that a recycled row does not
        // keep stale settings.
        tv_name.setCompoundDrawablePadding(padding);
        // A status of 3 shows the done icon, and any other value shows the unanswered icon.
        if(Integer.valueOf(datas.get(position).getStatus())==3){
            tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ask_detail_related_done,0,0,0);
        }else{
            tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ask_detail_related_unanswer,0,0,0);
        }

        // A new listener is set on every bind, so a recycled row reports the question at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onQuestionSelectedListener!=null){
                    onQuestionSelectedListener.onQuestionSelectedListener( datas.get(position));
                }
            }
        });
    }

    public OnQuestionSelectedListener getOnQuestionSelectedListener() {
        return onQuestionSelectedListener;
    }

    public void setOnQuestionSelectedListener(OnQuestionSelectedListener onQuestionSelectedListener) {
        this.onQuestionSelectedListener = onQuestionSelectedListener;
    }

    /**
     * Called with the tapped question; the adapter keeps no selection state of its own after the
     * tap.
     */
    public interface OnQuestionSelectedListener {
        public void onQuestionSelectedListener(AskListQuestion question);
    }
}
