/*
 * Shows LifeService entries as icon-and-title cells. Icons for the first five positions come from
 * the fixed imgRes table by index, while the title, its day or night color and the click target
 * come from the entry. Taps go through NewsListItemClickListener with the entry's link and title,
 * and the adapter itself serves as the pre-click hook. onPreClick reads the service name stored in
 * the tapped view's ViewHolder and records a click statistic chosen by which character that name
 * contains.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.LifeService;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.ArrayList;

public class LifeServiceAdapter extends BaseAdapter implements OnPreClickListener{
    private ArrayList<LifeService> arrayList;
    private Context context;
    private int[] imgRes;
    
    public LifeServiceAdapter(Context context){
        this.context = context;
        // Icons are matched to rows by position, not by entry content: row 0 always gets the first
        // drawable, row 4 the fifth.
        imgRes = new int[]{R.drawable.food,R.drawable.movie,R.drawable.hotel,R.drawable.rest,R.drawable.more};
    }

    @Override
    public int getCount() {
        return arrayList != null?arrayList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return arrayList != null&&arrayList.size()>0?arrayList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.life_service_item, null);
            holder.img = (ImageView)convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.name="";
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        LifeService temp = arrayList.get(position);
        // Positions from 5 on are not assigned an icon here and keep whatever image the view
        // already shows.
        if(position<imgRes.length){
            holder.img.setImageResource(imgRes[position]);
        }
        // Stores the title in the holder because onPreClick finds the tapped service only through
        // the view's tag.
        holder.name = temp.getTitle();
        holder.title.setText(temp.getTitle());
        if (StyleManager.getInstance().isNightMode()) {
            // Fixed hex colors are parsed on each bind instead of being read from resources.
            holder.title.setTextColor(Color.parseColor("#8ed7f8"));
        }else{
            holder.title.setTextColor(Color.parseColor("#666666"));
        }
        // Only the link, an empty category id and the title are set; the listener receives nothing
        // else about the entry.
        GroupData data = new GroupData();
        data.setNews_link(temp.getNews_link());
        data.setCategory_id("");
        data.setShort_title(temp.getTitle());
        // Passes this adapter as the OnPreClickListener, which brings every row's tap into
        // onPreClick.
        convertView.setOnClickListener(new NewsListItemClickListener(context, data,this));
        return convertView;
    }
    
    @Override
    public void onPreClick(View view) {
        // The cast expects a row built by getView, whose tag is a ViewHolder.
        if(view != null){
            // 按服务名称报点
            ViewHolder holder = (ViewHolder)view.getTag();
            String name = holder.name;
            // Checks run in order and the first match wins, so a name containing two of the
            // characters records only the earlier one; names containing none, and null or empty
            // names, record nothing.
            if(CheckUtils.isNoEmptyStr(name)){
                if(name.contains("食")){
                    StatisticUtils.setClickDb("MY_SERVICE_EAT_BTN");
                }else if(name.contains("影")){
                    StatisticUtils.setClickDb("MY_SERVICE_MOVIE_BTN");
                }else if(name.contains("店")){
                    StatisticUtils.setClickDb("MY_SERVICE_HOTEL_BTN");
                }else if(name.contains("娱")){
                    StatisticUtils.setClickDb("MY_SERVICE_SCENIC_BTN");
                }else if(name.contains("多")){
                    StatisticUtils.setClickDb("MY_SERVICE_ADD_BTN");
                }
            }
        }
        
    }
    
    class ViewHolder{
        private ImageView img;
        private TextView title;
        /**
         * A copy of the entry title, used only to choose the click statistic.
         */
        private String name;
    }

    public ArrayList<LifeService> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<LifeService> arrayList) {
        this.arrayList = arrayList;
    }
    
    
}
