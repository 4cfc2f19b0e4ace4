/*
 * Collects device, SIM, network, screen, app and root-status facts on Android and packs a
 * selection of them into a JSON report. One shared instance is built by getInstance from the
 * application context. At construction it caches system service handles, the active network info
 * and the screen size, and it stores a first-run timestamp in shared preferences. Most getters
 * query Android APIs on each call and fall back to an empty string, zero or a fixed marker when a
 * permission is missing or a lookup fails. getCityFromIp makes an HTTP request, and root detection
 * may start a shell process.
 */
package com.beldedex.adlib.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.beldedex.adlib.network.MobileGeneration;
import com.beldedex.adlib.network.NetworkType;
import com.beldedex.adlib.sdk.AppUtils;
import com.ixneren.reader.api.BookApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    private static DeviceInfo instance;
    private Context context;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private String[] ipAddresses;
    private LocationManager locationManager;
    private String lastValue;
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Milliseconds since the epoch of the first construction on this install, read back from
     * preferences on later runs.
     */
    private long activatedTime;
    /**
     * Pixel sizes read once in the constructor, so they keep the values from that moment even if
     * the display later rotates.
     */
    private int screenWidth;
    private int screenHeight;

    public static DeviceInfo getInstance(Context paramContext)
    {
        if (instance == null) {
            // Stores the application context, so the long-lived singleton holds no reference to an
            // activity or other short-lived context passed in.
            instance = new DeviceInfo(paramContext.getApplicationContext());
        }
        return instance;
    }

    private DeviceInfo(Context paramContext)
    {
        this.context = paramContext;
        // Preferences file opened in private mode (0); a stored 0 under the key means no timestamp
        // has been saved yet.
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("cmcc", 0);
        this.activatedTime = localSharedPreferences.getLong("actived", 0L);
        // On the first run the current time is saved with commit, which writes synchronously, so
        // later processes read back the same value.
        if (this.activatedTime == 0L)
        {
            this.activatedTime = System.currentTimeMillis();
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putLong("actived", this.activatedTime);
            localEditor.commit();
        }
        // The service names are the string values of the Context constants for telephony, Wi-Fi,
        // connectivity and location.
        this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
        this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
        this.connectivityManager = ((ConnectivityManager)this.context.getSystemService("connectivity"));
        // Captured once here; getNetworkType reads this snapshot, while getCellGeneration and
        // getNetworkTypeName ask the connectivity service again on each call.
        this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
        this.locationManager = ((LocationManager)this.context.getSystemService("location"));
        WindowManager localWindowManager = (WindowManager)paramContext.getSystemService("window");
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        this.screenWidth = localDisplayMetrics.widthPixels;
        this.screenHeight = localDisplayMetrics.heightPixels;
    }

    public long getActivatedTime()
    {
        return this.activatedTime;
    }

    public String getAndroidId(){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID becomes the empty string, so callers such as getAndroidIdMd5 receive a
        // string.
        if (androidId == null){
            androidId = "";
        }
        return androidId;
    }

    public String getAndroidIdMd5(){
        String androidId = getAndroidId();
        if (androidId == null){
            return "";
        }
        // An empty ID is still hashed, unlike getImeiMd5, which returns the empty string for an
        // empty IMEI.
        return AppUtils.md5(androidId);
    }

    public String getImei()
    {
        String str = "";
        // Without READ_PHONE_STATE the device ID is not requested at all and the empty string is
        // returned.
        if (!AppUtils.hasPermission(this.context, "android.permission.READ_PHONE_STATE"))
        {
            return str;
        }
        else
        {
            try
            {
                if (this.telephonyManager != null) {
                    str = this.telephonyManager.getDeviceId();
                }
            }
            catch (SecurityException localSecurityException) {
                str = "";
            }
            return str;
        }
    }

    public String getImeiMd5(){
        String imei = getImei();
        // When AppUtils.isEmpty reports the IMEI empty, the empty string is returned instead of a
        // hash.
        if (AppUtils.isEmpty(imei)){
            return "";
        }
        return AppUtils.md5(imei);
    }

    public String getTimeZone()
    {
        TimeZone localTimeZone = TimeZone.getDefault();
        // Joins the short standard-time display name (style 0 is TimeZone.SHORT, daylight flag
        // false) and the zone ID with no separator; a zone shown as CST with ID Asia/Shanghai
        // gives CSTAsia/Shanghai.
        return localTimeZone.getDisplayName(false, 0) + localTimeZone.getID();
    }

    public String getSimCountry()
    {
        // Uppercases the SIM country ISO code, so cn becomes CN.
        return this.telephonyManager.getSimCountryIso().toUpperCase();
    }

    public String getResolution()
    {
        // Height comes first and uses the sizes cached at construction: a screen 1080 wide and
        // 1920 high gives 1920x1080.
        return getScreenHeightString() + "x" + getScreenWidthString();
    }

    public String getOs() {
        return "android";
    }

    public String getUserAgent() {
        // Asks WebView settings for the default user agent string of this device.
        String userAgent = WebSettings.getDefaultUserAgent(context);
        return userAgent;
    }

    /**
     * Language code of the configured locale, such as en or zh.
     */
    public String getLanguage() {
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    public String getModel()
    {
        return Build.MODEL;
    }

    public String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public int getSdkInt()
    {
        return Build.VERSION.SDK_INT;
    }

    public String getOrientation() {
        String orientation = "";
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Rotations 0 and 180 map to p, 90 and 270 map to l, and any other value maps to u; this
        // follows rotation from the display's natural orientation, not the screen's aspect ratio.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                orientation = "p";
                break;
            case Surface.ROTATION_90:
                orientation = "l";
                break;
            case Surface.ROTATION_180:
                orientation = "p";
                break;
            case Surface.ROTATION_270:
                orientation = "l";
                break;
            default:
                orientation = "u";
                break;
        }
        return orientation;
    }

    /**
     * Reads the subscriber ID without the permission check that getImsi applies.
     */
    public String getSubscriberId()
    {
        return this.telephonyManager.getSubscriberId();
    }

    public String getSimOperatorName()
    {
        return this.telephonyManager.getSimOperatorName();
    }

    public String getCarrierName()
    {
        // The starting value is overwritten by every branch below.
        String str = "中国移动";
        String subscriberId = this.telephonyManager.getSimOperator();
        // Three operator codes map to the first name and one code to the second; every other code,
        // including an empty string, maps to the third.
        if (subscriberId.equals("46000") || subscriberId.equals("46002") || subscriberId.equals("46007")) {
            str = "中国移动";
        } else if (subscriberId.equals("46001")) {
            str = "中国联通";
        } else {
            str = "中国电信";
        }
        return str;
    }

    public String getCellId(){
        String cellId = "";
        int phoneType = telephonyManager.getPhoneType();
        CellLocation cellLocation = telephonyManager.getCellLocation();
        // Phone type 1 is TelephonyManager.PHONE_TYPE_GSM and 2 is PHONE_TYPE_CDMA; the instanceof
        // checks guard the casts.
        if(phoneType == 1 && cellLocation instanceof GsmCellLocation){
            int cid = ((GsmCellLocation)cellLocation).getCid();
            // GSM cell IDs of zero or below, and 65535, leave the empty string.
            if(cid > 0 && cid != 65535){
                cellId = "" + cid;
            }
        }
        else if (phoneType == 2 && cellLocation instanceof CdmaCellLocation){
            // For CDMA the base station ID is used as is, with no range check.
            cellId = "" + ((CdmaCellLocation)cellLocation).getBaseStationId();
        }
        return cellId;
    }

    public int getNetworkType(){
        int networkType = 0;
        // Uses the network info snapshot from the constructor, so it does not follow later network
        // changes.
        int type = this.networkInfo != null ? this.networkInfo.getType() : 0;
        // The five mobile connection types collapse to MOBILE; any type not listed maps to
        // UNKNOWN.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                networkType = NetworkType.MOBILE.getCode();
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkType = NetworkType.WIFI.getCode();
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                networkType = NetworkType.ETHERNET.getCode();
                break;
            default:
                networkType = NetworkType.UNKNOWN.getCode();
                break;
        }
        return networkType;
    }

    /**
     * Unlike getAndroidId this returns the raw setting, which may be null.
     */
    public String getAndroidIdFromSettings(){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public int getCellNetworkType(){
        int networkType = -1;
        // Reports a generation only while the cached network type is MOBILE, and -1 otherwise;
        // getCellGeneration then queries the live network, so the two views can differ after a
        // network change.
        if(getNetworkType() == NetworkType.MOBILE.getCode()){
            networkType = getCellGeneration();
        }
        return networkType;
    }

    public int getCellGeneration() {
        int mobileGeneration = MobileGeneration.UNKNOWN.getCode();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only a connected network of type TYPE_MOBILE is classified; LTE gives the
        // fourth-generation code and every other subtype the third-generation code, while anything
        // else keeps UNKNOWN.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        mobileGeneration = MobileGeneration.FOUR_GENERATION.getCode();
                        break;

                    default:
                        mobileGeneration = MobileGeneration.THIRD_GENERATION.getCode();
                        break;
                }
            }
        }

        return mobileGeneration;
    }

    public String getSdkVersionString()
    {
        int sdk = 0;
        try
        {
            // Build.VERSION.SDK holds the SDK level as text; if it fails to parse, 0 is returned
            // as "0".
            sdk = Integer.valueOf(Build.VERSION.SDK).intValue();
        }
        catch (NumberFormatException localNumberFormatException) {}
        return "" + sdk;
    }

    public String getLine1Number()
    {
        return this.telephonyManager.getLine1Number();
    }

    /**
     * Same lookup as getSimOperatorName.
     */
    public String getOperatorName()
    {
        return this.telephonyManager.getSimOperatorName();
    }

    public String getNetworkTypeName()
    {
        String networkTypeName = "";
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, yields the empty string.
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkTypeName = "";
        }
        else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkTypeName = "WIFI";
        }
        else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Each listed mobile subtype is named after its TelephonyManager constant and unlisted
            // subtypes give unknown; connected networks that are neither Wi-Fi nor TYPE_MOBILE
            // keep the empty string.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkTypeName = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkTypeName = "EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkTypeName = "EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkTypeName = "EVDO_B";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkTypeName = "EHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkTypeName = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkTypeName = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkTypeName = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkTypeName = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkTypeName = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkTypeName = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkTypeName = "HSPAP";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkTypeName = "IDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkTypeName = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkTypeName = "1xRTT";
                    break;
                default:
                    networkTypeName = "unknown";
            }

        }
        return networkTypeName;
    }

    public String getMacAddress()
    {
        String macAddress = "";
        // Without ACCESS_WIFI_STATE the literal text no permission is returned in place of an
        // address.
        if (!AppUtils.hasPermission(this.context, "android.permission.ACCESS_WIFI_STATE")) {
            macAddress = "no permission";
        }
        else
        {
            // A null connection info leaves the empty string.
            WifiInfo info = this.wifiManager.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    public String getWifiSsid()
    {
        String ssid = "";
        // Follows the same permission rule and marker text as getMacAddress; the SSID comes from
        // the current Wi-Fi connection info.
        if (!AppUtils.hasPermission(this.context, "android.permission.ACCESS_WIFI_STATE")) {
            ssid = "no permission";
        }
        else {
            ssid = this.wifiManager.getConnectionInfo().getSSID();
        }
        return ssid;
    }

    public String getScreenWidthString()
    {
        return "" + this.screenWidth;
    }

    public String getHardwareMacAddress(){
        String macAddress = null;
        try {
            StringBuffer buf = new StringBuffer();
            // Finds the interface holding the first non-loopback IPv4 address and reads its
            // hardware address; any exception along the way, for example when no such address
            // exists, leaves the result null.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] addres = networkInterface.getHardwareAddress();
            for (int i = 0; i < addres.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Each byte is masked to 0-255 and written as hex padded to two digits: 0x0A gives
                // a, padded to 0a, and the joined text is uppercased to 0A, so two bytes 0x0A and
                // 0xFF give 0A:FF.
                String s = Integer.toHexString(addres[i] & 0xFF);
                buf.append(s.length() == 1 ? 0 + s : s);
            }
            macAddress = buf.toString().toUpperCase();
        } catch (Exception e) {

        }
        return macAddress;
    }

    /**
     * Walks every interface and its addresses in order and returns the first address that is not
     * loopback and whose text has no colon, which excludes IPv6 forms; null if none is found or
     * listing the interfaces fails.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                //是否还有元素
                NetworkInterface ni = (NetworkInterface) en_netInterface.nextElement();
                //得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses(); //得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    public String getScreenHeightString()
    {
        return "" + this.screenHeight;
    }

    /**
     * Reads the display metrics afresh on each call; density is the scale factor against a 160 dpi
     * baseline, returned as text such as 2.0.
     */
    public String getDensity()
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        return dm.density + "";
    }

    /**
     * Fetches the city for the device's public address from ip2city.asp under BookApi's base URL;
     * the request runs on an AsyncTask worker, but task.get blocks the calling thread until it
     * finishes.
     */
    public String getCityFromIp()
    {
        String city;
        AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... unused) {
                return fetchCity();
            }

            protected String fetchCity() {
                return fetchContent(BookApi.getBaseUrl() + "ip2city.asp");
            }
        }.execute();
        try {
            // Waiting here turns the background request into a synchronous call for the caller.
            city = task.get();
            if (TextUtils.isEmpty(city) || city == null) {
                return "";
            }
            // Expects the city inside square brackets: "...[abc]..." yields "abc". A non-empty
            // reply without "[" gives an empty string.
            String[] arr = city.split("]");
            String data = arr[0].split("\\[")[1];
            return data;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        city = "";
        return city;
    }

    /**
     * Performs a GET on the URL and returns the body as one string, or the empty string when the
     * status is not 200 or an I/O error occurs.
     */
    String fetchContent(String urlString) {
        String content = "";
        HttpURLConnection mHttpURLConnection = null;
        try {
            URL url = new URL(urlString);
            mHttpURLConnection = (HttpURLConnection) url
                    .openConnection();
            int responseCode = mHttpURLConnection.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = mHttpURLConnection.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "utf-8"));
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    // Lines are appended without separators, so line breaks in the body are
                    // dropped.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    content = sb.toString();
                } finally {
                    // Closing in finally releases the stream even if reading fails; the connection
                    // itself is disconnected in the outer finally.
                    inputStream.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return content;
    }

    public String getPackageName() {
        String packageName = "";
        try {
            // Reads the package name back through PackageManager; any failure leaves the empty
            // string.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return packageName;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // Any failure leaves the empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionName;
    }

    public int getVersionCode() {
        int versionCode = 0;
        try {
            // Any failure leaves 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Reads the string stored under the key tunnel in the application's manifest meta-data; the
     * empty string stays when the meta-data bundle is missing or the package lookup fails, and
     * Bundle.getString gives null when the key is absent.
     */
    public String getTunnelMetaData() {
        String tunnel = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    tunnel = ai.metaData.getString("tunnel");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return tunnel;
    }

    /**
     * Same value as getOsVersion.
     */
    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Runs getprop for ro.miui.ui.version.name and returns the first output line; that is null
     * when the property prints nothing, and the empty string only when starting or reading the
     * process throws IOException.
     */
    public String getMiuiVersion() {
        String version = "";
        String line;
        BufferedReader input;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " +
                    "ro.miui.ui.version.name");
            try {
                input = new BufferedReader(new InputStreamReader(p
                        .getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } finally {
                // The process is destroyed whether or not reading succeeded.
                p.destroy();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return version;
        }
        return line;
    }

    public String getStorageMounted() {
        // Compares the external storage state with the mounted state string and reports the
        // outcome as the text true or false.
        return Environment.getExternalStorageState().equals("mounted") ? "true" : "false";
    }

    /**
     * Empty without READ_PHONE_STATE. With it, a null or empty IMSI becomes the placeholder string.
     */
    public String getImsi() {
        String imsi = "";
        if (!AppUtils.hasPermission(context,
                "android.permission.READ_PHONE_STATE")) {
            imsi = "";
        } else {
            imsi = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                imsi = "未知";
            }
        }
        return imsi;
    }

    /**
     * Reports 1 if any check succeeds; the checks run in order and stop at the first hit, so the
     * shell command runs only when the first two fail.
     */
    public int getRootStatus() {
        if (hasTestKeys() || hasSuperuserApk() || hasSuBinary())
            return 1;
        else
            return 0;
    }

    private boolean hasTestKeys()
    {
        String buildTags = Build.TAGS;
        // A build tag string containing test-keys counts as a root signal; null tags do not.
        return (buildTags != null) && (buildTags.contains("test-keys"));
    }

    private boolean hasSuperuserApk()
    {
        try
        {
            // Only the existence of this one fixed path is checked; an exception during the check
            // counts as absent.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    private boolean hasSuBinary() {
        // Any output line from the lookup means su was found; a null result, from a process that
        // could not start, counts as not found.
        ArrayList<String> response = new ShellExecutor().runCommand(ShellExecutor.ShellCommand.check_su_binary);
        return response != null && !response.isEmpty();
    }

    /**
     * Runs a fixed command and collects its standard output line by line.
     */
    private static class ShellExecutor {
        /**
         * Used as the log tag for the debug output.
         */
        private String className = ShellExecutor.class.getName();

        public enum ShellCommand {
            /**
             * The array is passed to exec directly, so the which program at this path runs with su
             * as its argument, without a shell.
             */
            check_su_binary(new String[]{"/system/xbin/which", "su"});

            String[] command;

            ShellCommand(String[] command) {
                this.command = command;
            }
        }

        public ArrayList<String> runCommand(ShellCommand cmd) {
            String s;
            ArrayList<String> response = new ArrayList<String>();
            Process suProcess;

            try {
                // If the program cannot be started, null is returned instead of an empty list,
                // which lets callers tell a failed launch from empty output.
                suProcess = Runtime.getRuntime().exec(cmd.command);
            } catch (Exception e) {
                return null;
            }

            BufferedWriter os = new BufferedWriter(new OutputStreamWriter(suProcess.getOutputStream()));
            BufferedReader osRes = new BufferedReader(new InputStreamReader(suProcess.getInputStream()));

            try {
                // Reads until end of stream; a read error keeps the lines gathered so far.
                while ((s = osRes.readLine()) != null) {
                    Log.d(className, "--> Line received: " + s);
                    response.add(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The process is destroyed after reading, even when reading failed.
                suProcess.destroy();
            }

            Log.d(className, "--> Full response was: " + response);
            return response;
        }
    }

    /**
     * Builds the device report with one key per value; deMcc, deMnc and deCn are fixed values
     * rather than read from the SIM, and deJb is 0 or 1 from getRootStatus. A JSONException from
     * any put makes the whole result null rather than partial.
     */
    public JSONObject toJson(){
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("deId", getAndroidId());                             //设备号(Android ID)
            obj.put("deIdMd5", getAndroidIdMd5());                    //MD5格式设备号
            obj.put("deModel", getModel());                              //设备机型信息
            obj.put("deImei", getImei());                                //IMEI
            obj.put("deImeiMd5", getImeiMd5());                       //MD5格式IMEI
            obj.put("deImsi", getImsi());                                //国际移动用户识别码（IMSI号）
            obj.put("deJb", getRootStatus());                                      //是否越狱, 0:表示没有越狱, 1:表示已越狱
            obj.put("deNetworkConnectionType", getNetworkType());    //网络连接类型
            obj.put("deNetworkConnectionTypeC", getCellNetworkType());   //移动网络类型
            obj.put("deOs", getOs());                           //操作系统类型
            obj.put("deMake", getManufacturer());                    //设备制造商信息
            obj.put("deVersion", getReleaseVersion());                              //操作系统版本
            obj.put("deMcc", "460");                             //移动国家代码：中国代码为460
            obj.put("deIso", getSimCountry());                   //设备国家代码
            obj.put("deTimeZone", getTimeZone());                          //设备时区信息
            obj.put("deMnc", "00");                             //移动网络代码：中国移动为00，中国联通为01，中国电信为03
            obj.put("deCn", "中国移动");                                //服务提供商的名称
            obj.put("deMac", getHardwareMacAddress());                             //MAC地址
            obj.put("deWidth", "" + getScreenWidthString());         //设备屏幕宽
            obj.put("deHeight", getScreenHeightString());          //设备屏幕高
            obj.put("packageName", getPackageName());
            obj.put("appVersion", getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }
}
