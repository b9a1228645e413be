package com.talvetro.gc;

import android.graphics.Bitmap;

import com.talvetro.gamecenter.ui.WebViewCache;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.Utils;
import com.talvetro.gc.request.BitmapRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PicCache {
    private static final String TAG = "PicCache";
    /**
     * Computed once when the class loads, from WebViewCache.getRootPath().
     */
    public static final String PIC_CACHED_PATH = WebViewCache.getRootPath() + "picCache/";

    private PicCache() {
    }

    public static void retrievePic(final String originalUrl, final PicCacheCallBack cb) {
        boolean sdcardReadable = Utils.isSdcardReadable();

        // On unreadable storage the failure callback gets the original URL as the cache path too.
        if (!sdcardReadable) {
            cb.onRetrievePicUrlFailed(originalUrl, originalUrl);
        } else {
            final String filePath = getCachedPicPath(originalUrl);
            File mFile = new File(filePath);
            // Any file already at the mapped path counts as a cache hit; its age and content are
            // not checked.
            if (mFile.exists()) {
                LogUtil.e(TAG, "exists:"+filePath);
                cb.onRetrievePicUrl(originalUrl, toUriPath(filePath));
            } else {
                BitmapRequest bitmapRequest = new BitmapRequest() {
                    @Override
                    public String getPath() {
                        return originalUrl;
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        try {
                            // If writing the file throws, the failure callback fires instead of
                            // the success one.
                            Utils.bitmapToFile(bitmap, filePath);
                            cb.onRetrievePicUrl(originalUrl, toUriPath(filePath));
                        } catch (Exception e) {
                            cb.onRetrievePicUrlFailed(originalUrl, originalUrl);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        cb.onRetrievePicUrlFailed(originalUrl, originalUrl);
                    }

                    // These overrides turn off compression, the user agent and OAuth for the
                    // picture download.
                    @Override
                    protected boolean compressRequired() {
                        return false;
                    }

                    @Override
                    protected boolean needUserAgent() {
                        return false;
                    }

                    @Override
                    protected boolean needOAuth() {
                        return false;
                    }
                };
                bitmapRequest.makeBlockRequest();
            }
        }
    }

    private static String getCachedPicPath(String originalUrl) {
        String result = null;
        if (!(originalUrl == null || originalUrl.length() == 0)) {
            String md5 = URLEncoder.encode(originalUrl).replaceAll("%", "")
                    .replaceAll("-", "").replace(".", "");
            if (md5.length() >= 255)
                md5 = md5.substring(0, 255);
            // Creates the cache folder on first use so the later write has a directory to go into.
            File mFile = new File(PIC_CACHED_PATH);
            if (!mFile.exists())
                mFile.mkdirs();
            result = PIC_CACHED_PATH + md5;
        }
        return result;
    }

    /**
     * Call this before storing targetToStore new pictures. If the current count plus that number
     * reaches 500, it deletes that many minus 500 of the oldest files. For example, 480 files and
     * 30 new ones give 10 deletions, leaving 470 plus 30, which is 500; a sum of exactly 500
     * deletes none.
     */
    public static void ensureCacheFileCount(int targetToStore) {
        LogUtil.e(TAG, "ensureCacheFileCount");
        File mFile = new File(PIC_CACHED_PATH);
        if (mFile.exists()) {
            File[] files = mFile.listFiles();
            ArrayList<File> list = new ArrayList<File>();
            int filesSize = files.length;
            for (int i = 0; i < filesSize; i++) {
                list.add(files[i]);
            }
            if (filesSize + targetToStore >= 500) {
                // Ordered oldest first. Files with equal timestamps compare as equal.
                Collections.sort(list, new Comparator<File>() {
                    public int compare(File object1, File object2) {
                        long t1 = object1.lastModified();
                        long t2 = object2.lastModified();
                        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                    }
                });
                int listSize = list.size();
                int more = filesSize + targetToStore - 500;
                int toDeletor = more;
                // The deletion count is capped at the number of files present: 100 files with 600
                // new ones would ask for 200 deletions, so all 100 are removed instead.
                if (more > listSize) {
                    toDeletor = listSize;
                }
                LogUtil.e(TAG,"del " + toDeletor+" pic------------- ");
                for (int i = 0; i < toDeletor; i++) {
                    list.get(i).delete();
                }
            }
        } else
            mFile.mkdirs();
    }

    /**
     * Result callback for retrievePic; on failure cachePath equals originalUrl.
     */
    public static interface PicCacheCallBack {
        void onRetrievePicUrl(String originalUrl, String cachePath);

        void onRetrievePicUrlFailed(String originalUrl, String cachePath);
    }
    
    public static String toUriPath(String path) {
        return "file://" + path;
    }
}
