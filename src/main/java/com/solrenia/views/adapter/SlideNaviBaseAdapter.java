/*
 * Supplies one view per TopChannel to a SlideNavigationView; it is a standalone class, not an
 * Android Adapter. Views are inflated once per position, cached in convertViews, and rebound on
 * every request. The category id goes into the view tag, the alias and name into two text views,
 * and the separator image gets its theme line. setDatas swaps the data and asks the attached
 * navigation view to lay out again. changeTabView and changeTabViewStyle restyle a tab that is
 * already built, for selection or theme changes.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.SlideNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigationview的主Adapter
 */
public class SlideNaviBaseAdapter {
    /**
     * Starts empty so getCount is 0 before setDatas.
     */
    private List<TopChannel> datas = new ArrayList<TopChannel>();
    // 按位置缓存的Item视图
    private Map<Integer, View> convertViews = new HashMap<Integer, View>();
    private ArrayList<TopChannel> mUnfilteredData;
    // 依赖的主页面
    private SlideNavigationView navigationView;
    // 相应的每一项的布局
    private int mDropDownResource = R.layout.select_channel_item;
    // 布局的通用格式
    private int mResource = R.layout.select_channel_item;
    // 每一项布局上的控件排布格式
    private int[] mTo = new int[] { R.id.select_channel_item, R.id.select_desc_item,
            R.id.select_channel_line };
    // LayoutInflater抽象类
    private LayoutInflater mInflater;

    /**
     * 初始化Adapter
     *
     * @param context Context
     */

    public SlideNaviBaseAdapter(Context context) {
        // The inflater comes from the context's system service and is kept for the adapter's
        // lifetime.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 数据变动引起的状态改变
     *
     */

    private void notifyDataSetChanged() {
        if (navigationView != null) {
            // Data changes reach the screen only through the navigation view. With none attached,
            // nothing is laid out again.
            navigationView.layoutByData();
        }

    }

    /**
     * 关联主页面
     * 
     * @param navigationView
     */
    public void setNavigationView(SlideNavigationView navigationView) {
        if (this.navigationView != navigationView) {
            this.navigationView = navigationView;
        }
    }

    /**
     * 设置要展示的数据
     * 
     * @param mData
     */
    public void setDatas(List<TopChannel> mData) {
        // The position-keyed view cache is not cleared here, so after new data each existing
        // position reuses its old view, rebound to the new channel.
        datas = mData;
        notifyDataSetChanged();
    }

    /**
     * 获得全部展示数据
     * 
     * @return
     */
    public List<TopChannel> getDatas() {
        return datas;
    }

    /**
     * 获得数据数目
     *
     * @return int
     */
    public int getCount() {
        return datas.size();
    }

    /**
     * 获得指定索引的数据项
     *
     * @param position
     * @return Object
     */

    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * 获得某个Item对应的ID
     * 
     * @return
     */

    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得指定位置的视图
     *
     * @param position
     * @return
     */
    public View getView(int position) {
        // getView and getDropDownView share one cache, so whichever resource first inflated a
        // position stays in use for that position.
        return createViewFromResource(position, mResource);
    }

    /**
     * 获取指定位置的视图
     * 
     * @param position 相应的下标
     * @param resource 布局资源ID
     * @return
     */
    private View createViewFromResource(int position, int resource) {
        // A cached view is reused, but it is still rebound below, so its text and tag always
        // reflect the current data.
        View v = convertViews.get(position);
        if (v == null) {
            v = mInflater.inflate(resource, null);
            convertViews.put(position, v);
        }
        bindView(position, v);
        return v;
    }

    /**
     * 重新设置布局
     * 
     * @param resource 布局资源ID
     */
    public void setDropDownViewResource(int resource) {
        mDropDownResource = resource;
    }

    /**
     * 获取具体的下一级Item视图
     * 
     * @param position 相应的下标
     * @return
     */

    public View getDropDownView(int position) {
        return createViewFromResource(position, mDropDownResource);
    }

    /**
     * 绑定具体的View与视图格式
     * 
     * @param position 相应的下标
     * @param view 对应的View
     */
    private void bindView(int position, View view) {
        // The position must be within datas. A null entry leaves the view with its previous
        // binding and tag.
        final TopChannel dataSet = datas.get(position);
        if (dataSet == null) {
            return;
        }
        // The category id is stored as a string tag, so an id of 5 is tagged "5".
        view.setTag(""+dataSet.getCategory_id()); 
        // Values are matched to mTo by index: alias goes to the channel text, name to the
        // description, and "" to the line view. The line view, as an ImageView, ignores its text.
        final String[] from = new String[] { dataSet.getAlias_name(), dataSet.getName(), "" };
        final int[] to = mTo;
        final int count = to.length;
        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(to[i]);
            // Ids missing from the layout are skipped. A view found that is neither a TextView nor
            // an ImageView throws IllegalStateException.
            if (v != null) {
                String text = from[i] == null ? "" : from[i];
                if (text == null) {
                    text = "";
                }
                if (v instanceof TextView) {
                    setViewText((TextView) v, text);
                } else if (v instanceof ImageView) {
                    setViewImage((ImageView) v);
                } else {
                    throw new IllegalStateException(v.getClass().getName()
                            + " is not a "
                            + " view that can be bounds by this SimpleAdapter");
                }
            }
        }

    }

