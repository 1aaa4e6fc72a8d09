/*
 * Sets up the ad SDK once per process. init records the application and config in static fields
 * and an SdkContext. Unless InitState already reports completion, it then wires monitoring, starts
 * preload work, loads a cached or bundled remote configuration and requests a fresh one over HTTP,
 * starts UtTracker, registers activity lifecycle callbacks, and configures the WebView pool and
 * web cache. getConfig and ensureInitialized read the shared sdkHolder, so they only work after
 * init has stored it.
 */
package ad.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import admonitor.MonitorConfig;
import admonitor.MonitorManager;

import appinfo.AppInfo;

import cachefilter.ExtensionFilter;

import config.AdSdkConfig;

import core.InitState;
import core.SdkContext;

import endpoint.Endpoints;

import errors.ErrorCode;

import executor.AdThreadPool;

import http.HttpRequest;

import httpclient.HttpClient;

import json.JsonUtils;

import logging.Logger;

import monitortask.MonitorScheduler;
import monitortask.ScheduledCheck;

import net.NetworkConfig;

import orange.OrangeManager;
import orange.OrangeResponseCallback;

import orangemodel.OrangeConfig;

import plugin.HaPlugin;
import plugin.IMInitListener;

import prefs.Preferences;
import prefs.PreloadManager;
import prefs.PreloadTask;

import report.MonitorReporter;

import reporting.AdReporter;

import scheduler.TaskScheduler;

import storage.AdStorage;

import sync.InitLock;

import tasks.SchedulerTask;

import track.ActivityMonitor;
import track.ActivityMonitorLock;
import track.UtTracker;

import tracking.TrackingManager;

import update.ConfigUpdateHandler;

import web.WebManager;
import web.WebReporter;

import webcache.CacheConfig;
import webcache.WebCacheManager;

import webpool.WebViewPool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

public final class AdSdkManager {
    /**
     * Application from the last init call that got past the initialized check; activity lifecycle
     * callbacks are registered on it.
     */
    public static Application appContext;
    /**
     * Copied from the config at the start of init; decides whether ensureInitialized throws or
     * only logs.
     */
    public static boolean debugMode;
    /**
     * Set at the end of init on both branches, so later init calls return at once; it stays false
     * if init throws.
     */
    public static boolean initialized;
    public static SdkContext sdkHolder;
    public static NetworkConfig networkConfig;

    /**
     * sdkHolder is set only by init. Before that, debug mode throws; otherwise the method logs
     * and returns false.
     */
    public static boolean ensureInitialized() {
        if (sdkHolder == null) {
            if (debugMode) {
                throw new RuntimeException("TanxSdk Not initialized");
            }
            Logger.warn("checkSdkInit", "TanxSdk Not initialized SdkDebug : " + debugMode);
            return false;
        }
        return true;
    }

    /**
     * Returns null before init when debug mode is off and throws when it is on; otherwise casts
     * the config that init stored.
     */
    public static AdSdkConfig getConfig() {
        if (ensureInitialized()) {
            return (AdSdkConfig) sdkHolder.config;
        }
        return null;
    }

