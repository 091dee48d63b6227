/*
 * Converts between the app's news entities and builds the string ids and share data that other
 * screens need. It maps NewsDetail, GroupData and TabCoverItem into GroupData, NewsGroup or
 * ShareEntry, and picks fields from Media lists by type. It also flattens feeds, papers and Q&A
 * lists into article id strings. Feed ids take the form id_type and are cut to a window around the
 * first visible row. unformatArticleIds strips the suffix again, and getArticleIds joins the ids
 * into one comma string.
 */
package com.solrenia.utils;

import com.solrenia.entry.AskListData;
import com.solrenia.entry.AskListHead;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.CityEntry;
import com.solrenia.entry.DetailImage;
import com.solrenia.entry.ExtendReading;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.LocalCity;
import com.solrenia.entry.LocalCityData;
import com.solrenia.entry.Media;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperItem;
import com.solrenia.entry.PaperPackageItem;
import com.solrenia.entry.ReadingDoc;
import com.solrenia.entry.ShareEntry;
import com.solrenia.entry.TabCoverItem;

import java.util.ArrayList;
import java.util.List;

public class EnityUtils {

	// 将NewsDetail转为GroupData
	public static GroupData detailToList(NewsDetail detail) {
		// Only the first Media supplies duration, audio link and image. The short title is copied
		// only when medias exist, so a detail with no media yields an empty short title and an
		// image list holding a single empty string.
		GroupData data = new GroupData();
		List<String> imageList = new ArrayList<String>();
		String id = detail.getId();
		String categoryId = detail.getCategory_id();
		String title = detail.getShort_title();
		String des = detail.getDescription();
		detail.getCover();
		String type = detail.getType();
		String news_timestamp = detail.getNews_timestamp();
		String news_datetime = detail.getNews_datetime();
		String authors = detail.getAuthors();
		String copyfrom = detail.getCopyfrom();
		String news_link = detail.getNews_link();
		String comment_count = detail.getComment_count();
		String share_logo = detail.getShare_logo();
		String share_url = detail.getShare_url();

		String medias_times = "";
		String audio_link = "";
		String media_title = "";
		String media_imgUrl = "";
		if (detail.getMedias() != null && detail.getMedias().size() > 0) {
			medias_times = detail.getMedias().get(0).getTimes();
			audio_link = detail.getMedias().get(0).getSource_url();
			media_title = title;
			media_imgUrl = detail.getMedias().get(0).getImg_url();
		}

		data.setAudio_link(audio_link);
		data.setAuthors(authors);
		data.setCategory_id(categoryId);
		data.setComment_count(comment_count);
		data.setCopyfrom(copyfrom);
		data.setDescription(des);
		data.setId(id);
		data.setNews_datetime(news_datetime);
		data.setNews_timestamp(news_timestamp);
		data.setShare_logo(share_logo);
		data.setShare_url(share_url);
		data.setType(type);
		data.setShort_title(media_title);
		data.setMedias_times(medias_times);
		data.setNews_link(news_link);
		imageList.add(media_imgUrl);
		data.setImage(imageList);
		return data;
	}

	// 获取第一个audio类型media的地址
	public static String getAudio64FormMedia(ArrayList<Media> medias) {
		// Returns the source URL of the first media whose type equals "audio" exactly. It returns
		// null for a null list or when there is no match, and a media with a null type throws.
		if (medias != null) {
			for (int i = 0; i < medias.size(); i++) {
				if (medias.get(i).getType().equals("audio")) {
					return medias.get(i).getSource_url();
				}
			}
		} else {
			return null;
		}
		return null;
	}

	// 获取video类型media的播放时长
	public static String getVideoLastTime(ArrayList<Media> medias) {
		// Matches by prefix, so any type starting with "video" counts. The first match's times
		// value is returned, or an empty string when there is none.
		if (medias != null) {
			for (int i = 0; i < medias.size(); i++) {
				if (medias.get(i).getType().startsWith("video")) {
					return medias.get(i).getTimes();
				}
			}
		} else {
			return "";
		}
		return "";
	}
	
	public static String getAudioLastTime(ArrayList<Media> medias) {
		if (medias != null) {
			for (int i = 0; i < medias.size(); i++) {
				if (medias.get(i).getType().startsWith("audio")) {
					return medias.get(i).getTimes();
				}
			}
		} else {
			return "";
		}
		return "";
	}

