/*
 * Picks a province, then a city, from lists fetched over the network, and returns the joined name
 * to the caller. The TYPE_TYPE extra selects the level. At province level a tap starts this same
 * activity at city level with request code 2001, passing the province id and name. At city level a
 * tap returns the province name plus the city name under "data". When the city level finishes with
 * RESULT_OK, the province level forwards that intent as its own result and closes, so the first
 * caller receives a single result.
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
import com.solrenia.entry.result.CityResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SelectCityAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityActivity extends MActivity{
    public static final String TYPE_PROVINCE = "1";
    public static final String TYPE_CITY = "2";
    public static final String TYPE_HELP = "3";
    /**
     * Extra keys. TYPE_TYPE holds TYPE_PROVINCE or TYPE_CITY and is required, because initView
     * calls equals on it.
     */
    public static final String TYPE_ID = "type_provice_id";
    public static final String TYPE_PROVINCE_NAME = "type_province_name";
    public static final String TYPE_TYPE = "type_type";

    private ListView mListView;
    private TextView mTv_province;
    private SelectCityAdapter adapter;

    /**
     * Overwritten by the TYPE_ID extra in onCreate and sent as the id request parameter.
     */
    private String id = "";//省的id，type 为2时不能为空
    private String type = "";
    private String province_name;

    private String[] help={"助人为乐","见义勇为","诚实守信","敬业奉献","孝老爱老"};

    private String selectType = "";//选择的类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView and getData, since both depend on type and id.
        id = getIntent().getStringExtra(TYPE_ID);
        type = getIntent().getStringExtra(TYPE_TYPE);
        MLog.s("SelectCityActivity:selectType==" + selectType);
        province_name = getIntent().getStringExtra(TYPE_PROVINCE_NAME);
        hideNextBtn();
        initView();
        getData();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.listView);
        mTv_province = (TextView) findViewById(R.id.tv_province);
        adapter = new SelectCityAdapter(this);
        mListView.setAdapter(adapter);

        // Only the city level shows the chosen province name above the list.
        if(type.equals(TYPE_CITY)){
            mTv_province.setVisibility(View.VISIBLE);
            mTv_province.setText(province_name);
        }else{
            mTv_province.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long itemId) {
                City city = (City) parent.getItemAtPosition(position);
                String id = city.getId();
                String name = city.getName();
                // This type is still the field; the local type declared below applies only to the
                // child intent.
                if(type.equals(TYPE_PROVINCE)){
                    String type = TYPE_CITY;
                    Intent intent = new Intent(mContext, SelectCityActivity.class);
                    intent.putExtra(TYPE_ID, id);
                    intent.putExtra(TYPE_TYPE, type);
                    intent.putExtra(TYPE_PROVINCE_NAME, name);
                    startActivityForResult(intent, 2001);
                    overridePendingTransition(R.anim.common_in_from_right,
                            R.anim.common_out_to_left);
                }else{
                    MLog.s(province_name+name);
                    Intent intent = new Intent();
                    // Joined with no separator: province "A" and city "B" give "AB".
                    intent.putExtra("data", province_name+name);
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the city level's intent unchanged and closes, passing the choice up to whoever
        // started the province level.
        if(requestCode == 2001 && resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK, data);
            back();
        }
    }

    @Override
    protected void back() {
        finish();
        // Closes with the unhold/unfade animation pair, used both on the result path and on plain
        // back.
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
        // Without a network only a toast is shown, and the list stays empty.
        if (!CommonUtils.isNetworkConnected()) {
            toast(R.string.error_web_notify_text);
        } else {
            getWebData("", "", id, type);
        }
    }

    /**
     * Empty filePath and cacheFileName, as passed by getData, turn off both the asset cache and
     * the disk cache.
     */
    private void getWebData(String filePath, String cacheFileName, String id, String type){
        DDWebCache webCache = new DDWebCache<ArrayList<City>>();
        DDRequestConfig config = new DDRequestConfig();


        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries the id and type of this level as given.
        map.put("id", id);
        map.put("type", type);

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
        config.setUrl("http://wmwapi.people.cn:80/views/getarea");

        webCache.getData(cacheFileName, config, CityResult.class,
                new DDWebCacheCallback<ArrayList<City>>() {
                    @Override
                    public void onStart(ArrayList<City> data, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<City> data, Source source) {

                    }

                    @Override
                    public void onFinish(String data, ArrayList<City> obj, Source source) {
                        MLog.i("AAA source=" + source + ",, data= " + obj);
                        // A null result leaves the adapter as it was.
                        if (obj != null) {
                            adapter.setCities(obj);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
