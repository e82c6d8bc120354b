/*
 * Builds a request signature: makeSig keys an HMAC with the secret's UTF-8 bytes, feeds it the
 * source string from makeSource, and Base64-encodes the digest without line breaks.
 */
package com.ixvotec.sig;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OpenAPI V3 签名：HMAC-SHA1(secret, METHOD&编码(path)&编码(按参数名排序的 k=v 以 & 连接))，再 Base64。
 */
public class SignatureUtil {
    private static final String CONTENT_CHARSET = "UTF-8";
    private static final String HMAC_ALGORITHM = "HmacSHA1";

    public static String makeSig(String method, String path, HashMap<String, String> params, String secret)
            throws OpensnsException {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(CONTENT_CHARSET), HMAC_ALGORITHM));
            String source = makeSource(method, path, params);
            byte[] hash = mac.doFinal(source.getBytes(CONTENT_CHARSET));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, such as a null secret or null params, surfaces as one
            // OpensnsException carrying MAKE_SIGNATURE_ERROR, with the cause kept.
            throw new OpensnsException(SigErrorCodes.MAKE_SIGNATURE_ERROR, e);
        }
    }

    private static String makeSource(String method, String path, HashMap<String, String> params) throws Exception {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sort in case-sensitive String order, so B comes before a. Values go in raw and the
        // whole query is encoded once: GET, path /v3/x and {b=2, a=1} give
        // GET&%2Fv3%2Fx&a%3D1%26b%3D2.
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(key).append("=").append(params.get(key));
        }
        return method.toUpperCase() + "&" + encode(path) + "&" + encode(query.toString());
    }

    /**
     * RFC 3986 编码：空格为 %20，* 为 %2A，~ 不编码
     */
    private static String encode(String s) throws Exception {
        // Replacing + only ever touches spaces, because a literal + was already encoded as %2B.
        return URLEncoder.encode(s, CONTENT_CHARSET).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
