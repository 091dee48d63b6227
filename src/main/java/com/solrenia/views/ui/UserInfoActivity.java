/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, region, email, phone,
 * password, and logout. onCreate builds the views and sheets, fills them from values stored by
 * UserCenterManager, then asks UserCenterWebController for extended info. The controller reports
 * back through onRequestFinish with type 1 (profile), 2 (avatar upload) or 4 (gender), and each
 * success stores the new values and reruns getData. Nickname, region, email, phone and password
 * are edited in separate activities started with request codes 21 to 25, and onActivityResult
 * re-reads the stored value when each one returns. The avatar goes from camera (1) or gallery (2)
 * to crop (3), then to a cached JPEG that is uploaded.
 */
package com.solrenia.views.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrenia.base.ImageCache;
import com.solrenia.entry.MessageData;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.message.MessageDataUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Implements UserCenterResultListener so the controller, built with this activity as its listener,
 * can deliver request outcomes to onRequestFinish and onRequestFail.
 */
public class UserInfoActivity extends MActivity implements View.OnClickListener,UserCenterResultListener {
	
	private RelativeLayout btnImage;
	private RelativeLayout btnName;
	private RelativeLayout btnGender;
	private RelativeLayout btnLocal;
	private RelativeLayout btnMail;
	private RelativeLayout btnPhone;
	private RelativeLayout btnPassword;
	
	
	
	private ImageView headView;
	private TextView nickName;
	private TextView gender;
	private TextView local;
	private TextView email;
	private TextView phone;
	private TextView password;
	
	private ImageView nameArrow;
	
	private Button exit;
	
	private ActionSheetDialog headerDialog;
	/**
	 * Set to true only after a successful avatar upload; together with nameChange it decides
	 * whether goBack reports RESULT_OK to the caller.
	 */
	private boolean picChange;
	/**
	 * Full-size camera output, rebuilt from the same external-storage path used when the capture
	 * intent is sent.
	 */
	private File picture;
	/**
	 * Cropped avatar written into the image cache and handed to changeHeadImage; it is only
	 * assigned when a crop result arrives.
	 */
	private File picture2;
	private ActionSheetDialog genderDialog;
	/**
	 * Gender code chosen in the sheet (0, 1 or 2), kept until the type 4 callback, because that
	 * handler saves this field rather than anything from the response.
	 */
	private int genderd;
	/**
	 * Set to true when the nickname screen returns RESULT_OK, so goBack tells the caller something
	 * changed.
	 */
	private boolean nameChange;
	
	private UserCenterWebController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be created before getUserExpendInfo below and before any sheet item can call
		// changeGender or an upload.
		controller = new UserCenterWebController(this,this);
		
