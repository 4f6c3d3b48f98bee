/*
 * Gathers device, SIM, cell, network and app-version details once, in a lazily created singleton,
 * and appends them as query parameters to request URLs. The constructor seeds fallback values,
 * then initDeviceInfo overwrites them from Build, TelephonyManager, WifiManager and
 * PackageManager. The cuid comes from SharedPreferences when cached. Otherwise createCuid tries
 * system settings, then an encrypted Base64 file on external storage, and only then hashes a new
 * value, writing it back to each store. initDeviceInfo runs only from the constructor, so later
 * network or SIM changes are not reflected.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 读取通用信息的工具类.
 *
 */
public class CommonInfoProducer {

    /**
     * These codes fill networkType and are sent as the nettype parameter. NET_NONE is returned
     * when there is no connectivity service or no available network.
     */
    public static final int NET_WIFI = 1;
    public static final int NET_4G = 2;
    public static final int NET_3G = 3;
    public static final int NET_2G = 4;
    public static final int NET_UNKNOWN = 5;
    public static final int NET_NONE = 6; // 没网络
    /**
     * Key for the cuid copy kept in Settings.System, outside the app's private preferences.
     * CUID_FILE_PATH is resolved against the external storage root.
     */
    private static final String CUID_SETTINGS_KEY = "com.zendalia.stub.cuid.20140311.v1";
    /**
     * Passed as both arguments to CipherUtils.encrypt and decrypt for the sdcard copy. Reading and
     * writing must use the same value, or existing backups fail to decode and a fresh cuid gets
     * generated.
     */
    private static final String CUID_ENCRYPT_KEY = "PLACEHOLDER_KEY0";
    private static final String CUID_FILE_PATH = "zendalia/.cuid";
    private static final String DEFAULT_VERSION_NAME = "0000";
    private static final String DEFAULT_PLACEHOLDER = "0000";
    private static final Logger LOGGER = Logger.getLogger("CommonInfoProducer");
    /**
     * CommonInfoProducer的单例.
     */
    private static CommonInfoProducer instance = null;
    /**
     * 应用程序相关属性
     */
    private String channelId; // 分发id
    private String osVersion; // OS版本
    private String imei; // IMEI
    private String imsi; // IMSI
    private String mcc; // MCC
    private String mnc; // MNC
    private String lac;// lac
    private String cid;// Cid
    /**
     * Starts at -1 in the constructor but is always replaced by one of the NET_* codes in
     * initDeviceInfo.
     */
    private int networkType; // 上网类型
    private String macAddress; // MAC地址
    private String ipAddress; // IP地址
    /**
     * 设备属性
     */
    private String model; // 设备型号, MIUI
    private String manufacturer; // 设备制造商, Xiaomi
    private String deviceName; // 设备名
    /**
     * Besides identifying the device, cuid is the key for encryptWithCuid and decryptWithCuid, so
     * text encrypted under one cuid cannot be decrypted after it changes.
     */
    private String cuid; // 设备唯一标识
    private String versionName; // 应用版本名
    private int versionCode; // 应用版本号
    private TelephonyManager telephonyManager;

    /**
     * Always the application context, taken in getInstance, so the static singleton does not hold
     * on to an Activity.
     */
    private Context context = null;
    // "中国移动","中国联通","中国电信","未知"
    private String carrierName = "未知";

