/*
 * Shows a list of help types fetched from the server and returns the tapped name to the caller. It
 * reuses the city picker's layout and SelectCityAdapter. Each fetched HelpType is copied into a
 * City whose name and id both hold the type name. A tap puts that name under "data" with RESULT_OK
 * and closes the screen.
 */
package com.solrenia.views.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.City;
import com.solrenia.entry.HelpType;
import com.solrenia.entry.HelpTypeResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SelectCityAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectHelpTypeActivity extends MActivity{
    private ListView mListView;
    private TextView mTv_province;
    private SelectCityAdapter adapter;
    /**
     * Both stay empty; getWebData receives them but puts nothing into the request parameters.
     */
    private String id = "";
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideNextBtn();
        initView();
        getData();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.listView);
        mTv_province = (TextView) findViewById(R.id.tv_province);
        adapter = new SelectCityAdapter(this);
        mListView.setAdapter(adapter);

        // The province header from the shared layout is hidden here.
        mTv_province.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                City city = (City) parent.getItemAtPosition(position);
                city.getId();
                String name = city.getName();

                Intent intent = new Intent();
                // Only the name is returned, under the same "data" key the city picker uses.
                intent.putExtra("data", name);
                setResult(Activity.RESULT_OK, intent);
                back();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2001 RESULT_OK result is forwarded unchanged before closing, as in the city picker.
        if(requestCode == 2001 && resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK, data);
            back();
        }
    }

    @Override
    protected void back() {
        finish();
        overridePendingTransition(R.anim.unhold, R.anim.unfade);
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.layout_selectcity, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void getData(){
        // With no network only a toast is shown, and no request is made.
        if (!CommonUtils.isNetworkConnected()) {
            toast(R.string.error_web_notify_text);
        } else {
            getWebData("", "", id, type);
        }
    }

    private void getWebData(String filePath, String cacheFileName, String id, String type){
        DDWebCache webCache = new DDWebCache<ArrayList<HelpType>>();
        DDRequestConfig config = new DDRequestConfig();


        // Sent empty, so the request carries no parameters.
        HashMap<String, String> map = new HashMap<String, String>();

        // Empty filePath and cacheFileName from getData turn off both the asset cache and the disk
        // cache.
        if (CheckUtils.isNoEmptyStr(filePath)) {
            config.setAssertPath(filePath);
            config.setNeedAssertCache(true);
        } else {
            config.setNeedAssertCache(false);
        }
        if (CheckUtils.isNoEmptyStr(cacheFileName)) {
            config.setNeedCache(true);
        } else {
            config.setNeedCache(false);
        }
        config.setParams(map);
        config.setUrl("http://wmwapi.people.cn:80/views/gettypeoption");

        // The reply is parsed into HelpTypeResult, and the callback receives its list of HelpType.
        webCache.getData(cacheFileName, config, HelpTypeResult.class,
                new DDWebCacheCallback<ArrayList<HelpType>>() {
                    @Override
                    public void onStart(ArrayList<HelpType> data, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<HelpType> data, Source source) {

                    }

                    @Override
                    public void onFinish(String data, ArrayList<HelpType> obj, Source source) {
                        MLog.i("AAA source=" + source + ",, data= " + obj);
                        // A null or empty result leaves the adapter unchanged. Otherwise the list
                        // is rebuilt in the order received.
                        if (obj != null && CheckUtils.isNoEmptyList(obj)) {
                            ArrayList<City> temp = new ArrayList<City>();
                            for (HelpType item:obj){
                                City city = new City();
                                city.setName(item.getName());
                                // The name also fills id, so every City here has the same id and
                                // name.
                                city.setId(item.getName());
                                temp.add(city);
                            }
                            adapter.setCities(temp);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
