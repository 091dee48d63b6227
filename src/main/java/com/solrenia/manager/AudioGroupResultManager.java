/*
 * Holds singleton state for the groups whose group_style is "3". That state is the full GroupData
 * list taken from a NewsGroup response, a Music playlist built from it by AudioUtils.getMusicList,
 * and a "current" page made of the first four groups with its own playlist.
 * setTotalGroupStyle3Data loads the groups, records the first and last ids and rebuilds both
 * playlists through refreshPlayerList. changeNextGroup and changePreviousGroup rotate the full
 * group list by four so another page comes to the front, then rebuild only the current playlist.
 * The remaining predicates test a Music against either playlist, or the player's queue against the
 * full playlist.
 */
package com.solrenia.manager;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.action.web.GetListenSubjectByWeb;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.NewsGroupResult;
import com.solrenia.entry.TopicResult;
import com.solrenia.manager.parser.json.NewsGroupResultJsonParser;
import com.solrenia.manager.parser.json.TopicJsonParser;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioGroupResultManager extends BaseManager {

	private static AudioGroupResultManager manager=null;
	
	/**
	 * Id of the last group in the most recent load from setAddGroupStyle3Data or
	 * setTotalGroupStyle3Data; it keeps its old value when a load yields no style "3" groups.
	 */
	private String maxId;
	/**音频分组列表中新增的数据*/
	private List<GroupData> addGroupStyle3Data=new ArrayList<GroupData>();
	
	public String getMaxId() {
		return maxId;
	}


	/**是否刷新*/
	private boolean isRefresh=true;
	
	
	public boolean isRefresh() {
		return isRefresh;
	}


	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}


	/**所有音频分组数据*/
	private List<GroupData> totalGroupStyle3Data=new ArrayList<GroupData>();
	/**当前播放录音的id*/
	public static String currentMusicId;
	public static String musicListType;
	
	/**
	 * Id of the group that was at index 0 when the full list was loaded; rotation moves that group
	 * but not this value, so getFirstIdPosition can find where the group ended up.
	 */
	private String firstId;
	
	/**所有音频播放列表*/
	private ArrayList<Music> totalGroupStyle3MusicList=new ArrayList<Music>();
	
	/**当前音频播放列表*/
	private ArrayList<Music> currentGroupStyle3MusicList=new ArrayList<Music>();
	
	
	public List<GroupData> getAddGroupStyle3Data() {
		return addGroupStyle3Data;
	}


	/**
	 * Replaces the "added" list with the style "3" groups of newsGroups; unlike
	 * setTotalGroupStyle3Data it leaves the full list and both playlists as they are.
	 */
	public void setAddGroupStyle3Data(List<NewsGroup> newsGroups) {
		addGroupStyle3Data.clear();
		List<GroupData> temp=getGroupStyle3DataFromSource(newsGroups);
		if(temp!=null&&temp.size()>0){
			addGroupStyle3Data.addAll(temp);
			maxId=addGroupStyle3Data.get(addGroupStyle3Data.size()-1).getId();
		}
		MLog.i("~~~setAddGroupStyle3Data  addGroupStyle3Data="+addGroupStyle3Data);
	}


	public List<GroupData> getTotalGroupStyle3Data() {
		return totalGroupStyle3Data;
	}
	
	/**
	 * Returns the group_data of the first NewsGroup whose style is "3", or null when the input is
	 * null or nothing matches; any later style "3" groups are ignored.
	 */
	private List<GroupData> getGroupStyle3DataFromSource(List<NewsGroup> newsGroups){
		List<GroupData> group_data=null;
		
		if(newsGroups!=null){
			for(NewsGroup temp:newsGroups){
				if("3".equals(temp.getGroup_style())){
					group_data = temp.getGroup_data();
					break;
				}
			}
		}
		
		return group_data;
	}


	public void setTotalGroupStyle3Data(List<NewsGroup> newsGroups) {
		totalGroupStyle3Data.clear();
		
		List<GroupData> temp=getGroupStyle3DataFromSource(newsGroups);
		if(temp!=null&&temp.size()>0){
			totalGroupStyle3Data.addAll(temp);
			maxId=totalGroupStyle3Data.get(totalGroupStyle3Data.size()-1).getId();
		}
		// Taken after the copy, so it is the id at index 0 of the new list, or null when that list
		// is empty.
		firstId=getFirstId();
		
		refreshPlayerList();
	}

	
	/**
	 * Rebuilds the full playlist from every group and the current playlist from the first four
	 * groups, in their present rotated order.
	 */
	public void refreshPlayerList(){
		setTotalGroupStyle3MusicList(totalGroupStyle3Data);
		refreshCurrentGroupStyle3MulicList();
	}
	
	
	/**这里实现单例模式*/
	public static synchronized AudioGroupResultManager getInstance() {
		if (null == manager) {
			manager = new AudioGroupResultManager();
		}
		return manager;
	}
	
	public TopicResult getAudioGroupResultByWeb(String url, Map<String, String> params,String httpType){
		TopicResult audioGroup=null;
		// Any exception from the request or the parsing is swallowed, so a null result covers both
		// a failed request and a parser that returned null.
		try {
			audioGroup = (TopicResult) getWebObj(url, params, httpType, new TopicJsonParser());
		} catch (Exception e) {
		}
		
		return audioGroup;
		
	}


	public void changeNextGroup() {
		MLog.i("ChangeGroup() 1111");
		// With one group or none the rotation is skipped, so the page and its playlist stay
		// unchanged.
		if(totalGroupStyle3Data!=null&&totalGroupStyle3Data.size()>1){
			MLog.i("ChangeGroup() 2222");
			int j=0;
			
			// Moves the head to the tail four times, a left rotation by four: [A,B,C,D,E,F]
			// becomes [E,F,A,B,C,D], so E and F lead the next page. With fewer than four groups
			// the rotation wraps, and three groups shift by one.
			while(j<4){
				GroupData temp=totalGroupStyle3Data.remove(0);
				totalGroupStyle3Data.add(temp);
				j++;
			}
			MLog.list("ChangeGroup()3333 total=",totalGroupStyle3Data);
			// Clears the refresh flag on the singleton before the current playlist is rebuilt.
			AudioGroupResultManager.getInstance().setRefresh(false);
			refreshCurrentGroupStyle3MulicList();
		}
	}
	
	
	public void changePreviousGroup() {
		MLog.i("ChangeGroup() 1111");
		if(totalGroupStyle3Data!=null&&totalGroupStyle3Data.size()>1){
			MLog.i("ChangeGroup() 2222");
			int j=0;
			int sizeIndex=totalGroupStyle3Data.size();
			// Each pass copies the last group to index 0, which pushes the old last copy to index
			// sizeIndex, and then removes it there. Four passes rotate right by four, so
			// [A,B,C,D,E,F] becomes [C,D,E,F,A,B].
			while(j<4){
				GroupData temp=totalGroupStyle3Data.get(sizeIndex-1);//取最后一个
				totalGroupStyle3Data.add(0,temp);//在第一个位置加
				totalGroupStyle3Data.remove(sizeIndex);//删除最后的位置
				j++;
			}
			MLog.list("ChangeGroup()3333 total=",totalGroupStyle3Data);
			AudioGroupResultManager.getInstance().setRefresh(false);
			refreshCurrentGroupStyle3MulicList();
		}
	}

	
	private String getFirstId(){
		String id=null;
		if(totalGroupStyle3Data!=null&&totalGroupStyle3Data.size()>0){
			id=totalGroupStyle3Data.get(0).getId();
		}
		return id;
	}
	
	
	/**
	 * Returns the index of the group whose id equals firstId in the rotated list, or 0 when no
	 * group matches.
	 */
	private int getFirstIdPosition(){
		int position=0;
		for (int i = 0; i < totalGroupStyle3Data.size(); i++) {
			if(totalGroupStyle3Data.get(i).getId().equals(firstId)){
				position=i;
				break;
			}
		}
		
		return position;
	}
	
	
	
	/**
	 * 从云端获取专栏内容
	 */
	public NewsGroupResult getListenSubjectResultByWeb(String url, Map<String, String> params,String httpType ) {
		NewsGroupResult newsGroupResult=null;
		try {
			newsGroupResult = (NewsGroupResult) getWebObj(url, params, httpType, new NewsGroupResultJsonParser());
			// The parsed result is also published to GetListenSubjectByWeb.group; on an exception
			// this assignment is skipped and the earlier value stays.
			GetListenSubjectByWeb.group=newsGroupResult;
		} catch (Exception e) {
		}
		
		return newsGroupResult;
		
	}
	
	
	/**
	 * 检测当前播放录音是否已不在当前显示的group中
	 */
	public boolean checkIsGroupChanged() {
			// Returns false as soon as a Music in the current playlist has currentMusicId as its
			// id. A null or empty playlist, or a currentMusicId that is not on the page, gives
			// true.
			ArrayList<Music> currentMusicList = AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList();
			if(CheckUtils.isNoEmptyList(currentMusicList)){
				for (int i = 0; i < currentMusicList.size(); i++) {
					if(CheckUtils.isNoEmptyList(currentMusicList)&&currentMusicList.get(i)!=null&&CheckUtils.isNoEmptyStr(currentMusicList.get(i).getMusicId())&&currentMusicList.get(i).getMusicId().equals(AudioGroupResultManager.currentMusicId)){
						return false;
					}
				}
			}
		return true;
	}
	

	/**
	 * The page is the first min(4, size) groups; with six groups after changeNextGroup it is
	 * [E,F,A,B]. The result is a new shallow list, so changing it does not alter the full list.
	 */
	public List<GroupData> getCurrentGroupData(){
		ArrayList<GroupData> tempDatas=new ArrayList<GroupData>();
		int length=4;
		
		if(totalGroupStyle3Data.size()<=4){
			length=totalGroupStyle3Data.size();
		}
		
		for (int i = 0; i < length; i++) {
			tempDatas.add(totalGroupStyle3Data.get(i));
		}
		
		return (List<GroupData>) tempDatas.clone();
	}
	
	
	public List<GroupData> getCurrentGroupDataWithoutdownload(){
		ArrayList<GroupData> tempDatas=new ArrayList<GroupData>();
		int length=4;
		
		if(totalGroupStyle3Data.size()<=4){
			length=totalGroupStyle3Data.size();
		}
		
		for (int i = 0; i < length; i++) {
			String url = totalGroupStyle3Data.get(i).getAudio_link();
			// Keeps only the page groups that have a non-empty audio_link and for which
			// MediaDownLoadManager.isDownLoad2(url, "audio") is false, so the result can be
			// shorter than the page.
			if(CheckUtils.isNoEmptyStr(url)&&!MediaDownLoadManager.getInStance(10).isDownLoad2(url, "audio")){
				tempDatas.add(totalGroupStyle3Data.get(i));
			}
		}
		
		return (List<GroupData>) tempDatas.clone();
	}
	
	
	public void setTotalGroupStyle3MusicList(List<GroupData> groupDatas){
		// The old list object is emptied before the field is replaced, so a reference taken
		// earlier from getTotalGroupStyle3MusicList becomes empty.
		totalGroupStyle3MusicList.clear();
		totalGroupStyle3MusicList = AudioUtils.getMusicList(groupDatas);
	}
	
	
	/**返回所有音频播放列表*/
	public ArrayList<Music> getTotalGroupStyle3MusicList() {
		return totalGroupStyle3MusicList;
	}


	public void refreshCurrentGroupStyle3MulicList() {
		// As with the full playlist, a reference taken earlier from getCurrentGroupStyle3MusicList
		// is emptied here before the field is replaced.
		currentGroupStyle3MusicList.clear();

        List<GroupData> currentGroupDatas = getCurrentGroupData();
		currentGroupStyle3MusicList = AudioUtils.getMusicList(currentGroupDatas);
		
	}
	
	
	/**返回当前播放列表*/
	public ArrayList<Music> getCurrentGroupStyle3MusicList() {
		return currentGroupStyle3MusicList;
	}

	
	/**返回当前的播放的录音列表的第一条录音的id*/
	public String getCurrentGroupStyle3MusicFirstId(){
		if(CheckUtils.isNoEmptyList(currentGroupStyle3MusicList)){
			return currentGroupStyle3MusicList.get(0).getMusicId();
		}else{
			return "";
		}
	}
	
	/**检测是否是当前录音集合中的第一条录音*/
	public boolean isFirstOfCurrentMusicList(Music music) {
		// These first and last checks compare by getMusicId, not by Music equality, and return
		// false for a null music or an empty list.
		return (CheckUtils.isNoEmptyList(currentGroupStyle3MusicList)&&music!=null
				&&currentGroupStyle3MusicList.get(0).getMusicId().equals(music.getMusicId()));
	}
	/**检测是否是当前录音集合中的最后一条录音*/
	public boolean isLastOfCurrentMusicList(Music music) {
		return (CheckUtils.isNoEmptyList(currentGroupStyle3MusicList)&&music!=null
				&&currentGroupStyle3MusicList.get(currentGroupStyle3MusicList.size()-1).getMusicId().equals(music.getMusicId()));
	}
	
	/**检测是否是最大录音集合中的最后一条录音*/
	public boolean isLastOfTotalMusicList(Music music) {
		return (CheckUtils.isNoEmptyList(totalGroupStyle3MusicList)&&music!=null
				&&totalGroupStyle3MusicList.get(totalGroupStyle3MusicList.size()-1).getMusicId().equals(music.getMusicId()));
	}
	/**检测是否是最大录音集合中的第一条录音*/
	public boolean isFirstOfTotalMusicList(Music music) {
		return (CheckUtils.isNoEmptyList(totalGroupStyle3MusicList)&&music!=null
				&&totalGroupStyle3MusicList.get(0).getMusicId().equals(music.getMusicId()));
	}
	
	
	
	
	/**检测是否是当前录音集合*/
	public boolean isInCurrentGroupMusiclist(Music music) {
		// contains relies on Music.equals, unlike the id comparisons above.
		return (CheckUtils.isNoEmptyList(currentGroupStyle3MusicList)&&music!=null
				&&currentGroupStyle3MusicList.contains(music));
	}
	
	/**检测是否是最大录音集合*/
	public boolean isInTotalGroupMusiclist(Music music) {
		return (CheckUtils.isNoEmptyList(totalGroupStyle3MusicList)&&music!=null
				&&totalGroupStyle3MusicList.contains(music));
	}

	
	/**检测是否是最大音频集合中的最后4条*/
	public boolean isLastGroupOfTotalGroupMusicList() {
		// Checks the last min(4, size) entries of the full playlist and stops at the first one
		// missing from the current playlist. With ten entries and a page holding indices 6 to 9 it
		// returns true; an empty full playlist also returns true.
		boolean isLast=true;
		int size = totalGroupStyle3MusicList.size();
		for (int j = 0; j < 4 && j < size; j++) {
			boolean contains = currentGroupStyle3MusicList.contains(totalGroupStyle3MusicList.get(size-j-1));
			if(!contains){
				isLast=contains;
				break;
			}
		}
		return isLast;
	}


	public String getFirstMusicIdOfCurrentGroupMusicList() {
		String musicId="";
		
		if(CheckUtils.isNoEmptyList(currentGroupStyle3MusicList)){
			musicId=currentGroupStyle3MusicList.get(0).getMusicId();
		}
		
		
		return musicId;
	}


	public boolean isPlayingAudio8Group() {
		
		// True only when the player's queue is non-empty and every entry in it is in the full
		// playlist by Music.equals.
		ArrayList<Music> playingList = DDAudioManager.getInstance(App.getInstance()).getMusicList();
		return playingList != null && !playingList.isEmpty() && totalGroupStyle3MusicList.containsAll(playingList);
	}
	
}
