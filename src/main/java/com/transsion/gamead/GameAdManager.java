/*
 * Bootstraps the ad SDK and tracks its readiness as a static state code: 100 while starting, 200
 * once ready, 400 after a config failure. initSdk prepares encrypted storage and the context, then
 * builds the single GameAdManager; its constructor reads an encrypted local config, applies the
 * Builder settings, starts the game core and queues the config task. That task resolves the app id
 * and unit ids from local, cloud-file or asset JSON, then starts the ad network picked by
 * AdConfigManager.resetSourceType(). The config task and the network's completion callback
 * coordinate through the static configChecked flag, so the state reaches 200 only after both have
 * finished.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import analyticsconfig.AnalyticsFlags;
import appcontext.AppContextProvider;
import gaid.GaidProvider;
import upgrade.SdkStartupHelper;
import app.dialog.ActivityTracker;
import app.dialog.UpgradeDialog;
import version.SdkVersionProvider;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.hisavana.mediation.config.TAdManager;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.bean.PsMessage;
import com.transsion.gamead.bean.PsMessageData;
import com.transsion.gamead.floatball.FloatBallInitializer;
import com.transsion.gamead.proguard.AdSourceEvent;
import com.transsion.gamead.proguard.AdTriggerReporter;
import com.transsion.gamead.proguard.BackInterceptHolder;
import com.transsion.gamead.proguard.FloatAdManager;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.GameInfoEvent;
import com.transsion.gamead.proguard.InitEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: GameAdManager
 * @Description: Game Ad manager
 */
public class GameAdManager {
    //init config
    public Application application;
    /**
     * Taken from the Builder or, when absent, AsyncTask.THREAD_POOL_EXECUTOR; initSdk uses it for
     * the tracker setup and initGameCore passes it to the game core.
     */
    public Executor executor;
    public Handler mainHandler;
    public String env;
    public List<String> testDeviceIds;
    public boolean debug;
    public boolean autoInitEnabled;

    //options
    public String bannerUnitId;
    public String interstitialUnitId;
    public String nativeUnitId;
    public String rewardUnitId;
    public String appOpenUnitId;

    //switch
    public boolean sdkEnabled = true;

    //app info
    private String appId;
    private String topOnAppKey;

    //ad config
    private String localAdConfig = "";
    /**
     * Set in applyConfig whenever env is anything other than "release"; it is passed to
     * TAdManager's testDevice flag.
     */
    private boolean testMode = false;
    private boolean adSourceReady = false;
    /**
     * Milliseconds the ad network took to initialise; written by the completion callbacks and read
     * by reportStartup.
     */
    private long adSourceInitDuration = 0;

    /**
     * Receives state changes through stateHandler; sendState posts nothing while it is null.
     */
    private static AdErrorListener statusListener;

    private static long initStartTime;

    /**
     * Starts at -1, becomes 100 in initSdk, then 200 (ready) or 400 (config error); volatile so
     * isReady sees writes made on the config thread and on callback threads.
     */
    private static volatile int state = -1;

    private static volatile GameAdManager instance;

    private static String errorMessage = "";

