/*
 * Static helpers to stretch a bitmap, read a file fully into memory, and write bytes to a file;
 * they share no state.
 */
package com.solrenia.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Untilly {
	
	/*缩放图片*/
	public static Bitmap zoomBitmap(Bitmap icon,int screenHeight) {
		// Each axis scales separately to 2 × screenHeight pixels, so aspect ratio is not kept: a
		// 400×200 icon with screenHeight 100 gives sx 0.5, sy 1.0 and a 200×200 result.
		Matrix m=new Matrix();
		float sx=(float)(screenHeight*2)/icon.getWidth();
		float sy = (float) (screenHeight * 2) / icon.getHeight();
		m.setScale(sx, sy);
		Bitmap photo = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(),
				icon.getHeight(), m, false);
		return photo;
	}

	/*read file to byte*/
	public static byte[] readFile(String path) 
	{
		// Reads in 8 KB chunks; any failure prints the trace and returns null.
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		byte[] data  = null;
		try {
			fis = new FileInputStream(path);
			byte[] buf = new byte[1024 * 8];
			int readSize  = 0;
			baos = new ByteArrayOutputStream();
			while ((readSize = fis.read(buf)) != -1) 
			{
				baos.write(buf, 0, readSize);
			}
			data  = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			try {
				if (fis != null)
					fis.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	} 
	
	/*write byte[] to sdcard*/
	public static boolean writeToSdcard(byte[] datas,String dir,String fileName) 
	{
		// Missing directories are created and an existing file is replaced. The path is
		// dir+fileName by plain concatenation, so dir must end with a separator. Any exception
		// yields false.
		boolean success = false;
		FileOutputStream fos = null;
		try {
			File path = new File(dir);
			if(!path.exists())
			{
				path.mkdirs();
			}
			File captureFile = new File(dir+fileName);
			if(captureFile.exists())
			{
				captureFile.delete();
			}
			fos = new FileOutputStream(captureFile);
			fos.write(datas);
			fos.flush();
			success = true;
		} catch (Exception e) {
			success = false;
		}finally{
			if (fos != null)
			{
				try 
				{
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	} 
}