		initViews();
		setListener();
		// Cached values are shown at once; the network request that follows refreshes them later
		// through the type 1 callback.
		getData();
		controller.getUserExpendInfo(UserCenterManager.getUserId(this));
		// The contains check keeps the current user id from being added to the edited list more
		// than once.
		if(!UserCenterManager.getEditedUserIds(this).contains(UserCenterManager.getUserId(this)))
    		UserCenterManager.saveEditedUserIds(this,UserCenterManager.getUserId(this));
		// changePhone reads the phone TextView, so it must run after getData has filled it.
		if(getIntent().getBooleanExtra("isAutomatic", false)){
			changePhone();
		}
		
	}

	private void initViews(){
		hideNextBtn();
		setTitle(R.string.user_info_edit);
		
		nameArrow = (ImageView) findViewById(R.id.nick_arrow);
		
		btnImage = (RelativeLayout) findViewById(R.id.user_head_image);
		btnName = (RelativeLayout) findViewById(R.id.user_nickname);
		btnGender = (RelativeLayout) findViewById(R.id.user_gender);
		btnLocal = (RelativeLayout) findViewById(R.id.user_local);
		btnMail = (RelativeLayout) findViewById(R.id.user_email);
		btnPhone = (RelativeLayout) findViewById(R.id.user_phone);
		btnPassword = (RelativeLayout) findViewById(R.id.user_password);
		

		headView = (ImageView) findViewById(R.id.head_image);
		nickName = (TextView) findViewById(R.id.nick_name);
		gender = (TextView) findViewById(R.id.gender_text);
		local = (TextView) findViewById(R.id.local_text);
		email = (TextView) findViewById(R.id.email_text);
		phone = (TextView) findViewById(R.id.phone_text);
		password = (TextView) findViewById(R.id.password);//更改密码不存在点击事件
		
		exit = (Button) findViewById(R.id.user_exit);
		
		// The sheet colour is chosen once, at build time, from the night-mode flag.
		ActionSheetDialog.SheetItemColor sheetItemColor;
		if(isNightMode){
			sheetItemColor = ActionSheetDialog.SheetItemColor.Night;
		}else{
			sheetItemColor = ActionSheetDialog.SheetItemColor.Blue;
		}
		headerDialog = new ActionSheetDialog(UserInfoActivity.this).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
			
				.addSheetItem("立即拍照", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {//立即拍照
						Intent intentc = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to user_temp.jpg in external storage; the request code
						// 1 branch of onActivityResult rebuilds this same path, so the two names
						// must stay equal.
						intentc.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "user_temp.jpg")));
						startActivityForResult(intentc, 1);
					}
				})
				
				.addSheetItem("从本地相册选取", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {//从本地选取
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 2);
					}
				});
		// Sheet items map in order to codes 0, 1 and 2, and each one sends its code straight to
		// the server through changeGender.
		genderDialog = new ActionSheetDialog(UserInfoActivity.this).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(true)
			
				.addSheetItem("保密", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//保密
						changeGender(0);
					}
				})
				.addSheetItem("男", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//男
						changeGender(1);
					}
				})
				.addSheetItem("女", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//女
						changeGender(2);
					}
				});
	}
	
	private void setListener(){
		btnImage.setOnClickListener(this);
		btnName.setOnClickListener(this);
		btnGender.setOnClickListener(this);
		btnLocal.setOnClickListener(this);
		btnMail.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		// The password row gets a click listener only when the user did not sign in through Weibo,
		// QQ, People or WeChat. Third-party accounts get a distinct colour and no listener, so the
		// user_password case in onClick never fires for them. Night mode changes only the colours.
		if(StyleManager.getInstance().isNightMode()){
			if(UserCenterManager.isWeiboLogin(this) || UserCenterManager.isQQLogin(this) || UserCenterManager.isPeopleLogin(this) || UserCenterManager.isWechatLogin(this)){
				password.setTextColor(getResources().getColor(R.color.night_user_info_pass_p));
			}else{
				password.setTextColor(getResources().getColor(R.color.night_user_info_text));
				btnPassword.setOnClickListener(this);
			}
		}else{
			if(UserCenterManager.isWeiboLogin(this) || UserCenterManager.isQQLogin(this) || UserCenterManager.isPeopleLogin(this) || UserCenterManager.isWechatLogin(this)){
				password.setTextColor(getResources().getColor(R.color.user_info_pass_p));
			}else{
				password.setTextColor(getResources().getColor(R.color.actionsheet_gray));
				btnPassword.setOnClickListener(this);
			}
		}
		exit.setOnClickListener(this);
	}
	
	/**
	 * Reads only locally stored values, with no network call. Each empty value shows a prompt
	 * string instead, such as the editing prompt for an empty name or the bind prompt for an empty
	 * email. It runs again after every successful callback through showUserExpendInfo.
	 */
	private void getData(){
		String name = UserCenterManager.getUserName(this);
		String avatar = UserCenterManager.getUserAvatar(this);
		String emailStr = UserCenterManager.getAuthEmail(this);
		String phoneStr = UserCenterManager.getUserPhone(this);
		String localStr = UserCenterManager.getRegionName(this);
		String genderStr = UserCenterManager.getUserGenderName(this);
		
		if(CheckUtils.isEmptyStr(name))
			nickName.setText(R.string.immediate_editing);
		else
			nickName.setText(name);
		if(CheckUtils.isEmptyStr(genderStr))
			gender.setText(R.string.immediate_editing);
		else
			gender.setText(genderStr);
		if(CheckUtils.isEmptyStr(emailStr))
			email.setText(R.string.immediate_bind);
		else
			email.setText(emailStr);
		if(CheckUtils.isEmptyStr(phoneStr))
			phone.setText(R.string.immediate_bind);
		else
			phone.setText(phoneStr);
		// Region falls back first to the "province" preference and then to the set prompt; for
		// example, an empty region with a stored province of Hubei shows Hubei.
		if(CheckUtils.isEmptyStr(localStr)){
			String locatePro = PreferenceNoClearUtils.getStringPreference("province", "", UserInfoActivity.this);
			if(CheckUtils.isEmptyStr(locatePro)){
				local.setText(R.string.immediate_set);
			} else {
				local.setText(locatePro);
			}
		} else {
			local.setText(localStr);
		}
			
		
		// The stored avatar URL is loaded into the header view, with sliding_account_avatar as the
		// fallback drawable.
		ImageUtils.loadBitmapOnlyWifi(avatar, headView, false, R.drawable.sliding_account_avatar);
	}

	@Override
	protected void back() {
		// A back press is ignored while progress_layout is visible.
		if (progress_layout.getVisibility() != View.VISIBLE)
			goBack();
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		// Picks the night or day layout once, at inflation time; all view lookups in initViews
		// depend on both layouts using the same ids.
		return isNightMode ? inflater.inflate(R.layout.user_info_layout_night, null)
				: inflater.inflate(R.layout.user_info_layout, null);
	}

	@Override
	public void onClick(View v) {
		// The user_password case is reachable only when setListener attached a listener to that
		// row.
		int id = v.getId();
		switch (id) {
		case R.id.user_head_image:
			StatisticUtils.setClickDb("AVTAR_EDIT_BTN");
			if(headerDialog!=null)
				headerDialog.show();
			//修改头像
			break;
		case R.id.user_nickname:
			// 更改昵称
			changeNickName();
			break;
		case R.id.user_gender:
			// 性别
			if(genderDialog!=null)
				genderDialog.show();
			break;
		case R.id.user_local:
			// 修改地区
			changeLocal();
			break;
		case R.id.user_email:
			// 更改邮箱
			changeMail();
			break;
		case R.id.user_phone:
			// 更改手机号
			changePhone();
			break;
		case R.id.user_password:
			// 更改密码
			changePassword();
			break;
		case R.id.user_exit:
			// 退出登录
			showExitDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results need RESULT_OK, but the gallery branch checks only that data is non-null
		// before cropping.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			picture = new File(Environment.getExternalStorageDirectory() + "/user_temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		} else if (requestCode == 2) {
			if (data != null)
				startPhotoZoom(data.getData());
		} else if (requestCode == 3) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String imgUrl = "";
					// The cropped bitmap arrives in the "data" extra because startPhotoZoom asked
					// for return-data.
					Bitmap photo = extras.getParcelable("data");
					try {
						// The cache key is the user id plus the current millis, for example
						// 42_1712345678901, so each upload gets a fresh file; the same key is sent
						// to the server as imgUrl.
						imgUrl = UserCenterManager.getUserId(this)+"_"+System.currentTimeMillis();
						picture2 = ImageCache.getInstance().getFileForKey(imgUrl);
		      			FileOutputStream out = new FileOutputStream(picture2);
		      			// Saved as JPEG at quality 75; any exception here is printed and then
		      			// dropped, and the guard below decides whether the upload still happens.
		      			photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
		      			out.flush();
		      			out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Upload only when the bitmap exists, has a non-zero row size and a cache file
					// is set.
					if (photo != null && photo.getRowBytes() > 0 && picture2!=null) {
						controller.changeHeadImage(UserCenterManager.getUserId(this), picture2,imgUrl);
					}
				}
			}
		} else if (requestCode == 21){
			if(resultCode == RESULT_OK){
				String localStr = UserCenterManager.getRegionName(this);
				if(CheckUtils.isEmptyStr(localStr)){
					String locatePro = PreferenceNoClearUtils.getStringPreference("province", "", UserInfoActivity.this);
					if(CheckUtils.isEmptyStr(locatePro)){
						local.setText(R.string.immediate_set);
					} else {
						local.setText(locatePro);
					}
				} else {
					local.setText(localStr);
				}
			}
		} else if (requestCode == 22) {
			if (resultCode == RESULT_OK) {
				email.setText(UserCenterManager.getAuthEmail(this));
			}
		} else if (requestCode == 23) {
			if (resultCode == RESULT_OK) {
				phone.setText(UserCenterManager.getUserPhone(this));
			}
		} else if (requestCode == 25){
			if(resultCode == RESULT_OK){
				nameChange = true;
				nickName.setText(UserCenterManager.getUserName(this));
			}
		} else if(requestCode == 24){
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, R.string.new_password_setting_succeed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Requests a square crop (aspect 1:1) scaled to 150 by 150 and returned inline as a bitmap,
	 * with the result delivered under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	public void changeNickName(){
		// Passes the displayed text, which is the editing prompt rather than a name when no
		// nickname is stored.
		String name = nickName.getText().toString();
		Intent intent = new Intent(this, UserNickNameActivity.class);
		intent.putExtra("intent_name", name);
		startActivityForResult(intent, 25);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	public void changeGender(int gender){
		// Remembered before the request because the type 4 success handler saves this value.
		genderd = gender;	
		controller.setGender(UserCenterManager.getUserId(this), gender);
	}
	
	public void changeLocal(){
		Intent intent = new Intent(this, UserSortActivity.class);
		startActivityForResult(intent, 21);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	public void changeMail(){
		String name = email.getText().toString();
		Intent intent = new Intent(this, UserEMailActivity.class);
		intent.putExtra("intent_name", name);
		// The extra "key" is fixed at 1 for this entry point.
		intent.putExtra("key", 1);
		startActivityForResult(intent, 22);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	public void changePhone(){
		String name = phone.getText().toString();
		Intent intent = new Intent(this, UserPhoneActivity.class);
		intent.putExtra("intent_name", name);
		startActivityForResult(intent, 23);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	public void changePassword(){
		Intent intent = new Intent(this, UserPasswordActivity.class);
		startActivityForResult(intent, 24);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	/**
	 * Removes the stored account from the third-party platform the user signed in with; People
	 * logins have no branch here. It then logs off, clears synced user data, resets attend_login
	 * and sets result code 27. super.back() is called directly instead of goBack, so result 27 is
	 * not overwritten with RESULT_OK after an avatar or name change.
	 */
	private void exit() {
		if(UserCenterManager.isWeiboLogin(this)){
			// ShareSDK is initialised before getPlatform in each branch.
			ShareSDK.initSDK(this);
			Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME); 
			if(platform.isValid()){
				platform.removeAccount();
			}
		} else if(UserCenterManager.isQQLogin(this)){
			ShareSDK.initSDK(this);
			Platform platform = ShareSDK.getPlatform(this, QQ.NAME); 
			if(platform.isValid()){
				platform.removeAccount();
			}
		}  else if(UserCenterManager.isWechatLogin(this)){
			ShareSDK.initSDK(this);
			Platform platform = ShareSDK.getPlatform(this, Wechat.NAME); 
			if(platform.isValid()){
				platform.removeAccount();
			}
		} 
		UserCenterManager.logOff(this);
		UserDataManager.cleanUserSynData();
		PreferenceUtils.saveBoolPreference("attend_login", false, this);
		setResult(27);
		saveMessageData();
		super.back();
	}
	
	/**
	 * Stores a newly constructed MessageData through MessageDataUtils as part of logout.
	 */
	private void saveMessageData(){
		MessageData data = new MessageData();
		MessageDataUtils.getInstance().saveMessageData(data);
	}

	public void setPicChange(boolean picChange) {
		this.picChange = picChange;
	}

	private void goBack() {
	    // RESULT_OK is set only if the avatar or nickname changed; otherwise the result stays
	    // whatever was set before.
	    if (picChange||nameChange) {
	    	setResult(RESULT_OK);
	    }
	    super.back();
	}

	public ImageView getNameArrow() {
		return nameArrow;
	}
	
	/**
	 * Refreshes the whole screen from stored values; it is the same as calling getData.
	 */
	public void showUserExpendInfo(){
		getData();
	}
	
	private void showExitDialog(){
	    // Logout runs only from the positive button; the negative button has no listener, so it
	    // just closes the dialog.
	    new AlertDialog.Builder(this)
	    .setTitle("")
	    .setMessage(getString(R.string.exit_login_dialog_message))
	    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	exit();
	        }
	    })
	    .setNegativeButton("取消", null)
	    .show();
	}

	@Override
	public void onRequestStart(String msg) {
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		// Type 1 is the profile fetch, 2 the avatar upload and 4 the gender change; all other
		// types are ignored.
		switch (type) {
		case 1:
			final String resultCode = result.getResult();
			final UserCenterResponse response = result.getResponseObj();
			// A failed profile fetch is silent and leaves the cached values on screen.
			if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("success")&&response!=null){
				UserCenterManager.saveUserInfo(this,response);
				showUserExpendInfo();
			}
			break;
		case 2:
			final String resultCodeHeader = result.getResult();
			final UserCenterResponse responseHeader = result.getResponseObj();
			// On success with a response, a non-empty avatar URL is stored before the refresh.
			// "fail" or "to_check" shows the server's error message if there is one, and an empty
			// or unknown result falls through to the 4000 toast.
			if(!TextUtils.isEmpty(resultCodeHeader)){
				if(resultCodeHeader.equals("success")){
					if(responseHeader!=null){
						if(CheckUtils.isNoEmptyStr(responseHeader.getAvatar()))
							UserCenterManager.saveUserAvatar(this,responseHeader.getAvatar());
						showUserExpendInfo();
						setPicChange(true);
					}
				}else if(resultCodeHeader.equals("fail") || resultCodeHeader.equals("to_check")){
					if(responseHeader!=null&&CheckUtils.isNoEmptyStr(responseHeader.getErrorMsg()))
						Toast.makeText(this, responseHeader.getErrorMsg(), Toast.LENGTH_SHORT).show(); 
				}else
					onRequestFail(type, 4000);
			}else 
				onRequestFail(type, 4000);
			break;
		case 4:
			final String resultCodeGender = result.getResult();
			final UserCenterResponse responseGender = result.getResponseObj();
			if(!TextUtils.isEmpty(resultCodeGender)){
				if(resultCodeGender.equals("success")){
					// Saves both the numeric code and its display name, so getData shows the new
					// gender without another fetch.
					UserCenterManager.saveUserGender(this,genderd);
					UserCenterManager.saveUserGenderName(this,UserCenterManager.getGenderName(genderd));
					showUserExpendInfo();
				}else if(resultCodeGender.equals("fail") || resultCodeGender.equals("to_check")){
					if(responseGender!=null&&CheckUtils.isNoEmptyStr(responseGender.getErrorMsg()))
						Toast.makeText(this, responseGender.getErrorMsg(), Toast.LENGTH_SHORT).show(); 
				}else
					onRequestFail(type, 4000);
			}else 
				onRequestFail(type, 4000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFail(final int type, final int statusCode) {
		// Code 2000 shows the network error text and 4000 shows the modify-failed toast; type 1,
		// the background profile fetch, never toasts, and other codes do nothing.
		switch (statusCode) {
		case 2000:
			if(type!=1)
				Toast.makeText(this, getString(R.string.error_web_notify_text), Toast.LENGTH_SHORT).show();
			break;
		case 4000:
			if(type!=1)
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
