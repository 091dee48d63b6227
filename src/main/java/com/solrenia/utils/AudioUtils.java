/*
 * Converts news entries into lists of Music items for DDAudioManager and queries that manager's
 * current playlist. Each builder copies id, title, type, link and category fields and resolves an
 * audio path through MediaDownLoadManager. A static field holds the current list type.
 */
package com.solrenia.utils;

import android.content.Context;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.manager.MediaDownLoadManager;

import java.util.ArrayList;
import java.util.List;

public class AudioUtils
{
	
	private final static String COMMON = "_";
	public final static String PRE_TEXT_LISTEN_NORMAL = "listen_normal" + COMMON;

	private static String musicListType;

	/**
	 * Returns a one-item list. Here url receives getMediaPath's result for the media64 string,
	 * whereas getMusic keeps the audio link as url and puts getMediaPath's result in path.
	 */
	public static ArrayList<Music> getMusicList(NewsDetail newsDetail)
	{
		String media64 = EnityUtils.getAudio64FormMedia(newsDetail.getMedias());
		String musicId = getMusicId(newsDetail.getId());
		String musicId_media = newsDetail.getId();
		String ctId = newsDetail.getCategory_id();
		String musicName = newsDetail.getTitle();
		String newsType = newsDetail.getType();
		String newsLink = newsDetail.getNews_link();

		Music music = new Music();
		music.setMusicId(musicId);
		music.setNewsId(musicId_media);
		music.setNewsTagId(ctId);
		music.setMusicName(musicName);
		music.setNewsLink(newsLink);
		music.setNewsType(newsType);
		music.setUrl(MediaDownLoadManager.getInStance(10).getMediaPath(media64, "audio"));

		ArrayList<Music> musicList = new ArrayList<Music>();

		musicList.add(music);

		return musicList;
	}
	/**
	 * A null groupData yields a list holding one null entry.
	 */
	public static ArrayList<Music> getMusicList(GroupData groupData)
	{
		ArrayList<Music> datas = new ArrayList<Music>();
		
		Music music = getMusic(groupData);
			
			datas.add(music);
		
		return datas;
	}

	/**
	 * A null list throws, and null elements become null entries.
	 */
	public static ArrayList<Music> getMusicList(List<GroupData> groupDatas)
	{
		ArrayList<Music> datas = new ArrayList<Music>();
		for (GroupData groupData : groupDatas)
		{
			Music music = getMusic(groupData);
			datas.add(music);
		}
		return datas;
	}
	/**
	 * Same as the list overload but overwrites each item's newsLink. A null element throws here
	 * because setNewsLink is called on it.
	 */
	public static ArrayList<Music> getMusicList(List<GroupData> groupDatas, String newsLink)
	{
		MLog.i("getMusicList newsLink=" + newsLink);
		ArrayList<Music> datas = new ArrayList<Music>();
		for (GroupData groupData : groupDatas)
		{
			Music music = getMusic(groupData);
			music.setNewsLink(newsLink);
			datas.add(music);
		}
		return datas;
	}

	public static String getMusicId(String id)
	{
		return id;
	}

	/**
	 * Returns null for null input; both musicId and newsId come from the group id.
	 */
	public static Music getMusic(GroupData groupData)
	{
		Music music = null;
		if (groupData == null)
		{
			return music;
		}
		music = new Music();
		music.setMusicId(getMusicId(groupData.getId()));
		music.setNewsId(groupData.getId());
		music.setMusicName(groupData.getShort_title());
		music.setNewsType(groupData.getType());
		music.setNewsLink(groupData.getNews_link());
		music.setUrl(groupData.getAudio_link());
		music.setPath(MediaDownLoadManager.getInStance(10).getMediaPath(groupData.getAudio_link(), "audio"));
		music.setNewsTagId(groupData.getCategory_id());
		return music;
	}

	/**
	 * Membership is decided by Music.equals. A null argument, a null playlist or an exception from
	 * contains all give false.
	 */
	public static boolean isContainMusic(Music music)
	{
		boolean isContain = false;
		ArrayList<Music> musicList = DDAudioManager.getInstance(App.getInstance()).getMusicList();
		if (musicList != null && music != null)
		{
			try
			{
				isContain = musicList.contains(music);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return isContain;
	}
	/**
	 * Returns the index of the first entry whose musicId equals the given one, skipping null
	 * entries. It returns 0 when the list is empty or nothing matches, the same as a match at
	 * index 0.
	 */
	public static int getCurrentMusicPositionFromNewList(Context context,Music music){
		ArrayList<Music> currentMusicList = DDAudioManager.getInstance(context).getMusicList();
		if (CheckUtils.isNoEmptyList(currentMusicList))
		{
			for (int i = 0; i < currentMusicList.size(); i++)
			{
				Music temp = currentMusicList.get(i);
				if (temp!=null){
					if (currentMusicList.get(i).getMusicId().equals(music.getMusicId()))
					{
						return i;
					}
				}

			}
			
		}
		return 0;
	}
	
	/**
	 * Static, so one value is shared by all callers until it is set again.
	 */
	public static void setMusicListType(String musicListType)
	{
		AudioUtils.musicListType = musicListType;
	}
	public static String getMusicListType()
	{
		return musicListType;
	}
}
