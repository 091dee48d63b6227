/*
 * Tracks and drives media downloads for this app. Each URL maps to a local file named by the MD5
 * of the URL bytes plus a suffix. A URL's status comes from three in-memory URL lists
 * (downloading) or from the file on disk (downloaded). Each finished download appends its
 * NewsGroup to the shared groups list, which Sync serializes to the MEDIA_DIR file and getSync
 * reads back. The panel batch download works through downloadListGroupData one item at a time:
 * each DownloadFinish listener starts the next index on success or failure, and the last one calls
 * downloadComplete.
 */
package com.solrenia.manager;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.http.DownloadTask;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MD5Util;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaDownLoadManager {
	/**
	 * Status codes returned by getStatus; list membership is checked before the disk, so a URL
	 * still in a list is DOWNLOADING even if its file already exists.
	 */
	public final static int UNDOWNLOAD=0;
	public final static int DOWNLOADING=1;
	public final static int DOWNLOADED=2;
	public final static String MEDIA_DIR="mediadata";
    /**
     * Holds the single instance created by the first getInStance call.
     */
    public static MediaDownLoadManager manager=null;
    /**
     * Downloaded groups; loaded from the MEDIA_DIR file in the constructor and rewritten by Sync
     * after each successful download and after delete.
     */
    private ArrayList<NewsGroup> groups;
    /**
     * Counts successes in the current panel batch; reset by download() and downloadComplete, and
     * compared with the queue size to decide whether to show the finished icon.
     */
    private int playerDownloadCount=0;//面板进行下载的个数
    private List<GroupData> listGroupData;//获取现在列表所有的声音
    /**
     * Panel queue, filled by download() or addDownloadList and cleared by downloadComplete and
     * stopDownload(1); DownloadFinish holds this same list object, so items appended mid-batch are
     * reached by the chain.
     */
    private List<GroupData> downloadListGroupData;//面板点击，要求下载的数据集合
    /**
     * Each of these three URL lists makes getStatus report DOWNLOADING; downloadList is fed by
     * downLoad, playerDownloadList by downloadType 1, subjectDownloadList by downloadType 2.
     */
    private ArrayList<String> downloadList=new ArrayList<String>();//记录正在下载的队列
    private ArrayList<String> playerDownloadList=new ArrayList<String>();//记录面板正在下载的队列
    private ArrayList<String> subjectDownloadList=new ArrayList<String>();//记录主题下载列表
    /**
     * Loads persisted groups so groups is non-null before any success callback adds to it.
     */
    private MediaDownLoadManager () {
    	setNewsGroup();
    }
    /**
     * The type argument is ignored; every caller gets the same instance.
     */
    public static MediaDownLoadManager getInStance(int type ){
    	if(manager==null){
    		manager=new MediaDownLoadManager();
    	}
		return manager;
    } 
    //获取下载路径，根据url去分辨下载的路径
    private String  getDownLoadFilePath(String url,String type){
    	if(CheckUtils.isNoEmptyStr(url)){
    		String mediaPath=MD5Util.getMD5(url.getBytes());
    		if(isPlainSuffix(url)){
    			mediaPath+=url.substring(url.lastIndexOf("."));
    		}else{
    		  if(isAudio(type)){
    			 mediaPath+=".mp3";
    		}else{
    			 mediaPath+=".mp4"; 
    		    }
    		}
    		return FileUtils.getMediaFilePath(mediaPath);
    	}
    	   return "";
    }
    //判断本地是否已下载该文件
    private boolean isFilePathDownloaded(String url,String type){
    	boolean isMediaFile=false;
    	if(CheckUtils.isNoEmptyStr(url)){
    		String mediaPath=MD5Util.getMD5(url.getBytes());
    		if(isPlainSuffix(url)){
    			mediaPath+=url.substring(url.lastIndexOf("."));
    		}else{
    		  if(isAudio(type)){
    			 mediaPath+=".mp3";
    		}else{
    			 mediaPath+=".mp4"; 
    		    }
    		}
    		isMediaFile=FileUtils.iaMediaFilePathDownloaded(mediaPath);
    	}
    	return isMediaFile;
    }
    //文件后缀只取url最后一个"."之后且不含路径分隔符的部分
    private boolean isPlainSuffix(String url){
    	if(!url.contains(".")){
    		return false;
    	}
    	String suffix=url.substring(url.lastIndexOf("."));
    	return suffix.indexOf('/')<0 && suffix.indexOf('\\')<0;
    }
    /**
     * A zero-length file is deleted and reported as not downloaded, so an empty leftover never
     * counts as a finished download.
     */
    public boolean isDownLoad(String url,String type){
    	boolean download=false;
    	File file=new File(getDownLoadFilePath(url, type));
    	MLog.i("isDownload url="+url);
      if(file.exists()  && file.length()!=0){
    	  MLog.i("isDownload 22222 file path="+file.getAbsolutePath());
    	  download=true;
	  }else{
		  if(file.exists()  && file.length()==0){
			  file.delete();
		  }
		  MLog.i("isDownload 11111");
	  }
    	return download;
    } 
    public boolean isMusicDownLoad(String url,String type){
    	return isFilePathDownloaded(url, type);
    }
    /**
     * Treats the argument first as a local file path; only if no non-empty file is there does it
     * hash it as a URL via isDownLoad.
     */
    public boolean isDownLoad2(String url,String type){
    	boolean download=false;
    	File file=new File(url);
      if(file.exists()  && file.length()!=0){
    	  download=true;
      }else{
		  if(file.exists()  && file.length()==0){
			  file.delete();
			  
		  }
		  download=isDownLoad(url,type);
	  }
    	return download;
    } 
    /**
     * Returns the local path only when DOWNLOADED; while downloading or when absent, returns the
     * remote URL, so callers can always use the result as a source.
     */
    public String getMediaPath(String mediaUrl,String type){
    	if(getStatus(mediaUrl,type)==DOWNLOADED){
    		return getDownLoadFilePath(mediaUrl, type);
    	}else{
    		return mediaUrl;
    	}
    }
	
    /**
     * Checking the lists first keeps a partly written file from being reported as DOWNLOADED.
     */
    public int getStatus(String url,String type){
    	if(downloadList.contains(url) || playerDownloadList.contains(url) || subjectDownloadList.contains(url)){
    		return DOWNLOADING;
    	}else{
    		if(isDownLoad(url,type))  {
    			return DOWNLOADED;
    		}else{
    			return UNDOWNLOAD;
    		}
    	}
    }
    /**
     * Reads the persisted file on each call rather than the in-memory groups, and keeps groups
     * whose first item's type equals the argument; each group needs at least one item.
     */
    public ArrayList<NewsGroup> getMediaDownloadInfo(String type ) { 
    	ArrayList<NewsGroup> gp=new ArrayList<NewsGroup>();
    	ArrayList<NewsGroup> group= getSync();
    	MLog.list("getMediaDownloadInfo=", group);
        if(CheckUtils.isNoEmptyList(group)){
        	for(NewsGroup newsGroup:group){
        		if(type.equals(newsGroup.getGroup_data().get(0).getType())){
        			gp.add(newsGroup);
        		}
        		
        	}
        }
    	return gp;
    }

    /**
     * Uses the audio link for "audio" and the first video link otherwise. If the URL is already
     * downloading or downloaded, it returns without calling the listener at all.
     */
    public void  downLoad(final NewsGroup group,final DownloadManager.IDownloadFinishListener listener){
        final String type=group.getGroup_data().get(0).getType();
        final String url=isAudio(type)==true?group.getGroup_data().get(0).getAudio_link():group.getGroup_data().get(0).getVideo_link_1();
    	
    	if(DOWNLOADING == getStatus(url,type) || DOWNLOADED ==getStatus(url,type)){
    		return;
    	}
    	
        DownloadManager.download(url, getDownLoadFilePath(url,type), type, new DownloadManager.IDownloadFinishListener(){

			@Override
			public void onSuccess(final String url,String path) {
				// The caller's listener runs before the URL leaves downloadList, so getStatus
				// inside it still returns DOWNLOADING.
				listener.onSuccess(url,path);
				downloadList.remove(url);
				// Persists the new group right away so getMediaDownloadInfo, which reads the file,
				// sees it.
				groups.add(group);
				Sync();
				MLog.i("onSuccess url="+url);
				MLog.i("onSuccess path="+path);
				// Points every player Music with this URL at the local file so later playback uses
				// the download.
				if(isAudio(type)){
				   List<Music> musicList=DDAudioManager.getInstance(App.getInstance()).getMusicList();
				   if(musicList!=null){
					   for (Music music : musicList) {
						if(music.getUrl().equals(url)){
						   music.setPath(path);
						}
					}
				   }	
				}
			}

			@Override
			public void onStart() {
				listener.onStart();
				// The URL counts as DOWNLOADING only once onStart runs, not when download is
				// called.
				downloadList.add(url);
				group.getGroup_data().get(0).setDownLoadTime(System.currentTimeMillis());
			}

			@Override
			public void onFail() {
				listener.onFail();
				MLog.s("download::onFail");
				downloadList.remove(url);
			}
        	
           }); 
    }
    
    /**
     * Always uses the audio link, whatever the type. A URL already downloading or downloaded is
     * reported at once through onSuccess with its computed path. downloadType 1 and 2 select the
     * player and subject lists; other values touch neither list.
     */
    public void  downLoadList(final NewsGroup group,final DownloadManager.IDownloadFinishListener listener,final int downloadType){
    	final String type=group.getGroup_data().get(0).getType();
        final String url=group.getGroup_data().get(0).getAudio_link();
    	final String path=getDownLoadFilePath(url, type);
    	if(DOWNLOADING == getStatus(url,type) || DOWNLOADED ==getStatus(url,type)){
    		listener.onSuccess(url,path);
    		return;
    	}
    	
        DownloadManager.download(url, getDownLoadFilePath(url,type), type,downloadType, new DownloadManager.IDownloadFinishListener(){

			@Override
			public void onSuccess(final String url,String path) {
				listener.onSuccess(url,path);
				if(downloadType==1)
					playerDownloadList.remove(url);
				else if(downloadType==2)
					subjectDownloadList.remove(url);
				groups.add(group);
				Sync();
				
				MLog.i("onSuccess url="+url);
				MLog.i("onSuccess path="+path);
				if(isAudio(type)){
				   List<Music> musicList=DDAudioManager.getInstance(App.getInstance()).getMusicList();
				   if(musicList!=null){
					   for (Music music : musicList) {
						if(music.getUrl().equals(url)){
						   music.setPath(path);
						}
					}
				   }	
				}
			}

			@Override
			public void onStart() {
				listener.onStart();
				if(downloadType==1)
					playerDownloadList.add(url);
				else if(downloadType==2)
					subjectDownloadList.add(url);
				group.getGroup_data().get(0).setDownLoadTime(System.currentTimeMillis());
			}

			@Override
			public void onFail() {
				listener.onFail();
				MLog.s("download::onFail");
				if(downloadType==1)
					playerDownloadList.remove(url);
				else if(downloadType==2)
					subjectDownloadList.remove(url);
			}
        	
           }); 
    }
    
    /**
     * Like downLoadList, but picks the link by type, clears the list entry before notifying, and
     * deletes the partial file on failure. The immediate onSuccess for a skipped URL lets a
     * DownloadFinish chain move on synchronously.
     */
    public void  downLoadAudioList(final NewsGroup group,final DownloadManager.IDownloadFinishListener listener,final int downloadType){
    	final String type=group.getGroup_data().get(0).getType();
        final String url=isAudio(type)==true?group.getGroup_data().get(0).getAudio_link():group.getGroup_data().get(0).getVideo_link_1();
    	final String path=getDownLoadFilePath(url, type);
		
    	if(DOWNLOADING == getStatus(url,type) || DOWNLOADED ==getStatus(url,type)){
    		listener.onSuccess(url,path);
    		return;
    	}
    	
        DownloadManager.download(url, getDownLoadFilePath(url,type), type,downloadType, new DownloadManager.IDownloadFinishListener(){

			@Override
			public void onSuccess(final String url,String path) {
				// Removal comes before the caller is notified, so a listener that starts the next
				// item sees this URL as no longer downloading.
				if(downloadType==1)
					playerDownloadList.remove(url);
				else if(downloadType==2)
					subjectDownloadList.remove(url);

				listener.onSuccess(url,path);
				groups.add(group);
				Sync();
				MLog.i("onSuccess url="+url);
				MLog.i("onSuccess path="+path);
				if(isAudio(type)){
				   List<Music> musicList=DDAudioManager.getInstance(App.getInstance()).getMusicList();
				   if(musicList!=null){
					   for (Music music : musicList) {
						if(music.getUrl().equals(url)){
						   music.setPath(path);
						}
					}
				   }	
				}
			}

			@Override
			public void onStart() {
				listener.onStart();
				if(downloadType==1)
					playerDownloadList.add(url);
				else if(downloadType==2)
					subjectDownloadList.add(url);
				group.getGroup_data().get(0).setDownLoadTime(System.currentTimeMillis());
			}

			@Override
			public void onFail() {
				listener.onFail();
				MLog.s("download::onFail");
				if(downloadType==1)
					playerDownloadList.remove(url);
				else if(downloadType==2)
					subjectDownloadList.remove(url);
				// Removes the partial file so isDownLoad will not count it later.
				File file=new File(path);
				if(file!=null&&file.exists()){
					file.delete();
				}
			}
        	
           }); 
    }
    
	
	/**
	 * Writes the whole groups list to the MEDIA_DIR file; the return value is always false.
	 */
	public boolean Sync(){
		String path=FileUtils.getDownloadFileUrl(MEDIA_DIR);
		FileUtils.serializeObject(path, groups);
		return false;
	}
	public ArrayList<NewsGroup> getSync(){
		String path=FileUtils.getDownloadFileUrl(MEDIA_DIR);
		MLog.i("getSync ");
		ArrayList<NewsGroup> temp = (ArrayList<NewsGroup>) FileUtils.unserializeObject(path);
        return temp;
	}
	//初始化groups
	public void setNewsGroup(){
		// A null from getSync (nothing readable yet) becomes an empty list.
		groups= getSync();
		if(groups==null){
			groups=new ArrayList<NewsGroup>();
		}
	}
	/**
	 * Matches stored groups by the id of their first item. For each match it removes the entry,
	 * pauses playback if the playing track is this URL, and deletes the local file. It then
	 * persists the result and returns the list re-read from disk.
	 */
	public List<NewsGroup> delete(List<NewsGroup> groupList){
		
		 if(CheckUtils.isNoEmptyList(groupList)){
			 for (NewsGroup newsGroup : groupList) {
			    	
			    	String id=newsGroup.getGroup_data().get(0).getId();
			    	String type=newsGroup.getGroup_data().get(0).getType();
			        final String url=isAudio(type)==true?newsGroup.getGroup_data().get(0).getAudio_link():newsGroup.getGroup_data().get(0).getVideo_link_1();
			        for(int i=0;i<groups.size();i++){
			        	NewsGroup group=groups.get(i);
			        	String ids=group.getGroup_data().get(0).getId();
			        	if(id.equals(ids)){
			        		groups.remove(i);
			        		
							// Playback is left alone when the player's current tag is
							// "audio8_list".
							if(!"audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())){
								if(DDAudioManager.getInstance(App.getInstance()).isPlaying()&&url.equals(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic().getUrl())){
							        DDAudioManager.getInstance(App.getInstance()).pause();
							 	   }
							}
							File file=new File(getDownLoadFilePath(url,newsGroup.getGroup_data().get(0).getType()));
			        		if(file.exists()){
			        			file.delete();
			        		}
			        	}
			        } 
			    }  
			 Sync();
		}
		return   getSync();
	}
	
	/**
	 * Only the exact string "audio" counts; null gives false.
	 */
	public boolean isAudio(String type){
		return "audio".equals(type);
	}
		
	/**
	 * 停止下载
	 * downloadType 类型
	 */
	public void stopDownload(int downloadType){
		switch (downloadType) {
		case 1:
			if(CheckUtils.isNoEmptyList(DownloadManager.groupDownloadList)){
				for (DownloadTask task : DownloadManager.groupDownloadList) {
					task.cancel(true);
				}
			}
			
			if(CheckUtils.isNoEmptyList(playerDownloadList)){
				playerDownloadList.clear();
			}
			
			if(downloadListGroupData!=null)
				downloadListGroupData.clear();
			break;
		case 2:
			if(CheckUtils.isNoEmptyList(DownloadManager.subjectDownloadList)){
				for (DownloadTask task : DownloadManager.subjectDownloadList) {
					task.cancel(true);
				}
			}
			if(CheckUtils.isNoEmptyList(subjectDownloadList)){
				subjectDownloadList.clear();
			}
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Starts a panel batch at index 0, reusing a non-empty queue or else loading the current
	 * group's not-yet-downloaded items; each item goes through downLoadAudioList as type 1.
	 */
	public void download(final PopupWindow popupWindow,final ImageView btn_download,final TextView tv_download){
		playerDownloadCount=0;
		
		int position=0;
		if(downloadListGroupData==null||downloadListGroupData.size()==0){
			downloadListGroupData=AudioGroupResultManager.getInstance().getCurrentGroupDataWithoutdownload();
		}
		if(CheckUtils.isNoEmptyList(downloadListGroupData)){
			NewsGroup newsGroup=EnityUtils.groupDataToNewsGroup(downloadListGroupData.get(position));
			downLoadAudioList(newsGroup,new DownloadFinish(downloadListGroupData, position, popupWindow,btn_download,tv_download),1);
		}
	}
	
	/**
	 * 下载完成
	 * @param popupWindow
	 */
	public void downloadComplete(PopupWindow popupWindow,ImageView btn_download,TextView tv_download){
		
		if(CheckUtils.isNoEmptyList(downloadListGroupData)){
			List<Music> list=AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList();
			boolean isCurrentListDownloaded=MediaDownLoadManager.getInStance(10).isListDownloaded(list);
			if (playerDownloadCount==downloadListGroupData.size()&&isCurrentListDownloaded) {
				btn_download.setImageResource(R.drawable.btn_player_download_finished_small);
				tv_download.setText("已下载");
			}
			downloadListGroupData.clear();
		}
		if(CheckUtils.isNoEmptyList(playerDownloadList)){
			playerDownloadList.clear();
		}
		playerDownloadCount=0;
		if(popupWindow!=null)
			popupWindow.dismiss();
		MediaDownLoadManager.getInStance(10).stopDownload(1);
	}
	
	/**
	 * 加入到下载列表中
	 */
	public void addDownloadList(){
		List<GroupData> currentGroupList=AudioGroupResultManager.getInstance().getCurrentGroupDataWithoutdownload();
		if(downloadListGroupData!=null&&!downloadListGroupData.containsAll(currentGroupList)){
			downloadListGroupData.addAll(currentGroupList);
		}
	}
	
	/**
	 * 下载返回监听，返回下一次下载
	 *
	 */
	class DownloadFinish implements DownloadManager.IDownloadFinishListener{
		
		int position;
		List<GroupData> downloadListGroupData;
		PopupWindow popupWindow;
		TextView downloadText;
		ImageView btn_download;
		TextView tv_download;
		public DownloadFinish(List<GroupData> downloadListGroupData,int  position,PopupWindow popupWindow,ImageView btn_download,TextView tv_download){
			this.position=position;
			this.downloadListGroupData=downloadListGroupData;
			this.popupWindow=popupWindow;
			// popupWindow must be non-null here; downloadText may be null if the view lacks the
			// counter.
			downloadText=(TextView) popupWindow.getContentView().findViewById(R.id.audio_download_count);
			this.btn_download=btn_download;
			this.tv_download=tv_download;
		}

		@Override
		public void onStart() {
			if(downloadText!=null){
				downloadText.setText("正在下载（"+playerDownloadCount+"/"+downloadListGroupData.size()+")");
			}
			
		}

		@Override
		public void onSuccess(String url,String path) {
			playerDownloadCount++;
			if(downloadText!=null){
				downloadText.setText("正在下载（"+playerDownloadCount+"/"+downloadListGroupData.size()+")");
			}
			
			// Example: queue size 3 and position 1 starts index 2; position 2 ends the batch.
			if(downloadListGroupData.size()>position+1){
				NewsGroup newsGroup=EnityUtils.groupDataToNewsGroup(downloadListGroupData.get(position+1));
				MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup,new DownloadFinish(downloadListGroupData, position+1, popupWindow,btn_download,tv_download),1);
			}else{
				downloadComplete(popupWindow, btn_download,tv_download);
			}
		}

		@Override
		public void onFail() {			
			// Advances as on success but without counting, so any failure keeps the finished icon
			// from showing.
			if(downloadListGroupData.size()>position+1){
				NewsGroup newsGroup=EnityUtils.groupDataToNewsGroup(downloadListGroupData.get(position+1));
				MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup,new DownloadFinish(downloadListGroupData, position+1, popupWindow,btn_download,tv_download),1);
			}else{
				downloadComplete(popupWindow, btn_download,tv_download);
			}
		}
		
	}
	
	/**
	 * 该队列是否已全部下载
	 * @param list
	 * @return
	 */
	public boolean isListDownloaded(List<Music> list){
		boolean downloaded=false;
		if(CheckUtils.isNoEmptyList(list)){
			downloaded=true;
			for (Music music : list) {
				if(music!=null&&CheckUtils.isNoEmptyStr(music.getUrl())){
					if(!isDownLoad2(music.getUrl(), "audio")){
						downloaded=false;
						break;
					}
				}
			}
		}
		return downloaded;
	}
	
	/**
	 * True while the panel queue is non-empty.
	 */
	public boolean isDownloadingList(){
		return CheckUtils.isNoEmptyList(downloadListGroupData)?true:false;
	}
	
	
	public boolean isDownloadingSubjectList(){
		return CheckUtils.isNoEmptyList(subjectDownloadList)?true:false;
	}
	
	/**
	 * The URL lists here are left as they are, so paused URLs still report DOWNLOADING.
	 */
	public void pauseDownload(){
		for (DownloadTask task:DownloadManager.groupDownloadList) {
			task.pause();
		}
		for (DownloadTask task:DownloadManager.subjectDownloadList) {
			task.pause();
		}
	}
	
	public void continueDownload(){
		for (DownloadTask task:DownloadManager.groupDownloadList) {
			task.continued();
		}
		for (DownloadTask task:DownloadManager.subjectDownloadList) {
			task.continued();
		}
	}
	
	public void stopDownload(){
		stopDownload(1);
		stopDownload(2);
	}
	
	/**
	 * Looks only at the panel queue and subject list; single downloads in downloadList are not
	 * counted.
	 */
	public boolean isTaskDownloading(){
		boolean isTaskDownloading=false;
		if(isDownloadingList()||isDownloadingSubjectList()){
			isTaskDownloading=true;
		}
		return isTaskDownloading;
	}
}
