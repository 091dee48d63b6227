/*
 * Second step of asking a question: the form from step one arrives as the "form" extra, and the
 * user picks a domain and a type from two grids filled by FetchFieldAndTypePresenter. The user may
 * also mark the question anonymous and add a name and phone before submitting. Grid and checkbox
 * listeners write straight into the shared AskEditForm, and checkSubmit guards the OK button.
 * EditAskPresenter posts the form and calls onSumitFinish with the new question code, which opens
 * the success screen for a result; when that screen returns, onActivityResult closes this screen
 * too.
 */
package com.solrenia.views.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.entry.AskEditForm;
import com.solrenia.entry.AskField;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.Ask2FieldAndTypeAdapter;
import com.solrenia.views.widget.DisableScrollGridView;

import java.util.ArrayList;

/**
 * 问哪儿-编辑分类，提交问题
 */
public class AskEditStep2Activity extends BaseAskActivity implements EditAskImpl, FetchFieldAndTypeImpl {

    private ImageView iv_back;
    private ImageView iv_help;
    private TextView tv_submit;

    private RelativeLayout layout1;
    private DisableScrollGridView gv_field;
    private DisableScrollGridView gv_type;

    private RelativeLayout layout2;
    private CheckBox cb_anonym;

    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;

    private EditText ed_name;
    private EditText ed_tel;
    private Button btn_ok;

    private ScrollView scrollView;

    private EditAskPresenter editAskPresenter;
    private FetchFieldAndTypePresenter fetchFieldAndTypePresenter;
    private Ask2FieldAndTypeAdapter ask2FieldAdapter;
    private Ask2FieldAndTypeAdapter ask2TypeAdapter;

    private AskEditForm askEditForm;

    /**
     * Finishes on any returning result, whatever the request or result code. Only the success
     * screen is opened for a result from here; the help screen uses plain startActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_ask_edit_step2);
        // This is null without the "form" extra, and every listener writes into it, so this step
        // must be opened through EditAskPresenter.submitStep1.
        askEditForm = (AskEditForm) getIntent().getSerializableExtra("form");
        bindViews();
        // init comes after bindViews, which finds the grids and fields that init uses. It comes
        // before setListener, which attaches listeners to the adapters that init creates.
        init();
        setListener();
    }

    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_help = (ImageView) findViewById(R.id.iv_help);

        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        gv_field = (DisableScrollGridView) findViewById(R.id.gv_field);
        gv_type = (DisableScrollGridView) findViewById(R.id.gv_type);

        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        cb_anonym = (CheckBox) findViewById(R.id.cb_anonym);

        tv_0 = (TextView) findViewById(R.id.tv_0);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);

        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_tel = (EditText) findViewById(R.id.ed_tel);

        btn_ok = (Button) findViewById(R.id.btn_ok);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Night mode swaps in dark variants of the checkbox and of the warning icons on tv_0 and
        // tv_2; tv_1 gets no icon either way.
        if (StyleManager.getInstance().isNightMode()) {
            cb_anonym.setButtonDrawable(R.drawable.cb_ask_anonym_night);
            tv_0.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ask_icon_warning_night, 0, 0, 0);
            tv_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ask_icon_warning_night, 0, 0, 0);
        } else {
            cb_anonym.setButtonDrawable(R.drawable.cb_ask_anonym);
            tv_0.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ask_icon_warning, 0, 0, 0);
            tv_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ask_icon_warning, 0, 0, 0);
        }


    }

    private void init() {
        editAskPresenter = new EditAskPresenter(this);
        fetchFieldAndTypePresenter = new FetchFieldAndTypePresenter(this);
        // Results come back through onFetchField and onFetchType, which hand the lists to the
        // adapters created below.
        fetchFieldAndTypePresenter.fetchFieldAndType();
        // 1: 领域, 2: 分类
        ask2FieldAdapter = new Ask2FieldAndTypeAdapter(this, 1);
        gv_field.setAdapter(ask2FieldAdapter);

        ask2TypeAdapter = new Ask2FieldAndTypeAdapter(this, 2);
        gv_type.setAdapter(ask2TypeAdapter);

        StyleManager.getInstance().setViewBackground(ed_name, R.drawable.btn_ask_field_bg, R.drawable.btn_ask_field_bg_night);
        StyleManager.getInstance().setViewBackground(ed_tel, R.drawable.btn_ask_field_bg, R.drawable.btn_ask_field_bg_night);
    }


    private void setListener() {

        // Each pick stores the item's id as the form's domain, and the type grid below stores the
        // type the same way; checkSubmit reads both.
        ask2FieldAdapter.setOnFieldSelectedListener(new Ask2FieldAndTypeAdapter.OnFieldSelectedListener() {
            @Override
            public void onFieldSelectedListener(AskField data) {
                //选取领域
                askEditForm.setDomain(data.getId());
            }
        });

        ask2TypeAdapter.setOnTypeSelectedListener(new Ask2FieldAndTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelectedListener(AskField data) {
                //选取分类
                askEditForm.setType(data.getId());
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone are not checked. Appending "" turns each Editable into a String,
                // so blank fields are sent as empty strings.
                if (checkSubmit()) {
                    askEditForm.setUserrealname(ed_name.getText() + "");
                    askEditForm.setMobile(ed_tel.getText() + "");
                    editAskPresenter.submitStep2(AskEditStep2Activity.this, askEditForm);
                }
            }
        });

        // Stores "1" when checked and "0" otherwise; if the box is never toggled, the form keeps
        // its earlier value.
        cb_anonym.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否匿名
                askEditForm.setIs_unknown_user(isChecked ? "1" : "0");
            }
        });

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击问号
                startActivity(new Intent(AskEditStep2Activity.this, AskHelpActivity.class));
            }
        });
    }

    /**
     * Domain is checked before type, and only the first gap is toasted, so with neither chosen the
     * user sees only the domain prompt. Returns true only when both ids are non-empty.
     */
    private boolean checkSubmit() {
        boolean flag = false;
        if (CheckUtils.isEmptyStr(askEditForm.getDomain())) {
            ToastUtils.show("请选择领域");
        } else if (CheckUtils.isEmptyStr(askEditForm.getType())) {
            ToastUtils.show("请选择分类");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onFetchField(ArrayList<AskField> datas) {
        ask2FieldAdapter.setData(datas);
    }

    @Override
    public void onFetchType(ArrayList<AskField> datas) {
        ask2TypeAdapter.setData(datas);
    }

    /**
     * Keeps the returned question code for the success screen and clears
     * AskEditStep1Activity.backupContent before moving on.
     */
    @Override
    public void onSumitFinish(String code) {
        askEditForm.setQuestionId(code);
        AskEditStep1Activity.backupContent = "";
        editAskPresenter.toAskSuccess(this, askEditForm);
    }
}
