/*
 * Makes an ImageView behave as a check box. It holds a checked flag and, on each click, flips it
 * and passes the new value to a single listener. The image itself never changes here; subclasses
 * such as CollectView draw the state.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DDCheckBox extends ImageView{

    /**
     * Starts unchecked. setChecked changes the flag without notifying the listener.
     */
    private boolean isChecked=false;
    private OnDDCheckedChangeListener onDDCheckedChangeListener;

    public DDCheckBox(Context context) {
        super(context);
        init();
    }

    public DDCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DDCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public OnDDCheckedChangeListener getOnDDCheckedChangeListener() {
        return onDDCheckedChangeListener;
    }

    public void setOnDDCheckedChangeListener(OnDDCheckedChangeListener onDDCheckedChangeListener) {
        this.onDDCheckedChangeListener = onDDCheckedChangeListener;
    }

    private void init(){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips only while a listener is set, so clicks before registration leave
                // the state unchanged.
                if(onDDCheckedChangeListener!=null){
                    isChecked=!isChecked;
                    onDDCheckedChangeListener.onCheckedChange(isChecked);
                }
            }
        });

    }


    /**
     * Receives the flag's value after each flip.
     */
    public interface OnDDCheckedChangeListener{
        void onCheckedChange(boolean isChecked);
    }
}
