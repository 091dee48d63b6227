/*
 * Builds the list row for a picture-set news item, using only the first GroupData of the group.
 * The item's image count picks one of six layouts, and any count outside 1 to 6 falls back to the
 * one-image layout. A fresh view and holder are made on every call, and the passed convertView is
 * never reused. After the views are looked up and styled, setData walks the image layout's
 * children in order. Each single slot takes one URL and each double slot takes two, so one running
 * index spans all rows. Every image gets a click listener carrying its image index.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.ImageIndex;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.PictureItemClickListener;

import java.util.List;

public class BaseTypeImgsTemplate {

    /**
     * 最多只有6张新闻图片
     *
     * @param convertView
     * @param newsGroup
     * @param inflater
     * @param isOnlyWifi
     * @param context
     * @return
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {

        // Requires group_data to hold at least one entry; any later entries are ignored.
        GroupData groupData = newsGroup.getGroup_data().get(0);
        // The URL count picks the layout: 4 URLs inflate pics_four, while 0 or 7 URLs inflate
        // pics_one through the default branch.
        int size = groupData.getImage().size();
        MLog.i("GGG getView id=" + groupData.getId());
        MLog.i("GGG getView size=" + size);
        AdapterUtils.PicsTypeViewHolder holder =new AdapterUtils.PicsTypeViewHolder();
        // The incoming convertView is replaced rather than recycled, so the inflated layout always
        // matches this item's image count.
        convertView = getConvertView(inflater, size);
        // initView must run before initStyle, because initStyle reads the holder fields that
        // initView fills.
        initView(holder,convertView,size);
        initStyle( holder,convertView);
        holder.title.setText(groupData.getShort_title());
        // Tapping the title opens the picture item at index "0", the same value used for a missing
        // image.
        holder.title.setOnClickListener(new PictureItemClickListener(context, groupData, "0"));
        holder.imgCounts.setText(groupData.getImg_count());
        AdapterUtils.showCommentCountView(groupData.getComment_count(), holder.commentCount);
        setData(context, holder.imgsLayout, groupData, inflater, isOnlyWifi);
        return convertView;
    }


    /**
     * Day mode also sets the count badge background and icon. Night mode only recolours the count
     * text and leaves the badge as the layout defines it.
     */
    private static void initStyle(AdapterUtils.PicsTypeViewHolder holder,View convertView) {
        // 设置各个布局初始颜色

        StyleManager.getInstance().setItemTitleTextColor(holder.title);
        StyleManager.getInstance().setItemDescriptionTextColor(holder.description);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.commentCount);
        StyleManager.getInstance().setItemBackground(convertView, 6);
        StyleManager.getInstance().setHomeTopLine(holder.line_1);
        StyleManager.getInstance().setHomeTopLine(holder.line_2);
        StyleManager.getInstance().setItemDividBackground(holder.view_bg);
        StyleManager.getInstance().setItemDividLine(holder.line);
        StyleManager.getInstance().setItemDividLine(holder.line2);
        if (StyleManager.getInstance().isNightMode()) {// 夜间模式
            holder.imgCounts.setTextColor(App.getInstance().getResources().getColor(R.color.night_banner_color));
        } else {// 日间模式
            holder._count_bg.setBackgroundResource(R.drawable.pic_icon_bg);
            holder.iv_count.setImageResource(R.drawable.icon_pic_number);
            holder.imgCounts.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        }

    }


    private static void initView(AdapterUtils.PicsTypeViewHolder holder,View convertView,int size) {
        // 布局初始化
        holder.title = (TextView) convertView.findViewById(R.id.pics_type_title);
        holder.imgCounts = (TextView) convertView.findViewById(R.id.pics_type_imgs_count);
        holder.commentCount = (TextView) convertView.findViewById(R.id.pics_type_comment_count);
        holder.imgsLayout = (LinearLayout) convertView.findViewById(R.id.pics_type_imgs_layout);

        holder.line_1 = (View) convertView.findViewById(R.id.line_1);
        holder.line_2 = (View) convertView.findViewById(R.id.line_2);
        holder.view_bg = (View) convertView.findViewById(R.id.view_bg);

        holder._count_bg = (View) convertView.findViewById(R.id.count_bg);
        holder.iv_count = (ImageView) convertView.findViewById(R.id.iv_pic_image_number);
        holder.line = (View) convertView.findViewById(R.id.line);
        holder.line2 = (View) convertView.findViewById(R.id.line2);
        convertView.setTag(holder);
    }


    /**
     * 大图绑定宽高属性
     *
     * @param context
     * @param imageView
     */
    private static void setLayoutParamsSingle(Context context, ImageView imageView) {
        // RelativeLayout params are built here, unlike the LinearLayout params of the double
        // variant, so this ImageView's parent must be a RelativeLayout for them to apply.
        int width = ImageUtils.getTopImageWidth(context);
        int height = ImageUtils.getTopImageHeight(context);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layout);
    }

    /**
     * 小图绑定宽高属性 两张并排时候用
     *
     * @param context
     * @param imageView
     */
    private static void setLayoutParamsDouble(Context context, ImageView imageView) {
        // The width and height come from ImageUtils without the context, which this method
        // receives but does not use.
        int width = ImageUtils.getBothImageWidth();
        int height = ImageUtils.getBothImageHeight();
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layout);
    }

    /**
     * 加载数据
     *
     * @param context
     * @param imageView
     * @param imageIndex
     */
    private static void loadData(Context context, ImageView imageView, ImageIndex imageIndex, GroupData groupData, boolean isOnlyWifi) {
        // A null index comes from a slot with no matching URL. That slot gets an empty URL with
        // the same default drawable, and its click opens at index "0".
        if (imageIndex != null) {
            ImageUtils.loadBitmapOnlyWifi(imageIndex.getUrl(), imageView, isOnlyWifi, R.drawable.pic_default_new);
            // The click index is the one parsed into the ImageIndex, not the slot position inside
            // the layout.
            imageView.setOnClickListener(new PictureItemClickListener(context, groupData, "" + imageIndex.getIndex()));

        } else {
            ImageUtils.loadBitmapOnlyWifi("", imageView, isOnlyWifi, R.drawable.pic_default_new);
            imageView.setOnClickListener(new PictureItemClickListener(context, groupData, "0"));

        }
    }

    /**
     * 通过遍历LinearLayout的子ImageView动态绑定图片
     *
     * @param context
     * @param imageLayout
     * @param groupData
     */
    private static void setData(final Context context, final LinearLayout imageLayout, final GroupData groupData, LayoutInflater inflater, boolean isOnlyWifi) {
        // index counts consumed URLs across all children: a single row advances it by one and a
        // double row by two. For example, a single row followed by a double row binds URLs 0, 1
        // and 2.
        int index = 0;
        final List<String> imageUrls = groupData.getImage();
        MLog.i("GGG  imageUrls size=" + imageUrls.size());
        MLog.i("GGG  imageLayout child size=" + imageLayout.getChildCount());
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            // Every direct child of imgsLayout must be a ViewGroup, or this cast throws.
            ViewGroup singleOrDoubleView = (ViewGroup) imageLayout.getChildAt(i);

            // Any child without a layout_pis_single view is treated as a double row and must
            // contain layout_pis_double.
            View singleView = singleOrDoubleView.findViewById(R.id.layout_pis_single);
            if (singleView != null) {// 一张大图
                ImageView view = (ImageView) singleView.findViewById(R.id.pics_one_img);
                setLayoutParamsSingle(context, view);
                ImageIndex imageIndex = getImageIndex(imageUrls, index);
                loadData(context, view, imageIndex, groupData, isOnlyWifi);
                index++;
            } else {// 两张小图
                View doubleView = (View) singleOrDoubleView.findViewById(R.id.layout_pis_double);
                ImageView view1 = (ImageView) doubleView.findViewById(R.id.pics_double_img1);
                setLayoutParamsDouble(context, view1);
                // When the layout has more slots than URLs, getImageIndex returns null and
                // loadData shows the default image.
                loadData(context, view1, getImageIndex(imageUrls, index), groupData, isOnlyWifi);
                index++;
                ImageView view2 = (ImageView) doubleView.findViewById(R.id.pics_double_img2);
                setLayoutParamsDouble(context, view2);
                loadData(context, view2, getImageIndex(imageUrls, index), groupData, isOnlyWifi);
                index++;
            }
        }
    }

    /**
     * Returns null for a null list or an out-of-range index; otherwise it lets
     * ImageUtils.formatImage turn the URL into an ImageIndex.
     */
    private static ImageIndex getImageIndex(List<String> imageUrls, int index) {
        String imageUrl;
        ImageIndex imageIndex;
        if (imageUrls != null && index < imageUrls.size()) {
            imageUrl = imageUrls.get(index);
            imageIndex = ImageUtils.formatImage(imageUrl);
        } else {
            imageIndex = null;
        }
        return imageIndex;
    }

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against the list.
     */
    private static View getConvertView(LayoutInflater inflater, int size) {
        View convertView;
        switch (size) {
            case 1:
                convertView = inflater.inflate(R.layout.pics_one, null);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.pics_two, null);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.pics_three, null);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.pics_four, null);
                break;
            case 5:

                convertView = inflater.inflate(R.layout.pics_five, null);
                break;
            case 6:

                convertView = inflater.inflate(R.layout.pics_six, null);
                break;
            default:

                convertView = inflater.inflate(R.layout.pics_one, null);
                break;
        }
        return convertView;
    }


}
