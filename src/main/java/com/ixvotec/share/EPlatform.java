/*
 * Maps each share platform to the package name of its app, for install checks.
 */
package com.ixvotec.share;

public enum EPlatform {
    WeChat("com.tencent.mm");

    private final String pkgName;

    EPlatform(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
