/*
 * Runs the main tabbed screen: a ViewPager whose adapter, pager and seek view come from HomeAct,
 * plus tab, cover and user-info controllers built once in initViews. onCreate builds views first,
 * then starts push, location, login check, the delayed cover load and the channel fetch, selects
 * page 1, and registers the network receiver and UI listener that onDestroy releases. Page changes
 * run through the page listener, which calls onClickTab, tells the old fragment it was left and
 * the new one it is shown, and then updates currentPosition. A location result is saved to
 * preferences, turned into the current top channel, and the page-1 fragment's local area is
 * refreshed.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.constants.MASBuilder;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.ADManager;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.PeopleUpdateManager;
import com.solrenia.manager.PushSettingManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.UIManager;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.manager.channel.ChannelView;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.manager.overall.OverAllDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.HomeAct;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.controller.BaseTabController;
import com.solrenia.views.controller.CoverWebController;
import com.solrenia.views.controller.UserInfoController;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.fragment.LocalHomeFragment;
import com.solrenia.views.fragment.NewsFragment;
import com.solrenia.views.sensor.NetStateReceiver;
import com.solrenia.views.widget.OnlyOneTipDialog;
import com.solrenia.views.widget.SeekView;

public class HomeActivity extends BaseTabActivity implements  View.OnClickListener
        ,ChannelView.OnChannelViewListener, UIManager.OnUIChangeListener{

    /**
     * Static, so it is shared by all instances: onResume sets it false and onPause sets it true.
     */
    public static boolean isPause = false;
	private MyLoadMsgAction action;
    private BaseTabController baseTabController;
    public ViewPager getPager() {
        return pager;
    }
    /**
     * Index of the page shown last; it starts at 1 to match the page onCreate selects, and
     * onPageSelected reads it to notify the previous fragment before overwriting it.
     */
    private int currentPosition = 1;
    public boolean isOnCreate=false; //是否已经启动过一次
    private UserInfoController userInfoController;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MASBuilder.start("HOME_ACTIVITY_INIT");
        MLog.s("Home::isOnCreate"+isOnCreate);
        initGuideView();
        SystemManager.setFirstInstall(getApplicationContext());
        SystemManager.getInstance().setAppRunning(true);
        DeviceParameter.initDisplayHeight(this);
        // homeAct must exist before initViews, which takes the pager, adapter and seek view from
        // it.
        homeAct=new HomeAct(this);
        // initViews must run before initTopView and initUserInfo, which do nothing while their
        // controllers are still null.
        initViews();
        initTopView();
        initPush();
        initLocate();
        initUserInfo();
        PeopleUpdateManager.getInstance().checkUpdate(this); //网上是否有最新的更新
   		getCoverData();
        setListener(); //添加监听
        ImageUtils.copyImageToSdcard(this);
        // Page 1 is selected without animation; onClickTab(1) then runs the base tab logic for the
        // same index.
        pager.setCurrentItem(1,false);
        this.onClickTab(1);
        OverAllDataUtils.getInstance(this).startFromWeb();//开始获取所有的频道
        MASBuilder.stop("HOME_ACTIVITY_INIT");
        // statisticChannel dereferences the current top channel, so it must not be null at this
        // point.
        statisticChannel();
        // Paired with unregisterReceiver in onDestroy.
        registerNetStateReceiver();
        UIManager.getInstance().registerUI(this,this);
	}

    //当前频道
    private  void statisticChannel(){
        TopChannel channel=CityChannelDataUtils.getInstance().getCurrentTopChannel();
        StatisticUtils.setChannelDb(channel.getCategory_id(),channel.getAlias_name());
    }
    private  void  initGuideView(){

    }
	/**
	 * Each controller is created only while its field is null, so repeated calls reuse it; the
	 * pager gets its adapter here, before setListener attaches the page listener.
	 */
	private void initViews(){  
		tipDialog=new OnlyOneTipDialog(this, R.style.dm_alert_dialog);
        pager=homeAct.getPager();
        homePagerAdapter=homeAct.getHomePagerAdapter();
        pager.setAdapter(homePagerAdapter);
        seekView=homeAct.getSeekView();
        if(baseTabController==null){
            baseTabController=new BaseTabController(homeAct);
        }
		if(coverWebController==null) {
            coverWebController=new CoverWebController(this);
        }
        if(userInfoController==null) {
            userInfoController = new UserInfoController(this);
        }
	}
    /**
     * Asks the tab controller to load its data; does nothing if initViews has not created the
     * controller yet.
     */
    public void initTopView(){
        if(baseTabController!=null){
            baseTabController.getData();
        }
    }
    //用户未手动切换城市时进行定位
	private void initLocate(){
        // Location is requested only when isManualChange is false; the result arrives in
        // MyLoadMsgAction.loadLBSView.
        if(!CityChannelDataUtils.getInstance().isManualChange()){
            action=new MyLoadMsgAction();
            Locate.getLocate(getApplicationContext(), action);
        }
	}

    //获取用户登陆信息
    private void initUserInfo(){
        if(userInfoController!=null){
            userInfoController.getLoginStatus();
        }
    }

    /**
     * Handles a location result. An empty province counts as a failed lookup: the default city is
     * saved and the locate flag is set false. Otherwise the city, or the default city when the
     * city is empty, is saved with province, coordinates, district, city code, area code and the
     * save time, and the flag is set true.
     */
    class MyLoadMsgAction implements Locate.LoadMsgAction{

        @Override
        public void loadLBSView(String procinceCode, String cityCode,
                                String districtName, String districtNo, String districtCode,
                                String latCode, String lonCode) {
            MLog.s("onLocationChanged:provinceName"+procinceCode);
            MLog.s("onLocationChanged:cityName"+cityCode);
            MLog.s("onLocationChanged:district"+districtName);
            MLog.s("onLocationChanged:citycode"+districtNo);
            MLog.s("onLocationChanged:adcode"+districtCode);
            MLog.s("onLocationChanged:lat"+latCode);
            MLog.s("onLocationChanged:lon"+lonCode);
            if(CheckUtils.isEmptyStr(procinceCode)){
                Locate.saveCity("北京");
                SystemManager.getInstance().setGetLocate(false);
            }else{
                if(CheckUtils.isEmptyStr(cityCode)){
                    Locate.saveCity("北京");
                }else{
                    Locate.saveCity(cityCode);
                }
                PreferenceNoClearUtils.saveStringPreference("province", procinceCode,HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("latitude", ""+latCode,HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("lontitude", ""+lonCode,HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("district", districtName,HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("citycode", districtNo,HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("adcode", districtCode,HomeActivity.this);
                PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(),HomeActivity.this);
                SystemManager.getInstance().setGetLocate(true);
            }
            // Runs on both success and failure, so on failure the channel is built from whatever
            // district values arrived.
            setCurrentTopChannel(districtName, districtNo);
            //排除用户操作后重新定位

            CityChannelDataUtils.getInstance().setManualChange();
            MLog.s("showView Area by location");

            refreshLocalArea();
        }
    }


	//获取封面
	private void getCoverData(){
        // The cover is fetched 200 ms after onCreate through a Handler bound to the main thread's
        // looper; the controller is checked for null again when the delayed task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
			if(coverWebController!=null){
				coverWebController.getData();
				}
            }
        },200);
	}

	private void setListener(){

		// This setter keeps a single listener, replacing any that was set before.
		pager.setOnPageChangeListener(listener);
	}

	private ViewPager.OnPageChangeListener listener=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
            // Order matters: the previous fragment gets onFragmentChange using the old
            // currentPosition before it is overwritten, then the new one gets refreshDataCount and
            // onFragmentResume. Example: moving from page 1 to 2 notifies fragment 1, stores 2,
            // then resumes fragment 2.
            MLog.s("Fragment::onClickTab::onPageSelected"+position);
            onClickTab(position);
            // Any playing video is stopped on every page change.
            MediaProgressManager.getInstance().stopVideo();
            //上一个调用Hide
            if(currentPosition<homePagerAdapter.getCount()){
                BaseFragment fragmentPrevious= (BaseFragment) homePagerAdapter.getFragments().get(currentPosition);
                if(fragmentPrevious!=null){
                    fragmentPrevious.onFragmentChange();
                }
            }
            CityChannelDataUtils.getInstance().setTabIndex(position);
            currentPosition = position;
            if(position<homePagerAdapter.getCount()){
               BaseFragment fragment= (BaseFragment) homePagerAdapter.getFragments().get(position);
                //当前调用show
                if(fragment!=null){
                    //刷新数
                    fragment.refreshDataCount();
                    fragment.onFragmentResume();
                }

            }

            // Landing on page 1 clears ADManager's first-channel statistic flag.
            if(position==1){
                ADManager.IsStatisticFirstChannel=false;
            }
            // Re-evaluates the seek view after each page change.
            setSeekView();
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

    /**
     * Builds a channel from only the district name and city code, with empty id, alias, English
     * name and type, and makes it current through setCurrentTopChannel2; any exception is printed
     * and ignored.
     */
    private void setCurrentTopChannel(String districtName,String districtNo){
        try {
            TopChannel channelLocate = new TopChannel();
            channelLocate = new TopChannel();
            String name=districtName;
            String citycode=districtNo;
            channelLocate.setCategory_id("");
            channelLocate.setName(name);
            channelLocate.setAlias_name("");
            channelLocate.setEnglish_name("");
            channelLocate.setSys_type("");
            channelLocate.setCity_code(citycode);
            CityChannelDataUtils.getInstance().setCurrentTopChannel2(channelLocate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private NetStateReceiver netStateReceiver;
    @Override
	protected View getCenterView() {
		// Supplies the content layout that the base tab activity places in the screen.
		return inflater.inflate(R.layout.main, null);
	}

	@Override
	protected int getTabIndex() {
		// Returns 1, the same index onCreate selects first.
		return 1;
	}
    private HomeAct homeAct;
	private ViewPager pager;
    private  SeekView seekView;
	private HomePagerAdapter homePagerAdapter;
    private CoverWebController coverWebController;
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		}		
	}

    OnlyOneTipDialog tipDialog;

	@Override
	protected void onDestroy() {
        // Pauses audio, drops the UI listener and unregisters the network receiver; exceptions are
        // swallowed so they do not stop super.onDestroy.
        try{
            DDAudioManager.getInstance(App.getInstance()).pause();
            UIManager.getInstance().unregisterUI(this);
		if (netStateReceiver!=null) unregisterReceiver(netStateReceiver);
        }catch (Exception e){
        }
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the fragment on the current page.
		onCusTomActivityResult(requestCode, resultCode, data);
        MLog.s("HomeonActivityResult requestCode=" + requestCode+";resultCode="+resultCode);
	}

	@Override
	public void onChannelOpen() {

	}

	@Override
	public void onChannelClose() {

	}

	@Override
	public void onClickChannel(TopChannel topChannel) {
        // Any channel choice refreshes page 1's local area; the chosen channel itself is not read
        // here.
        refreshLocalArea();
	}

    private void refreshLocalArea(){
        if(pager!=null) {
            // instantiateItem is used to look up the page-1 fragment; the cast assumes the adapter
            // returns BaseFragment instances.
            BaseFragment fragment= (BaseFragment) pager.getAdapter().instantiateItem(pager,1);
            if(fragment instanceof NewsFragment){
                MLog.s("showView Area by onClickChannel");
                ((NewsFragment) fragment).refreshLocalArea();
            }
        }
    }

    @Override
    public void onUIChange() {
        // Page 1 gets setStatus when it is a BaseListFragment.
        if(pager!=null) {
            MLog.s("Push statuse==111111");
            BaseFragment fragment = (BaseFragment) pager.getAdapter().instantiateItem(pager, 1);
            if (fragment != null && fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).setStatus();
            }
        }
        // The jump flag is cleared before acting so it fires once; then page 2 is selected and,
        // when it is a LocalHomeFragment, its tab 1 is opened.
        if(App.getInstance().isJumpToSubRecommend()){
            App.getInstance().setIsJumpToSubRecommend(false);
            pager.setCurrentItem(2,false);
            BaseFragment fragment = (BaseFragment) pager.getAdapter().instantiateItem(pager, 2);
            if (fragment != null && fragment instanceof LocalHomeFragment) {
                ((LocalHomeFragment) fragment).changeTab(1);
            }
        }
    }

    //在首页开启推送
    private void initPush(){
        // Push starts only when the push setting is on; nothing here stops it when the setting is
        // off.
        if(SettingManager.getPushEnabled(this)){//如果开启了消息推送
            PushSettingManager.startPush(getApplicationContext());
        }

    }


    /**
     * Resumes the seek view every time, but only marks it visible when a current top channel
     * exists; nothing here hides it when none does.
     */
    private void setSeekView(){
        //恢复小海星
        seekView.onResume();

       TopChannel topChannel= CityChannelDataUtils.getInstance().getCurrentTopChannel();
        if(topChannel!=null){
            seekView.setCanVisible(true);
        }

    }


	@Override
	protected void onResume() {
		super.onResume();
        try{
        MediaProgressManager.getInstance().stopVideo();
        isPause=false;
        // When praise_more is set, the pager jumps to the position ChannelDataUtils reports; an
        // exception anywhere in this block skips the rest, including setSeekView.
        if(PreferenceUtils.getBoolPreference("praise_more",this)){
            int position= ChannelDataUtils.getInstance().getHelpPosition();
            pager.setCurrentItem(position,false);
        }
        setSeekView();
        }catch (Exception e){
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        isPause=true;
        MediaProgressManager.getInstance().stopVideo();
	}

	/**
	 * Sends the result only to the fragment at currentPosition, looked up with instantiateItem;
	 * nothing is sent while pager is null.
	 */
	public void  onCusTomActivityResult(int requestCode, int resultCode, Intent data){
		if(pager!=null) {
            BaseFragment  fragment= (BaseFragment) pager.getAdapter().instantiateItem(pager,currentPosition);
			if(fragment!=null){
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Restyles HomeAct and the seek view, then the current page and its neighbours.
	 */
	public  void   styleChange(){
        //更新海星背景
        homeAct.changeStyle();

        if(seekView!=null){
            seekView.setSeekView();
        }

		refreshFragment();

	}
	
	//更新Fragment
	public   void  refreshFragment(int position){
		if(pager!=null){
			BaseFragment fragment= (BaseFragment) pager.getAdapter().instantiateItem(pager,position);
	        if(fragment!=null&&fragment instanceof BaseFragment){
	        	fragment.OnStyleChange();
	        }
		}
	}
    //更新当前页及相邻两页的Fragment
    public   void  refreshFragment(){
        // Example: on page 2 of 4 pages it refreshes 3, then 1, then 2; on page 0 the index -1 is
        // skipped, and on the last page the next index is skipped.
        if(homePagerAdapter!=null){
            int position=pager.getCurrentItem();

            int count=homePagerAdapter.getCount();
            int next=position+1;
            int pre=position-1;
            if(next<count){
                refreshFragment(next);
            }
            if(pre>=0){
                refreshFragment(pre);
            }
            refreshFragment(position);
        }
    }
    @Override
    public void onClickTab(int index) {
        // Any tab other than 0 sets the app's clicked-cover flag; the pager then moves to index
        // without animation, which is already the current page when called from onPageSelected.
        super.onClickTab(index);

        MLog.s("onClickTab::index"+index);
        if(index!=0){
            App.getInstance().setIsClickCover(true);
        }
            pager.setCurrentItem(index,false);
    }

    /**
     * 注册网络变化广播
     */
    public void registerNetStateReceiver(){
        // The receiver is kept in a field so onDestroy can unregister it.
        netStateReceiver=new NetStateReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        // Listens for the system connectivity-change broadcast.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStateReceiver, mFilter);
    }

    /**
     * Closes the city layer through the adapter; does nothing before the adapter is set.
     */
    public  void   hideCityLayer(){
        if(homePagerAdapter!=null){
            homePagerAdapter.hideCityLayer();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stopBack=true; //是否拦截关闭
        // Any key pressed while the city layer is open only closes the layer and is consumed by
        // returning true; otherwise the base class decides.
        if(homePagerAdapter.isCityLayerOpen()){ //地市灰层开着，先关闭
            hideCityLayer();
            stopBack=true;
        }else{
            stopBack=super.onKeyDown(keyCode,event); //底层判断退出
        }
        return stopBack;  //地区灰层的点击关闭
    }

}
