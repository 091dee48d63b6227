/*
 * Shows and toggles whether a news item is in the user's collection, as an image on top of
 * DDCheckBox. One of the setData overloads must run first: it stores the lookup id and a
 * CollectionItem, then redraws. A click reaches listener, which asks CollectManager whether the id
 * is collected and starts a NetTask3 with tag 19 when it is not and tag 20 when it is. The
 * callback redraws. The icon depends on two things, the StyleManager night flag and the
 * CollectManager query result, and picks one of the four drawables.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.Toast;

import com.solrenia.entry.CollectionItem;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.CollectManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.NewsGroupUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.OnPreClickListener;

public class CollectView extends DDCheckBox {

    /**
     * The four icons are read from the CollectView styleable at indexes 0 to 3. Only the
     * constructors that take an AttributeSet load them.
     */
    private BitmapDrawable collectedDrawable;
    private BitmapDrawable uncollectedDrawable;
    private BitmapDrawable collectedDrawableNight;
    private BitmapDrawable uncollectedDrawableNight;
    private Context context;
    private OnPreClickListener onPreClickListener;

    /**
     * The key passed to CollectManager.query. It is set only by setData.
     */
    private String id;
    /**
     * The payload sent to NetTask3. While it is null a click still flips DDCheckBox's flag but
     * sends no request.
     */
    private CollectionItem item;
    /**
     * The isChecked argument is ignored. Whether to add or remove is decided by the current
     * CollectManager state, not by the toggle.
     */
    DDCheckBox.OnDDCheckedChangeListener listener=new DDCheckBox.OnDDCheckedChangeListener() {
        @Override
        public void onCheckedChange(boolean isChecked) {
            if(item!=null){
                if(onPreClickListener!=null){
                    // The pre-click hook runs before the request is built, in both the add and the
                    // remove case.
                    onPreClickListener.onPreClick(CollectView.this);
                }

                // Both tasks run on the thread pool executor, so they do not wait behind other
                // AsyncTasks queued on the serial executor.
                if(!isEverCollected()){
                    new NetTask3(context,19,new IBindData3() {
                        @Override
                        public void bindData(int tag, Object object) {
                            Toast.makeText(context,"收藏成功",Toast.LENGTH_LONG).show();
                            // setBackground queries CollectManager again, so the icon changes only
                            // if that store already reports the new state when bindData runs.
                            setBackground();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,item);
                }else{
                    new NetTask3(context,20,new IBindData3() {
                        @Override
                        public void bindData(int tag, Object object) {
                            Toast.makeText(context,"取消收藏",Toast.LENGTH_LONG).show();
                            setBackground();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,item);
                }
            }
        }
    };

    public CollectView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initAttributeSet(attrs);
        init();
    }

    public CollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initAttributeSet(attrs);
        init();
    }

    /**
     * Drawables are taken by position, so the order of attributes in the styleable decides which
     * icon is which. recycle must come after the last read.
     */
    private void initAttributeSet(AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CollectView);
        collectedDrawable=(BitmapDrawable)a.getDrawable(0);
        uncollectedDrawable=(BitmapDrawable)a.getDrawable(1);
        collectedDrawableNight=(BitmapDrawable)a.getDrawable(2);
        uncollectedDrawableNight=(BitmapDrawable)a.getDrawable(3);
        a.recycle();
    }

    /**
     * No id is known yet, so the uncollected icon for the current mode is shown. Registering
     * listener makes DDCheckBox forward clicks.
     */
    private void init(){
        if(StyleManager.getInstance().isNightMode()){
            this.setImageDrawable(uncollectedDrawableNight);
        }else{
            this.setImageDrawable(uncollectedDrawable);
        }
        this.setOnDDCheckedChangeListener(listener);
    }

    /**
     * A null argument is ignored, and the previous id and item stay in place. The same holds for
     * the other two overloads.
     */
    public void setData(GroupData data){
        if(data!=null){
            this.id=data.getId();
            this.item= NewsGroupUtils.GroupDataToCollectItem(data);
            setBackground();
        }
    }

    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    public void setData(NewsDetail detail){
        if(detail!=null){
            this.id=detail.getId();
            this.item= NewsGroupUtils.NewsDetailToCollectItem(detail);
            setBackground();
        }
    }

    /**
     * A CollectionItem is used as it is, and its news id is the lookup key.
     */
    public void setData(CollectionItem data){
        if(data!=null){
            this.id=data.getNews_id();
            this.item=data;
            setBackground();
        }
    }

    /**
     * The icon is chosen on two axes: night or day, then collected or not. For example, night mode
     * with a collected id gives collectedDrawableNight.
     */
    public void setBackground(){
        if(StyleManager.getInstance().isNightMode()){
            if(isEverCollected()){
                this.setImageDrawable(collectedDrawableNight);
            }else{
                this.setImageDrawable(uncollectedDrawableNight);
            }
        }else{
            if(isEverCollected()){
                this.setImageDrawable(collectedDrawable);
            }else{
                this.setImageDrawable(uncollectedDrawable);
            }
        }
    }

    /**
     * It is protected, so a subclass can change how collected state is looked up without touching
     * the drawing or click code.
     */
    protected boolean isEverCollected(){
        return CollectManager.getInstance().query(id);
    }
}