    /**
     * 绑定ImageView图片
     *
     * @param v ImageView
     */
    public void setViewImage(ImageView v) {
        // The separator line image comes from the current theme, not from the data.
        StyleManager.getInstance().setHomeTitleLine(v);
    }

    /**
     * 绑定ImageView图片
     *
     * @param v ImageView
     * @param resId
     */
    public void setViewImage(ImageView v, int resId) {
        v.setImageResource(resId);
    }

    /**
     * 绑定ImageView图片
     *
     * @param v ImageView
     * @param value
     */
    public void setViewImage(ImageView v, String value) {
        try {
            // A numeric string is used as a resource id. Any value that fails to parse as an int
            // is treated as a URI instead.
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    /**
     * 绑定TextView文字，两三个字时竖排显示
     *
     * @param v TextView
     * @param text
     */
    public void setViewText(TextView v, String text) {
        // A two-character text such as "体育" becomes "体\n育" at 9dp, and a three-character text is
        // split one character per line at 7dp. Other lengths keep the view's current text size.
        int textSize = 7;
        if (CheckUtils.isEmptyStr(text)) {
            v.setText("");
        }
        if (text.length() == 2) {
            text = text.substring(0, 1) + "\n" + text.substring(1, 2);
            textSize = 9;
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        } else if (text.length() == 3) {
            text = text.substring(0, 1) + "\n" + text.substring(1, 2) + "\n" + text.substring(2, 3);
            textSize = 7;
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        }
        // The theme colour is applied to every bound text, whatever its length.
        StyleManager.getInstance().setHomeTitleTextColor(v);
        v.setText(text);
    }

    /**
     * 改变TAB的显示效果
     * 
     * @param ischeck 是否选中
     * @param view TAB视图
     */
    public void changeTabView(boolean ischeck, View view) {
        TextView v1 = (TextView) view.findViewById(mTo[0]);
        TextView view1 = (TextView) view.findViewById(mTo[1]);
        if (!ischeck) {
            // Only the alias text view is resized: 22dp when selected and 18dp otherwise. This
            // overrides the size set by setViewText.
            v1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            v1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }
    }

    /**
     * 获得被依赖的主页面
     * 
     * @return
     */
    public SlideNavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Callback to bind the data to the item view.
     */
    public interface ViewBinder {

        public boolean setViewValue(View view, Object data, String textRepresentation);

    }

    /**
     * 依据主题改变动态加载之后模块一些元素的样式
     * 
     * @param view
     */
    public void changeTabViewStyle(View view) {
        // Reapplies theme colours to both texts and the line image of a tab built earlier. All
        // three ids must exist in the view with these widget types, or the casts and calls fail.
        TextView v1 = (TextView) view.findViewById(mTo[0]);
        TextView v2 = (TextView) view.findViewById(mTo[1]);
        ImageView iv = (ImageView) view.findViewById(mTo[2]);
        StyleManager.getInstance().setHomeTitleTextColor(v1);
        StyleManager.getInstance().setHomeTitleTextColor(v2);
        StyleManager.getInstance().setHomeTitleLine(iv);
    }

}