	// ExtendReading对象  获取日期列表
	public static ArrayList<String> getDatesFromDetail(ExtendReading extendReading) {
		// Returns one date per reading doc, in doc order; a null ExtendReading gives null rather
		// than an empty list.
		if (extendReading == null) {
			return null;
		}
		ArrayList<ReadingDoc> readingDoc = extendReading.getRe_docs();
		ArrayList<String> detes = new ArrayList<String>();
		for (int i = 0; i < readingDoc.size(); i++) {
			detes.add(readingDoc.get(i).getDate());
		}
		return detes;
	}

	// 判断图片仍否可以查看
	public static boolean canViewImage(List<DetailImage> alDetailImage, int position) {
		// An index outside the list, negative ones included, is caught and treated as not
		// viewable, the same as a null list, a null entry or canview "no".
		try {
			if (alDetailImage == null) {
				return false;
			}
			if (alDetailImage.get(position) == null) {
				return false;
			}

			if ("no".equals(alDetailImage.get(position).getCanview())) {
				return false;
			}
		} catch (IndexOutOfBoundsException e) {
			return false;
		}

		return true;
	}

	// 返回可以查看图片的列表
	public static ArrayList<DetailImage> getBigDetailImage(List<DetailImage> alDetailImage) {
		ArrayList<DetailImage> temp = new ArrayList<DetailImage>();
		if (alDetailImage != null) {
			for (DetailImage detailImage : alDetailImage) {
				// Only the exact value "no" excludes an image, so a null or any other canview
				// keeps it.
				if (!"no".equals(detailImage.getCanview())) {
					temp.add(detailImage);
				}
			}
		}
		return temp;
	}

