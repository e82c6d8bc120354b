/*
 * Gets a device id (did) for the app. readUserId returns the id cached in DeviceInfo2; when none
 * is cached, it calls requestUserId, which builds a signed query with buildQueryString and fetches
 * it with a blocking httpGet. The first line of the response is checked by isValidUserId, and if
 * it passes, saveUserId caches it. The signature is an MD5 over the parameter values, in the order
 * they are appended, plus SIGN_SALT, so buildQueryString's values and their order must stay in
 * step. clearUserId undoes what saveUserId stores.
 */
package com.ixvotec.util.identity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 提供统一获取did的方法。
 */
public class UserIdHelper {

    /**
     * Settings.System key that saveUserId writes and clearUserId clears, only on devices below API
     * 23.
     */
    private final static String USER_ID_KEY = "King_Msg_User_Id";

    // 服务器地址
    private final static String SERVER_URL = "http://did-service.example/cp/";
    // 参数：协议版本号
    private final static String PARAM_VERSION = "v";
    /**
     * Sent as parameter v, and also the first piece of the signed string in buildQueryString.
     */
    private final static String VERSION_VALUE = "1";
    // 参数：平台标识
    private final static String PARAM_PLATFORM = "p";
    /**
     * Appended to the signed string right after the version value.
     */
    private final static String PLATFORM_VALUE = "anlb";
    // 参数：手机的UUID
    private final static String PARAM_UUID = "u";
    // 参数：手机的无线网卡的MAC
    private final static String PARAM_MAC = "m";
    // 参数：扩展参数，直接填空
    private final static String PARAM_EXTRA = "e";
    // 参数：手机的外网地址
    private final static String PARAM_IP = "ip";
    // 参数：签名
    private final static String PARAM_SIGN = "s";

    // 签名用的盐值
    private final static String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * 保存用户唯一id
     */
    private static boolean saveUserId(Context context, String userId) {
        // Below API 23 the id is also written to system settings; on API 23 and later it is kept
        // only in the DeviceInfo2 cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Settings.System.putString(context.getContentResolver(), USER_ID_KEY, userId);
        }

        // 保存到全局量
        DeviceInfo2.getInstanse().setGameboxUserDid(userId);

