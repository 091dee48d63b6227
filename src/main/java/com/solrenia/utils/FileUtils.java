/*
 * Builds absolute paths under the app's private files directory, and reads and writes serialized
 * objects at those paths. Nearly every path getter goes through getDirUrl, which also creates the
 * subdirectory under the cache root, so callers can write to the result straight away. The media
 * and apk helpers use sibling directories outside that root, so deleteAllCacheFile, which removes
 * the cache root recursively, leaves them in place. serializeObject and unserializeObject split a
 * path into its directory and file name for SerializableUtils, and appendKeyValue and getKeyValue
 * store a string map on top of them. getAutoCacheSize walks the same tree that delete removes.
 */
package com.solrenia.utils;

import com.solrenia.base.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 缓存文件：路径及对象的序列化读写、删除。
 * 缓存都在 files/cache 下（清除缓存时整个删除），下载的音视频与安装包在 files/media、files/apk 下。
 */
public class FileUtils {

	private static File getCacheRoot() {
		// Root of everything removed by deleteAllCacheFile. It is rebuilt from App.getInstance()
		// on each call, so the application instance must exist before any path getter runs.
		return new File(App.getInstance().getFilesDir(), "cache");
	}

	public static String getDirUrl(String dir) {
		File file = new File(getCacheRoot(), dir);
		// The result of mkdirs is ignored, so the path is returned even if the directory could not
		// be created.
		file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getFileUrl(String dir, String fileName) {
		// For example, getFileUrl("praise", "news_praise") gives
		// <filesDir>/cache/praise/news_praise.
		return getDirUrl(dir) + File.separator + fileName;
	}

	public static String getChannelFileUrl(String name) {
		return getFileUrl("channel", name);
	}

	public static String getCollectFileUrl(String name) {
		return getFileUrl("collect", name);
	}

	public static String getDownloadFileUrl(String name) {
		return getFileUrl("download", name);
	}

	public static String getPushMessagePath(String name) {
		return getFileUrl("push", name);
	}

	public static String getCollectFilePath() {
		return getFileUrl("collect", "collect_list");
	}

	public static String getPraiseFilePath() {
		return getFileUrl("praise", "news_praise");
	}

	public static String getCommentPraiseFilePath() {
		return getFileUrl("praise", "comment_praise");
	}

	public static String getCommentFilePath() {
		return getFileUrl("comment", "my_comment");
	}

	public static String getSubscribeFilePath() {
		return getFileUrl("subscribe", "subscribe_list");
	}

	public static String getMyLoveFilePath() {
		return getFileUrl("love", "my_love");
	}

	public static String getLoveRecomFilePath() {
		return getFileUrl("love", "love_recommend");
	}

	public static String getInputHistoryFilePath() {
		return getFileUrl("search", "input_history");
	}

	public static String getLifeServiceFilePath() {
		return getFileUrl("life", "life_service");
	}

	public static String getPaperDownloadFilePath() {
		return getFileUrl("paper", "paper_download");
	}

	public static String getSubjectFilePath(String id) {
		return getFileUrl("subject", id);
	}

	public static String getLocalReCommendPath(String id) {
		return getFileUrl("local_recommend", id);
	}

	public static String getLocalWeatherFilePath(String id) {
		return getFileUrl("local_weather", id);
	}

	public static String getInstitutionAboutFilePath(String id) {
		return getFileUrl("institution_about", id);
	}

	public static String getInstitutionParentFilePath(int tag) {
		// The int becomes the file name, so tag 3 gives institution_parent/3.
		return getFileUrl("institution_parent", "" + tag);
	}

	public static String getInstitutionChildFilePath(int tag, String id) {
		// Tag and id are joined with an underscore, so tag 2 and id "17" give
		// institution_child/2_17.
		return getFileUrl("institution_child", tag + "_" + id);
	}

	public static String getMyQuestionFilePath() {
		return getFileUrl("MyQuestion", "ask_question");
	}

	public static String getAskDetailFilePath(String askId) {
		return getFileUrl("ask_detail", askId);
	}

	public static String getAskCommentFilePath(String askId) {
		return getFileUrl("ask_comment", askId);
	}

	public static String getAskRelatedFilePath(String askId) {
		return getFileUrl("ask_related", askId);
	}

	public static String getAskFieldFilePath() {
		return getFileUrl("ask", "ask_field");
	}

	public static String getCountryFilePath() {
		return getFileUrl("ask", "ask_country");
	}

	public static String getAskFollowFilePath() {
		return getFileUrl("ask", "ask_follow");
	}

	public static String getAskPraiseFilePath() {
		return getFileUrl("ask", "ask_praise");
	}

	public static String getAskSubjectPraiseFilePath() {
		return getFileUrl("ask", "ask_subject_praise");
	}

	public static String getAskIsPressFilePath() {
		return getFileUrl("ask", "ask_is_press");
	}

	public static String getAskEvaluateFilePath() {
		return getFileUrl("ask", "ask_evaluate");
	}

	public static String getAskEvaluateSetp2FilePath() {
		return getFileUrl("ask", "ask_evaluate_step2");
	}

	// 下载的音视频，不随缓存清除
	public static String getMediaFilePath(String name) {
		// Built directly on the files directory rather than through getDirUrl, so it sits beside
		// the cache root and not inside it.
		File dir = new File(App.getInstance().getFilesDir(), "media");
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}

	public static boolean iaMediaFilePathDownloaded(String name) {
		File file = new File(getMediaFilePath(name));
		// A zero-length file counts as not downloaded, so a file that was created but never
		// written is treated as absent.
		return file.exists() && file.length() > 0;
	}

	public static File getApkSDUrl(String name) {
		// Returns a File rather than a path string, and like the media directory it lies outside
		// the cache root.
		File dir = new File(App.getInstance().getFilesDir(), "apk");
		dir.mkdirs();
		return new File(dir, name);
	}

	// 对象文件由 SerializableUtils 读写（实际文件为 path + ".dat"）
	public static synchronized void serializeObject(String path, Object object) {
		File file = new File(path);
		// The path is split back into parent directory and name because SerializableUtils takes
		// them separately. All the synchronized static methods here share the class lock.
		SerializableUtils.writeObject(file.getParent(), file.getName(), object, null, SerializableUtils.MODE_OBJECT);
	}

	public static synchronized Object unserializeObject(String path) {
		File file = new File(path);
		return SerializableUtils.readObject(file.getParent(), file.getName(), SerializableUtils.MODE_OBJECT);
	}

	// 以 key-value 记录在一个 HashMap 文件中
	@SuppressWarnings("unchecked")
	public static synchronized void appendKeyValue(String key, String value, String path) {
		// The read, put and write happen under the class lock, so another appendKeyValue cannot
		// run between them; the nested synchronized calls re-enter the same lock without blocking.
		// A stored object that is not a HashMap makes this cast throw ClassCastException.
		HashMap<String, String> map = (HashMap<String, String>) unserializeObject(path);
		// A null result starts a fresh map. An existing key has its value replaced.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
		serializeObject(path, map);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getKeyValue(String key, Class<T> classOfT, String path) {
		HashMap<String, Object> map = (HashMap<String, Object>) unserializeObject(path);
		// isInstance is false for null, so a missing key and a value of another type both return
		// null instead of throwing.
		if (map == null || !classOfT.isInstance(map.get(key))) {
			return null;
		}
		return classOfT.cast(map.get(key));
	}

	public static void delFile(String path) {
		if (path != null) {
			File file = new File(path);
			// Uses the same directory and name split as serializeObject, so it targets what was
			// stored for this path.
			SerializableUtils.deleteFile(file.getParent(), file.getName());
		}
	}

	// 删除目录，或对象文件
	public static void delAllFiles(String path) {
		if (path != null) {
			// Both steps run: the recursive delete removes a file or directory at the path itself,
			// then delFile removes the serialized object stored under the same path.
			delete(new File(path));
			delFile(path);
		}
	}

	public static void deleteAllCacheFile() {
		// Removes the cache root itself as well. getDirUrl recreates each subdirectory the next
		// time a path is requested.
		delete(getCacheRoot());
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children go first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static String getAutoCacheSize() {
		long size = size(getCacheRoot());
		// Converts bytes to megabytes with two decimals, so 1572864 bytes gives "1.50M". Locale.US
		// keeps the decimal separator a dot.
		return String.format(java.util.Locale.US, "%.2fM", size / 1024f / 1024f);
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		// A plain file contributes its length, and a missing path contributes 0. Only file
		// contents are summed; directory entries add nothing of their own.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += size(child);
		}
		return size;
	}

	/** 把in读完写到out（不关闭流） */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads until end of stream in 8 KB chunks. Only the len bytes actually read are written,
		// because the last read usually fills only part of the buffer.
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