    public static void init(Application application, AdSdkConfig adSdkConfig, HaPlugin haPlugin, IMInitListener initListener) {
        Log.d("TanxSdkBuildTime", "2023-11-06 17:24:05");
        // A repeat call returns here without calling the listener's succ.
        if (initialized) {
            return;
        }
        debugMode = adSdkConfig.debugMode;
        appContext = application;
        // The SdkContext is created only once; a later init that reaches here reuses it and
        // overwrites its application and config.
        if (sdkHolder == null) {
            sdkHolder = new SdkContext(0);
        }
        SdkContext sdkHolder = AdSdkManager.sdkHolder;
        sdkHolder.application = application;
        sdkHolder.config = adSdkConfig;
        InitState initState = InitState.Holder.INSTANCE;
        initState.plugin = haPlugin;
        // When InitState is already marked done, the listener is notified at once and all setup
        // below is skipped. InitState is marked done at the end of the else branch.
        if (initState.hasInit) {
            initListener.succ();
        } else {
            Logger.debug("AdSdkManager", "init: appContext = " + application + ", mHasInit = " + initState.hasInit + ", config = " + adSdkConfig);
            // Throwing here leaves initialized false, so a later init call can try again;
            // appContext and sdkHolder were already assigned above.
            if (application == null) {
                throw new RuntimeException("App should set a NonNull context when init().");
            }
            initState.appContext = application;
            TrackingManager trackingManager = TrackingManager.Holder.INSTANCE;
            Context context = initState.appContext;
            TrackingMonitorCallback monitorCallback = new TrackingMonitorCallback(trackingManager, 4);
            MonitorConfig.Builder builder = new MonitorConfig.Builder(monitorCallback, new MonitorOption(1));
            builder.sdkType = 2001;
            builder.reportEnabled = true;
            builder.logEnabled = true;
            String appName = AppInfo.getAppName(context);
            String appVersion = AppInfo.getAppVersion(context);
            builder.appName = appName;
            builder.appVersion = appVersion;
            // getConfig works here only because sdkHolder and its config were assigned above.
            // Moving those assignments later would make it throw in debug mode, or return null and
            // fail on reading debugMode.
            builder.debug = AdSdkManager.getConfig().debugMode;
            MonitorConfig monitorConfig = new MonitorConfig(builder);
            MonitorManager monitorManager = MonitorManager.Holder.INSTANCE;
            // Any failure while wiring the monitor manager and scheduler is logged and reported,
            // and init continues. The scheduler runs one task at once and a check after 10000 ms,
            // that is 10 seconds.
            try {
                monitorManager.context = context.getApplicationContext();
                monitorManager.config = monitorConfig;
                monitorManager.reporter = new MonitorReporter();
                MonitorScheduler monitorScheduler = MonitorScheduler.Holder.INSTANCE;
                monitorScheduler.context = context;
                monitorScheduler.manager = monitorManager;
                monitorScheduler.retryCount = 5;
                TaskScheduler.postDelayed(new SchedulerTask(monitorScheduler, 5), 0L);
                TaskScheduler.postDelayed(new ScheduledCheck(monitorScheduler), 10000L);
            } catch (Exception e) {
                e.printStackTrace();
                WebReporter.reportError("adMonitorInitError", e.getMessage());
            }
            AdStorage adStorage = new AdStorage();
            // The reporter is null if the try block failed before it was created, so storage is
            // attached only when a reporter exists.
            MonitorReporter monitorReporter = monitorManager.reporter;
            if (monitorReporter != null) {
                monitorReporter.storage = adStorage;
            }
            // This must run before the config request below, which builds its URL from
            // Endpoints.configHost; all three hosts are switched together.
            if (AdSdkManager.getConfig().verbose) {
                Endpoints.adHost = "https://videoproxy.tanx.com";
                Endpoints.trackHost = "https://videoproxy.tanx.com";
                Endpoints.configHost = "https://videoproxy.tanx.com";
            }
            Application preloadApplication = initState.appContext;
            // Double-checked locking on InitLock creates PreloadManager once, storing the
            // application before the instance becomes visible.
            if (PreloadManager.instance == null) {
                synchronized (InitLock.class) {
                    if (PreloadManager.instance == null) {
                        PreloadManager.application = preloadApplication;
                        PreloadManager.instance = new PreloadManager();
                    }
                }
            }
            PreloadManager preloadManager = PreloadManager.instance;
            PreloadTask preloadTask = new PreloadTask(preloadManager);
            // A failure to submit the preload task is only logged, and init goes on.
            try {
                AdThreadPool.executor.execute(preloadTask);
            } catch (Throwable throwable) {
                Logger.error("AdThreadPoolExecutor", "post exception", throwable);
            }
            Logger.info("AdSdkManager", "initOrange()");
            // Config comes from the JSON cached under KEY_ORANGE in preferences, or else from the
            // bundled default. A fresh copy is then requested from the network. Parse failures are
            // logged and reported with ErrorCode.of(19) and do not stop init.
            OrangeManager orangeManager = OrangeManager.getInstance();
            orangeManager.updateHandler = new ConfigUpdateHandler();
            try {
                Preferences preferences = Preferences.getInstance();
                Preferences.getInstance();
                String cachedConfig = preferences.sharedPreferences.getString("KEY_ORANGE", "");
                if (!TextUtils.isEmpty(cachedConfig)) {
                    orangeManager.config = (OrangeConfig) JsonUtils.fromJson(OrangeConfig.class, cachedConfig);
                    orangeManager.config.getClass();
                    Logger.info("OrangeManager", "Orange本地版本为->" + (0));
                    Logger.info("OrangeManager", "本地orange配置->".concat(JsonUtils.toJson(orangeManager.config)));
                }
            } catch (Exception e) {
                Logger.printError("OrangeManager", e);
                AdReporter.report(ErrorCode.of(19), "OrangeManager", Logger.stackTrace(e), "");
            }
            try {
                // Runs only when no config is set, which includes an empty cache or a cache parse
                // that threw before assignment.
                if (orangeManager.config == null) {
                    String defaultConfig = OrangeManager.getDefaultConfig();
                    if (!TextUtils.isEmpty(defaultConfig)) {
                        orangeManager.config = (OrangeConfig) JsonUtils.fromJson(OrangeConfig.class, defaultConfig);
                        Logger.info("OrangeManager", "本地初始orange配置->" + defaultConfig);
                    }
                }
            } catch (Exception e) {
                Logger.printError("OrangeManager", e);
                AdReporter.report(ErrorCode.of(19), "OrangeManager", Logger.stackTrace(e), "");
            }
            // POST to configHost plus "/tsc?os=android" with a JSON content type;
            // OrangeResponseCallback receives the reply and holds the OrangeManager.
            HttpRequest request = new HttpRequest();
            request.url = Endpoints.configHost.concat("/tsc?os=android");
            request.usePost = true;
            request.headers = new HashMap<>();
            request.headers.put("Content-Type", "application/json; charset=utf-8");
            HttpClient.getInstance().send(request, new OrangeResponseCallback(orangeManager));
            Logger.info("AdSdkManager", "initUTSDK()");
            AdSdkManager.getConfig();
            UtTracker.getInstance();
            UtTracker.init();
            // Same double-checked pattern; the inner LifecycleCallbacks object below is bound to
            // this single ActivityMonitor.
            if (ActivityMonitor.instance == null) {
                synchronized (ActivityMonitorLock.class) {
                    if (ActivityMonitor.instance == null) {
                        ActivityMonitor.instance = new ActivityMonitor();
                    }
                }
            }
            ActivityMonitor activityMonitor = ActivityMonitor.instance;
            ActivityMonitor.LifecycleCallbacks lifecycleCallbacks = activityMonitor.new LifecycleCallbacks();
            // Lifecycle callbacks are registered on the same application passed to init.
            appContext.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            if (WebManager.instance == null) {
                synchronized (WebManager.class) {
                    if (WebManager.instance == null) {
                        WebManager.instance = new WebManager();
                    }
                }
            }
            Application webContext = initState.appContext;
            // reading the pool's static state makes sure the pool class is initialized
            Stack<WeakReference<WebView>> webViews = WebViewPool.webViews;
            WebViewPool.Holder.INSTANCE.prepare();
            CacheConfig.Builder cacheBuilder = new CacheConfig.Builder(webContext);
            cacheBuilder.cacheDir = new File(webContext.getCacheDir(), "cache_path_name");
            cacheBuilder.dynamicCacheDir = new File(webContext.getCacheDir(), "dynamic_webview_cache");
            // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB cache limit.
            cacheBuilder.maxSize = 52428800L;
            cacheBuilder.connectTimeout = 20L;
            cacheBuilder.readTimeout = 20L;
            // Extensions are normalized by removing dots, lowercasing and trimming; "json" is
            // added to the filter's set and "swf" removed from it.
            ExtensionFilter extensionFilter = new ExtensionFilter();
            HashSet<String> extensions = extensionFilter.extensions;
            if (!TextUtils.isEmpty("json")) {
                extensions.add("json".replace(".", "").toLowerCase().trim());
            }
            if (!TextUtils.isEmpty("swf")) {
                extensions.remove("swf".replace(".", "").toLowerCase().trim());
            }
            cacheBuilder.filter = extensionFilter;
            Logger.verbose("");
            new WebReporter();
            WebCacheManager webCacheManager = WebCacheManager.getInstance();
            webCacheManager.config = new CacheConfig(cacheBuilder);
            // hasInit is set only after every step above ran without throwing, and then the
            // listener is told of success.
            initState.hasInit = true;
            initListener.succ();
        }
        // Reached on both branches, so the next call to init returns at the first check.
        initialized = true;
    }
}
