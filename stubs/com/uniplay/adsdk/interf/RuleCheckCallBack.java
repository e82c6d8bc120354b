// Stand-in for the feed ad SDK (com.uniplay.adsdk): the answer of RuleManage.Checking.
package com.uniplay.adsdk.interf;

import com.uniplay.adsdk.net.ErrorCode;

public interface RuleCheckCallBack {
    void adopt();

    void intercept(ErrorCode code);
}
