/*
 * Shows a page image as its background and lays one transparent child view per item polygon over
 * it, then turns taps inside a polygon into a callback carrying that item's id. setPdfImage loads
 * the bitmap through ImageUtils, rebuilds the children from each item's point string and then sets
 * loadComplete, which onTouchEvent waits for. On press every child is hit-tested with a
 * ray-casting test and a match is shaded; on release it is unshaded and, if the finger moved under
 * 12 pixels on both axes, CallBackAction.doAction receives its id. The same callback shows and
 * hides a loading indicator around the load.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperItem;
import com.solrenia.manager.SettingManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class HotAreaImageView extends FrameLayout {

	/**
	 * Paint alpha on the 0 to 255 scale: 0 makes a polygon invisible, 80 draws it as a faint dark
	 * shade.
	 */
	private static final int ALPHA_DEFAULT = 0;
	private static final int ALPHA_CLICKED = 80;

	private Context context;
	private CallBackAction callBack;
	/**
	 * Filled only while still empty, by the first completed load; after that only polygons whose
	 * item id equals it can be pressed.
	 */
	private String currentId;
	private boolean isOnlyWifi;
	private float lastX;
	private float lastY;
	private boolean loadComplete;
	/**
	 * Child shaded by the current press, held until release or cancel clears it.
	 */
	private CoverView selectView = null;

	public HotAreaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}

	/**
	 * 设置图片
	 * 
	 * @param pdfImage
	 */
	public void setPdfImage(final Paper pdfImage, final String id,
			final int w) {
		if (callBack != null) {
			callBack.setLoadingVisiable(View.VISIBLE);
		}
		ImageUtils.loadCallBackBitmapOnlyWifi(pdfImage.getPage_pic(),
				isOnlyWifi,
				new ImageUtils.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable,
                                            int preWidth,
                                            int preHeight) {
						// A null bitmap means no image arrived: the indicator is hidden, a toast
						// is shown and loadComplete stays false, so touches keep being ignored.
						if (imageDrawable == null) {
							if (callBack != null) {
								callBack.setLoadingVisiable(View.GONE);
							}
							Toast.makeText(
									context,
									R.string.no_data_notify_text,
									Toast.LENGTH_SHORT).show();
							return;
						}
						setBackgroundDrawable(new BitmapDrawable(
								imageDrawable));
						// Drops the covers of an earlier load so repeated setPdfImage calls do not
						// stack polygons.
						removeAllViews();
						List<PaperItem> items = pdfImage.getItems();

						if (CheckUtils.isEmptyStr(currentId)) {
							currentId = id;
						}
						if (CheckUtils.isNoEmptyList(items)) {
							int size = items.size();
							for (int i = 0; i < size; i++) {
								String newsId = items.get(i)
										.getId();
								List<String[]> areas = CommonUtils
										.transStr2Points(items.get(i)
												.getPoints());
								List<PointF> ps = new ArrayList<PointF>();
								int length = areas.size();
								for (int j = 0; j < length; j++) {
									String[] pointArr = areas.get(j);
									// Only two-part entries become vertices and others are
									// skipped; coordinates are used as view pixels with no
									// scaling.
									if (pointArr.length == 2) {
										if (CheckUtils
												.isEmptyStr(pointArr[0])
												|| CheckUtils
														.isEmptyStr(pointArr[1])) {
											// An empty coordinate ends the whole callback here, so
											// later items are not added, the indicator is not
											// hidden and loadComplete is not set.
											return;
										}
										ps.add(new PointF(Float
												.parseFloat(pointArr[0]),
												Float.parseFloat(pointArr[1])));
									}
								}
								CoverView cImageView = new CoverView(
										context, ps, newsId, id);
								addView(cImageView);
							}
						}
						if (callBack != null) {
							callBack.setLoadingVisiable(View.GONE);
						}
						loadComplete=true;
					}
				}, R.drawable.pic_default_new);

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// Before loading finishes every event is reported as handled without any other effect.
		if (loadComplete) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				PointF pointF = new PointF();
				pointF.set(lastX, event.getY());
				// Every child is tested, so where polygons overlap the last matching child becomes
				// selectView.
				for (int i = 0; i < getChildCount(); i++) {
					CoverView cImageView = (CoverView) getChildAt(i);
					List<PointF> ps = cImageView.getPs();
					if (isPolygonContainPoint(pointF, ps)) {
						if (CheckUtils.isEmptyStr(currentId)
								|| currentId.equals
								(cImageView.getNewsId())) {
							cImageView.setAlpha(ALPHA_CLICKED);
							cImageView.invalidate();
							selectView = cImageView;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (selectView != null) {
					selectView.setAlpha(ALPHA_DEFAULT);
					selectView.invalidate();
					// A tap is a release within 12 pixels on both axes: down at (100,200) and up
					// at (108,205) differ by 8 and 5 and fire; up at (115,200) does not. A
					// callback must be set before a tap reaches here.
					if (Math.abs(lastX - event.getX()) < 12.0F
							&& Math.abs(lastY
									- event.getY()) < 12.0F) {
						// 要执行的动作
						callBack.doAction(selectView.getNewsId());
					}
					selectView = null;
				}
				break;
			default:
				// Moves and other actions go to the default FrameLayout handling.
				flag = super.onTouchEvent(event);
				break;
			}
		}
		return flag;
	}

	/**
	 * Fills its polygon dark gray; the alpha follows the press state, except when the item id
	 * equals the page id given at creation, which keeps it at the pressed shade.
	 */
	private class CoverView extends View {
		private List<PointF> ps;
		private int alpha = ALPHA_DEFAULT;
		private int alphaSelect = ALPHA_CLICKED;
		private String newsId;
		private String id;

		public CoverView(Context context, List<PointF> ps,
				String newsId, String id) {
			super(context);
			this.ps = ps;
			this.newsId = newsId;
			this.id=id;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Path path = new Path();
			for (int i = 0; i < ps.size(); i++) {
				PointF p = ps.get(i);
				if (p == null) {
					continue;
				}
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			// Closing joins the last vertex to the first so the fill covers the whole polygon.
			path.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.DKGRAY);
			if (id.equals(newsId)) {
				paint.setAlpha(alphaSelect);
			} else {
				paint.setAlpha(alpha);
			}
			canvas.drawPath(path, paint);
		}

		public List<PointF> getPs() {
			return ps;
		}

		public String getNewsId() {
			return newsId;
		}

		public void setAlpha(int alpha) {
			this.alpha = alpha;
		}
	}

	/**
	 * 判断点是否在多边形内
	 * 
	 * @param point
	 * @param vertexPointFs
	 * @return
	 */
	private boolean isPolygonContainPoint(PointF point,
			List<PointF> vertexPointFs) {
		// Counts edges crossed by a ray from the point toward larger x; an odd count means inside.
		// For the square (0,0),(10,0),(10,10),(0,10) and point (5,5), both horizontal edges are
		// skipped, the right edge meets y=5 at x=10, which counts, the left at x=0 does not, so
		// nCross is 1 and the point is inside.
		int nCross = 0;
		for (int i = 0; i < vertexPointFs.size(); i++) {
			PointF p1 = vertexPointFs.get(i);
			// The modulo wraps the last vertex to the first so the closing edge is tested too.
			PointF p2 = vertexPointFs.get((i + 1)
					% vertexPointFs.size());
			// 求解 y=p.y 与 p1p2 的交点
			if (p1.y == p2.y) // p1p2 与 y=p0.y平行
				continue;
			if (point.y < Math.min(p1.y, p2.y)) // 交点在p1p2延长线上
				continue;
			// Together with the check above this keeps the half-open range from the lower to the
			// upper y, so a vertex shared by two edges is counted once.
			if (point.y >= Math.max(p1.y, p2.y)) // 交点在p1p2延长线上
				continue;
			// 求交点的 X 坐标
			double x = (double) (point.y - p1.y)
					* (double) (p2.x - p1.x)
					/ (double) (p2.y - p1.y) + p1.x;
			if (x > point.x)
				nCross++; // 只统计单边交点
		}
		// 单边交点为偶数，点在多边形之外
		return (nCross % 2 == 1);
	}

	/**
	 * Supplied by the host: setLoadingVisiable gets View.VISIBLE or View.GONE around the image
	 * load, doAction gets the tapped item's id.
	 */
	public interface CallBackAction {
		void setLoadingVisiable(int visibility);

		void doAction(String newsId);
		
	}

	public void setCallBack(CallBackAction callBack) {
		this.callBack = callBack;
	}
}
