/*
 * Supplies the tab cover list, cache first and then network. A saved list is read from a
 * serialized file and handed to the caller at once. A network task then fetches a fresh list,
 * forwards it, keeps it in a shared static field and writes it back to the same file. The static
 * context set by getInstance is the one the network task and the preference write use, so
 * getInstance must run before a fetch. Cover images are loaded through ImageUtils and cropped to
 * fit the space above the bottom bar.
 */
package com.solrenia.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.solrenia.entry.Result;
import com.solrenia.entry.TabCoverItem;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;

import java.util.ArrayList;

public class TabCoverManager{

    private static TabCoverManager manager;
    private static ArrayList<TabCoverItem> data;
    private static Context context;


    public static TabCoverManager getInstance(Context mContext) {
        if (manager == null) {
            manager = new TabCoverManager();
        }
        // The context is replaced on every call, so later fetches use the most recent caller's
        // context.
        context = mContext;
        return manager;
    }

    public void getTabCoverByWeb(final int tag,@NonNull final NetCallBack netCallBack){
        MLog.s("getTabCoverByWeb 1111");
        data = getTabCoverData();
        // When a non-empty cached list exists, the caller's onSuccess runs here with a null Result
        // and can run a second time when the network answers.
        if (CheckUtils.isNoEmptyList(data)){
            netCallBack.onSuccess(tag, data, null);
        }
        MLog.s("getTabCoverByWeb 2222");
        new NetTask(tag, context, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                try {
                    MLog.s("getTabCoverByWeb 3333");
                    netCallBack.onSuccess(tag,object,r);
                    data = (ArrayList<TabCoverItem>) object;
                    saveTabCover(data);
                    // Records the fetch time under a preference key that is the tag's decimal
                    // string, e.g. tag 5 gives key "5".
                    PreferenceUtils.saveLongPreference(""+tag, System.currentTimeMillis(), context);
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                netCallBack.onFailure(tag,t,r);
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                netCallBack.onNetworkUnavailable(tag);
            }
        }).execute();
    }

    public ArrayList<TabCoverItem> getTabCoverList(){
        return  data;
    }

    /**
     * 保存封面
     * @param data
     * @return
     */
    public boolean saveTabCover(ArrayList<TabCoverItem> data){
        boolean result = false;
        if (data!=null){
            try{
                String path  = FileUtils.getFileUrl("face","face");
                ArrayList<TabCoverItem> mData = (ArrayList<TabCoverItem>) FileUtils.unserializeObject(path);
                // If the stored list is equal, nothing is written and true is returned; otherwise
                // the old file is deleted and the new list is serialized. Null input or any
                // exception returns false.
                if (mData!=null&&data.equals(mData)){
                    result = true;
                }else {
                    FileUtils.delAllFiles(path);
                    FileUtils.serializeObject(path,data);
                    result = true;
                }
            }catch (Exception e){
                MLog.printStackTrace( e);
            }
        }
        return result;
    }

    /**
     * 获取这个cover的数据,做到数据本地化
     * @return
     */
    public ArrayList<TabCoverItem> getTabCoverData(){
        ArrayList<TabCoverItem> mData = null;
        try{
            String path  = FileUtils.getFileUrl("face","face");
            mData = (ArrayList<TabCoverItem>) FileUtils.unserializeObject(path);
            // Empty and unreadable files both come back as null, so callers need only one null
            // check.
            if (CheckUtils.isEmptyList(mData)){
                return null;
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            mData = null;
        }
        return mData;
    }



    public static void loadTabCoverImage(String url, final ImageView imageView, final Context mContext, boolean isOnlyWifi){
        ImageUtils.loadCallBackBitmapOnlyWifi(url, isOnlyWifi, new ImageUtils.ImageCallback(){

            @Override
            public void imageLoaded(Bitmap imageDrawable, int width, int height) {
                int w = (int) DeviceParameter.getScreenWidth();
                int h = (int) DeviceParameter.getScreenHeight();
                // The target height is the screen height minus the bottom bar height, the bottom
                // line height and the status bar height; the width is the full screen width.
                int temp =  h -  mContext.getResources().getDimensionPixelSize(R.dimen.bottom_lay_height)-mContext.getResources().getDimensionPixelSize(R.dimen.bottom_lay_line_height)-DeviceParameter.getStatusBarHeight();
                int wh[] = {w,temp };
                crop(imageView,imageDrawable,wh);
            }
        }, R.drawable.pic_default_new);
    }

    public static void crop(ImageView imageView, Bitmap bitmap,int wh[]){
        if (bitmap==null){
            return;
        }
        int witdh = bitmap.getWidth();
        int height = bitmap.getHeight();
        float bitmapPrecent = (float) height/witdh;
        float viewPrecent = (float) wh[1]/wh[0];
        // Ratios are height over width. A 1000x2000 bitmap (2.0) in a 1080x1800 area (about 1.67)
        // is taller, so only the top 1000x1666 pixels are kept. A 1000x1000 bitmap (1.0) is shown
        // whole, and the view height becomes 1080*1.0 = 1080.
        if (bitmapPrecent>viewPrecent){
            Bitmap temp = Bitmap.createBitmap(bitmap,0,0,witdh,(int)(witdh*viewPrecent));
            imageView.setImageBitmap(temp);
        }else {
            imageView.getLayoutParams().height = (int)(wh[0]*bitmapPrecent);
            imageView.setImageBitmap(bitmap);
        }
    }
}
