/*
 * Binds a list row that holds an audio player and four audio items from the current group kept by
 * AudioGroupResultManager. The user can move to the next group by tapping a text view or by
 * shaking the device. getView inflates or reuses the row, caches its child views in a holder
 * through initView and initSingleView, applies night or day styling, and then fills the four slots
 * through setSingleView. changeNextGroup and changePreviousGroup first move the manager to another
 * group and then call changeGroup. changeGroup rebinds the same four slots, refreshes the
 * manager's current music list, slides the slots in and updates the player's download button.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TimeColorConfig;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnAudio_8CheckedChangeListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.sensor.AccelerateSensor;
import com.solrenia.views.widget.AudioPlayerView;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.MyImageView;

import java.util.ArrayList;

public class BaseTypeGroup3Template {
	public static View getView(View convertView,final NewsGroup srcNewsGroup,
			 LayoutInflater inflater,
			 final Context context,AccelerateSensor sensor,
			 final BaseListFragment fragment){
		// A recycled row is reused only if its tag is this template's holder. A row tagged by any
		// other template is thrown away and inflated again, because its children would not match
		// the index-based lookups in initView.
		AdapterUtils.BaseTypeGroup3ViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeGroup3ViewHolder();
			convertView = inflater.inflate(R.layout.template_base_type_group3, null);
			initView(context,fragment,holder, (ViewGroup)convertView);

		} else {
			Object tag = convertView.getTag();
			if (tag instanceof AdapterUtils.BaseTypeGroup3ViewHolder) {
				holder = (AdapterUtils.BaseTypeGroup3ViewHolder) tag;
			} else {
				holder = new AdapterUtils.BaseTypeGroup3ViewHolder();
				convertView = inflater.inflate(R.layout.template_base_type_group3, null);
				initView(context,fragment,holder, (ViewGroup)convertView);
			}
		}
		
		setStyle(convertView,holder);
		
		// The four get(0)..get(3) calls assume the group holds at least four entries. With three
		// entries, get(3) throws, the catch below only prints it, and the download state is not
		// refreshed for this bind.
		try{
			setSingleView(context,holder,holder.singleView1,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(0),0);
			setSingleView(context,holder,holder.singleView2,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(1),1);
			setSingleView(context,holder,holder.singleView3,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(2),2);
			setSingleView(context,holder,holder.singleView4,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(3),3);
			boolean isDownloaded=MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList());
			setPlayerDownloadState(holder.mAudioPlayer,isDownloaded);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The shake listener is set again on every bind, so the sensor always points at the holder
		// of the row bound most recently.
		if(sensor!=null){
			final AdapterUtils.BaseTypeGroup3ViewHolder holder1=holder;
			sensor.setOnShakeListener(new AccelerateSensor.OnShakeListener() {
				
				@Override
				public void onShake() {
					changeGroupByShake(context, holder1,fragment);
					
				}
			});
		}
		holder.tv_changeGroup.setOnClickListener(new OnChangeGroupClickListener(context,holder,fragment));
		return convertView;
	}
	
	/**
	 * Uses the red text colour and shake icon for night mode, and the day variants otherwise. The
	 * icon goes on the left via setCompoundDrawablesWithIntrinsicBounds.
	 */
	private static void setStyle(View convertView,AdapterUtils.BaseTypeGroup3ViewHolder holder){
		StyleManager.getInstance().setItemDividLine(holder.view_divider);
		StyleManager.getInstance().setItemBackground(convertView);
		if(StyleManager.getInstance().isNightMode()){
			holder.tv_changeGroup.setTextColor(App.getInstance().getResources().getColor(R.color.night_bg_red));
			holder.tv_changeGroup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shake_night, 0, 0, 0);
		}else{
			holder.tv_changeGroup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shake, 0, 0, 0);
			holder.tv_changeGroup.setTextColor(App.getInstance().getResources().getColor(R.color.bg_red));
		}
	}

	/**
	 * Looks up children by position, so the layout must keep this order: player at index 0, the
	 * four items at 1 to 4, the change-group text at 5 and the divider at 6. Reordering the layout
	 * breaks the casts.
	 */
	private static void initView(Context context,BaseListFragment fragment,
			AdapterUtils.BaseTypeGroup3ViewHolder holder, ViewGroup convertView) {
		holder.mAudioPlayer=(AudioPlayerView) convertView.getChildAt(0);
		holder.singleView1=convertView.getChildAt(1);
		holder.singleView2=convertView.getChildAt(2);
		holder.singleView3=convertView.getChildAt(3);
		holder.singleView4=convertView.getChildAt(4);
		holder.tv_changeGroup=(TextView) convertView.getChildAt(5);
		holder.view_divider=convertView.getChildAt(6);
		initSingleView(holder,holder.singleView1,0);
		initSingleView(holder,holder.singleView2,1);
		initSingleView(holder,holder.singleView3,2);
		initSingleView(holder,holder.singleView4,3);
		// BaseAudioPlayerTemplate receives the same holder and root so it can wire the player
		// part.
		BaseAudioPlayerTemplate.initView(context,fragment,holder, convertView);
		// The tag is set last so the instanceof check in getView finds a fully filled holder when
		// the row is reused.
		convertView.setTag(holder);
	}
	
	/**
	 * Fills slot position (0 to 3) of each parallel array in the holder, so later code can reach
	 * an item's widgets by index.
	 */
	private static void initSingleView(AdapterUtils.BaseTypeGroup3ViewHolder holder,View singleView,int position){
		holder.mTitle[position] = (TextView)singleView.findViewById(R.id.base_type_audio8_title);
		holder.mplayTime[position] = (TextView)singleView.findViewById(R.id.base_type_audio8_time);
		holder.mProgress[position] = (DonutProgress)singleView.findViewById(R.id.base_type_audio8_progress);
		holder.mLayout[position] = (RelativeLayout)singleView.findViewById(R.id.base_type_audio8_layout);
		holder.mImage[position]=(MyImageView)singleView.findViewById(R.id.base_type_audio8_image);
		holder.mLine[position]=(ImageView)singleView.findViewById(R.id.iv_line);
		holder.line[position]=singleView.findViewById(R.id.line2);
	}
	
	/**
	 * Binds one audio item into slot position and returns singleView, so changeGroup can animate
	 * the returned view.
	 */
	public static View setSingleView(final Context context,final AdapterUtils.BaseTypeGroup3ViewHolder holder,View singleView,
			final GroupData groupData,final int position){
			holder.mTitle[position].setText(groupData.getShort_title());
			// If there is an image, the CENTER_VERTICAL rule is cleared (value 0). If there is
			// none, the image is hidden and the rule is set to -1 (RelativeLayout.TRUE), so the
			// title centres in the space the image would have used.
			if(groupData.getImage()!=null && groupData.getImage().size()>0){
				holder.mImage[position].setVisibility(View.VISIBLE);
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), holder.mImage[position], App.isOnlyWifiForList,R.drawable.pic_default_list_common);
				RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams) holder.mTitle[position].getLayoutParams();
				p.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				holder.mTitle[position].setLayoutParams(p);
			
			}else{
				holder.mImage[position].setVisibility(View.GONE);
				RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams) holder.mTitle[position].getLayoutParams();
				p.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				holder.mTitle[position].setLayoutParams(p);
			
			}
			String time=TimeUtils.getUITime2(groupData.getMedias_times());
			holder.mplayTime[position].setText(time);
			holder.mplayTime[position].setTag(time);
			
			// The item id is stored as the progress view's tag, and DonutProgress.start below is
			// keyed by that tag as a string.
			holder.mProgress[position].setTag(groupData.getId());
			holder.mProgress[position].setUrl(groupData.getAudio_link());
			// The old listener is detached before the start, pause or stop calls below, and this
			// item's listener is attached only after them. The state calls are therefore made with
			// no listener from a previously bound item.
			holder.mProgress[position].setOnStateChangeListener(null);
			
			// There are three cases. If the player is playing this id, the progress starts and the
			// line is hidden. If this id is current but not playing, the progress pauses and is
			// restored from the seeking duration and position. Any other item stops.
			if(DDAudioManager.getInstance(App.getInstance()).isPlaying() && ! TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())){
			    DonutProgress.start(holder.mProgress[position].getTag()+"");
			    holder.mLine[position].setVisibility(View.INVISIBLE);
			    if (StyleManager.getInstance().isNightMode()) {
			    	holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_red));
				}else {
					holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_red));
				}
			}else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying() && ! TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
				holder.mLine[position].setVisibility(View.VISIBLE);
				holder.mProgress[position].pause();
				holder.mProgress[position].setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion());
				holder.mProgress[position].setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
				if (StyleManager.getInstance().isNightMode()) {
					holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_default_night));
				}else {
					holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_default));

				}
			}else {
				holder.mLine[position].setVisibility(View.VISIBLE);
				holder.mProgress[position].stop();
				if (StyleManager.getInstance().isNightMode()) {
					holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_default_night));
				}else {
					holder.mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_default));

				}
			}
			
			final Context mContext = context;
			holder.mProgress[position].setOnStateChangeListener(new OnAudio_8CheckedChangeListener(mContext, 
	        		holder.mProgress[position], holder.mplayTime[position], holder.mLine[position],holder.mLayout[position],groupData,
							true, new TimeColorConfig(R.color.listen_red, R.color.listen_default, R.color.listen_red, R.color.listen_default_night),false,holder.mAudioPlayer));
			
			StyleManager.getInstance().setItemTitleTextColor(holder.mTitle[position], 3);
			StyleManager.getInstance().setItemBackground(singleView);
			// The first slot hides its top divider. Slots 1 to 3 show a divider styled by
			// setItemDivideVirtualLine.
			if(position==0){
				holder.line[position].setVisibility(View.GONE);
			}else{
				holder.line[position].setVisibility(View.VISIBLE);
				StyleManager.getInstance().setItemDivideVirtualLine(holder.line[position]);
			}
			StyleManager.getInstance().setMp3PlayTimeTextColor(holder.mplayTime[position]);
			if(StyleManager.getInstance().isNightMode()){
				holder.mLine[position].setImageResource(R.drawable.listen_list_line_night);
			}else{
				holder.mLine[position].setImageResource(R.drawable.listen_list_line);
			}
			holder.mProgress[position].changeBackground(holder.mProgress[position].getState());
			// Before the progress view handles a tap, the player is made to accept messages again.
			// The playback list is replaced with every music entry of the group style 3 data under
			// the "audio8_list" tag, and the continuous-play flag is passed along. An empty list
			// leaves the current playback list unchanged.
			holder.mProgress[position].setOnPreClickListener(new OnPreClickListener() {
				
				@Override
				public void onPreClick(View v) {
					holder.mAudioPlayer.setIgnoreMessage(false);
					final ArrayList<Music> playList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
					if(!CheckUtils.isEmptyList(playList)){
						DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(playList, "audio8_list");
                    	DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
					}
					
				}
			});
			// Opening the item does the same playlist refresh as a progress tap, and also records
			// the content-enter click statistic.
			singleView.setOnClickListener(new NewsListItemClickListener(context,groupData,new OnPreClickListener() {
				
				@Override
				public void onPreClick(View view) {
					holder.mAudioPlayer.setIgnoreMessage(false);
					final ArrayList<Music> playList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
					if(!CheckUtils.isEmptyList(playList)){
						DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(playList, "audio8_list");
                    	DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
					}
					StatisticUtils.setClickDb("AUDIO_ENTER_CONTENT_BTN");
				}
			}));
			
		return 	singleView;
	}
	
	
	private static void changeGroupByShake(Context context,
			AdapterUtils.BaseTypeGroup3ViewHolder holder,BaseListFragment fragment){
		// Shaking only changes the group when the current top channel exists and its category id
		// equals "5".
		if(ChannelDataUtils.getInstance().getCurrentTopChannel()!=null && "5".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id())){
			boolean isChange=changeNextGroup(context, holder);
			// The vibration and the statistic fire only if the group actually changed, not on the
			// last group.
			if(isChange){
				Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		        vibrator.vibrate(300);
		        StatisticUtils.setClickDb("AUDIO_SHAKE_CHANGE_BTN");
			}
			
		}
	}
	
	private static void changeGroupByClick(Context context,
			AdapterUtils.BaseTypeGroup3ViewHolder holder,BaseListFragment fragment){
		// Only a real change is counted in the click statistic.
		boolean isChange=changeNextGroup(context, holder);
		if(isChange){
			StatisticUtils.setClickDb("AUDIO_CHANGE_BTN");
		}
	}
	
	private static class OnChangeGroupClickListener implements View.OnClickListener{
		private Context context;
		private AdapterUtils.BaseTypeGroup3ViewHolder holder;
		private BaseListFragment fragment;
		public OnChangeGroupClickListener(Context context,
				AdapterUtils.BaseTypeGroup3ViewHolder holder,BaseListFragment fragment){
			this.context=context;
			this.holder=holder;
			this.fragment=fragment;
		}
		@Override
		public void onClick(View v) {
			changeGroupByClick(context, holder,fragment);
			
		}
	}
	
	/**
	 * Returns false and shows a toast when the manager is already on its last group. Otherwise it
	 * advances the manager before rebinding, so changeGroup reads the new group's data.
	 */
	public static boolean changeNextGroup(Context context,AdapterUtils.BaseTypeGroup3ViewHolder holder){
		boolean isChange=false;
		//判断是否已经是最后一组了
		if(AudioGroupResultManager.getInstance().isLastGroupOfTotalGroupMusicList()){
			ToastUtils.show("已经是最后一组了");
		}else{
			AudioGroupResultManager.getInstance().changeNextGroup();
			isChange=changeGroup(context, holder);
		}
		
		
		return isChange; 
	}
	/**
	 * Moves the manager back one group and rebinds. The result is whatever changeGroup returns,
	 * which is always true.
	 */
	public static boolean changePreviousGroup(Context context,AdapterUtils.BaseTypeGroup3ViewHolder holder){
		AudioGroupResultManager.getInstance().changePreviousGroup();
		return changeGroup(context, holder);
		
	}
	
	public static boolean changeGroup(Context context,AdapterUtils.BaseTypeGroup3ViewHolder holder){
		try {
			// Rebinds the four slots the same way getView does. An exception from a short group is
			// printed and ends the remaining steps.
			View singleView1 = setSingleView(context, holder, holder.singleView1,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(0), 0);
			View singleView2 = setSingleView(context, holder, holder.singleView2,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(1), 1);
			View singleView3 = setSingleView(context, holder, holder.singleView3,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(2), 2);
			View singleView4 = setSingleView(context, holder, holder.singleView4,AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(3), 3);
			// The current music list is refreshed before the download check below, so
			// isListDownloaded tests the newly shown group.
			AudioGroupResultManager.getInstance().refreshCurrentGroupStyle3MulicList();
			
			// Each slot gets its own animation instance from getListAnim, so the four views
			// animate independently.
			singleView1.startAnimation(getListAnim());
			singleView2.startAnimation(getListAnim());
			singleView3.startAnimation(getListAnim());
			singleView4.startAnimation(getListAnim());
			boolean isDownloaded=MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList());
			setPlayerDownloadState(holder.mAudioPlayer,isDownloaded);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when the rebinding above threw.
		return true; 
	}
	
	/**
	 * Moves the view from one of its own widths to the right back to its place over 300 ms. The
	 * set is built with true, so it shares its interpolator with its children.
	 */
	private static Animation getListAnim() {
		AnimationSet set = new AnimationSet(true);
		//从右侧滑入
		Animation animation = new TranslateAnimation(
		Animation.RELATIVE_TO_SELF,1.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF, 0.0f, 
		Animation.RELATIVE_TO_SELF,0.0f
				
		);
		animation.setDuration(300);
		set.addAnimation(animation);
		return set;
	}
	
	/**
	 * Does nothing if the player, or either of its download button and text, is missing. Otherwise
	 * the text tag records "1" for a downloaded group and "0" for one not downloaded.
	 */
	private static void setPlayerDownloadState(AudioPlayerView mAudioPlayer,boolean isDownloaded){
		if(mAudioPlayer!=null){
			ImageView btn_download = mAudioPlayer.getBtn_download();
			TextView tv_download = mAudioPlayer.getTv_download();
			if(btn_download!=null&&tv_download!=null){		
				if(isDownloaded){
					btn_download.setImageResource(R.drawable.btn_player_download_finished_small);
					tv_download.setText("已下载");
					tv_download.setTag("1");
				}else{
					btn_download.setImageResource(R.drawable.btn_player_download_small);
					tv_download.setText("下载本组");
					tv_download.setTag("0");
				}
			}
		}
	}
}
