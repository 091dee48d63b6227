/*
 * Loads network images for ImageViews and callbacks by checking a memory LruCache, then one disk
 * file per url, then downloading. The work runs on a pool of three daemon threads, and results are
 * posted back to the main thread. A weak map from each ImageView to the url it should now show
 * drops late results after a view is reused. Placeholder bitmaps from resources are recorded, so
 * recycling skips them and skips cached bitmaps. The class also derives list image sizes from the
 * screen width, builds selector drawables and splits "#index" suffixes off gallery urls.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrenia.base.App;
import com.solrenia.base.FileCache;
import com.solrenia.base.ImageCache;
import com.solrenia.entry.ImageIndex;
import com.solrenia.imageloader.ImageManager;
import com.solrenia.imageloader.LocalImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片加载（内存 LruCache + 磁盘缓存 ImageCache，HttpURLConnection 下载）及列表图片尺寸
 */
public class ImageUtils {

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, int width, int height);
	}

	/**
	 * Set by initialize, or lazily by getMemoryCache. Its capacity and sizes are in KB. Calling
	 * initialize again replaces the cache and drops its entries.
	 */
	private static LruCache<String, Bitmap> memoryCache;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 当前要显示的 url（列表复用时丢弃过期的结果）
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	// 默认图资源的位图由多个 view 共享，不可回收
	private static final Set<Bitmap> placeholderBitmaps = Collections
			.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());
	/**
	 * At most three loads run at once; further tasks wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageUtils");
			t.setDaemon(true);
			return t;
		}
	});

	public static void initialize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// An eighth of the memory class, in KB. For example, a 128 MB class gives 128 * 1024 / 8 =
		// 16384 KB. sizeOf also counts in KB, with a minimum of 1, so the units match.
		int kb = am.getMemoryClass() * 1024 / 8;
		memoryCache = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/**
	 * Synchronized, so threads that first reach the cache together build only one. It uses the App
	 * instance as the context.
	 */
	private static synchronized LruCache<String, Bitmap> getMemoryCache() {
		if (memoryCache == null) {
			initialize(App.getInstance());
		}
		return memoryCache;
	}

	// 从内存、磁盘或网络取得图片；onlyWifi 且不在 wifi 下时不下载
	private static Bitmap getBitmap(String url, boolean onlyWifi) {
		// A memory hit skips both the disk and the network.
		Bitmap bitmap = getMemoryCache().get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = ImageCache.getInstance().getFileForKey(url);
		// A missing file and a zero-length file both count as not cached, so both are fetched.
		if (!(file.exists() && file.length() > 0)) {
			// When onlyWifi is set and Wi-Fi is off, nothing is downloaded and the caller gets
			// null.
			if (onlyWifi && !CommonUtils.isWifiConnected()) {
				return null;
			}
			if (!ImageManager.download(url, file)) {
				return null;
			}
		}
		// Decoding can still return null; only a decoded bitmap is put in memory.
		bitmap = readImageFromFile(file);
		if (bitmap != null) {
			getMemoryCache().put(url, bitmap);
		}
		return bitmap;
	}

	public static void loadBitmapOnlyWifi(final String url, final ImageView imageView, final boolean onlyWifi,
			int defaultRes) {
		// The placeholder replaces whatever a reused view showed. Its bitmap is recorded so that
		// recycleImageViewBitMap leaves it alone.
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
			Drawable placeholder = imageView.getDrawable();
			if (placeholder instanceof BitmapDrawable) {
				placeholderBitmaps.add(((BitmapDrawable) placeholder).getBitmap());
			}
		} else {
			imageView.setImageDrawable(null);
		}
		// An empty url removes the view's pending entry, so an earlier load still in flight for
		// this view is dropped when it arrives.
		if (CheckUtils.isEmptyStr(url)) {
			pending.remove(imageView);
			return;
		}
		// A memory hit is set at once on the caller's thread. Removing the pending entry stops an
		// older in-flight load from overwriting it.
		Bitmap cached = getMemoryCache().get(url);
		if (cached != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// The last call for a view wins, because this put replaces any url registered earlier for
		// the same view.
		pending.put(imageView, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, onlyWifi);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The result is applied only if the view still wants this url. A later
						// call with another url, a cache hit or releaseImage makes it stale. A
						// null bitmap leaves the placeholder showing.
						if (url.equals(pending.get(imageView))) {
							pending.remove(imageView);
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	// ratio 为图片宽高比，按 ImageView 的宽度设置其高度
	public static void loadBitmapOnlyWifi(String url, ImageView imageView, boolean onlyWifi, int defaultRes,
			float ratio) {
		// The height is set to width / ratio. The width comes from the layout params, or from the
		// screen width when lp.width is MATCH_PARENT or WRAP_CONTENT (not positive). For example,
		// width 1080 and ratio 1.5 give height 720. With no layout params, or with ratio <= 0, the
		// size is left alone.
		if (ratio > 0) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			if (lp != null) {
				int width = lp.width > 0 ? lp.width : DeviceParameter.getIntScreenWidth();
				lp.height = (int) (width / ratio);
				imageView.setLayoutParams(lp);
			}
		}
		loadBitmapOnlyWifi(url, imageView, onlyWifi, defaultRes);
	}

	public static void loadBitmapOnlyWifi2(String url, ImageView imageView, boolean onlyWifi, int defaultRes) {
		loadBitmapOnlyWifi(url, imageView, onlyWifi, defaultRes);
	}

	// 取得图片后回调（失败时给默认图，没有则为 null）
	public static void loadCallBackBitmapOnlyWifi(final String url, final boolean onlyWifi,
			final ImageCallback callback, final int defaultRes) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// An empty url skips every cache and the network. The fallback resource is decoded
				// here on the worker thread, not on the main thread.
				Bitmap bitmap = CheckUtils.isEmptyStr(url) ? null : getBitmap(url, onlyWifi);
				if (bitmap == null && defaultRes != 0) {
					// This decodes a new bitmap on each call; it is not cached and not recorded as
					// a placeholder.
					bitmap = BitmapFactory.decodeResource(App.getInstance().getResources(), defaultRes);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The callback receives a width and height of 0 when there is no bitmap at
						// all.
						callback.imageLoaded(result, result == null ? 0 : result.getWidth(),
								result == null ? 0 : result.getHeight());
					}
				});
			}
		});
	}

	// 本地图片按尺寸加载
	public static void loadBitmap(String path, ImageView imageView, int width, int height) {
		LocalImageLoader.loadImage(path, imageView, width, height);
	}

	// 同步下载到磁盘缓存（报纸离线下载）
	public static void downLoadImageUrl(String url, String id) {
		// Runs on the caller's thread and uses the same disk key as getBitmap, so later loads find
		// the file. Nothing is decoded or put in memory.
		File file = ImageCache.getInstance().getFileForKey(url);
		if (!(file.exists() && file.length() > 0)) {
			boolean ok = ImageManager.download(url, file);
			MLog.i("downLoadImageUrl id=" + id + ", url=" + url + ", ok=" + ok);
		}
	}

	public static Bitmap readImageFromFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void releaseImage(ImageView imageView) {
		if (imageView != null) {
			// Removing the pending entry also drops any load still in flight for this view.
			pending.remove(imageView);
			imageView.setImageDrawable(null);
		}
	}

	// 释放 ImageView 的图片，不在内存缓存中的位图一并回收
	public static void recycleImageViewBitMap(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The drawable is detached before its bitmap is recycled, so the view never draws a
		// recycled bitmap.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// Skips placeholders and any bitmap the memory cache holds, since other views may be
			// showing them. snapshot copies the cache, so each call costs time in proportion to
			// the cache size.
			if (bitmap != null && !bitmap.isRecycled() && !placeholderBitmaps.contains(bitmap)
					&& !getMemoryCache().snapshot().containsValue(bitmap)) {
				bitmap.recycle();
			}
		}
	}

	public static void clearFrescoCache() {
		getMemoryCache().evictAll();
		FileUtils.delAllFiles(FileCache.getAppImageCacheDirectory());
	}

	// 分享用的默认 logo 从 assets 复制到 FileCache.getDefaultLogoPath()
	public static void copyImageToSdcard(final Activity activity) {
		final Context context = activity.getApplicationContext();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Each asset is copied only when its target file does not exist yet.
				for (String name : new String[] { "wmw_ic_launcher2.png", "wmw_comment_logo2.png" }) {
					File file = new File(FileCache.getDefaultLogoPath(), name);
					if (file.exists()) {
						continue;
					}
					try {
						InputStream in = context.getAssets().open(name);
						OutputStream out = new FileOutputStream(file);
						FileUtils.copy(in, out);
						out.close();
						in.close();
					} catch (Exception e) {
						MLog.i("copyImageToSdcard " + name + ": " + e);
					}
				}
			}
		});
	}

	// 按屏幕宽度的比例设置 view 的宽高
	public static void setViewSize(View view, float widthRatio, float heightRatio) {
		// Both sides are scaled from the screen width, so heightRatio is relative to the width
		// too. For example, screen 1080 with ratios 0.5 and 0.25 gives 540 by 270.
		int screenWidth = DeviceParameter.getIntScreenWidth();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(0, 0);
		}
		lp.width = (int) (screenWidth * widthRatio);
		lp.height = (int) (screenWidth * heightRatio);
		view.setLayoutParams(lp);
	}

	// 大图：屏宽减去左右边距，16:9
	public static int getTopImageWidth(Context context) {
		// Example: a 1080 px screen at density 3 gives 1080 - 60 = 1020. The height is then 1020 *
		// 9 / 16 = 573 with integer division.
		return DeviceParameter.getIntScreenWidth() - DeviceParameter.dip2px(context, 20);
	}

	public static int getTopImageHeight(Context context) {
		return getTopImageWidth(context) * 9 / 16;
	}

	// 两张并排的小图，4:3
	public static int getBothImageWidth() {
		// Two images and a 6 dp gap share the top width. At density 3: (1020 - 18) / 2 = 501 wide,
		// and 501 * 3 / 4 = 375 high.
		return (getTopImageWidth(App.getInstance()) - DeviceParameter.dip2px(App.getInstance(), 6)) / 2;
	}

	public static int getBothImageHeight() {
		return getBothImageWidth() * 3 / 4;
	}

	public static int getVideoImageWidth(Context context) {
		return getTopImageWidth(context);
	}

	public static int getVideoImageHeight(Context context) {
		return getVideoImageWidth(context) * 9 / 16;
	}

	// 直播消息中的图片（左侧留出头像位置），引用消息中的图片再缩进一些
	public static int getLivingImageWidth(Context context) {
		return DeviceParameter.getIntScreenWidth() - DeviceParameter.dip2px(context, 70);
	}

	public static int getLivingReferenceImageWidth(Context context) {
		return DeviceParameter.getIntScreenWidth() - DeviceParameter.dip2px(context, 90);
	}

	public static int getLivingImageHeight(int width) {
		return width * 9 / 16;
	}

	// 选中时原样显示、未选中时半透明的指示点
	public static Drawable getSelsetor(int resId) {
		// mutate gives each copy its own state, so lowering the alpha of normal does not dim
		// selected as well.
		Drawable selected = App.getInstance().getResources().getDrawable(resId).mutate();
		Drawable normal = App.getInstance().getResources().getDrawable(resId).mutate();
		// 0x66 is 102 of 255, about 40% opacity.
		normal.setAlpha(0x66);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, selected);
		// The empty state set matches every state. StateListDrawable takes the first match, so
		// this entry must come after the selected one.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	// 图集中的图片地址可带 "#序号"，表示它在整个图集中的位置
	public static ImageIndex formatImage(String image) {
		ImageIndex imageIndex = new ImageIndex();
		int i = image.lastIndexOf('#');
		int index = 0;
		String url = image;
		// Requiring i > 0 leaves a '#' at position 0 inside the url. A non-number after '#' keeps
		// the whole string as the url with index 0. For example, "a.jpg#3" gives "a.jpg" and 3,
		// while "a.jpg#x" gives "a.jpg#x" and 0.
		if (i > 0) {
			try {
				index = Integer.parseInt(image.substring(i + 1));
				url = image.substring(0, i);
			} catch (NumberFormatException e) {
			}
		}
		imageIndex.setUrl(url);
		imageIndex.setIndex(index);
		return imageIndex;
	}
}
