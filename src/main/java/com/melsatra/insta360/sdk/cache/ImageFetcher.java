/*
 * Turns a source string into a bitmap for the ImageWorker pipeline. Thumbnail.convert first
 * renders a temporary JPEG at imageHeight. When the source has an offset, ComposeTask composes
 * that thumbnail with the offset into a file named by the hashed key, and the file is registered
 * in the disk cache and then decoded. Without an offset, the temporary thumbnail is decoded
 * directly. A lazily created instance is shared through getInstance, and Init must run first so
 * the context, placeholder and ImageCache are set.
 */
package com.melsatra.insta360.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melsatra.arthumbnail.Thumbnail;
import com.melsatra.insta360.sdk.render.source.ISource;
import com.melsatra.insta360.sdk.render.source.SourceFactory;

import java.io.File;

public class ImageFetcher extends ResourceImageWorker {

    private ComposeTask composer;
    private static ImageFetcher instance = null;
    /**
     * The shared instance starts with no context and a height of 120; Init supplies the context
     * later.
     */
    public static ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }


    /**
     * setContext must come before setLoadingImage, because decoding the placeholder resource uses
     * the context's resources. The ImageCache set here is what processBitmap reaches for
     * diskCache.
     */
    public void Init(Context mContext, int imageItemDelaultBgId,String diskCacheDirectoryName) {
        setContext(mContext);
        setLoadingImage(imageItemDelaultBgId);
        setImageCache(new ImageCache(mContext, diskCacheDirectoryName));
        setImageFadeIn(true);
    }

    public ImageFetcher(){
        super(null, 120);
        composer = new ComposeTask();
    }

    public ImageFetcher(Context context,int targetWidth,int targetHeight) {
        super(context,targetWidth,targetHeight);
        composer = new ComposeTask();
    }


    public ImageFetcher(Context context,int height) {
        super(context,height);
        composer = new ComposeTask();
    }

    @Override
    protected Bitmap processBitmap(Object dataObject) {
        Bitmap bitmap = null;
        ISource source = SourceFactory.create((String) dataObject);
        // This is the same hash ImageWorker computes from the same string, so the composed file
        // sits at the path the cache uses for that key.
        String fileKey = new Md5Hasher().hash(dataObject.toString());
        if (source != null) {

            String tempFilePath = imageCache.diskCache.createFilePath("temp_" + fileKey + ".jpg");
            String outputFilePath = imageCache.diskCache.createFilePath(fileKey);
            File tempFile = new File(tempFilePath);
            File outputFile = new File(outputFilePath);
            int errorCode = Thumbnail.convert((String)dataObject, tempFilePath, imageHeight);
            Log.i("ImageFetcher", "uri: " + (String) dataObject + ", target height: " + imageHeight);
            // A nonzero code is tolerated if the temporary file was still written; processing
            // stops only when the code fails and the file is missing.
            if (errorCode != 0 && !tempFile.exists()) {
                Log.e("ImageFetcher", "generate thumbnail failed: " + errorCode);
            } else {
                if (source.hasOffset()) {
                    Log.i("trace", "tempFilePath："+tempFilePath + " offset:"+source.getOffset()+" outputFilePath:"+outputFilePath);
                    // Blocks until composing ends, and 0 means success.
                    errorCode = composer.compose(tempFilePath, source.getOffset(), outputFilePath, imageHeight);
                    if (errorCode != 0) {
                        Log.e("trace", "mARComposer errorCode:"+errorCode);
                    } else {
                        if (outputFile.exists()) {
                            // Registering the file directly adds its size to the cache total but
                            // does not trigger eviction.
                            imageCache.diskCache.put(fileKey, outputFilePath);
                            try {
                                bitmap = BitmapFactory.decodeFile(outputFilePath);
                            }catch (OutOfMemoryError e){
                                imageCache.clearMenoryCaches();
                                try{
                                    bitmap = BitmapFactory.decodeFile(outputFilePath);
                                }catch (OutOfMemoryError e2){
                                    Log.e("error","outputFilePath :" + outputFilePath+" decodefile error!!!");
                                }
                            }

                        } else {
                            Log.e("trace", "output文件不存在：" + outputFilePath);
                        }
                    }
                } else {
                    try {
                        bitmap = BitmapFactory.decodeFile(tempFilePath);
                    } catch (OutOfMemoryError e){
                        imageCache.clearMenoryCaches();
                        try{
                            bitmap = BitmapFactory.decodeFile(tempFilePath);
                        }catch (OutOfMemoryError e2){
                            Log.e("error","outputFilePath :" + outputFilePath+" decodefile error!!!");
                        }

                    }
                }
            }
            // Once a source exists, the temporary thumbnail is deleted on every path, whether
            // composing succeeded or not.
            if (tempFile.exists()) {
                tempFile.delete();
            }

        }else {
            Log.e("error","url:"+dataObject.toString()+" 不是资源文件！！");
        }
        return bitmap;
    }
}