    /**
     * Bound to the main looper, so listener calls always run on the UI thread, whichever thread
     * sendState was called from.
     */
    private static final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Reads back the "state" int that sendState put in the message bundle; for 400 the
            // listener also gets errorMessage through messageForState.
            int currentState = msg.getData().getInt("state");
            GameAdManager.statusListener.onError(currentState, messageForState(currentState));
        }
    };

    /**
     * Handshake flag between the config task and the ad-source completion callbacks. Whichever of
     * the two finishes second sees it true and moves the state to 200; each reads and sets it under
     * the class lock, so the two cannot both read false. It is static and is never cleared here.
     */
    private static boolean configChecked = false;

    /**
     * The order matters: loadLocalConfig reads builder.application directly because the
     * application field is only set by applyConfig, and initGameCore needs the executor, env and
     * handler that applyConfig resolves. startConfigTask comes last because its background task
     * relies on all of these and on GameCoreInitializer.get().
     */
    private GameAdManager(Builder builder) {
        //local
        loadLocalConfig(builder);
        //config
        applyConfig(builder);

        GameAdLogger.logInfo("GAD_Info", "Show sdk info, mode = 2,version = " + AdVersions.getVersion(application) + ",is debug = " + this.debug + ",env = " + this.env);

        //init game core
        initGameCore();

        //float ball
        FloatBallInitializer.getInstance().init(application);

        //start
        startConfigTask();
    }

    /**
     * Throws a NullPointerException with the message "init first" until initSdk has stored the
     * instance.
     */
    public static GameAdManager getInstance() {
        return Objects.requireNonNull(instance, "init first");
    }

    /**
     * Init the ad sdk
     *
     * @param builder
     */
    public static void initSdk(Builder builder) {
        // Only one instance may exist: a second call logs an error and returns before touching
        // storage or the state.
        Log.d("GAD_Info", "Call init game ad sdk.");
        synchronized (GameAdManager.class) {
            if (instance != null) {
                Log.e("GAD_Info", "You should not call init twice! Please check your code.");
                return;
            }
        }

        // Builder's constructor already rejects a null Application, so this check repeats that
        // rule for any Builder that reaches here.
        if (builder.application == null) {
            Log.e("GAD_Info", "Application must not be null!");
            return;
        }

        //记录开始初始化的时间
        initStartTime = System.currentTimeMillis();
        // Start time and state 100 are set before any setup, so reportStartup measures the whole
        // startup including storage and config loading.
        state = 100;
        sendState(100);

        //数据加密存储
        EncryptSP.init(builder.application);

        //首次启动标志更新
        int firstLaunch = EncryptSP.getInt("first_launch", -1);
        // A missing key (-1) means this is the first run and 0 is stored; any stored value becomes
        // 1. So after the first run the key always holds 1, and reportStartup reads 0 only on the
        // first launch.
        if (firstLaunch == -1) {
            firstLaunch = 0;
        } else {
            firstLaunch = 1;
        }
        EncryptSP.putInt("first_launch", firstLaunch);

        //初始化上下文提供类
        AppContextProvider.init(builder.application);
        // AppContextProvider is initialised before build() because loadAssetConfig later opens the
        // asset through AppContextProvider.getContext().
        builder.application.registerActivityLifecycleCallbacks(new ActivityTracker());

        // Building runs the constructor, which already queues the config task; that task uses its
        // own reference to the manager, so it does not depend on instance being set first.
        GameAdManager adManager = builder.build();
        synchronized (GameAdManager.class) {
            instance = adManager;

            AthenaHelper.setSdkVersion(AdVersions.getVersion(adManager.application));

            //data report
            adManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Registers AdTriggerReporter as a tracker observer and then fetches the
                    // TrackerAccount tracker, off the calling thread on the manager's executor.
                    TrackerHelper.addObserver(new AdTriggerReporter());
                    TrackerHelper.getTracker(TrackerAccount.class);
                }
            });

            GameAdLogger.logDebug("GAD_Process", "Skip init TPush in pure version.");
        }

        SdkStartupHelper.start();
    }

    /**
     * Game ad manager is ready
     *
     * @return
     */
    public static boolean isReady() {
        // True only once the state is 200, which either the config task or an ad-network
        // completion callback sets, whichever of the two finishes second.
        return state == 200;
    }

    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16BY";

    /**
     * Returns "" when the file is missing or cannot be read, the decrypted UTF-8 text when Base64
     * decoding and AES/CBC/PKCS5 decryption succeed, and null when the content is empty or cannot
     * be decrypted. Callers test the result with TextUtils.isEmpty, which treats "" and null the
     * same way.
     */
    private String readConfigFile(String filePath) {
        String jsonContent = "";
        File file = new File(filePath);
        if (!file.exists()) {
            return jsonContent;
        }

        try{
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line = "";
            // Lines are joined without separators; this suits Base64 text, where line breaks carry
            // no data.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            jsonContent = result.toString();
        } catch (Exception e) {
            return jsonContent;
        }

        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                //解密
                SecretKeySpec aesKeySpec = new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, ivParameterSpec);
                byte[] decrypt = Base64.decode(jsonContent, Base64.DEFAULT);
                return new String(cipher.doFinal(decrypt), "UTF-8");
            } catch (Exception e) {
                // a file that cannot be decrypted is treated like an empty one
            }
        }

        // Reached both for an empty file and after a failed decryption.
        return null;
    }

    /**
     * Resolves Builder values into fields, with defaults: the executor and main-thread handler are
     * filled in when absent, and an empty env becomes "release". Any env other than "release"
     * turns on testMode and logs a warning.
     */
    private void applyConfig(Builder builder) {
        application = builder.application;
        debug = builder.debug;
        GameAdLogger.enableLog(debug);

        executor = builder.executor != null ? builder.executor : AsyncTask.THREAD_POOL_EXECUTOR;
        autoInitEnabled = builder.autoInitEnabled;
        mainHandler = builder.mainHandler != null ? builder.mainHandler : new Handler(Looper.getMainLooper());
        String env = TextUtils.isEmpty(builder.env) ? "release" : builder.env;
        if (!"release".equals(env)) {
            testMode = true;
            GameAdLogger.logError("GAD_Info", "Test mode!Please remember to switch to release when going online!");
        }
        this.env = env;
        // Null or empty device lists become an empty list; otherwise the field is an unmodifiable
        // view over the Builder's list.
        testDeviceIds = (builder.testDeviceIds == null || builder.testDeviceIds.isEmpty()) ? Collections.emptyList() : Collections.unmodifiableList(builder.testDeviceIds);
    }

    /**
     * Counts how many times each network has been initialised and reports it with the duration and
     * result. Type 2 uses the "AdMobInitTimes" key and type 1 uses "HsInitTimes"; any other type
     * returns without reporting. A missing key starts the count at 1, so the third init reports 3.
     */
    static void reportInitTimes(GameAdManager manager, long initTime, int initState, int adSourceType) {
        String configKey = "";
        if (adSourceType == 2) {
            configKey = "AdMobInitTimes";
        } else if (adSourceType == 1) {
            configKey = "HsInitTimes";
        }
        if (TextUtils.isEmpty(configKey)) {
            return;
        }

        int initTimes = EncryptSP.getInt(configKey, -1);
        if (initTimes == -1) {
            initTimes = 1;
        } else {
            initTimes++;
        }
        EncryptSP.putInt(configKey, initTimes);
        new InitEvent(initTime, adSourceType, initTimes, initState).report();
    }

    /**
     * Every state change goes through sendState, so a registered listener hears about it on the
     * main thread.
     */
    static void setState(int newState) {
        GameAdManager.state = newState;
        sendState(newState);
    }

    /**
     * Only state 400 carries text, the errorMessage set in loadAssetConfig; every other state maps
     * to "".
     */
    static String messageForState(int state) {
        if (state == 400) {
            return errorMessage;
        }
        return "";
    }

    /**
     * The local file holds JSON with an RSA-encrypted "data" field and a "key" field.
     * GameAdUtils.decryptRsa turns them into PsMessageData JSON, whose non-empty adInfo is kept in
     * localAdConfig for prepareConfig. Any exception only logs its message, leaving localAdConfig
     * as "".
     */
    private void loadLocalConfig(Builder builder) {
        String localConfig = readConfigFile(builder.application.getFilesDir().getAbsoluteFile() + "/config/va_sdk_config.json");

        if (!TextUtils.isEmpty(localConfig)) {
            GameAdLogger.logSecret("GAD_Info", "Parse local config.");

            Gson gson = new Gson();
            // Gson returns null for empty input, but readConfigFile's result was already checked
            // for emptiness above.
            PsMessage psMessage = gson.fromJson(localConfig, PsMessage.class);
            if (psMessage != null) {
                String encryptData = psMessage.data;
                String signData = psMessage.key;
                if (!TextUtils.isEmpty(encryptData) && !TextUtils.isEmpty(signData)) {
                    try{
                        byte[] decryptByte = GameAdUtils.decryptRsa(encryptData, signData);
                        String config = new String(decryptByte);
                        if (!TextUtils.isEmpty(config)) {
                            PsMessageData psMessageData = gson.fromJson(config, PsMessageData.class);
                            if (psMessageData != null) {
                                String adInfo = psMessageData.adInfo;
                                if (!TextUtils.isEmpty(adInfo)) {
                                    GameAdLogger.logSecret("GAD_Info", "Use local config.");
                                    localAdConfig = adInfo;
                                }
                            }
                        }
                    } catch (Exception e) {
                        String errMessage = e.getMessage();
                        if (!TextUtils.isEmpty(errMessage)) {
                            GameAdLogger.logError("GAD_Info", "Parse local config error! The error message = " + errMessage);
                        }
                    }
                }
            }
        }

        // Analytics is set up here even when no local config exists. It uses the raw builder.env,
        // so only an env set exactly to "test" (directly, or through setDebuggable(true)) selects
        // the test environment.
        AnalyticsFlags.enabled = false;

        //game analytics
        boolean isTestEnv = "test".equals(builder.env);
        GameAnalytics.init(new GameAnalytics.GameAnalyticsBuilder(builder.application).setTestEnv(isTestEnv));
    }

    /**
     * Parses a config JSON keyed by environment, with "release" mapped to "online". It fills the
     * app key and app id first and then the unit ids. It returns true on success and false on any
     * JSON error, such as a missing env object or key, so a caller can move on to the next source.
     */
    private boolean parseSdkConfig(String jsonContent) {
        GameAdLogger.logSecret("GAD_SECRET", "Check temp path config file.");
        try{
            String env = GameCoreInitializer.get().env;
            String configEnv = "release".equals(env) ? "online" : env;
            JSONObject config = new JSONObject(jsonContent).getJSONObject(configEnv);
            parseAppConfig(config);
            if ("online".equals(configEnv)) {
                JSONArray channels = config.getJSONArray("channel");
                JSONObject ahaChannel = null;
                // Channels are scanned in order: an "aha" entry is remembered when seen, and the
                // entry matching the current channel overwrites the unit ids and ends the loop.
                // Example with [aha, x, mine] and channel "mine": aha's ids are applied at index
                // 0, x is skipped because bannerUnitId is now set, and mine's ids replace them at
                // index 2. With no match the aha ids remain.
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    if (channel.getString("name").equals("aha")) {
                        ahaChannel = channel;
                    }
                    if (channel.getString("name").equals(GameCoreInitializer.get().channel)) {
                        parseUnitIds(channel);
                        break;
                    } else {
                        if (TextUtils.isEmpty(bannerUnitId) && ahaChannel != null) {
                            parseUnitIds(ahaChannel);
                        }
                    }
                }
            } else {
                // Non-online environments carry the unit ids directly in the env object, with no
                // channel list.
                parseUnitIds(config);
            }
            return true;
        } catch (Exception e) {
            GameAdLogger.logSecret("GAD_SECRET", "Temp config parse error.The error message = " + e.getMessage());
        }

        return false;
    }

    /**
     * Synchronized on the class and only queues a message, so it can be called from the config
     * thread and from network callbacks.
     */
    private synchronized static void sendState(int state) {
        if (statusListener != null) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putInt("state", state);
            message.setData(data);
            stateHandler.sendMessage(message);
        }
    }

    /**
     * Reads the encrypted cloud config file and records whether it parsed in
     * AdConfigManager.vaChannel; a missing or undecryptable file returns false without changing
     * that flag.
     */
    private boolean loadCloudConfigFile() {
        String jsonConfig = readConfigFile(application.getFilesDir().getAbsoluteFile() + "/config/v_sdk_config.json");
        if (TextUtils.isEmpty(jsonConfig)) {
            return false;
        }
        AdConfigManager.vaChannel = parseSdkConfig(jsonConfig);
        return AdConfigManager.vaChannel;
    }

    /**
     * GameCoreInitializer.get() is used everywhere afterwards for appKey, env and channel, so this
     * must run before the config task.
     */
    private void initGameCore() {
        //Game core
        GameCoreInitializer.Builder coreBuilder = new GameCoreInitializer.Builder(application)
                .setDebuggable(debug)
                .setExecutor(executor)
                .setEnv(env)
                .setMainThreadHandler(mainHandler);

        GameCoreInitializer.init(coreBuilder);
    }

    /**
     * Runs on the single config thread and returns false only when no config source works. A
     * parsed local config is preferred; otherwise a vaChannel already set by
     * AdConfigManager.loadConfig skips the file sources; otherwise the cloud file is tried, then
     * the bundled asset. Then cloud ad-source data and the version list are applied.
     */
    static boolean prepareConfig(GameAdManager manager) {
        AdSourceEvent initAdSourceEvent = new AdSourceEvent();
        AdConfigManager.loadConfig(initAdSourceEvent);

        // If localAdConfig fails to parse, the else branch still falls back to the other sources.
        if (!TextUtils.isEmpty(manager.localAdConfig) && manager.parseSdkConfig(manager.localAdConfig)) {
            AdConfigManager.vaChannel = true;
        } else if (!AdConfigManager.vaChannel && !manager.loadCloudConfigFile() && !manager.loadAssetConfig()) {
            return false;
        }

        // Cloud unit ids override file ids only when non-empty (see pickUnitId). A missing key
        // makes getString throw, and the catch below abandons the rest of the cloud overrides.
        String cloudData = AdConfigManager.getAdSource();
        try {
            if (TextUtils.isEmpty(cloudData)) {
                GameAdLogger.logDebug("GAD_Process", "Empty cloud config data.");
            } else {
                JSONObject cloudJson = new JSONObject(cloudData);
                JSONArray channels = cloudJson.getJSONArray("channel");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    if (channel.getString("name").equals(GameCoreInitializer.get().channel)) {
                        GameSDKUtils.LOG.log("Channel ad config: " + channel.toString());
                        GameAdLogger.logInfo("GAD_Process", "Get the config from cloud = " + channel.toString());
                        // The key prefix follows the network type: no prefix for 2, "TopOn_" for 3
                        // and "HS_" for 1, matching parseUnitIds.
                        int currentSourceType = AdConfigManager.resetSourceType();
                        if (currentSourceType == 2) {
                            manager.bannerUnitId = manager.pickUnitId(manager.bannerUnitId, channel.getString("BannerUnitId"));
                            manager.interstitialUnitId = manager.pickUnitId(manager.interstitialUnitId, channel.getString("InterstitialUnitId"));
                            manager.rewardUnitId = manager.pickUnitId(manager.rewardUnitId, channel.getString("RewardUnitId"));
                            manager.nativeUnitId = manager.pickUnitId(manager.nativeUnitId, channel.getString("NativeUnitId"));
                            manager.appOpenUnitId = manager.pickUnitId(manager.appOpenUnitId, channel.getString("AppOpenUnitId"));
                        } else if (currentSourceType == 3) {
                            manager.bannerUnitId = manager.pickUnitId(manager.bannerUnitId, channel.getString("TopOn_BannerUnitId"));
                            manager.interstitialUnitId = manager.pickUnitId(manager.interstitialUnitId, channel.getString("TopOn_InterstitialUnitId"));
                            manager.rewardUnitId = manager.pickUnitId(manager.rewardUnitId, channel.getString("TopOn_RewardUnitId"));
                            manager.nativeUnitId = manager.pickUnitId(manager.nativeUnitId, channel.getString("TopOn_NativeUnitId"));
                            manager.appOpenUnitId = manager.pickUnitId(manager.appOpenUnitId, channel.getString("TopOn_AppOpenUnitId"));
                        } else if (currentSourceType == 1) {
                            manager.bannerUnitId = manager.pickUnitId(manager.bannerUnitId, channel.getString("HS_BannerUnitId"));
                            manager.interstitialUnitId = manager.pickUnitId(manager.interstitialUnitId, channel.getString("HS_InterstitialUnitId"));
                            manager.rewardUnitId = manager.pickUnitId(manager.rewardUnitId, channel.getString("HS_RewardUnitId"));
                            manager.nativeUnitId = manager.pickUnitId(manager.nativeUnitId, channel.getString("HS_NativeUnitId"));
                            manager.appOpenUnitId = manager.pickUnitId(manager.appOpenUnitId, channel.getString("HS_AppOpenUnitId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For the entry whose platform matches the channel, upgrade info is stored only when the
        // SDK version string sorts before the listed version; the comparison is String.compareTo,
        // character by character. isUpdate == 1 is passed as the upgrade flag.
        String versionsData = AdConfigManager.getVersionList();
        if (TextUtils.isEmpty(versionsData)) {
            GameAdLogger.logDebug("GAD_Process", "Empty version list info.");
        } else {
            try{
                JSONArray versions = new JSONArray(versionsData);
                for (int i = 0; i < versions.length(); i++) {
                    JSONObject versionData = versions.getJSONObject(i);
                    if (versionData.getString("platform").equals(GameCoreInitializer.get().channel)) {
                        GameSDKUtils.LOG.log("version info: " + versionData);
                        String url = versionData.getString("download");
                        String version = versionData.getString("version");
                        int isUpdate = versionData.getInt("isUpdate");
                        if (SdkVersionProvider.getSdkVersion().compareTo(version) < 0) {
                            UpgradeDialog.setUpgradeInfo(url, version, isUpdate == 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached even when the cloud or version parsing failed, because those errors are only
        // printed.
        return true;
    }

    /**
     * Runs prepareConfig on SingleThreadPoolUtil. On success it reports the engine type, starts
     * the ad network, reports the ad source, resolves the channel and then checks readiness. On
     * failure it only logs, and the state stays where it was.
     */
    private void startConfigTask() {
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                GameAdLogger.logDebug("GAD_Info", "Check and config sdk.");
                boolean configComplete = prepareConfig(GameAdManager.this);
                if (configComplete) {
                    // UpgradeDialog.show runs on mainHandler 1000 ms after config completes.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeDialog.show();
                        }
                    }, 1000);

                    //check game type and report it
                    new GameInfoEvent(GameAdManager.this.getType()).report();

                    //ad source
                    initAdSource();

                    // Reported after initAdSource has been called, not after the network has
                    // finished starting.
                    new AdSourceEvent().init().report();

                    //check channel
                    TrackerChannel channelAgent = TrackerHelper.getTracker(TrackerChannel.class);
                    ChannelHelper.getChannel(channelAgent);

                    // Called only for the side effect of creating the singleton, after config is
                    // complete.
                    BackInterceptHolder.getInstance();

                    //check is ready after init ad source.
                    int currentAdSource = AdConfigManager.resetSourceType();
                    // Type 3 (ATSDK) registers no completion callback in initAdSource, so the
                    // config task marks it ready itself. For the other types configChecked is true
                    // here only if the network callback already ran. Setting the flag afterwards
                    // tells a later callback that config is done.
                    synchronized (GameAdManager.class) {
                        if (currentAdSource == 3 || configChecked) {
                            reportStartup(GameAdManager.this);
                            GameAdLogger.logDebug("GAD_Info", "Init sdk config complete.");
                            setState(200);
                        } else {
                            GameAdLogger.logDebug("GAD_Info", "Wait ad source load complete.");
                        }
                        configChecked = true;
                    }
                } else {
                    // The state does not change here unless loadAssetConfig already set it to 400.
                    GameAdLogger.logError("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
                }
            }
        });
    }

    /**
     * Total time since initSdk started, plus the first-launch flag (0 on the first run, 1 later)
     * and the network result stored by the callbacks.
     */
    static void reportStartup(GameAdManager manager) {
        long startupTime = System.currentTimeMillis() - initStartTime;
        new InitEvent(startupTime, EncryptSP.getInt("first_launch", -1), manager.adSourceReady, manager.adSourceInitDuration).report();
    }

    /**
     * Detects the game engine by the presence of its classes on the classpath: Cocos is checked
     * first, then two Unity classes, otherwise "Other".
     */
    private String getType() {
        try{
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return "Cocos";
        } catch (ClassNotFoundException ignored) {
        }
        try{
            Class.forName("com.unity3d.player.UnityPlayer");
            return "Unity";
        } catch (ClassNotFoundException e) {
        }

        try{
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            return "Unity";
        } catch (ClassNotFoundException e) {
        }

        return "Other";
    }

    public String getAppKey() {
        return GameCoreInitializer.get().appKey;
    }

    /**
     * Only application, debug, env and autoInitEnabled have setters; the other fields stay null,
     * so applyConfig uses its defaults for them.
     */
    public static class Builder {
        private final Application application;
        private Handler mainHandler;
        private Executor executor;
        private boolean debug;
        private List<String> testDeviceIds;
        private String env;
        private boolean autoInitEnabled = true;

        public Builder(Application application) {
            this.application = Objects.requireNonNull(application);
        }

        public Builder setDebuggable(boolean debug) {
            this.debug = debug;
            // env is defaulted only when still unset, so setEnv before setDebuggable wins, and
            // setEnv afterwards overwrites the default.
            if (this.env == null) {
                this.env = debug ? "test" : "release";
            }
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setAutoInitEnabled(boolean autoInitEnabled) {
            this.autoInitEnabled = autoInitEnabled;
            return this;
        }

        public GameAdManager build() {
            return new GameAdManager(this);
        }
    }

    /**
     * Fallback config bundled in the app's assets, in the same env-keyed format that
     * parseSdkConfig reads. Any exception, including a JSON error or a missing key, sets
     * errorMessage, moves the state to 400, notifies the listener and returns false.
     */
    boolean loadAssetConfig() {
        InputStream inputStream = null;
        try{
            inputStream = AppContextProvider.getContext().getAssets().open("game_sdk_config.json");
            // available() is used as the full asset size and a single read() fills the buffer.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String jsonContent = new String(buffer);
            String env = GameCoreInitializer.get().env;
            if ("release".equals(env)) {
                env = "online";
            }
            JSONObject config = new JSONObject(jsonContent).getJSONObject(env);

            parseAppConfig(config);
            if ("online".equals(env)) {
                JSONArray channels = config.getJSONArray("channel");
                JSONObject ahaChannel = null;
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    if (channel.getString("name").equals("aha")) {
                        ahaChannel = channel;
                    }
                    if (channel.getString("name").equals(GameCoreInitializer.get().channel)) {
                        parseUnitIds(channel);
                        break;
                    } else {
                        // Same channel scan as parseSdkConfig: the first matching channel wins,
                        // and the "aha" entry supplies ids only while bannerUnitId is still empty.
                        if (TextUtils.isEmpty(bannerUnitId) && ahaChannel != null) {
                            parseUnitIds(ahaChannel);
                        }
                    }
                }
                // parseAppConfig has already run, so an empty app key here means the "appkey"
                // value itself was empty.
                if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
                    GameAdLogger.logError("GAD_Info", "Can not find channel data, please check config file.");
                }
            } else {
                parseUnitIds(config);
            }

            // The GAID is fetched here only to log it.
            String gaid = GaidProvider.getGaid();
            GameAdLogger.logDebug("GAD_Info", "Gaid = " + gaid);

            if (!"release".equals(GameCoreInitializer.get().env)) {
                GameAdLogger.logWarn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
            }
        } catch (Exception e) {
            GameAdLogger.logError("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            GameAdLogger.logError("GAD_Process", "Error info = " + e.getMessage());
            // The same message is used for every failure in this method, not just a missing file.
            errorMessage = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
            state = 400;
            sendState(400);
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Starts the network chosen by AdConfigManager.resetSourceType(); it needs appId from
     * parseAppConfig, and without it the method logs and returns. Type 3 starts ATSDK on the
     * calling thread, type 1 posts TAdManager setup to the main handler, and any other type uses
     * MobileAds.
     */
    public void initAdSource() {
        if (TextUtils.isEmpty(appId)) {
            GameAdLogger.logError("GAD_Info", "Can not get appid, please check had config.json file in assets.");
            return;
        }

        int adSourceType = AdConfigManager.resetSourceType();
        GameAdLogger.logDebug("GAD_Info", "Init ad source , current use ad source = " + adSourceType);

        if (adSourceType == 3) {
            GameAdLogger.logDebug("GAD_Info", "Init top on sdk. The appid = " + appId);
            ATSDK.setNetworkLogDebug(debug);
            ATSDK.init(AppContextProvider.getContext(), appId, topOnAppKey);
        } else if (adSourceType == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GameAdLogger.logDebug("GAD_Info", "Init hisavana sdk, the appid = " + appId);
                    if (testMode) {
                        GameAdLogger.logWarn("GAD_Info", "Hisavana work in test device mode.");
                    }

                    // Captured before TAdManager.init, so onCloudComplete measures the time to the
                    // cloud-complete callback.
                    long startTime = System.currentTimeMillis();
                    TAdManager.init(application, new TAdManager.AdConfigBuilder()
                            .setAppId(appId)
                            .testDevice(testMode)
                            .setDebug(debug)
                            .setCloudCompleteListener(new TAdManager.OnCloudCompleteListener() {
                                @Override
                                public void onCloudComplete() {
                                    long initTime = System.currentTimeMillis() - startTime;
                                    adSourceReady = true;
                                    adSourceInitDuration = initTime;
                                    reportInitTimes(GameAdManager.this, initTime, 1, 1);
                                    GameAdLogger.logDebug("GAD_Info", "Init hisavana complete.");
                                    // Mirrors the check in the config task: if config already
                                    // finished, this callback moves the state to 200; otherwise it
                                    // sets the flag and leaves that to the config task.
                                    synchronized (GameAdManager.class) {
                                        if (configChecked) {
                                            GameAdLogger.logDebug("GAD_Info", "Init sdk config complete.");
                                            reportStartup(GameAdManager.this);
                                            setState(200);
                                        } else {
                                            configChecked = true;
                                        }
                                    }
                                }
                            })
                            .build());
                }
            });
        } else {
            GameAdLogger.logDebug("GAD_Info", "Prepare to init admob.");
            // Test device ids are applied to MobileAds' request configuration before initialise,
            // so the first requests already use them.
            if (testDeviceIds != null && testDeviceIds.size() > 0) {
                GameAdLogger.logError("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
            }
            long startTime = System.currentTimeMillis();
            MobileAds.initialize(AppContextProvider.getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    adSourceInitDuration = System.currentTimeMillis() - startTime;
                    int initState = 0;
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                        AdapterStatus status = entry.getValue();
                        // The init counts as successful (initState 1) as soon as any adapter
                        // reports READY; with no ready adapter, adSourceReady becomes false and is
                        // reported that way in reportStartup.
                        if (status != null && status.getInitializationState() == AdapterStatus.State.READY) {
                            initState = 1;
                            break;
                        }
                    }
                    reportInitTimes(GameAdManager.this, adSourceInitDuration, initState, 2);
                    GameAdLogger.logDebug("GAD_Info", "Init ad mob complete.");
                    if (initState == 0) {
                        GameAdLogger.logError("GAD_Info", "Can not get any ad source info in this admob init.");
                        adSourceReady = false;
                    } else {
                        adSourceReady = true;
                    }
                    synchronized (GameAdManager.class) {
                        if (configChecked) {
                            GameAdLogger.logDebug("GAD_Info", "Init sdk config complete.");
                            reportStartup(GameAdManager.this);
                            setState(200);
                        } else {
                            configChecked = true;
                        }
                    }

                    // Runs after the readiness handshake, whether or not any adapter became ready.
                    FloatAdManager.getInstance().hasMore();
                }
            });
        }
    }

    /**
     * A non-empty value from the config replaces the current id; an empty or null one keeps it.
     * Example: ("a", "") returns "a" and ("a", "b") returns "b".
     */
    String pickUnitId(String originUnitId, String configUnitId) {
        if (!TextUtils.isEmpty(configUnitId)) {
            return configUnitId;
        }

        return originUnitId;
    }

    /**
     * Writes the app key into the game core and reads appId with a key that depends on the network
     * type: "google_app_id" for 2, "TopOn_app_id" plus "TopOn_app_key" for 3, and "HS_app_id" for
     * 1. A missing key throws a JSONException to the caller.
     */
    void parseAppConfig(JSONObject config) throws JSONException {
        GameCoreInitializer.get().appKey = config.getString("appkey");

        int adSourceType = AdConfigManager.resetSourceType();
        if (adSourceType == 2) {
            appId = config.getString("google_app_id");
        } else if (adSourceType == 3) {
            appId = config.getString("TopOn_app_id");
            topOnAppKey = config.getString("TopOn_app_key");
        } else if (adSourceType == 1) {
            appId = config.getString("HS_app_id");
        }

        // The tpush id and key are read only when "tpush_appid" exists; once it does,
        // "tpush_appkey" is required too.
        if (config.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = config.getString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = config.getString("tpush_appkey");
        }
        GameAdLogger.logDebug("GAD_Info", "Get the app key = " + GameCoreInitializer.get().appKey + ",appId = " + appId);
    }

    /**
     * Overwrites all five unit ids using the same prefix scheme as prepareConfig. Any other type
     * leaves them unchanged, and a missing key throws part-way, after some ids may already have
     * been replaced.
     */
    void parseUnitIds(JSONObject data) throws JSONException {
        int adSourceType = AdConfigManager.resetSourceType();
        if (adSourceType == 2) {
            bannerUnitId = data.getString("BannerUnitId");
            interstitialUnitId = data.getString("InterstitialUnitId");
            rewardUnitId = data.getString("RewardUnitId");
            nativeUnitId = data.getString("NativeUnitId");
            appOpenUnitId = data.getString("AppOpenUnitId");
        } else if (adSourceType == 3) {
            bannerUnitId = data.getString("TopOn_BannerUnitId");
            interstitialUnitId = data.getString("TopOn_InterstitialUnitId");
            rewardUnitId = data.getString("TopOn_RewardUnitId");
            nativeUnitId = data.getString("TopOn_NativeUnitId");
            appOpenUnitId = data.getString("TopOn_AppOpenUnitId");
        } else if (adSourceType == 1) {
            bannerUnitId = data.getString("HS_BannerUnitId");
            interstitialUnitId = data.getString("HS_InterstitialUnitId");
            rewardUnitId = data.getString("HS_RewardUnitId");
            nativeUnitId = data.getString("HS_NativeUnitId");
            appOpenUnitId = data.getString("HS_AppOpenUnitId");
        }
    }

}
