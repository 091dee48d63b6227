/*
 * Shows HotApp entries as icon-and-name cells; tapping a cell opens the app's download address
 * with an ACTION_VIEW intent. Rows are reused through a ViewHolder tag. Each bind reloads the
 * icon, sets the name with a day or night color, and replaces the click listener so it points at
 * the entry now at that position. setHotApps swaps the list without refreshing.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.HotApp;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;

import java.util.List;

public class HotAppAdapter extends BaseAdapter {
    private List<HotApp> hotApps;
    private Context context;
    
    public HotAppAdapter(Context context){
        this.context = context;
    }
    
    public List<HotApp> getHotApps() {
        return hotApps;
    }

    public void setHotApps(List<HotApp> hotApps) {
        this.hotApps = hotApps;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return hotApps != null?hotApps.size():0;
    }

    @Override
    public Object getItem(int position) {
        return hotApps != null&&hotApps.size()>0?hotApps.get(position):null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.hotappadapteritem, null);
            holder.img = (ImageView)convertView.findViewById(R.id.img);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Final so the click listener below captures this entry.
        final HotApp hotApp = hotApps.get(position);
        ImageUtils.loadBitmapOnlyWifi(hotApp.getAvatar(), holder.img,false,0);
        holder.name.setText(hotApp.getApp_name());
        if (StyleManager.getInstance().isNightMode()) {
            holder.name.setTextColor(App.getInstance().getResources().getColor(R.color.night_setting_text_color));
        } else {
            holder.name.setTextColor(App.getInstance().getResources().getColor(R.color.setting_text_color));
        }
        
        // Replaced on every bind because a recycled view keeps its old listener; without this, a
        // tap would open the URL of the entry the view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The system picks an activity for the parsed URI; if none can handle it,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(hotApp.getDownload_url());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(browserIntent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private ImageView img;
        private TextView name;
    }
}