	// 返回图片在可以查看图片列表中的位置
	public static int getBigDetailImagePosition(List<DetailImage> alDetailImage, int position) {
		// Maps a full-list index to its index in the viewable list by comparing image URLs. For
		// example, with [A(no), B, C] and position 2, the filtered list is [B, C] and the result
		// is 1. Duplicate URLs resolve to the first match, and any exception or a miss returns -1.
		try {
			DetailImage findImage = alDetailImage.get(position);
			List<DetailImage> BigDetailImages = getBigDetailImage(alDetailImage);
			for (int i = 0; i < BigDetailImages.size(); i++) {
				if (BigDetailImages.get(i).getImg_url().equals(findImage.getImg_url())) {
					return i;
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return -1;
	}

	// NewsGroup ---> 可见位置附近的 List<String>
	public static List<String> formatArticleIds(List<NewsGroup> newsGroups, int firstVisiblePosition) {
		List<String> articleIds = null;
		if (newsGroups != null) {
			articleIds = new ArrayList<String>();
			// Each id is built as id_type. A single group with null or empty data makes the whole
			// method return null, discarding ids already collected.
			for (NewsGroup newsGroup : newsGroups) {
				List<GroupData> groupDatas = newsGroup.getGroup_data();
				if (groupDatas == null || groupDatas.size() <= 0) {
					return null;
				}
				for (GroupData groupData : groupDatas) {
					if (groupData != null) {
						articleIds.add(groupData.getId() + "_" + groupData.getType());
					}
				}
			}
			// Keeps the window [first-9, first+9), clamped to the list. For example, with 30 ids
			// and first 5 the range is 0..14, and with first 25 it is 16..30. The start must not
			// pass the list size or subList throws, and the result is a view backed by the new
			// list.
			int startIndex;
			if (firstVisiblePosition - 9 >= 0) {
				startIndex = firstVisiblePosition - 9;
			} else {
				startIndex = 0;
			}
			articleIds = articleIds.subList(startIndex, firstVisiblePosition + 9 <= articleIds.size() ? firstVisiblePosition + 9
					: articleIds.size());
		}
		return articleIds;
	}

	// ArrayList<Paper> ---> List<String> 顺序
	public static List<String> formatArticleIds(ArrayList<Paper> papers) {
		List<String> articleIds = null;
		if (papers == null)
			return articleIds;
		articleIds = new ArrayList<String>();
		// Ids keep paper order. Each paper's plain items come first with bare ids, then its
		// package items with "_normal" appended.
		for (Paper paper : papers) {
			ArrayList<PaperItem> paperItems = paper.getItems();
			if (paperItems != null) {
				for (PaperItem paperItem : paperItems) {
					String id = paperItem.getId();
					articleIds.add(id);
				}
			}
			ArrayList<PaperPackageItem> paperPackageItems = paper.getPackageItems();
			if (paperPackageItems != null) {
				for (PaperPackageItem paperPackageItem : paperPackageItems) {
					ArrayList<PaperItem> items = paperPackageItem.getList();
					if (items != null) {
						for (PaperItem paperItem : items) {
							String id = paperItem.getId();
							id = id + "_normal";
							articleIds.add(id);
						}
					}
				}
			}
		}
		return articleIds;
	}

	// AskListData---->List<String>
	public static List<String> formatArticleIds(AskListData askListData) {
		List<String> articleIds = null;
		if (askListData == null) {
			return articleIds;
		}
		articleIds = new ArrayList<String>();
		// Head prefix_ids come first, then question prefix_ids; null sublists are skipped but null
		// entries are not.
		List<AskListHead> askListHeads = askListData.getHead();
		if (askListHeads != null) {
			for (AskListHead temp : askListHeads) {
				String id = temp.getPrefix_id();
				articleIds.add(id);
			}
		}
		List<AskListQuestion> askListQuestions = askListData.getList();
		if (askListQuestions != null) {
			for (AskListQuestion temp : askListQuestions) {
				String id = temp.getPrefix_id();
				articleIds.add(id);
			}
		}
		return articleIds;
	}

	// List<GroupData> String
	public static List<String> formatDataArticleIds(List<GroupData> datas, int firstVisiblePosition) {
		List<String> articleIds = null;
		if (datas == null) {
			return articleIds;
		}
		articleIds = new ArrayList<String>();

		for (GroupData groupData : datas) {
			if (groupData != null) {
				articleIds.add(groupData.getId() + "_" + groupData.getType());
			}
		}
		// Uses the same windowing as the NewsGroup overload but 7 wide, so first 10 over 20 ids
		// gives indices 3..17.
		int startIndex;
		if (firstVisiblePosition - 7 >= 0) {
			startIndex = firstVisiblePosition - 7;
		} else {
			startIndex = 0;

		}
		articleIds = articleIds.subList(startIndex, firstVisiblePosition + 7 <= articleIds.size() ? firstVisiblePosition + 7 : articleIds.size());
		return articleIds;
	}

	// formatArticleIds List<String> Id1=id_type Id2=id
	public static List<String> unformatArticleIds(List<String> formatArticleIds) {
		List<String> articleIds = new ArrayList<String>();
		try {
			for (String formatArticleId : formatArticleIds) {
				// Cuts at the last underscore, so "12_3_video" becomes "12_3". An id with no
				// underscore makes substring throw, and a null list throws as well. The catch then
				// returns only the ids converted before the failure.
				int index = formatArticleId.lastIndexOf("_");
				String id = formatArticleId.substring(0, index);
				articleIds.add(id);
				MLog.i("AAA Id1=" + formatArticleId);
				MLog.i("AAA Id2=" + id);
			}
		} catch (Exception e) {

		}
		return articleIds;
	}

	// List<String>--->String
	public static String getArticleIds(List<String> articleIds) {
		// Every id is followed by a comma, so ["a","b"] becomes "a,b," and an empty list gives an
		// empty string.
		String formatArticleIds = "";
		for (String id : articleIds) {
			formatArticleIds += id + ",";
		}
		return formatArticleIds;
	}

	// 将NewsDetail 转为 shareEntry
	public static ShareEntry NewsDetailToShareEntry(NewsDetail detail) {
		ShareEntry entry = new ShareEntry();
		entry.setId(detail.getId());
		entry.setDesc(detail.getDescription());
		entry.setTitle(detail.getTitle());
		entry.setShare_url(detail.getShare_url());
		// An img-type article shares the first media's image, and does nothing if there are no
		// medias; every other type shares the cover.
		if ("img".equals(detail.getType())) {
			if (CheckUtils.isNoEmptyList(detail.getMedias())) {
				entry.setImg_url(detail.getMedias().get(0).getImg_url());
			}
		} else {
			entry.setImg_url(detail.getCover());// 设置分享图片
		}

		if ("audio".equals(detail.getType())) {
			if (CheckUtils.isNoEmptyList(detail.getMedias())) {
				// The music URL comes from the first media typed exactly "audio"; it can be null
				// when the list has no such entry.
				String music_url = getAudio64FormMedia(detail.getMedias());
				entry.setMusic_url(music_url);// 音频
			}
			entry.setShare_type_media("share_type_media_audio");
		} else if ("video".equals(detail.getType())) {
			entry.setShare_type_media("share_type_media_video");
		}

		// Only government news carries the org logo as the extension URL; all other types get the
		// normal share image type.
		if ("government".equals(detail.getType())) {
			entry.setShare_type_img("share_gov_news");
			entry.setExtenson_url(detail.getOrglogo());// 政务号
		} else {
			entry.setShare_type_img("share_normal_news");
		}

		if (CheckUtils.isNoEmptyStr(detail.getShare_logo())) {
			entry.setShare_logo(detail.getShare_logo());
		}

		return entry;
	}

	// 将GroupData 转换为 ShareEntry
	public static ShareEntry GroupDataToShareEntry(GroupData data) {
		ShareEntry entry = new ShareEntry();
		entry.setId(data.getId());
		entry.setDesc(data.getDescription());
		entry.setTitle(data.getShort_title());
		entry.setShare_url(data.getShare_url());
		// The share image is the first entry of the image list. Audio articles use the stored
		// audio link directly rather than searching medias.
		if (CheckUtils.isNoEmptyList(data.getImage())) {
			entry.setImg_url(data.getImage().get(0));// 设置分享图片
		}

		if ("audio".equals(data.getType())) {
			String music_url = data.getAudio_link();
			entry.setMusic_url(music_url);// 音频
			entry.setShare_type_media("share_type_media_audio");
		} else if ("video".equals(data.getType())) {
			entry.setShare_type_media("share_type_media_video");
		}

		if ("government".equals(data.getType())) {
			entry.setShare_type_img("share_gov_news");
		} else {
			entry.setShare_type_img("share_normal_news");
		}

		if (!CheckUtils.isEmptyStr(data.getShare_logo())) {
			entry.setShare_logo(data.getShare_logo());
		}
		return entry;
	}

	// 将 ArrayList<CityEntry> 转为LocalCity
	public static LocalCity swapToCity(ArrayList<CityEntry> list) {
		LocalCity city = new LocalCity();
		LocalCityData cityData = new LocalCityData();
		ArrayList<CityEntry> hot_city = new ArrayList<CityEntry>();
		// Hot cities are those with is_hot exactly "1", kept in input order. The children list is
		// the input list itself and may be null.
		if (CheckUtils.isNoEmptyList(list)) {
			for (CityEntry cityEntry : list) {
				String is_hot = cityEntry.getIs_hot();
				if ("1".equals(is_hot)) {
					hot_city.add(cityEntry);
				}
			}
		}
		cityData.setChildren(list);
		cityData.setHot_city(hot_city);
		city.setData(cityData);
		return city;
	}

	// 将GroupData转换为 NewsGroup
	public static com.solrenia.entry.NewsGroup groupDataToNewsGroup(GroupData groupData) {
		// Wraps one item in a one-element group list with no other group fields set.
		List<GroupData> tempListData = new ArrayList<GroupData>();
		tempListData.add(groupData);
		NewsGroup newsGroup = new NewsGroup();
		newsGroup.setGroup_data(tempListData);
		return newsGroup;
	}

	// 将TabCoverItem 转为 GroupData
	public static GroupData tabCoverItemToGroupData(TabCoverItem temp) {
		// A null TabCoverItem gives null; otherwise only seven fields are copied.
		GroupData data = null;
		if (temp != null) {
			data = new GroupData();
			data.setId(temp.getId());
			data.setShort_title(temp.getShort_title());
			data.setDescription(temp.getDescription());
			data.setType(temp.getType());
			data.setView_type(temp.getView_type());
			data.setImage(temp.getImage());
			data.setNews_link(temp.getNews_link());
		}
		return data;
	}
}
