/*
 * Static help screen opened from the question mark in step two. The header's submit, back and help
 * controls are hidden, so the OK button, which simply finishes, is the on-screen way out.
 */
package com.solrenia.views.ui.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.views.R;

public class AskHelpActivity extends BaseAskActivity {

    private Button btn_ok;
    private ImageView iv_back;
    private ImageView iv_help;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_help);
        bindViews();
        setListener();
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden header controls, so the header
     * layout does not shift.
     */
    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.INVISIBLE);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    private void setListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
