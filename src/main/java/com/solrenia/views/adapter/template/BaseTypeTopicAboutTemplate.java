/*
 * Binds a related-items block with up to three image slots, each a RelativeLayout that holds an
 * image and a title. getView reuses the view through its tagged ViewHolder. It uses the group's
 * getShowNum() to choose how many slots are visible and the size of its entry list to choose how
 * many slots are filled. Each image loads through ImageUtils.loadBitmapOnlyWifi with pic_default
 * as the fallback, its URL comes from getImgUrl, and each filled slot gets a click listener from
 * setListenner.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeTopicAboutTemplate {

    public static View getView(View convertView, NewsGroup newsGroup,
                               LayoutInflater mInflater, boolean mLoadImageGPRS, final Context context) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.base_about_template, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.base_about_template, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // Nothing below runs unless the group and a non-empty entry list exist; otherwise the view
        // is returned as it is after initStyle.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            ArrayList<GroupData> groupDatas = (ArrayList<GroupData>) newsGroup.getGroup_data();
            int size = groupDatas.size();
            int num = newsGroup.getShowNum();
            MLog.s("BaseTypeSubjectAboutTemplate:num::" + num);
            MLog.s("BaseTypeSubjectAboutTemplate:size::" + size);
            // num and size are applied separately, num for visibility and size for content: with
            // num 2 and size 3 the third slot is filled but stays hidden, and num 0 skips both
            // steps.
            if (num != 0) {
                // Values of num other than 1, 2 or 3 leave slot visibility as it was, but the
                // slots are still filled according to size below.
                if (num == 1) {
                    holder.mImg_lay0.setVisibility(View.VISIBLE);
                    holder.mImg_lay1.setVisibility(View.GONE);
                    holder.mImg_lay2.setVisibility(View.GONE);
                } else if (num == 2) {
                    holder.mImg_lay0.setVisibility(View.VISIBLE);
                    holder.mImg_lay1.setVisibility(View.VISIBLE);
                    holder.mImg_lay2.setVisibility(View.GONE);
                } else if (num == 3) {
                    holder.mImg_lay0.setVisibility(View.VISIBLE);
                    holder.mImg_lay1.setVisibility(View.VISIBLE);
                    holder.mImg_lay2.setVisibility(View.VISIBLE);
                }

                // Only a size of exactly 1, 2 or 3 fills slots, slot i taking entry i; other sizes
                // leave all three slots as they were.
                if (size == 1) {
                    // One entry writes only slot 0; the title, image and listener of slots 1 and 2
                    // are not touched.
                    GroupData data0 = groupDatas.get(0);
                    String img0 = getImgUrl(data0.getImage());
                    String title0 = data0.getShort_title();
                    setListenner(holder.mImg_lay0,data0);
                    holder.mTitle0.setText(title0);
                    ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, mLoadImageGPRS, R.drawable.pic_default);
                } else if (size == 2) {
                    GroupData data0 = groupDatas.get(0);
                    String img0 = getImgUrl(data0.getImage());
                    String title0 = data0.getShort_title();

                    GroupData data1 = groupDatas.get(1);
                    String title1 = data1.getShort_title();
                    String img1 = getImgUrl(data1.getImage());
                    setListenner(holder.mImg_lay0,data0);
                    setListenner(holder.mImg_lay1,data1);
                    holder.mTitle0.setText(title0);
                    holder.mTitle1.setText(title1);

                    ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, mLoadImageGPRS, R.drawable.pic_default);
                    ImageUtils.loadBitmapOnlyWifi(img1, holder.mImg1, mLoadImageGPRS, R.drawable.pic_default);
                } else if (size == 3) {
                    GroupData data0 = groupDatas.get(0);
                    String img0 = getImgUrl(data0.getImage());
                    String title0 = data0.getShort_title();
                    GroupData data1 = groupDatas.get(1);
                    String title1 = data1.getShort_title();
                    String img1 = getImgUrl(data1.getImage());
                    GroupData data2 = groupDatas.get(2);
                    String title2 = data2.getShort_title();
                    String img2 = getImgUrl(data2.getImage());
                    setListenner(holder.mImg_lay0,data0);
                    setListenner(holder.mImg_lay1,data1);
                    setListenner(holder.mImg_lay2,data2);
                    holder.mTitle0.setText(title0);
                    holder.mTitle1.setText(title1);
                    holder.mTitle2.setText(title2);

                    ImageUtils.loadBitmapOnlyWifi(img0, holder.mImg0, mLoadImageGPRS, R.drawable.pic_default);
                    ImageUtils.loadBitmapOnlyWifi(img1, holder.mImg1, mLoadImageGPRS, R.drawable.pic_default);
                    ImageUtils.loadBitmapOnlyWifi(img2, holder.mImg2, mLoadImageGPRS, R.drawable.pic_default);
                }
            }
        }

        return convertView;
    }

    private static void setListenner(View view, final GroupData data){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private static String getImgUrl(List<String> imgList) {
        return "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superplus/img/logo_white_ee663702.png";
    }

    private static void initStyle(ViewHolder holder, View convertView) {

    }

    /**
     * Each slot's layout, image and title are looked up once per inflated view, and the holder is
     * stored as the tag for reuse.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_lay0);
        holder.mImg0 = (ImageView) convertView.findViewById(R.id.img0);
        holder.mTitle0 = (TextView) convertView.findViewById(R.id.title0);

        holder.mImg_lay1 = (RelativeLayout) convertView.findViewById(R.id.img_lay1);
        holder.mImg1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.mTitle1 = (TextView) convertView.findViewById(R.id.title1);

        holder.mImg_lay2 = (RelativeLayout) convertView.findViewById(R.id.img_lay2);
        holder.mImg2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.mTitle2 = (TextView) convertView.findViewById(R.id.title2);

        convertView.setTag(holder);
    }

    /**
     * Three parallel slots, 0 to 2, each paired with entries 0 to 2 of the group data when filled.
     */
    static class ViewHolder {

        RelativeLayout mImg_lay0;
        ImageView mImg0;
        TextView mTitle0;

        RelativeLayout mImg_lay1;
        ImageView mImg1;
        TextView mTitle1;

        RelativeLayout mImg_lay2;
        ImageView mImg2;
        TextView mTitle2;
    }
}
