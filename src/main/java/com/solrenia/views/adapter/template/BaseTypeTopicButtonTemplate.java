/*
 * Binds a row of buttons taken from the first entry of a NewsGroup and laid side by side in a
 * horizontal LinearLayout. Each bind clears the container and inflates one topic_subject_btn per
 * Button with its title and image. Each button gets an equal share of the width and a
 * NewsListItemClickListener built from btnToGroupData, and a 1-pixel divider goes between
 * neighbours. The row background and the mLine divider follow StyleManager's day or night mode.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.Button;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.List;

public class BaseTypeTopicButtonTemplate {

    public static View getView(View convertView, NewsGroup newsGroup,
                               LayoutInflater mInflater, boolean mLoadImageGPRS, final Context context) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.topic_button, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.topic_button, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            // Clearing first keeps a recycled row from piling new buttons onto those from its
            // previous bind; it runs only when the group has entries.
            holder.btn_lay.removeAllViews();

            List<Button> buttons = newsGroup.getGroup_data().get(0).getButtons();
            if (CheckUtils.isNoEmptyList(buttons)) {
                for (int j = 0; j < buttons.size(); j++) {

                    Button button = buttons.get(j);
                    View btn = LayoutInflater.from(context).inflate(R.layout.topic_subject_btn, null);
                    final TextView tvleft = (TextView) btn.findViewById(R.id.tv_left);
                    ImageView img = (ImageView) btn.findViewById(R.id.img);
                    tvleft.setText(button.getTitle());
                    // Button images are loaded with false and a 0 fallback rather than the
                    // mLoadImageGPRS flag passed to getView.
                    ImageUtils.loadBitmapOnlyWifi(button.getImage(), img, false, 0);
                    StyleManager.getInstance().setItemTitleTextColor(tvleft);

                    // Width 0 with weight 1.0 splits the row evenly among the buttons; -1 is
                    // MATCH_PARENT, so each button fills the row's height.
                    LinearLayout.LayoutParams lpBtnLay = new LinearLayout.LayoutParams(0, -1, 1.0F);
                    btn.setOnClickListener(new NewsListItemClickListener(context, btnToGroupData(button)));
                    holder.btn_lay.addView(btn, lpBtnLay);

                    // A divider follows every button except the last: 3 buttons give button, line,
                    // button, line, button, with 2 lines each 1 pixel wide.
                    if (j != buttons.size() - 1) {
                        View line = new View(context);
                        StyleManager.getInstance().setItemDividLine(line);
                        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1, -1);
                        holder.btn_lay.addView(line, lineparams);
                    }
                }
            }
        }
        return convertView;
    }


    private static void initStyle(ViewHolder holder, View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundResource(R.drawable.bg_night_p2);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_day2);
        }
        StyleManager.getInstance().setItemDividLine(holder.mLine);
    }

    private static void initView(ViewHolder holder, View convertView) {
        holder.btn_lay = (LinearLayout) convertView.findViewById(R.id.btn_lay);
        holder.mLine = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }

    /**
     * Copies only the news link and type from the Button into a new GroupData; all other fields
     * keep GroupData's defaults, so the click listener gets only those two values.
     */
    public static GroupData btnToGroupData(Button button) {
        GroupData groupData = new GroupData();
        groupData.setNews_link(button.getNews_link());
        groupData.setType(button.getType());
        return groupData;
    }

    static class ViewHolder {
        LinearLayout btn_lay;
        View mLine;
    }
}
