/*
 * Downloads a URL into a file over HttpURLConnection. The body goes to a sibling ".tmp" file,
 * which is renamed into place only when it is non-empty.
 */
package com.solrenia.imageloader;

import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到文件（HttpURLConnection）
 */
public class ImageManager {

    public static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        // For example, a target a/b.jpg streams into a/b.jpg.tmp, so the final name never points
        // at a partly written file.
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns false before the temp file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            // A zero-length body or a failed rename both return false, and the target file is left
            // as it was.
            return tmp.length() > 0 && tmp.renameTo(file);
        } catch (Exception e) {
            MLog.i("ImageManager download failed url=" + url + ", " + e);
            // Connection, timeout (15 s each for connect and read) and copy errors end here and
            // remove the temp file.
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
