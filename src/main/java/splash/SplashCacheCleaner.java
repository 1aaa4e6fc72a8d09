/*
 * Runs on the thread pool after a splash ad arrives. It first optionally caches the ad and resets
 * stored advertisement ids, then prunes the splash cache directory. When the owning SplashAdModel
 * has not been marked as requested, the ad is serialized to the cache file and the
 * "tanx_adsdk_local_adv_ids" preferences are cleared. Every run then deletes expired assets
 * through ExpiredAssetDeleter and trims the directory by count, reporting each deleted file to
 * AdAssetManager. The steps run in this order: expired files go first, so the count check sees
 * only what is left.
 */
package splash;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cache.AdAssetManager;
import cache.AdCacheManager;
import cache.ExpiredAssetDeleter;
import cache.FileModifyTimeComparator;

import log.Logger;

import report.AdReporter;

import error.ErrorCode;

import model.AdInfo;

import serializer.AdInfoSerializer;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class SplashCacheCleaner implements Runnable {
    public final SplashAdModel owner;

    public final AdInfo adInfo;

    public SplashCacheCleaner(SplashAdModel owner, AdInfo adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        Application context = this.owner.application;
        if (!this.owner.requested) {
            String adString = AdInfoSerializer.serialize(this.adInfo);
            try {
                // An empty serialization writes nothing, but the preference reset below still
                // runs.
                if (!TextUtils.isEmpty(adString)) {
                    String fileName = AdCacheManager.getFileName(context);
                    Logger.info("SplashAdModel", "cacheAdInfo fileName= " + fileName);
                    FileUtils.writeString(fileName, adString);
                }
            } catch (Exception e) {
                Logger.error("SplashAdModel", "cacheAdInfo error", e);
                // Write failures are reported with error code 19 and do not stop the cleanup that
                // follows.
                AdReporter.report(ErrorCode.of(19), "SplashAdModel", "cacheAdInfo error" + Logger.stackTraceOf(e), "");
            }
            AdCacheManager cacheManager = AdCacheManager.Holder.instance;
            Logger.info("SplashAdCacheManager", "clearCachedAdvIds.");
            Context cacheContext = cacheManager.context;
            SharedPreferences.Editor editor = cacheContext.getSharedPreferences("tanx_adsdk_local_adv_ids", Context.MODE_PRIVATE).edit();
            // Clearing wipes every key in this preferences file, not only the pre-request id.
            editor.clear();
            editor.apply();
            if (this.adInfo != null) {
                Logger.info("SplashAdCacheManager", "setPreRequestId: preRequestId = null");
                SharedPreferences.Editor edt = cacheContext.getSharedPreferences("tanx_adsdk_local_adv_ids", Context.MODE_PRIVATE).edit();
                // In SharedPreferences, putString with null removes the key. The earlier clear
                // already did that, so this apply only repeats the removal.
                edt.putString("pre_request_id", null);
                edt.apply();
            }
        }

        // AdAssetManager is initialized before any deletion so that reportAssetDeleted below has a
        // context.
        AdAssetManager.getInstance().init(context);
        Application cacheApp = AdCacheManager.Holder.instance.context;
        try {
            FileUtils.deleteFiles(AdCacheManager.getCacheDir(cacheApp), new ExpiredAssetDeleter(cacheApp));
        } catch (Exception e) {
            Logger.error("SplashAdCacheManager", "deleteAssetForExpired: exception.", e);
            AdReporter.report(ErrorCode.of(19), "SplashAdCacheManager", "deleteAssetForExpired: exception." + Logger.stackTraceOf(e), "");
        }
        String cacheDir = AdCacheManager.getCacheDir(cacheApp);
        ArrayList<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheDir)) {
            FileUtils.listFiles(cacheDir, files);
        }
        // The count includes whatever FileUtils.listFiles collects under the cache directory. An
        // empty directory path leaves the list empty, so nothing is deleted.
        int fileCount = files.size();
        Logger.info("SplashAdCacheManager", "deleteAssetForCacheFull: maxCacheNum = 15, fileCount = " + fileCount);
        // The count cleanup only starts at 15 files. For example, 15 files give deleteCount 8 and
        // 20 files give 13, and each case leaves 7 files.
        if (fileCount >= 15) {
            if (files.size() > 1) {
                try {
                    Collections.sort(files, new FileModifyTimeComparator());
                } catch (IllegalArgumentException e) {
                    Logger.warn("SplashAdCacheManager", "sortFilesByModifyTime: exception.", e);
                }
            }
            // keep the 7 most recent files, delete the oldest ones
            int deleteCount = fileCount - 7;
            Logger.info("SplashAdCacheManager", "deleteAssetForCacheFull: deleteFileCount = " + deleteCount);
            for (int i = 0; i < deleteCount; i++) {
                File file = files.get(i);
                // Each deletion is reported with type 4 before the file is removed, so the report
                // still names the file.
                AdAssetManager.getInstance().reportAssetDeleted(cacheApp, 4, file.getName());
                Logger.info("SplashAdCacheManager", "deleteAssetForCacheFull: deleteFile = " + file.getName());
                FileUtils.deleteFile(file);
            }
        }

        // AdAssetManager is initialized again with the cache manager's context after pruning.
        AdAssetManager.getInstance().init(AdCacheManager.Holder.instance.context);
        Logger.info("SplashAdCacheManager", "downloadAdAsset no adv information.");
    }
}
