/*
 * Builds the group header row for a paper listing, showing the page number and page name as one
 * line of text. getPaperGroup reuses a recycled row only when its tag is a PaperGroupHolder;
 * otherwise it inflates paper_group_layout and fills a new holder through initView. It then
 * reapplies styles and sets the text.
 */
package com.solrenia.views.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.Paper;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

public class PaperGroupTemplate {

    public static View getPaperGroup(View convertView,Paper paper,
                                     LayoutInflater inflater){
        PaperGroupHolder holder;
        if(null == convertView){
            convertView = inflater.inflate(R.layout.paper_group_layout,null);
            holder = new PaperGroupHolder();
            initView(holder,convertView);
        }else{
            Object obj = convertView.getTag();
            if(obj instanceof PaperGroupHolder){
                holder = (PaperGroupHolder)obj;
            }else{
                convertView = inflater.inflate(R.layout.paper_group_layout,null);
                holder = new PaperGroupHolder();
                initView(holder,convertView);
            }
        }

        // Styles are reapplied on each bind, so a recycled header matches the current style.
        initStyle(holder,convertView);


        MLog.s("paper::getPage_num"+paper.getPage_num()+"版：" + paper.getPage_name());
        // The page number, the "版：" label and the page name are joined, e.g. page 3 named A gives
        // "3版：A".
        holder.pageName.setText(paper.getPage_num()+"版：" + paper.getPage_name());

        return convertView;
    }

    /**
     * Caches the header's child views so a bind does not repeat findViewById.
     */
    static class PaperGroupHolder{
        TextView pageName;
        ImageView iv_1,iv_2;
        View view_bg,bottom_line,view_bg2,divid_line;
    }

    /**
     * The holder is stored as the row tag that getPaperGroup checks before reusing a row.
     */
    private static void initView(PaperGroupHolder holder,View convertView){
        holder.pageName = (TextView)convertView.findViewById(R.id.paper_group_title);
        holder.view_bg = convertView.findViewById(R.id.paper_group_view2);
        holder.view_bg2 = convertView.findViewById(R.id.paper_group_layout_2);
        holder.bottom_line = convertView.findViewById(R.id.paper_group_view0);
        holder.divid_line = convertView.findViewById(R.id.paper_group_line);
        holder.iv_1 = (ImageView)convertView.findViewById(R.id.paper_group_p_line);
        convertView.setTag(holder);
    }

    /**
     * Each call styles one part of the header: title text, divider background, item background,
     * divider line, bottom line and the title's line image.
     */
    private static void initStyle(PaperGroupHolder holder,View convertView){
        StyleManager.getInstance().setItemGroupStyle2TemplateTitle(holder.pageName);
        StyleManager.getInstance().setItemDividBackground(holder.view_bg);
        StyleManager.getInstance().setItemBackground(holder.view_bg2);
        StyleManager.getInstance().setItemDividLine(holder.divid_line);
        StyleManager.getInstance().setItemGroupBottomLine(holder.bottom_line);
        StyleManager.getInstance().setItemGroupStyle4TemplateLine(holder.iv_1);
    }

}
