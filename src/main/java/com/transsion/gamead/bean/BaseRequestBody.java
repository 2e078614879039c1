/*
 * Captures device facts into final public fields once, at construction: the operator MCC, the
 * lower-cased brand and network name, the advertising ID, the Android release, total memory and
 * screen size. Because each value is read only once, a body built before a network change keeps
 * the old network name. Subclasses such as ActListRequestBody call super(appKey) and add their own
 * fields.
 */
package com.transsion.gamead.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DeviceParams;

import java.util.Locale;

import appcontext.AppContextProvider;

import gaid.GaidProvider;

public class BaseRequestBody {

    //应用key
    public final String appKey;
    //电话运营商对应的mcc
    public final String mcc;
    //品牌
    public final String brands;
    //网络名称
    public final String nets;
    //gaid
    public final String gaid;
    //android版本名称
    public final String system_versions;
    //总内存
    public final String mems;
    //分辨率
    public final String resolutions;
    //oneid
    public final String oneid;

    public BaseRequestBody(String appKey) {
        this.appKey = appKey;
        String mcc = DeviceParams.mcc(null, null, null);
        // An empty or null MCC is replaced by "0", so this field is never sent empty.
        this.mcc = TextUtils.isEmpty(mcc) ? "0" : mcc;//电话运营商对应的mcc
        brands = Build.BRAND.toLowerCase();//品牌
        nets = NetStateSync.getNetGeneralName().toLowerCase();//网络名称
        gaid = GaidProvider.getGaid();
        system_versions = Build.VERSION.RELEASE;//android版本名称
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(AppContextProvider.getContext());
        // Integer division by a decimal gigabyte truncates: a totalMem of 3,900,000,000 bytes
        // gives 3 and is sent as "3G".
        mems = memoryInfo.totalMem / 1000000000 + "G";//总内存
        DisplayMetrics dm = AppContextProvider.getContext().getResources().getDisplayMetrics();
        // Locale.ENGLISH keeps the digits ASCII; a 1080x2400 display gives "1080*2400", width
        // first, as the current orientation reports it.
        resolutions = String.format(Locale.ENGLISH, "%d*%d", dm.widthPixels, dm.heightPixels);//分辨率
        // oneid is always an empty string here.
        oneid = "";
    }

    /**
     * Has the ActivityManager fill a fresh MemoryInfo; the context must be able to supply the
     * activity service.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
