/*
 * Stores Java-serialized objects in files named dirPath/fileName.dat and reads them back.
 * writeObject either replaces the file with one object or appends one object or a list of objects.
 * readObject returns one object or an ArrayList of every object in the file, so the read mode must
 * match how the file was written. Failures are printed and reported as false or null.
 */
package com.solrenia.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 对象序列化工具 */
public class SerializableUtils {

	private static final String FILE_SUFFIX = ".dat";

	/** 写入新的Object对象对应的类 */
	public static final int MODE_OBJECT = 1;

	/** 追加写入Object对象对应的类 */
	public static final int MODE_OBJECT_APPEND = 2;

	/** 一次性写入list中的Object */
	public static final int MODE_OBJECT_LIST_APPEND = 3;

	/** 追加写入一个对象类:MODE_OBJECT_APPEND */
	public static boolean writeObjectAppend(String dirPath, String fileName, Object mObject) {
		return writeObject(dirPath, fileName, mObject, null, MODE_OBJECT_APPEND);
	}

	/** 读取追加写入的所有对象 */
	public static Object readObjectAppend(String dirPath, String fileName) {
		return readObject(dirPath, fileName, MODE_OBJECT_APPEND);
	}

	/**
	 * 写入一个或多个对象
	 * 
	 * @param dirPath
	 *            :目标文件路径
	 * @param fileName
	 *            :目标文件名
	 * @param mode
	 *            :写入模式
	 * */

	public static boolean writeObject(String dirPath, String fileName, Object mObject, List objectList, int mode) {

		boolean isSucceed = false;
		String filePath = null;
		boolean isExistsData = false;

		// 判断路径名为空
		if (!isEmptyStr(dirPath) && !isEmptyStr(fileName)) {

			filePath = getFilePath(dirPath, fileName, FILE_SUFFIX);

			// 判断路径名为空
			if (!isEmptyStr(filePath)) {
				try {
					// 创建对象文件夹
					File dirFile = new File(dirPath);
					if (!dirFile.exists())
						dirFile.mkdirs();

					// 创建文件
					File mFile = new File(filePath);
					if (!mFile.exists())
						mFile.createNewFile();
					else if (mFile.length() > 0) {
						isExistsData = true;
					}

					// Only MODE_OBJECT overwrites the file; both append modes add to its end.
					boolean isAppend = mode == MODE_OBJECT ? false : true;

					FileOutputStream fo = new FileOutputStream(filePath, isAppend);

					ObjectOutputStream os = new ObjectOutputStream(fo);

					// 追加写入时去掉新写入的4字节流头，否则读取时会有异常
					if (isExistsData && isAppend) {
						// The ObjectOutputStream constructor has already written its header, so
						// the channel sits 4 bytes past the old end. For example, a 100-byte file
						// is at 104 here and is cut back to 100, which leaves one header at the
						// file start so it still reads as a single stream.
						long pos = fo.getChannel().position() - 4;
						fo.getChannel().truncate(pos);
					}

					switch (mode) {
					case MODE_OBJECT_APPEND:
					case MODE_OBJECT:
						os.writeObject(mObject);
						break;

					// Writes each element as its own object, so the file can be read back like the
					// result of repeated single appends; a null list writes nothing but still
					// reports success.
					case MODE_OBJECT_LIST_APPEND:
						if (objectList != null) {
							for (Object object : objectList) {
								os.writeObject(object);
							}
						}
						break;
					}

					os.close();

					if (MLog.DEBUG) {
						MLog.v("dirPath:: " + dirPath);
						MLog.v("fileName::" + fileName);
						MLog.v("filePath::" + filePath);
						MLog.v("mObject::" + mObject);
					}

					isSucceed = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSucceed;
	}

	/**
	 * 读取一个或多个对象
	 * 
	 * @param dirPath
	 *            :对象文件路径
	 * @param fileName
	 *            :对象自定义的名字
	 * 
	 * **/
	public static Object readObject(String dirPath, String fileName, int mode) {

		Object mObject = null;

		String filePath = getFilePath(dirPath, fileName, FILE_SUFFIX);

		if (filePath != null && !isEmptyStr(filePath)) {

			try {
				MLog.i("\u8bfb::" + filePath);
				File mFile = new File(filePath);

				// 判断文件是否存在
				if (mFile.exists()) {

					FileInputStream fin = new FileInputStream(mFile);
					// An existing but empty file makes this constructor throw, so the result stays
					// null.
					ObjectInputStream in = new ObjectInputStream(fin);

					if (mode == MODE_OBJECT_APPEND || mode == MODE_OBJECT_LIST_APPEND) {
						ArrayList list = new ArrayList();
						mObject = list;
						// Keeps reading until the file's bytes run out, so the list gets one entry
						// for each object written by every append call.
						while (fin.available() > 0) {
							list.add(in.readObject());
						}
						in.close();
					} else if (mode == MODE_OBJECT) {
						mObject = in.readObject();
						in.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mObject;
	}

	/** 获取文件路径 */
	public static String getFilePath(String dirPath, String fileName, String suffix) {
		String filePath;

		if (!isEmptyStr(dirPath) && !isEmptyStr(fileName)) {

			// Strips one trailing slash so the separator is not doubled: dirPath "/a/b/" with
			// fileName "x" and a null suffix gives "/a/b/x.dat".
			if (dirPath.endsWith("/")) {
				dirPath = dirPath.substring(0, dirPath.length() - 1);
			}

			if (suffix != null) {
				filePath = dirPath + "/" + fileName + suffix;
			} else {
				filePath = dirPath + "/" + fileName + FILE_SUFFIX;
			}
		} else {
			filePath = null;
		}
		return filePath;
	}

	/** 判空 */
	public static boolean isEmptyStr(String str) {
		boolean isEmpty = true;
		if (!TextUtils.isEmpty(str)) {
			String trimmed = str.trim();
			// Treats whitespace-only text and the literal words null and NULL as empty; for
			// example, "  null " trims to "null" and returns true.
			if (!" ".equals(trimmed) && !"".equals(trimmed) && !"NULL".equals(trimmed) && !"null".equals(trimmed)) {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	/** 删除一个对象存储文件 */
	public static boolean deleteFile(String dirPath, String fileName) {
		String filePath = getFilePath(dirPath, fileName, FILE_SUFFIX);
		return deleteFile(filePath);
	}

	/** 删除一个对象存储文件 */
	public static boolean deleteFile(String fullPath) {
		// Reports only whether an exception occurred, not what delete returned; a null path, as
		// from an empty fileName, makes new File throw and gives false.
		boolean isOK = true;
		try {
			File dirFile = new File(fullPath);
			if (dirFile.exists()) {
				dirFile.delete();
			}
		} catch (Exception e) {
			isOK = false;
		}
		return isOK;
	}

}
