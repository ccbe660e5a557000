/*
 * Holds one permission's name and explanation; nothing in the class sets the fields, so they stay
 * null unless written from outside.
 */
package com.syvidex.sdk.wrapper.utils;

/**
 * assets/permission_tip.json 中的一条权限说明
 */
public class PermissionBean {
    private String permission_name;
    private String permission_explain;

    public String getPermission_name() {
        return permission_name;
    }

    public String getPermission_explain() {
        return permission_explain;
    }
}
