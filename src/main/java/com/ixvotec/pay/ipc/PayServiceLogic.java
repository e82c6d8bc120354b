/*
 * Runs the server-side pay sync in the service process and keeps the diamond balance in
 * preferences. pay() packs the seven session values into a PayInfo and posts them to the main
 * looper. There, a request either starts a sync at once or waits in mPayInfoList. Each sync builds
 * a signed GET URL, polls the server on a background thread until it gets a usable answer, then
 * updates the stored diamond count. onPostExecute reports the outcome, sets the last-sync flag and
 * starts the next queued PayInfo, so queued requests run one after another.
 */
package com.ixvotec.pay.ipc;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.pay.IPay;
import com.ixvotec.sig.SignatureUtil;
import com.ixvotec.util.thread.MainThreadHandler;
import com.ixvotec.util.PreferenceUtil;
import com.ixvotec.util.identity.report.DiamondReport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayServiceLogic implements IPay {
    private static PayServiceLogic sInstance = null;
    private Handler mHandler;
    /**
     * mPayInfoList is synchronized, but every add, read and remove here happens on the main
     * thread: in the posted Runnable or in onPostExecute.
     */
    private List<PayInfo> mPayInfoList;
    /**
     * DIAMOND_RATE multiplies the combined balance before the amount already given is subtracted;
     * see the update in doInBackground.
     */
    private static final int DIAMOND_RATE = 2;
    private static final int SYNC_RESULT_SUCCESS = 0;
    private static final int SYNC_RESULT_FAIL = 1;

    private PayServiceLogic() {
        mPayInfoList = Collections.synchronizedList(new ArrayList<PayInfo>());
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static PayServiceLogic getInstance() {
        if (null == sInstance) {
            synchronized (PayServiceLogic.class) {
                if (null == sInstance) {
                    sInstance = new PayServiceLogic();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void pay(String sessionId, String sessionType, String openId, String openKey,
                    String payToken, String pf, String pfKey) {
        final PayInfo payInfo = new PayInfo();
        payInfo.sessionId = sessionId;
        payInfo.sessionType = sessionType;
        payInfo.openId = openId;
        payInfo.openKey = openKey;
        payInfo.payToken = payToken;
        payInfo.pf = pf;
        payInfo.pfKey = pfKey;
        // Posting to the main looper puts the queue check on the same thread as onPostExecute,
        // which takes entries off the list.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty list starts a sync straight away; otherwise the request waits and is
                // started from onPostExecute in arrival order.
                if (0 == mPayInfoList.size()) {
                    startSync(payInfo);
                }else{
                    mPayInfoList.add(payInfo);
                }
            }
        });
    }

    private void startSync(final PayInfo info) {
        // The flag is cleared before the request starts, so it reads false for as long as a sync
        // is in progress or has not succeeded.
        PreferenceUtil.setBoolean("key_diamond_store_last_sync_succ", false);
        AsyncTask<PayInfo, Void, Integer> task = new AsyncTask<PayInfo, Void, Integer>() {
            @Override
            protected Integer doInBackground(PayInfo... params) {
                if(false == params[0] instanceof PayInfo){
                    return SYNC_RESULT_FAIL;
                }
                PayInfo info = params[0];
                if (info != null) {
                    URL url = null;
                    try {
                        // generateUrl returns null when encoding fails; new URL(null) then throws,
                        // and the sync ends as SYNC_RESULT_FAIL without any network call.
                        url = new URL(generateUrl(info));
                    }catch (Exception e){
                        return SYNC_RESULT_FAIL;
                    }
                    // The loop is left only by returning success. A thrown error, a missing or
                    // non-zero res_code, or unparsable JSON all end in the catch block, which
                    // waits ten seconds before trying again, so a failing server keeps this task
                    // running.
                    while (true) {
                        HttpURLConnection urlConnection = null;
                        InputStream inStream = null;
                        try {
                            urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setConnectTimeout(20000);
                            urlConnection.setReadTimeout(20 * 1000);
                            urlConnection.setUseCaches(false);
                            urlConnection.setRequestMethod("GET");
                            urlConnection.connect();
                            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inStream = urlConnection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int count = 0;
                                StringBuilder sb = new StringBuilder();
                                while ((count = inStream.read(buffer, 0, buffer.length)) != -1) {
                                    // Each chunk is decoded as UTF-8 separately, so a multi-byte
                                    // character split across a 1024-byte boundary is decoded in
                                    // two parts.
                                    sb.append(new String(buffer, 0, count, "UTF-8"));
                                }

                                JSONObject json = new JSONObject(sb.toString());
                                if (true == json.isNull("res_code")) {
                                    throw new Exception();
                                }
                                if (0 != json.getInt("res_code")) {
                                    throw new Exception();
                                }
                                if (false == json.isNull("balance")) {
                                    int balance = json.getInt("balance");
                                    if (balance > 0) {
                                        // New stored value = (balance + previously stored) *
                                        // DIAMOND_RATE - diamonds already given. For example,
                                        // balance 10, stored 4 and given 6 give (10 + 4) * 2 - 6 =
                                        // 22. A missing balance or one of zero or less leaves the
                                        // stored value unchanged but still counts as success.
                                        PreferenceUtil.setInt("key_diamond_store_supply_diamond_num", (balance+PreferenceUtil.getInt("key_diamond_store_supply_diamond_num", 0))*DIAMOND_RATE-getGaveDiamondNum());
                                    }
                                }
                                return SYNC_RESULT_SUCCESS;
                            }
                        }catch (Exception e){
                            // 出错后等待10秒再重试
                            try {
                                Thread.sleep(10*1000);
                            }catch (Exception e1){
                                //ignore
                            }
                        }finally {
                            if(null != inStream){
                                try{inStream.close();}catch (Exception e){
                                    //ignore
                                }
                            }
                        }
                    }
                }else{
                    return SYNC_RESULT_FAIL;
                }
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Both outcomes are reported on the main thread through MainThreadHandler, with
                // the last argument telling success and failure apart.
                if(result instanceof Integer) {
                    int i = result;
                    if (SYNC_RESULT_SUCCESS == i) {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new DiamondReport().report(5, 5, 8);
                            }
                        });
                    } else {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new DiamondReport().report(5, 5, 9);
                            }
                        });
                    }
                    // The flag is set to true only when this sync succeeded and no request is
                    // waiting; otherwise it stays false until the queue drains.
                    if (SYNC_RESULT_SUCCESS == i && 0 == mPayInfoList.size()) {
                        PreferenceUtil.setBoolean("key_diamond_store_last_sync_succ", true);
                    } else {
                        PreferenceUtil.setBoolean("key_diamond_store_last_sync_succ", false);
                    }
                }
                // The queue is drained one entry at a time. Each finished sync takes the head of
                // the list and starts it, so at most one chain of syncs runs from here.
                if(mPayInfoList.size() > 0){
                    PayInfo newInfo = mPayInfoList.get(0);
                    mPayInfoList.remove(0);
                    startSync(newInfo);
                }
            }
        };
        task.execute(info);
    }

    /**
     * Null values and empty values both become "" before signing and encoding, so the signature
     * and the query string always hold the same values. The signature is made over the method, the
     * path and the unencoded map. Only the query values are URL-encoded, with sig appended last.
     */
    private String generateUrl(PayInfo info) {
        if(null == info){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("session_id", getRealStr(info.sessionId));
        map.put("session_type", getRealStr(info.sessionType));
        map.put("openid", getRealStr(info.openId));
        map.put("openkey", getRealStr(info.openKey));
        map.put("pay_token", getRealStr(info.payToken));
        map.put("pf", getRealStr(info.pf));
        map.put("pfkey", getRealStr(info.pfKey));
        try {
            String sig = SignatureUtil
                    .makeSig("GET", "/msdk/pay/pay_m", map, "YOUR_APP_SECRET&");
            builder.append("http://pay-server.example/msdk/pay/pay_m?");
            builder.append("session_id=").append(URLEncoder.encode(getRealStr(info.sessionId), "UTF-8")).append("&");
            builder.append("session_type=").append(URLEncoder.encode(getRealStr(info.sessionType), "UTF-8")).append("&");
            builder.append("openid=").append(URLEncoder.encode(getRealStr(info.openId), "UTF-8")).append("&");
            builder.append("openkey=").append(URLEncoder.encode(getRealStr(info.openKey), "UTF-8")).append("&");
            builder.append("pay_token=").append(URLEncoder.encode(getRealStr(info.payToken), "UTF-8")).append("&");
            builder.append("pf=").append(URLEncoder.encode(getRealStr(info.pf), "UTF-8")).append("&");
            builder.append("pfkey=").append(URLEncoder.encode(getRealStr(info.pfKey), "UTF-8")).append("&");
            builder.append("sig=").append(URLEncoder.encode(getRealStr(sig), "UTF-8"));
        }catch (Exception e){
            // Any failure while signing or encoding returns null rather than a partial URL.
            return null;
        }
        return builder.toString();
    }

    private String getRealStr(String str){
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private int getGaveDiamondNum(){
        // A negative stored count is treated as zero, so the subtraction in the balance update
        // never adds diamonds.
        int gaveDiamondNum = PreferenceUtil.getInt("key_diamond_store_last_sell_diamond_had_gave");
        if(gaveDiamondNum < 0){
            gaveDiamondNum = 0;
        }
        return gaveDiamondNum;
    }


    /**
     * Holds one request's seven session values from pay() until startSync or the queue consumes
     * them.
     */
    private class PayInfo {
        public String sessionId;
        public String sessionType;
        public String openId;
        public String openKey;
        public String payToken;
        public String pf;
        public String pfKey;
    }
}
