/*
 * Shows one institution's detail screen. The id, name and url come from the query parameters of a
 * VIEW intent or from intent extras. A header is filled from a cached, serialized Institution2, a
 * LocalDetailFragment is hosted with the url, and fresh details are requested through NetTask3
 * with tag 15. Network results come back through bindData, which refreshes the header and rewrites
 * the cache at path (tag 15) or rechecks subscription state (tag 9). A lazily built floating
 * button sends a subscribe or unsubscribe request with tag 9; it is visible after resume only when
 * SubscribeManager has no entry for the id.
 */
package com.solrenia.views.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.Institution2;
import com.solrenia.entry.InstitutionAbout;
import com.solrenia.entry.Subscription;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.LocalDetailFragment;
import com.solrenia.views.widget.FloatingWindow;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class LocalDetailActivity extends MActivity implements IBindData3, View.OnClickListener {
    private TextView tv_name, tv_likes;
    private ImageView img_back, img_about;
    LocalDetailFragment web;

    // Institution details from the cache file or the latest tag 15 response; setData and the
    // subscribe click fall back to other values when this is null.
    private Institution2 about;

    String id;
    String name;
    String url;
    // Cache file location derived from id in initView; bindData writes fetched details here, so
    // initView must run before a tag 15 result arrives.
    String path;
    String likes;
    String logo;
    private FloatingWindow audioFloatWindow;
    private ImageView floatView;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            String action = getIntent().getAction();
            // Deep-link launches carry the values as URI query parameters, while other launches
            // pass them as extras; a VIEW intent without data leaves all three null.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    id = uri.getQueryParameter("institution_id");//编号
                    name = uri.getQueryParameter("institution_name");
                    url = uri.getQueryParameter("institution_url");
                    StatisticUtils.setLaunchDb("PEOPLEDAILY.GOV");
                }
            } else {// 指定发部门 id 名字 网址，获取详情
                id = getIntent().getStringExtra("institution_id");
                name = getIntent().getStringExtra("institution_name");
                url = getIntent().getStringExtra("institution_url");
            }
            MLog.s(id);
            MLog.s(name);
            MLog.s(url);
            MLog.s("-----------------gov_url" + url);

            hideTitleView();

            initView();

            // Tag 15 marks the detail request, and bindData reads its result as an
            // InstitutionAbout. Any exception during setup is only printed, which can leave the
            // screen partly built.
            new NetTask3(this, 15).execute(id);



            closeGesture();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, so the floating button matches the subscription state stored by
        // SubscribeManager.
        checkSubscribed();
    }

    /**
     * 检查当前咨讯是否已经关注
     *
     *
     */
    public void checkSubscribed() {
        boolean isSubscribed = SubscribeManager.getInstance().query(id);//查看数据库中是否已经关注
        if (isSubscribed) {
            setFloatingWindowVisible(false);

        } else {
            setFloatingWindowVisible(true);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_about = (ImageView) findViewById(R.id.img_about);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_likes = (TextView) findViewById(R.id.tv_likes);

        img_back.setOnClickListener(this);
        img_about.setOnClickListener(this);

        // The cached details are read before the network request, so the header can show the name
        // and likes at once; setData does nothing if no Institution2 is available.
        path = FileUtils.getInstitutionAboutFilePath(id);
        about = (Institution2) FileUtils.unserializeObject(path);
        setData();


        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        web = new LocalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("institution_url", url);
        web.setArguments(bundle);
        // The fragment is added only when the container is empty. onNewIntent removes the old
        // fragment and executes pending transactions first, so this check then passes and a
        // fragment with the new url is added.
        if (fragmentManager.findFragmentById(R.id.my_l) == null) {
            transaction.add(R.id.my_l, web);
        }
        transaction.commit();

    }

    // Replaces name with the stored name. Likes are written only when that name is non-empty; for
    // example, likes "" gives "关注量：0".
    private void setData() {
        if (about != null) {
            name = about.getName();
            likes = about.getLikes();
            logo = about.getLogo();
            tv_name.setText(name);
            if (!CheckUtils.isEmptyStr(name)) {
                if (CheckUtils.isNoEmptyStr(likes)) {
                    tv_likes.setText("关注量：" + likes);
                } else {
                    tv_likes.setText("关注量：" + "0");
                }
            }
        }
    }

    @Override
    protected void back() {
        try {
            setFloatingWindowVisible(false);

            // When SystemManager reports the app is not running, HomeActivity is started before
            // this screen closes. Exceptions are ignored so that super.back() still runs.
            if (!SystemManager.getInstance().isAppRunning()) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            }

        } catch (Exception e) {
        }
        super.back();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only extras are read here, so a repeated deep-link VIEW intent leaves id, name and url
        // null.
        id = intent.getStringExtra("institution_id");
        name = intent.getStringExtra("institution_name");
        url = intent.getStringExtra("institution_url");
        getSupportFragmentManager().beginTransaction().remove(web).commit();
        getSupportFragmentManager().executePendingTransactions();
        initView();

        new NetTask3(this, 15).execute(id);
    }

    @Override
    protected void onDestroy() {
        ImageUtils.releaseImage(img_back);
        ImageUtils.releaseImage(img_about);

        super.onDestroy();
    }

    @Override
    protected void next() {
        try {

            Intent intent = new Intent(getApplicationContext(),
                    LocalSetActivity.class);
            // An empty Institution2 is sent when no details have loaded, so LocalSetActivity
            // always receives a non-null extra.
            if (about == null) {
                about = new Institution2();
            }
            intent.putExtra("institution", about);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        overridePendingTransition(R.anim.common_in_from_right,
                R.anim.common_out_to_left);
    }

    @Override
    protected View getCenterView() {
        // The night layout or the day layout is chosen by isNightMode.
        return isNightMode ? inflater.inflate(R.layout.institution_layout_night, null) : inflater.inflate(R.layout.institution_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        hideProgress();

        // The tag 9 toast and recheck happen even when object is null. Tag 15 needs both a
        // non-null response and non-null data before the header and cache are updated.
        if (tag == 9) {
            toast("关注成功");
            checkSubscribed();
        }
        if (object != null) {
            if (tag == 15) {
                InstitutionAbout institutionAbout = (InstitutionAbout) object;
                this.about = institutionAbout.getData();


                if (about != null) {

                    setData();
                    // Persisting here lets the next visit with the same id fill the header before
                    // the network answers.
                    FileUtils.serializeObject(path, about);

                    Log.i("", "-------------------about" + about.toString());
                }
            }
        }
    }

    private void setFloatingWindowVisible(boolean isVisible) {

        // The window, its image and its click handler are built once; later calls only toggle
        // visibility.
        if (audioFloatWindow == null) {
            audioFloatWindow = new FloatingWindow(this);
            floatView = new ImageView(this);
            floatView.setImageResource(R.drawable.indetail_sub);
            audioFloatWindow.setView(floatView).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Subscription temp;
                            // Logo and likes come from about when it is loaded, otherwise empty
                            // strings are sent.
                            if (about != null) {
                                temp = new Subscription(id, name,
                                        about.getLogo(), url,
                                        about.getLikes());
                            } else {
                                temp = new Subscription(id, name, "", url, "");
                            }
                            boolean isSubscribed = SubscribeManager.getInstance().query(id);//查看数据库中是否已经关注
                            // The same button toggles: is_del "1" asks to remove an existing
                            // subscription, "0" asks to add one. The progress shown here is hidden
                            // in bindData.
                            if (isSubscribed) {
                                temp.setIs_del("1");
                            } else {
                                temp.setIs_del("0");
                            }
                            showProgress();
                            new NetTask3(LocalDetailActivity.this, 9).execute(temp);
                        }
                    }).build();

            audioFloatWindow.initGovViewPosition();
        }
        audioFloatWindow.setVisible(isVisible);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden on pause; checkSubscribed in onResume shows it again only when the id is not
        // subscribed.
        setFloatingWindowVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The back icon runs back() and the about icon runs next(), which opens LocalSetActivity.
        switch (v.getId()) {
            case R.id.img_back://返回
                back();
                break;
            case R.id.img_about://介绍
                next();
                break;
            default:
                break;
        }
    }


}