    /**
     * 获取CommonInfoProducer实例.
     *
     * @param context
     *            android context.
     * @return CommonInfoProducer的实例
     */
    public static synchronized CommonInfoProducer getInstance(Context context) {
        // Check-then-create runs under the class lock, so concurrent first calls build one
        // instance; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new CommonInfoProducer(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Placeholders come first. initDeviceInfo replaces them, and a default survives only where a
     * read is skipped, e.g. mcc and mnc when getNetworkOperator returns three characters or fewer.
     */
    private CommonInfoProducer(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Never reassigned in this class; sent plain by appendApkParams and appendCuidParams, and
        // encrypted by getEncodedChannelId.
        channelId = "90015a";
        osVersion = "";
        imei = "0";
        imsi = "0";
        mcc = "0";
        mnc = "0";
        lac = "0";
        cid = "0";
        networkType = -1;
        carrierName = "未知";
        ipAddress = "000:000:000:000";
        macAddress = "00:00:00:00:00:00";
        model = "";
        deviceName = "";
        cuid = "";
        initDeviceInfo();
    }

    /**
     * Relies on telephonyManager being set first by the constructor. readImsi also sets
     * carrierName as a side effect, and readCellLocation must run before the filterInvalid calls
     * that clean its results.
     */
    private synchronized void initDeviceInfo() {

        osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "0.0";
        } else {
            // Underscores become hyphens here and in model and manufacturer, keeping "_" free as
            // the separator in deviceName.
            osVersion = osVersion.replace("_", "-");
        }
        imei = readImei();
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        imsi = readImsi();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "0";
        }
        // 设备型号
        model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "NUL";
        } else {
            model = model.replace("_", "-");
        }
        // 设备制造商
        manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "NUL";
        } else {
            manufacturer = manufacturer.replace("_", "-");

        }
        // Example: manufacturer "A_B" and model "C" give deviceName "A-B_C", leaving exactly one
        // underscore between the two parts.
        deviceName = manufacturer + "_" + model;

        // 优先从本地快取读取cuid
        SharedPreferences preferences = context.getSharedPreferences(StrategyConstants.SETTINGS_NAME,
                Context.MODE_PRIVATE);
        String cachedCuid = preferences.getString(StrategyConstants.CUID_CACHE_KEY, "");
        // A cached value skips createCuid entirely, so system settings and the sdcard file are
        // consulted only on first run or after the app's preferences are cleared.
        if (!TextUtils.isEmpty(cachedCuid)) { // 快取中
            cuid = cachedCuid;
        } else {
            cuid = createCuid();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(StrategyConstants.CUID_CACHE_KEY, cuid);
            // commit() writes synchronously, so the cuid is persisted before the constructor
            // returns.
            editor.commit();
        }

        versionCode = getVersionCode(context);

        // 更新基站位置信息
        readCellLocation();
        // Empty values, or values containing ":", are reported as "0".
        mcc = filterInvalid(mcc);
        mnc = filterInvalid(mnc);
        lac = filterInvalid(lac);
        cid = filterInvalid(cid);
        // 更新网络连接状态
        networkType = getNetworkType();
        loadWifiInfo();
        try {
            // NameNotFoundException is caught, and an empty or missing versionName falls back to
            // DEFAULT_VERSION_NAME below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if(packageInfo!=null){
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = DEFAULT_VERSION_NAME;
        }

    }

    private void loadWifiInfo() {

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                    int ip = wifiInfo.getIpAddress();
                    StringBuffer sb = new StringBuffer();
                    sb.append(ip & 0xff).append(".");
                    sb.append(ip >> 8 & 0xff).append(".");
                    sb.append(ip >> 16 & 0xff).append(".");
                    // For a negative int, the arithmetic shift brings in sign bits, but masking
                    // with 0xff keeps only the top byte.
                    sb.append(ip >> 24 & 0xff);
                    ipAddress = sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加APK相关的请求参数
     *
     * @param url
     *            请求地址
     * @return 带有APK相关参数的url
     */
    public String appendApkParams(String url) {
        StringBuffer sb = new StringBuffer();
        // Only the last character matters: a url ending in "?" gets "apk_id=" directly, any other
        // gets "&apk_id=". An empty url throws StringIndexOutOfBoundsException.
        if (url.substring(url.length() - 1, url.length()).equals("?")) {
            sb.append("apk_id=");
        } else {
            sb.append("&apk_id=");
        }
        // Text values go through urlEncode. imei, imsi, mcc, mnc, lac, cid, nettype, mac and ip
        // are appended as they are.
        sb.append(urlEncode("65")).append("&channel_id=").append(urlEncode(channelId))
                .append("&app_id=").append(urlEncode("h9075j")).append("&game_id=")
                .append(urlEncode("6801")).append("&game_name=").append(urlEncode("火影忍者"))
                .append("&cuid=").append(urlEncode(cuid)).append("&vcode=")
                .append(urlEncode("2.1.1")).append("&ovr=").append(urlEncode(osVersion))
                .append("&device=").append(urlEncode(deviceName)).append("&imei=").append(imei)
                .append("&imsi=").append(imsi).append("&mcc=").append(mcc).append("&mnc=")
                .append(mnc).append("&lac=").append(lac).append("&cid=").append(cid)
                .append("&nettype=").append(networkType).append("&mac=").append(macAddress)
                .append("&ip=").append(ipAddress);
        return url + new String(sb);
    }

    /**
     * 追加cuid相关的请求参数
     *
     * @param url
     * @return
     */
    public String appendCuidParams(String url) {
        StringBuffer sb = new StringBuffer();
        // Uses the same trailing-"?" rule as appendApkParams, then appends only the identity
        // subset.
        if (url.substring(url.length() - 1, url.length()).equals("?")) {
            sb.append("cuid=");
        } else {
            sb.append("&cuid=");
        }
        sb.append(urlEncode(cuid)).append("&channel_id=").append(urlEncode(channelId)).append("&game_id=").append(urlEncode("6801")).append("&apk_id=").append(urlEncode("65"));
        return url + new String(sb);
    }

    /**
     * 追加设备相关的请求参数
     *
     * @param url
     * @return
     */
    public String appendDeviceParams(String url) {
        StringBuffer sb = new StringBuffer();
        // Always starts with "&", so the url should already carry a query; a url ending in "?"
        // would give "?&cuid=".
        sb.append("&cuid=").append(urlEncode(cuid)).append("&ovr=").append(urlEncode(osVersion)).append("&device=").append(urlEncode(deviceName));
        return url + new String(sb);
    }

    public String encryptWithCuid(String text) {
        String encrypted = text;
        // The cuid is the key. On any failure the error is logged and the input comes back
        // unchanged, so the result alone does not show whether encryption happened.
        try {
            encrypted = CipherUtils.encrypt(cuid, text);
        } catch (Exception e) {
            LOGGER.error("encrypt ChannelID error.", e);
        }
        return encrypted;
    }

    /**
     * 解密
     *
     * @param text
     * @return
     */
    public String decryptWithCuid(String text) {
        String decrypted = text;
        // Only reverses encryptWithCuid while cuid is unchanged; on failure the input is returned
        // as it was.
        try {
            decrypted = CipherUtils.decrypt(cuid, text);
        } catch (Exception e) {
            LOGGER.error("encrypt ChannelID error.", e);
        }
        return decrypted;
    }

    private String urlEncode(String s) {
        String encoded = s;
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did, the raw
            // string would be returned.
            encoded = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 采用cuid加密后再进行url编码
     *
     * @param s
     * @return
     */
    private String encryptAndUrlEncode(String s) {
        String encoded = s;
        try {
            // encryptWithCuid never throws, so the catch covers only URL encoding; in that case
            // the encrypted but unencoded text is returned.
            s = encryptWithCuid(s);
            encoded = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            encoded = s;
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 获取加密并url编码后的渠道id
     */
    public String getEncodedChannelId() {
        return encryptAndUrlEncode(channelId);
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null or empty ANDROID_ID becomes "", so the cuid hash input never contains "null".
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * 读取IMEI
     */
    private String readImei() {
        String deviceId = null;
        // Any exception, such as a SecurityException without the phone permission, is logged and
        // leaves deviceId null, which becomes "" below; initDeviceInfo then stores "0".
        try {
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LOGGER.error("Read IMEI failed", e);
        }
        deviceId = filterInvalidId(deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    private void readCellLocation() {
        if (telephonyManager != null) {
            try {
                CellLocation cellLocation = telephonyManager.getCellLocation();
                String mccMnc = telephonyManager.getNetworkOperator();
                if (mccMnc != null) {
                    // Operator strings longer than three characters split as MCC and MNC. Example:
                    // "12345" gives mcc "123" and mnc "45". Shorter strings keep the defaults.
                    if(mccMnc.length()>3) {
                        mcc = mccMnc.substring(0, 3);
                        mnc = mccMnc.substring(3);
                    }
                }
                // GSM cells supply LAC and CID. For CDMA the network id fills lac and the base
                // station id fills cid. Other or missing locations keep the previous values.
                if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    lac = gsmCellLocation.getLac() + "";
                    cid = gsmCellLocation.getCid() + "";
                } else if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    lac = cdmaCellLocation.getNetworkId() + "";
                    cid = cdmaCellLocation.getBaseStationId() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty values, or values containing ":", become "0"; everything else is returned unchanged.
     */
    private String filterInvalid(String s) {
        if (TextUtils.isEmpty(s) || s.contains(":")) {
            return "0";
        }
        return s;
    }

    /**
     * 初始化Imsi
     */
    private String readImsi() {
        String subscriberId = null;
        // Returns "" when no IMSI is available. If an exception is thrown, it returns whatever
        // subscriberId held at that point, possibly null, which initDeviceInfo turns into "0".
        try {
            if (telephonyManager != null) {
                subscriberId = telephonyManager.getSubscriberId();
            }
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = "";
                if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                    String simOperator = telephonyManager.getSimOperator();
                    if (simOperator != null) {
                        // The SIM operator string is exactly MCC plus MNC, so it is matched with
                        // equals; the longer IMSI only begins with those digits, so it is matched
                        // with startsWith below. Unmatched codes leave carrierName at its default.
                        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                            // 中国移动
                            carrierName = "中国移动";
                        } else if (simOperator.equals("46001")) {
                            // 中国联通
                            carrierName = "中国联通";
                        } else if (simOperator.equals("46003")) {
                            // 中国电信
                            carrierName = "中国电信";
                        }
                    }
                }
            } else {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                    carrierName = "中国移动";
                } else if (subscriberId.startsWith("46001")) {
                    carrierName = "中国联通";
                } else if (subscriberId.startsWith("46003")) {
                    carrierName = "中国电信";
                }
            }
            subscriberId = filterInvalidId(subscriberId);
        } catch (Exception e) {
            LOGGER.error("Read IMEI failed", e);
        }

        return subscriberId;
    }

    private String filterInvalidId(String id) {
        // Only a ":" marks an id invalid; null passes through unchanged.
        if(id!=null) {
            if (id.contains(":"))
                return "";
        }
        return id;
    }

    /**
     * 生成设备唯一标识.
     *
     * @return 设备唯一标识
     */
    public String createCuid() {
        LOGGER.debug("**** createCuid ****");
        // Lookup order is system setting, then sdcard, then generation. A value found in settings
        // is rewritten to the sdcard; one found on the sdcard is copied back into settings;
        // otherwise a new hash is stored in both. This method does not update the
        // SharedPreferences cache.
        String deviceImei = readImei();
        String androidId = getAndroidId(context);
        LOGGER.debug("imei " + deviceImei);
        LOGGER.debug("android id = " + androidId);
        String retCuid = "";
        try {
            retCuid = Settings.System.getString(context.getContentResolver(), CUID_SETTINGS_KEY);
            LOGGER.debug("<<< Try to get CUID from sys : " + retCuid);
        } catch (Exception e) {
            LOGGER.error("Settings.System.getString or putString failed", e);
        }
        if (!TextUtils.isEmpty(retCuid)) {
            // 备份到sd卡
            writeCuidToSdcard(retCuid);
        } else {
            retCuid = readCuidFromSdcard();
            if (!TextUtils.isEmpty(retCuid)) {
                LOGGER.debug("<<< Get CUID from ext : " + retCuid);
                writeSystemSetting(CUID_SETTINGS_KEY, retCuid);
            }
            if (TextUtils.isEmpty(retCuid)) {
                // The random UUID makes each generated cuid different, even for the same imei and
                // Android ID.
                String uuid = UUID.randomUUID().toString();
                LOGGER.debug("uuid: " + uuid);
                String data = deviceImei + androidId + uuid;
                retCuid = NetworkUtils.md5(data.getBytes(), true);

                LOGGER.debug("CUID-generated: " + retCuid);
                // 写入sys
                writeSystemSetting(CUID_SETTINGS_KEY, retCuid);
                // 写入sd
                writeCuidToSdcard(retCuid);
            }

        }
        return retCuid;
    }

    /**
     * Check whether caller has specified {@code permission}. If not granted, throw a
     * {@link SecurityException} to the caller.
     */
    private static void enforcePermission(Context context, String permission) {
        if (!hasPermission(context, permission)) {
            throw new SecurityException("Permission Denial: requires permission " + permission);
        }
    }

    /**
     * Returns true if the {@code permission} is granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also counts the app's own grants, so this reports whether
        // this app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 添加一个Settings到系统设置中
     */
    private void writeSystemSetting(String key, String value) {
        // Without WRITE_SETTINGS the write is skipped silently, and the cuid then lives only in
        // preferences and the sdcard file.
        if (hasPermission(context, "android.permission.WRITE_SETTINGS")) {
            try {
                Settings.System.putString(context.getContentResolver(), key, value);
            } catch (Exception e) {
                LOGGER.error("Settings.System.getString or putString failed", e);
            }
        }
    }

    private static String readCuidFromSdcard() {
        String cuid = "";
        // A missing file is logged at debug level and returns "". Decrypt or Base64 failures are
        // logged and also return "".
        File file = new File(Environment.getExternalStorageDirectory(), CUID_FILE_PATH);
        try {
            FileReader in = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so Base64 text wrapped over several lines
                // still decodes.
                stringBuilder.append(line);
            }
            bufferedReader.close();
            String encoded = stringBuilder.toString();
            // A whitespace-only file counts as no backup.
            if (!TextUtils.isEmpty(encoded.trim())) {
                byte[] bytes = CipherUtils.decrypt(CUID_ENCRYPT_KEY, CUID_ENCRYPT_KEY, Base64Utils.decode(encoded.getBytes()));
                cuid = new String(bytes);
            }
        } catch (FileNotFoundException e) {
            LOGGER.debug("No sdcard backup found!");
        } catch (IOException e) {
            LOGGER.error("Read sdcard backup fail!\r\n", e);
        } catch (Exception e) {
            LOGGER.error("Decode sdcard backup fail!\r\n", e);
        }
        return cuid;
    }

    private static void writeCuidToSdcard(String cuid) {
        if (TextUtils.isEmpty(cuid))
            return;
        File file = new File(Environment.getExternalStorageDirectory(), CUID_FILE_PATH);

        try {
            new File(file.getParent()).mkdirs();

            FileWriter out = new FileWriter(file, false); // 会覆盖旧数据
            // Encrypt, then Base64: the exact reverse of the read path, which Base64-decodes and
            // then decrypts.
            byte[] encrypted = CipherUtils.encrypt(CUID_ENCRYPT_KEY, CUID_ENCRYPT_KEY, cuid.getBytes());
            String encoded = Base64Utils.encode(encrypted, "utf-8");
            LOGGER.debug(">>> Write encoded ：\r\n" + encoded);
            out.write(encoded);
            out.flush();
            out.close();

        } catch (IOException e) {
            LOGGER.error("Write sdcard backup fail!\r\n", e);
        } catch (Exception e) {
            LOGGER.error("Encode sdcard backup fail!\r\n", e);
        }
    }

    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Returns 0 when the package lookup fails.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取接入网络类型.
     *
     * @return 接入网络类型<br>
     *         <li>{@link #NET_WIFI}
     *         <li>{@link #NET_UNKNOWN}
     */
    private int getNetworkType() {
        int type = NET_NONE;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network availability is checked through AndroidUtils, which uses MyApplication's
        // context, not this.context.
        if (conn == null || !AndroidUtils.isNetworkAvailable()) {
            return type;
        }
        NetworkInfo info = conn.getActiveNetworkInfo();
        int netType = info.getType();
        // Types other than Wi-Fi and mobile, such as TYPE_ETHERNET, keep NET_NONE.
        if (netType == ConnectivityManager.TYPE_WIFI) {
            type = NET_WIFI;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            type = mapNetworkSubtype(info.getSubtype());
        }
        return type;
    }

    private static int mapNetworkSubtype(int subtype) {
        int retType;
        // Example: NETWORK_TYPE_EDGE gives NET_2G and NETWORK_TYPE_HSPAP gives NET_3G; any subtype
        // not listed here gives NET_UNKNOWN.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                retType = NET_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                retType = NET_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                retType = NET_4G;
                break;
            default:
                retType = NET_UNKNOWN;
        }
        return retType;
    }

}
