/*
 * Stores bitmaps as files in one directory and tracks key-to-path entries in an access-ordered
 * map, so iteration starts at the least recently used key. put(Bitmap) writes the compressed file,
 * records it through put(String, String), then calls flushCache to trim entries from the eldest
 * end. get and containsKey also adopt a file that already exists at the key's path but is not yet
 * in the map, so files left from an earlier run are found without any index. openCache returns
 * null when the directory can't be used.
 */
package com.melsatra.insta360.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache {
    /**
     * deleteCacheFiles removes only names starting with "cache_". Files written through
     * createFilePath use the raw key, so they match only when the key itself has that prefix.
     */
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith("cache_");
        }
    };
    private final File cacheDir;
    /**
     * flushCache evicts while the entry count is above this bound.
     */
    private final int maxEntryCount = 64;
    /**
     * The default is 30 MiB (31457280 = 30 × 1024 × 1024), but the constructor always replaces it
     * with the caller's limit.
     */
    private long maxCacheSize = 31457280l;
    private int entryCount = 0;
    /**
     * Running byte total. It grows by each file's length in put(String, String) and shrinks by the
     * length of each evicted file.
     */
    private int cacheSize = 0;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 90;
    /**
     * The third constructor argument, true, makes the map access-ordered: each get or put moves
     * the key to the end, so the iterator's first entry is the least recently used one. The
     * synchronized wrapper guards single calls, while compound steps lock on the map itself.
     */
    private final Map<String, String> entries = Collections
            .synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));

    private DiskLruCache(File cacheDir, long maxByteSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxByteSize;
    }

    /**
     * Creates the directory when it is missing. Returns a cache only if the path is a writable
     * directory with more usable space than maxByteSize; otherwise returns null, which callers
     * must handle.
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Log.i("DiskLruCache", cacheDir.getAbsolutePath() + " " + cacheDir.isDirectory() +" "+ cacheDir.canWrite() + "  " +(CacheUtils.getUsableSpace(cacheDir) > maxByteSize));
        if (cacheDir.isDirectory() && cacheDir.canWrite() && CacheUtils.getUsableSpace(cacheDir) > maxByteSize) {
            return new DiskLruCache(cacheDir, maxByteSize);
        }

        return null;
    }

    public void put(String key, Bitmap data) {
        synchronized (this.entries) {
            // Check if already exists and return if it does.
            if (this.entries.get(key) != null) {
                return;
            }
            // Only a successful compress registers the file and triggers eviction. An exception is
            // logged and leaves the map unchanged.
            try {

                if (this.cacheDir != null && !this.cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                String cacheFilePath = createFilePath(this.cacheDir, key);
                // FileOutputStream has already created the file. If compress returns false,
                // nothing is recorded, but a file may still exist at the path, and get would later
                // adopt it.
                if (writeBitmap(data, cacheFilePath)) {
                    put(key, cacheFilePath);
                    flushCache();
                }

            } catch (final FileNotFoundException e) {
                Log.e("DiskLruCache", "Error in put: " + e.getMessage());
            } catch (final IOException e) {
                Log.e("DiskLruCache", "Error in put: " + e.getMessage());
            }
        }
    }

    /**
     * Records the path and adds the file's current length to cacheSize without trimming. Callers
     * such as ImageFetcher can therefore push the cache over its limits until the next
     * put(Bitmap).
     */
    public void put(String key, String cacheFilePath) {
        this.entries.put(key, cacheFilePath);
        entryCount = this.entries.size();
        cacheSize += new File(cacheFilePath).length();
    }

    // Removes at most four of the eldest entries while the cache is over its limits.
    private void flushCache() {
        Map.Entry<String, String> eldestEntry;
        File eldestFile;
        long eldestFileSize;
        int count = 0;
        // Example: with 70 entries and a limit of 64, one call removes 4 entries and leaves 66.
        // The rest are removed on later puts.
        while (count < 4 && (entryCount > maxEntryCount || cacheSize > maxCacheSize)) {
            eldestEntry = this.entries.entrySet().iterator().next();
            eldestFile = new File(eldestEntry.getValue());
            // The length is read before delete, because a file that no longer exists reports a
            // length of 0.
            eldestFileSize = eldestFile.length();
            this.entries.remove(eldestEntry.getKey());
            eldestFile.delete();
            entryCount = this.entries.size();
            cacheSize -= eldestFileSize;
            count++;
            Log.d("DiskLruCache", "flushCache - Removed cache file, " + eldestFile + ", "
                    + eldestFileSize);
        }
    }

    /**
     * A map hit also refreshes the key's recency. On a miss, the method checks cacheDir/key and
     * adopts that file. It returns null when neither path exists or when decodeFile can't decode
     * the file.
     */
    public Bitmap get(String key) {
        synchronized (this.entries) {
            final String file = this.entries.get(key);
            Bitmap bitmap = null;
            if (file != null) {
                Log.d("DiskLruCache", "Disk cache hit");
                bitmap = BitmapFactory.decodeFile(file);
            } else {
                final String existingFile = createFilePath(this.cacheDir, key);
                if (new File(existingFile).exists()) {
                    put(key, existingFile);
                    Log.i("trace","file:"+existingFile);
                    Log.d("DiskLruCache", "Disk cache hit (existing file)");
                    bitmap = BitmapFactory.decodeFile(existingFile);
                }
            }
            return bitmap;
        }
    }

    /**
     * Uses the same disk fallback as get, but without decoding. Finding an existing file registers
     * it and adds its size.
     */
    public boolean containsKey(String key) {
        boolean found = false;
        if (!this.entries.containsKey(key)) {

            final String existingFile = createFilePath(this.cacheDir, key);
            if (new File(existingFile).exists()) {
                put(key, existingFile);
                found = true;
            }
        } else {
            found = true;
        }
        return found;
    }

    public void clearCache() {
        DiskLruCache.deleteCacheFiles(cacheDir);
    }

    public static void clearCache(Context context, String uniqueName) {
        DiskLruCache.deleteCacheFiles(getDiskCacheDir(context, uniqueName));
    }

    /**
     * listFiles returns null when the path is not a readable directory, and then nothing is
     * deleted. Only files are removed; the entries map and the counters are left unchanged.
     */
    private static void deleteCacheFiles(File cacheDir) {
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, and this line then
     * throws a NullPointerException.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        cachePath = context.getExternalCacheDir().getAbsolutePath();
        Log.i("DiskLruCache", "cachePath :"+cachePath);
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * The key becomes the file name as it is, so it must be a valid single path segment.
     */
    public static String createFilePath(File cacheDir, String key) {
        return cacheDir.getAbsolutePath() + File.separator + key;
    }

    public String createFilePath(String key) {
        return createFilePath(this.cacheDir, key);
    }

    public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.compressQuality = quality;
    }

    /**
     * Writes through an 8 KiB buffer. The finally block closes the stream even when compress
     * throws, and any close error propagates as an IOException.
     */
    private boolean writeBitmap(Bitmap bitmap, String filename)
            throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            Log.i("trace","file:"+filename);
            out = new BufferedOutputStream(new FileOutputStream(filename), 8 * 1024);
            return bitmap.compress(compressFormat, compressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
