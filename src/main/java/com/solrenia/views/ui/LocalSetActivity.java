/*
 * Shows one institution passed in through the "institution" intent extra. It fills the name,
 * follower count, wrapped full name, description and a style-chosen background, and starts loading
 * the logo. When the loader reports a bitmap, a handler builds a QR code from wap_url with the
 * logo in its centre. The buttons toggle the subscription through a NetTask3 request tagged 9,
 * whose reply refreshes the subscribe icon; they also save the QR image to external storage, open
 * a share dialog, and broadcast a launcher-shortcut request. isData, logobitmap and qrbitmap are
 * shared state that the button handlers read.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.solrenia.entry.Institution2;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Subscription;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.imageloader.ImageLoader;
import com.solrenia.imageloader.ImageLoaderCallback;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EncodingHandler;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalSetActivity extends MActivity implements IBindData3, View.OnClickListener, ImageLoaderCallback{
	private View bgLay;//背景
	private String id;
	private String name;
	private String full_name;
	private String description;
	private String logo;
	private String wap_url;
	private String push_status;
	private String likes;
	private String style;
	private Institution2 about;
	private TextView tv_fullname, tv_likes,tv_name,tv_des,tv_download,tv_push,tv_share,tv_shortcuts;
	private LinearLayout push_lay;
	private ImageView img_back, img_about, img_code,img_push,img_download
					,img_share,img_shortcuts,img_triangle;
	private Bitmap logobitmap;
	private Bitmap qrbitmap;
	private ShareDialog shareDialog;
	private boolean isSubscribed;
	public final String nodata="暂无机构数据";
	/**
	 * False only when the intent carried no institution; download, share and createShortCut then
	 * show nodata instead of acting.
	 */
	private boolean isData=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null; setData replaces a null value with an empty Institution2 and clears isData.
		about = (Institution2) getIntent().getSerializableExtra("institution");
		hideTitleView();
		MLog.s("========LocalSetActivity"+about);
		initView();
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen so the subscribe icon follows changes made elsewhere;
		// it relies on id having been set by setData during onCreate.
		checkSubscribed();
	}


	@Override
	protected void onDestroy() {
		ImageUtils.releaseImage(img_code);
		ImageUtils.releaseImage(img_back);
		ImageUtils.releaseImage(img_download);
		ImageUtils.releaseImage(img_push);
		ImageUtils.releaseImage(img_share);
		ImageUtils.releaseImage(img_shortcuts);
		ImageUtils.releaseImage(img_about);
		// The two bitmaps are recycled after the image views are released and before
		// super.onDestroy.
		if(null != logobitmap){
			logobitmap.recycle();
		}
		if(null != qrbitmap){
			qrbitmap.recycle();
		}
		super.onDestroy();
	}

	private void setData() {
		
		if(about == null){
			about = new Institution2();
			isData=false;
		}else {
			isData=true;
		}
		id= about.getId();
		name = about.getName();
		full_name = about.getFull_name();
		description = about.getDescription();
		push_status=about.getPush_status();
		logo = about.getLogo();
		wap_url = about.getWap_url();
		likes = about.getLikes();
		style=about.getStyle();
		
		tv_name.setText(name);
		if(CheckUtils.isEmptyStr(likes)){
			tv_likes.setText("关注量：0");
		}else {
			tv_likes.setText("关注量："+likes);
		}
		
		if(CheckUtils.isNoEmptyStr(full_name)){
			// Caps the name at 42 characters, then breaks it every 14: a 20-character name becomes
			// 14 + "\n" + 6, a 35-character one 14 + "\n" + 14 + "\n" + 7, and a 50-character one
			// is first cut to 42 and then split into three lines of 14.
			if(full_name.length() > 42){
				full_name = full_name.substring(0,42);
			}
			if (full_name.length() > 14) {// 超过14个字符则每14个字符换行
				if (full_name.length() <= 28) {
					full_name = full_name.substring(0, 14)+"\n"
							+ full_name.substring(14, full_name.length());
				} else {
					full_name = full_name.substring(0, 14)+"\n"
							+ full_name.substring(14, 28)+"\n"
							+ full_name.substring(28, full_name.length());
				}
			} 
			tv_fullname.setText(full_name);
		}else {
			tv_fullname.setText("");
		}
		
		tv_des.setText(description.trim());
		showBg();
		// The result arrives later through sendLoadedMessage, which triggers the QR build; until
		// then logobitmap is still the default icon.
		ImageLoader.start(logo, this);
	}

	private void showBg(){
		// Style strings "0" to "10" select bg0 to bg10; any other value, including null, falls
		// back to bg0.
		if("0".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg0);
		}else if("1".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg1);
		}else if("2".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg2);
		}else if("3".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg3);
		}else if("4".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg4);
		}else if("5".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg5);
		}else if("6".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg6);
		}else if("7".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg7);
		}else if("8".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg8);
		}else if("9".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg9);
		}else if("10".equals(style)){
			bgLay.setBackgroundResource(R.drawable.bg10);
		}else {
			bgLay.setBackgroundResource(R.drawable.bg0);
		}
	}
	
	
	private void loadQR(String url) {
		
		// If encoding fails, qrbitmap falls back to the logo so download still has something to
		// save, and img_code keeps its code_default image.
		qrbitmap = createQRImage(url, logobitmap);
		if (qrbitmap != null) {
			img_code.setImageBitmap(qrbitmap);

		} else {
			qrbitmap = logobitmap;
		}

	}
	
	/**
	 * 生成二维码
	 */
	private Bitmap createQRImage(String url, Bitmap logoBmp) {
		// Returns null when EncodingHandler throws WriterException; the stack trace is printed and
		// loadQR handles the null.
		Bitmap bitmap = null;
		try {
			bitmap = EncodingHandler.createBitmap(url, logoBmp);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	
	@Override
	protected View getCenterView() {

		// Inflates the institutionset layout; the ids that initView looks up come from this
		// layout.
		return inflater.inflate(R.layout.institutionset, null);
	}

	
	private void initView(){
		//默认logo
		logobitmap = BitmapFactory.decodeResource(getResources(),
				 R.drawable.icon_gov_default);
		shareDialog = new ShareDialog(LocalSetActivity.this, R.style.share_dialog);
		img_code = (ImageView) findViewById(R.id.img_code);
		img_download = (ImageView) findViewById(R.id.img_download);
		img_push = (ImageView) findViewById(R.id.img_push);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_shortcuts = (ImageView) findViewById(R.id.img_shortcuts);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_about = (ImageView) findViewById(R.id.img_about);
		bgLay=(View) findViewById(R.id.lay1);
		
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());// 实现手势滚动
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_likes = (TextView) findViewById(R.id.tv_likes);
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_push = (TextView) findViewById(R.id.tv_push);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_shortcuts = (TextView) findViewById(R.id.tv_shortcuts);
		tv_fullname = (TextView) findViewById(R.id.tv_fullname);
		push_lay=(LinearLayout) findViewById(R.id.push_lay);
		img_triangle=(ImageView) findViewById(R.id.img_triangle);
		img_download.setOnClickListener(this);
		img_push.setOnClickListener(this);
		img_share.setOnClickListener(this);
		img_shortcuts.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_about.setOnClickListener(this);
		img_code.setImageResource(R.drawable.code_default);
		
		// setData must run after all views are found, because it writes into them directly.
		setData();
	}
	
	@Override
	protected void next() {
		// The progress indicator stays up until bindData receives the reply and hides it.
		showProgress();
		if (about!=null) {
			Subscription temp=new Subscription(about);
			// is_del is "1" when SubscribeManager already lists this id and "0" otherwise, so each
			// tap requests the opposite of the current state.
			isSubscribed = SubscribeManager.getInstance().query(id);
			if(isSubscribed){
				temp.setIs_del("1");
			}else {
				temp.setIs_del("0");
			}
			// 去后台操作
			new NetTask3(LocalSetActivity.this, 9).execute(temp);
			
		}
		
		
		
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {
		hideProgress();
		switch (tag) {
		case 9:
			//改订阅状态
			checkSubscribed();
			break;
		default:
			break;
		}
	}

	//检查订阅状态
	public void checkSubscribed() {
		// Subscribed institutions show the del drawable and the others show add.
		isSubscribed = SubscribeManager.getInstance().query(id);
		if (isSubscribed) {
			if (isNightMode) {
				img_about.setImageResource(R.drawable.del);
			} else {
				img_about.setImageResource(R.drawable.del);
			}

		} else {
			if (isNightMode) {
				img_about.setImageResource(R.drawable.add);
			} else {
				img_about.setImageResource(R.drawable.add);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			back();
			break;
		case R.id.img_about:
			next();
			break;
		case R.id.img_push:
			//推送开关
			toast("该功能为开放");
			break;
		case R.id.img_download:
			download();
			break;
		case R.id.img_share:
			share();
			break;
		case R.id.img_shortcuts:
			createShortCut(id, name, wap_url, logo, likes);
			break;
		default:
			break;
		}

	}

	private void download() {
		//输出二维码
		if(isData&&null!=qrbitmap){
			
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				FileOutputStream fos = null;
				File file = null;

				try {
					file = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM).toString()
							+ "/Camera", String.valueOf(full_name).replace("\n", "")+ ".png");
					// Writes only when no usable file exists, meaning it is absent, empty or not a
					// regular file; otherwise it reports the existing path and leaves the file
					// untouched.
					if (!file.exists()||file.length()<=0||!file.isFile()) {
						fos = new FileOutputStream(file);

						qrbitmap
								.compress(Bitmap.CompressFormat.PNG, 100, fos);

						// The media-scanner broadcast makes the new PNG visible to gallery apps.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(file);
						intent.setData(contentUri);
						mContext.sendBroadcast(intent);

						MLog.s("=======file"+file.length());
						toast("二维码已经生成"+file.toString());
					}else {
						toast("二维码已经存在"+file.toString());
					}

				} catch (Exception e) {
					// DCIM目录写入失败时改存到存储卡根目录下的Camera目录
					try {
						// Any exception from the DCIM attempt leads here, where the same write is
						// retried under a Camera folder at the storage root.
						file = new File(Environment.getExternalStorageDirectory()
								+ "/Camera", String.valueOf(full_name).replace("\n", "")+ ".png");
						
						if (!file.exists()||file.length()<=0||!file.isFile()) {
							fos = new FileOutputStream(file);

							qrbitmap
									.compress(Bitmap.CompressFormat.PNG, 100, fos);

							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(file);
							intent.setData(contentUri);
							mContext.sendBroadcast(intent);

							MLog.s("=======file2"+file.length());
							toast("二维码已经生成"+file.toString());
							e.printStackTrace();
							MLog.s("========="+e.toString());
						}else {
							toast("二维码已经存在"+file.toString());
						}

					} catch (Exception e2) {
						// The insert-card message is shown only if storage became unmounted; any
						// other failure is just printed.
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							toast("生成失败,请插入存储卡");
							
						}
						e2.printStackTrace();
					}
				}finally{
					// Both attempts share fos, so this single close covers whichever stream was
					// opened last.
					if(null != fos){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}else {
				toast("请插入存储卡");
			}
			
			
		}else {
			toast(nodata);
		}
	}

	private void share() {
		// Besides isData, this checks only that the full name, URL and id are not empty strings;
		// the dialog receives the wrapped full name, including its line breaks.
		if(isData&&!"".equals(full_name)&&!"".equals(wap_url)&&!"".equals(id)){
			MLog.s("===share_name"+full_name);
			MLog.s("===share_logo"+logo);
			MLog.s("===share_description"+description);
			MLog.s("===share_wap_url"+wap_url);
			MLog.s("===share_id"+id);
			NewsDetail detail=new NewsDetail();
			detail.setShare_slogan(description);
			detail.setId(id);
			detail.setCover(logo);
			detail.setShare_url(wap_url);
			detail.setTitle(full_name);
			detail.setCategory_id(id);
			if(detail !=null&&!shareDialog.isShowing()){
				shareDialog.setInistitutionData(id, full_name,description, wap_url, logo);
				shareDialog.show();
			}
		}else {
			toast(nodata);
		}
	}

	private void createShortCut(String id,String name,String wap_url, String logo, String likes) {

		if(isData&&!"".equals(id)&&(!"".equals(name))&(!"".equals(wap_url))){
			// Tapping the shortcut opens LocalDetailActivity with the institution id, name and URL
			// plus type "0", rather than opening this screen.
			Intent shortcutIntent = new Intent(getApplicationContext(),LocalDetailActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);  
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.putExtra("institution_id", id);
			shortcutIntent.putExtra("institution_name", name);
			shortcutIntent.putExtra("institution_url", wap_url);
			shortcutIntent.putExtra("type", "0");
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
			//快捷方式的标题  
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);  
			//快捷方式的图标  
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, logobitmap);  
			// The "duplicate" extra set to false asks the launcher not to add a second identical
			// shortcut.
			intent.putExtra("duplicate", false);  
			//快捷方式的动作  
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);  
			sendBroadcast(intent);

			toast(name+"快捷方式已添加");
		}else {
			toast(nodata);
		}

		
	}


	@Override
	public boolean handleImageLoaded(Bitmap bm) {
		return false;
	}


	@Override
	public void sendLoadedMessage(Bitmap bm) {

		// The loaded logo replaces the default one before the message is sent, so loadQR embeds
		// it.
		logobitmap = bm;
		Message msg = new Message();
		msg.arg1 = 1;
		handler.sendMessage(msg);
		
	}

	
 /**
  * Created when the activity is constructed, so handleMessage runs on that thread; this lets
  * loadQR update img_code even if the loader reports from another thread. Messages with arg1 set
  * to 1 mean that the logo is ready.
  */
 private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 1) {

				loadQR(wap_url);
			}

		}
	};
	
}