        // Always true, so in readUserId only isValidUserId decides whether a fetched id is kept.
        return true;
    }

    /**
     * 判断用户唯一id是否有效
     */
    private static boolean isValidUserId(String userId) {
        // 判断长度
        if (TextUtils.isEmpty(userId) || userId.length() < 28 || userId.length() > 40) {
            // Accepts 28 to 40 characters; for example, a 32-character id passes this check, while
            // 27 or 41 characters fail.
            return false;
        }
        // 判断字符
        Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
        // Only ASCII letters and digits are allowed, so a 32-character hex string is valid but any
        // hyphen, colon or space fails.
        return p.matcher(userId).matches();
    }

    /**
     * 参数签名(MD5)
     */
    private static String signMd5(String src) {
        // Gives the same 32-character lowercase hex result as md5.
        return md5(src);
    }

    /**
     * 读取用户唯一id
     */
    public static String readUserId(Context context) {
        // A null context returns "" without reading the cache or touching the network.
        if(context == null) {
            return "";
        }

        // 试图从本地读取
        String userId = "";
        try {
            // If reading the cache throws, the method returns "" and does not fall back to the
            // network.
            userId = DeviceInfo2.getInstanse().getGameboxUserDid();
        }catch (Exception e) {
            // 异常直接返回空
            return "";
        }

        // 如果没有，直接请求服务器获取
        try {
            // Only an empty cache triggers the network call; a cached id is returned as it is,
            // without passing through isValidUserId.
            if (TextUtils.isEmpty(userId)) {
                // 请求从网络获取
                String response = requestUserId(context);
                // 判断是否有效
                if (!TextUtils.isEmpty(response) && response.endsWith("\n")) {
                    // httpGet ends every line with "\n", so a body "X" arrives as "X\n" and X is
                    // taken; a null response (non-200 or error) skips this block.
                    String newUserId = response.substring(0, (response.indexOf("\n")));
                    // 有效则保存到本地
                    if (isValidUserId(newUserId) && saveUserId(context, newUserId)) {
                        // Only a valid id is cached and returned; an invalid one falls through and
                        // the empty cached value is returned.
                        return newUserId;
                    }
                }
            }
        }catch (Exception e) {
            // 异常直接返回从本地获取得到的值
            return userId;
        }

        // At this point userId is the cached value, or "" when the fetch failed or gave an invalid
        // id.
        return userId;
    }

    public static String byte2String(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking to 0–255 gives exactly two lowercase hex digits per byte, e.g. 0x0a becomes
            // "0a" and -1 becomes "ff".
            builder.append(String.format("%1$02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * 清除
     */
    public static boolean clearUserId(Context context) {
        // 清除全局量
        DeviceInfo2.getInstanse().setGameboxUserDid(null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The cache is already cleared; below API 23 the result is whether the settings write
            // succeeded, otherwise it is always true.
            return Settings.System.putString(context.getContentResolver(), USER_ID_KEY, null);
        }
        return true;
    }

    /**
     * 获取随机UUID，取前8位
     */
    public static String getUUID() {
        // UUID.toString is 36 characters with the first hyphen at index 8, so the substring is
        // eight hex digits.
        String uuid = UUID.randomUUID().toString();

        if (uuid != null && uuid.length() >= 8) {
            return uuid.substring(0, 8);
        }

        return uuid;
    }

    /**
     * 获取网卡MAC
     */
    public static String getWifiMac(Context context) {
        // Returns whatever MAC string WifiInfo reports; buildQueryString strips its colons before
        // use.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * HTTP GET请求基础实现
     */
    public static String httpGet(String host, String query, Proxy proxy, int timeout) {
        try {
            // 拼凑url
            URL url = TextUtils.isEmpty(query) ? new URL(host) : new URL(host + "?" + query);

            // 打开连接，是否使用网络代理连接
            HttpURLConnection conn = null;
            // With a null proxy the connection uses default routing.
            if (proxy == null) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection(proxy);
            }

            // 设置连接属性
            conn.setDoOutput(false);                                     // 不可写
            conn.setDoInput(true);                                       // 可读
            conn.setUseCaches(false);                                    // 不缓存
            conn.setReadTimeout(timeout);                                // 读取超时
            // Connect and read use the same timeout in milliseconds; requestUserId passes 10000.
            conn.setConnectTimeout(timeout);                             // 连接超时
            // 请求类型(GET)
            conn.setRequestMethod("GET");

            // 连接
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 读取结果，遇到空行为止
                StringBuffer result = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 10240);
                String line;
                // Reading stops at the first empty line or at end of stream (readLine returns
                // null), so content after a blank line is dropped.
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    result.append(line).append("\n");
                }
                reader.close();
                conn.disconnect();

                return result.toString();
            } else {
                // A non-200 status returns null, and so does any exception such as a malformed URL
                // or a timeout.
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5核心实现
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(str.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is a 16-byte array, so the output still has 32 hex characters.
            digest = new byte[16];
        }
        return byte2String(digest);
    }

    /**
     * 16进制转10进制
     */
    public static String HexToInterger(String src){
        StringBuffer sbf = new StringBuffer();
        // Odd-length input yields "" because no pairs are parsed.
        if(src.length()%2 == 0){
            int block = src.length()/2;
            for (int i = 0; i < block; i++) {
                // Each two-digit pair becomes its decimal value, joined with no separator, e.g.
                // "c0a8" gives "192" + "168" = "192168".
                sbf.append(Integer.parseInt(src.substring(i*2, i*2+2), 16));
            }
        }
        return sbf.toString();
    }

    /**
     * 从服务器请求数据
     */
    public static String requestUserId(Context context) {
        String query = buildQueryString(context);
        // Blocks the calling thread for up to the 10000 ms connect and read timeouts.
        return httpGet(SERVER_URL, query, null, 10000);
    }

    /**
     * 将字符串转化为16进制字符串
     */
    public static String stringToHex(String str){
        if(str == null){
            return null;
        }

        // 逐个字符转为16进制
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for(int i=0; i<chars.length; i++){
            // Digits are not padded: "a1" becomes "61" + "31" = "6131", while a character below
            // 0x10 gives a single digit.
            sb.append(Integer.toHexString(chars[i]));
        }

        return sb.toString();
    }

    /**
     * 构造query参数
     */
    private static String buildQueryString(Context context) {
        // Builds "v=1&p=anlb&u=…&m=…&s=…", and s holds the concatenated values that get signed.
        StringBuffer queryString = new StringBuffer();
        String key = "";
        String value = "";
        String s = "";

        key = PARAM_VERSION;
        value = VERSION_VALUE;
        // The version is always present and starts the signed string.
        queryString.append(key).append("=").append(value);
        // s计算
        s = value;

        key = PARAM_PLATFORM;
        value = PLATFORM_VALUE;
        if (!TextUtils.isEmpty(value)) {
            queryString.append("&").append(key).append("=").append(value);
            // s计算
            s += value;
        }

        key = PARAM_UUID;
        // The eight UUID hex digits are ASCII, so each one becomes two hex digits, giving 16
        // characters; a fresh random value is made on every request.
        value = stringToHex(getUUID());
        if (!TextUtils.isEmpty(value)) {
            queryString.append("&").append(key).append("=").append(value);
            // s计算
            s += value;
        }

        key = PARAM_MAC;
        value = getWifiMac(context);
        if (!TextUtils.isEmpty(value)) {
            // Colons are removed before the MAC goes into both the query and the signed string,
            // e.g. "aa:bb" becomes "aabb".
            value = value.replace(":", "");
            queryString.append("&").append(key).append("=").append(value);
            // s计算
            s += value;
        }

        key = PARAM_IP;
        value = "";
        if (!TextUtils.isEmpty(value)) {
            // 外网IP以十进制显示
            value = HexToInterger(value);
            if (!TextUtils.isEmpty(value)) {
                queryString.append("&").append(key).append("=").append(value);
                // s计算
                s += URLEncoder.encode(value);
            }
        }

        key = PARAM_EXTRA;
        value = "";
        if (!TextUtils.isEmpty(value)) {
            queryString.append("&").append(key).append("=").append(value);
            // s计算
            s += value;
        }

        key = PARAM_SIGN;
        // The sign is md5 of the values in append order plus SIGN_SALT, e.g. md5("1anlb" + u + m +
        // salt); adding, dropping or reordering a value changes it.
        value = signMd5(s + SIGN_SALT);
        queryString.append("&").append(key).append("=").append(value);

        return queryString.toString();
    }
}
