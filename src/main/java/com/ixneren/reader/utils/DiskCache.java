/*
 * Stores string values as files in a directory, one file per key, with optional expiry and
 * least-recently-used eviction by total size and file count. Instances are kept per directory and
 * process id, so repeated open calls in one process share a DiskCache. DiskCache reads and writes
 * the files. CacheFormat adds and parses an expiry header in front of a value. CacheStore maps
 * keys to files, keeps size, count and last-use times, and deletes the oldest file when a limit
 * would be exceeded. A write first forgets the old file's accounting, then writes, then records
 * the file through addFile.
 */
package com.ixneren.reader.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Shared cache instances, keyed by absolute directory path plus "_" and the process id.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();
    private DiskCache.CacheStore store;

    public static DiskCache getDefault(Context context) {
        return getNamed(context, "data");
    }

    public static DiskCache getNamed(Context context, String name) {
        // Named caches live under AppConfig.dataPath with a 50,000,000-byte size limit and a count
        // limit of Integer.MAX_VALUE, so eviction by count would need that many files.
        return open(new File(AppConfig.dataPath, name), 50000000L, 2147483647);
    }

    public static DiskCache open(File dir, long maxSize, int maxCount) {
        // Lookup and insert both use the absolute path with the process suffix. A File's string
        // form is its path, so both produce the same key.
        DiskCache cache = instances.get(dir.getAbsoluteFile() + pidSuffix());
        if (cache == null) {
            cache = new DiskCache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + pidSuffix(), cache);
        }

        return cache;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private DiskCache(File dir, long maxSize, int maxCount) {
        // The directory is created on first use. If it is missing and mkdirs fails, construction
        // throws and no instance is cached.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        } else {
            this.store = new DiskCache.CacheStore(dir, maxSize, maxCount);
        }
    }

    public void put(String key, String value) {
        File file = this.store.fileFor(key);
        // Removing the old file's accounting before the write keeps the totals correct when a key
        // is overwritten, because addFile adds the new size afterwards.
        this.store.forget(file);
        BufferedWriter out = null;

        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException writeError) {
            // the cache directory may be gone: recreate it and try once more
            String absolutePath = file.getAbsolutePath();
            if (absolutePath != null) {
                int lastSlash = absolutePath.lastIndexOf("/");
                try {
                    new File(absolutePath.substring(0, lastSlash)).mkdirs();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        out = null;
                    }
                    // A fresh writer is made after mkdirs. If this retry also fails, the error is
                    // only printed and put returns normally.
                    BufferedWriter retryOut = new BufferedWriter(new FileWriter(file), 1024);
                    out = retryOut;
                    retryOut.write(value);
                } catch (Exception retryError) {
                    retryError.printStackTrace();
                }
            }
            writeError.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            // addFile runs even when both writes failed. The file may then be missing, and it is
            // counted with length 0, since File.length returns 0 for a missing file.
            this.store.addFile(file);
        }

    }

    /**
     * The value is stored as "<13-digit time>-<expiryTime> <value>", with expiryTime in seconds,
     * so getAsString can drop the value once that time has passed.
     */
    public void putWithExpiry(String key, String value, int expiryTime) {
        this.put(key, DiskCache.CacheFormat.wrapWithTimestamp(expiryTime, value));
    }

    public String getAsString(String key) {
        String result = null;
        // get also refreshes the file's last-use time, so reading a key protects it from eviction.
        File file = this.store.get(key);
        if (file.exists()) {
            BufferedReader reader = null;

            try {
                String content = "";
                reader = new BufferedReader(new FileReader(file));

                char[] buffer = new char[1024];
                int count;
                // The file is read as is, so a multi-line value keeps its line breaks.
                while ((count = reader.read(buffer)) != -1) {
                    content = content + new String(buffer, 0, count);
                }

                // Expired content is deleted through remove and null is returned. Content without
                // a valid header never expires.
                if (DiskCache.CacheFormat.hasExpired(content)) {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                    this.remove(key);
                    return null;
                }

                result = DiskCache.CacheFormat.stripHeader(content);
            } catch (IOException readError) {
                readError.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        }

        // result stays null when the file does not exist or a read fails.
        return result;
    }

    public boolean remove(String key) {
        return this.store.remove(key);
    }

    public void clear() {
        this.store.clear();
    }

    private static class CacheFormat {

        private static boolean hasExpired(String content) {
            return isExpiredData(content.getBytes());
        }

        /**
         * For example, header "0000000005000-60 " gives time 5000 and expiry 60. The data counts
         * as expired once the current milliseconds exceed 5000 + 60 * 1000 = 65000.
         */
        private static boolean isExpiredData(byte[] data) {
            String[] infos = splitHeader(data);
            if (infos != null && infos.length == 2) {
                String timeStr = infos[0];

                // Leading zeros from the 13-digit padding are removed before parsing.
                while (timeStr.startsWith("0")) {
                    timeStr = timeStr.substring(1, timeStr.length());
                }

                long time = Long.valueOf(timeStr).longValue();
                long expires = Long.valueOf(infos[1]).longValue();
                if (System.currentTimeMillis() > time + expires * 1000L) {
                    return true;
                }
            }

            return false;
        }

        private static String wrapWithTimestamp(int expiryTime, String value) {
            return timestampPrefix(expiryTime) + value;
        }

        private static String stripHeader(String content) {
            if (content != null && hasHeader(content.getBytes())) {
                // 32 is the space character, which ends the header, so everything after the first
                // space is the value.
                int spaceIndex = content.indexOf(32);
                return content.substring(spaceIndex + 1, content.length());
            } else {
                return content;
            }
        }

        private static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, a '-' at index 13 right after the 13-digit time,
            // and its first space after index 14, so at least one expiry digit.
            return data != null && data.length > 15 && data[13] == '-' && indexOfByte(data, ' ') > 14;
        }

        private static String[] splitHeader(byte[] data) {
            // The time is bytes 0 to 12, and the expiry is the bytes from index 14 up to the first
            // space.
            return hasHeader(data) ? new String[]{new String(copyOfRange(data, 0, 13)), new String(copyOfRange(data, 14, indexOfByte(data, ' ')))} : null;
        }

        private static int indexOfByte(byte[] data, char separator) {
            for (int i = 0; i < data.length; ++i) {
                if (data[i] == separator) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Copies original[start, end) into a new array of length end - start, leaving zero bytes
         * where end runs past the original's length. A start greater than end throws.
         */
        private static byte[] copyOfRange(byte[] original, int start, int end) {
            int originalLength = original.length;
            if (start > end) {
                throw new IllegalArgumentException(start + " > " + end);
            } else {
                int resultLength = end - start;
                int copyLength = originalLength - start < resultLength ? originalLength - start : resultLength;
                byte[] result = new byte[resultLength];
                System.arraycopy(original, start, result, 0, copyLength);
                return result;
            }
        }

        private static String timestampPrefix(int expiryTime) {
            String prefix;
            // The current milliseconds are left-padded with '0' until they are 13 characters long.
            for (prefix = System.currentTimeMillis() + ""; prefix.length() < 13; prefix = "0" + prefix) {
                ;
            }

            prefix = prefix + "-" + expiryTime + " ";
            return prefix;
        }
    }

    public class CacheStore {
        protected File cacheDir;
        /**
         * Last-use time per tracked file, read by evictOldest to find the least recently used
         * file. The map is synchronized so the background scan and callers can share it.
         */
        private final Map<File, Long> lastModified = Collections.synchronizedMap(new HashMap<File, Long>());
        private final long maxSize;
        private final int maxCount;
        /**
         * Running totals of tracked bytes and files, checked by addFile against maxSize and
         * maxCount.
         */
        private final AtomicLong currentSize;
        private final AtomicInteger currentCount;

        private CacheStore(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.currentSize = new AtomicLong();
            this.currentCount = new AtomicInteger();
            // The scan runs on a background thread. When it finishes, the scanned values are
            // added to the totals.
            this.scanExisting();
        }

        private void scanExisting() {
            (new Thread(new Runnable() {
                public void run() {
                    int sizeTemp = 0;
                    int fileCount = 0;
                    File[] files = CacheStore.this.cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Each file already on disk is tracked with its modification time, so
                            // files from earlier runs can be evicted too.
                            sizeTemp = (int) ((long) sizeTemp + CacheStore.this.sizeOf(file));
                            ++fileCount;
                            CacheStore.this.lastModified.put(file, Long.valueOf(file.lastModified()));
                        }

                        CacheStore.this.currentSize.addAndGet((long) sizeTemp);
                        CacheStore.this.currentCount.addAndGet(fileCount);
                    }

                }
            })).start();
        }

        private void addFile(File file) {
            int curCacheCount = this.currentCount.get();
            // Room is made by count first: each pass deletes the least recently used file and
            // lowers the size and count totals.
            while (curCacheCount + 1 > this.maxCount) {
                long freedSize = this.evictOldest();
                this.currentSize.addAndGet(-freedSize);
                curCacheCount = this.currentCount.addAndGet(-1);
            }

            this.currentCount.addAndGet(1);
            long valueSize = this.sizeOf(file);

            long freedSize;
            // Room is then made by size: the oldest files are deleted until the new file's bytes
            // fit under maxSize.
            for (long curCacheSize = this.currentSize.get(); curCacheSize + valueSize > this.maxSize; curCacheSize = this.currentSize.addAndGet(-freedSize)) {
                freedSize = this.evictOldest();
            }

            this.currentSize.addAndGet(valueSize);
            Long currentTime = Long.valueOf(System.currentTimeMillis());
            // The file's modification time and its map entry are set to now, which makes it the
            // most recently used file.
            file.setLastModified(currentTime.longValue());
            this.lastModified.put(file, currentTime);
        }

        private File get(String key) {
            File file = this.fileFor(key);
            Long currentTime = Long.valueOf(System.currentTimeMillis());
            if (file.exists()) {
                file.setLastModified(currentTime.longValue());
                this.lastModified.put(file, currentTime);
            }
            return file;
        }

        private void forget(File file) {
            // Only tracked files change the totals, so forgetting an untracked file, or one
            // already forgotten, does nothing.
            if (this.lastModified.remove(file) != null) {
                this.currentSize.addAndGet(-this.sizeOf(file));
                this.currentCount.addAndGet(-1);
            }
        }

        private File fileFor(String key) {
            // Keys containing "local" map to files named with the hash code plus "local", which
            // clear keeps. Other keys use the hash code alone.
            return key.contains("local") ? new File(this.cacheDir, key.hashCode() + "local") : new File(this.cacheDir, "" + key.hashCode());
        }

        private boolean remove(String key) {
            File file = this.get(key);
            this.forget(file);
            // Returns whether the file was deleted, so a key with no file gives false.
            return file.delete();
        }

        private void clear() {
            // Tracking, size and count are reset, then rebuilt for files whose names contain
            // "local", which stay on disk.
            this.lastModified.clear();
            this.currentSize.set(0L);
            this.currentCount.set(0);
            File[] files = this.cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!f.getName().contains("local")) {
                        f.delete();
                    } else {
                        this.currentSize.addAndGet(this.sizeOf(f));
                        this.currentCount.addAndGet(1);
                        this.lastModified.put(f, Long.valueOf(f.lastModified()));
                    }
                }
            }

        }

        private long evictOldest() {
            File leastRecentlyUsed = null;
            if (this.lastModified.isEmpty()) {
                // With nothing tracked, 0 is returned and no file is deleted.
                return 0L;
            } else {
                Set<Map.Entry<File, Long>> entries = this.lastModified.entrySet();
                // Iterating a synchronized map's entry set requires holding the map's lock, which
                // this block does.
                synchronized (this.lastModified) {
                    Long oldestTime = null;
                    for (Map.Entry<File, Long> entry : entries) {
                        if (leastRecentlyUsed == null) {
                            leastRecentlyUsed = entry.getKey();
                            oldestTime = entry.getValue();
                        } else {
                            Long lastValueUsage = entry.getValue();
                            if (lastValueUsage.longValue() < oldestTime.longValue()) {
                                oldestTime = lastValueUsage;
                                leastRecentlyUsed = entry.getKey();
                            }
                        }
                    }
                }

                // The size is read before deletion because a deleted file reports length 0. The
                // map entry is dropped only when deletion succeeds.
                long fileSize = this.sizeOf(leastRecentlyUsed);
                if (leastRecentlyUsed.delete()) {
                    this.lastModified.remove(leastRecentlyUsed);
                }

                return fileSize;
            }
        }

        private long sizeOf(File value) {
            return value.length();
        }
    }
}
