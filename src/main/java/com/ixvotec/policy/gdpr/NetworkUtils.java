package com.ixvotec.policy.gdpr;

import com.ixvotec.util.NetworkUtil;

/**
 * 名称：NetworkUtils.java<br>
 * 功能：网络状态(同NetworkUtil)
 */
public class NetworkUtils extends NetworkUtil {
}
