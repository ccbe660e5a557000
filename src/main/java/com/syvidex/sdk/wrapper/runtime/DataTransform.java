/*
 * Turns JSON strings from the game side into the SDK's payment bean and a string map of role data.
 * transformPayData fills a DSOrderBean with a nested DSRoleBean. transformSubmitData copies role
 * fields into a HashMap and supplies defaults for optional keys. Both catch every exception and
 * return whatever was filled before the failure, never null.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.text.TextUtils;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTransform {

    public static DSOrderBean transformPayData(String string) {
        DSOrderBean bean = new DSOrderBean();
        DSRoleBean roleData = new DSRoleBean();
        // Each required key is read with getString, getDouble or getInt, which throw when the key
        // is absent. The outer catch then stops the fill, so fields after the missing key stay
        // unset on the returned bean.
        try {
            JSONObject json = new JSONObject(string);
            bean.setCpOrderID(json.getString("cpId"));
            bean.setProductName(json.getString("productName"));
            bean.setPrice((float) json.getDouble("price"));
            bean.setCoinName(json.getString("coinName"));
            bean.setRatio(json.getInt("ratio"));
            bean.setCpExt(json.getString("cpExt"));

            roleData.setServerId(json.getString("serverId"));
            roleData.setServerName(json.getString("serverName"));
            // Balance is set only when the key is present and non-empty; text that does not parse
            // as a float leaves it at 0.
            if (json.has("balance")&&!TextUtils.isEmpty(json.getString("balance"))) {
                Float balance = 0f;
                try {
                    balance = Float.parseFloat(json.getString("balance"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                roleData.setBalance(balance);
            }

            roleData.setRoleId(json.getString("roleId"));
            roleData.setRoleName(json.getString("roleName"));

            if (json.has("roleLevel")) {
                int roleLevel = 0;
                // Two parses run in turn. The getInt result (or 0) is kept unless Integer.parseInt
                // on the string form succeeds and overwrites it. For example, "12.5" gives 12 from
                // getInt, then parseInt throws and 12 stays; "abc" fails both and leaves 0.
                try {
                    roleLevel = json.getInt("roleLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    roleLevel = Integer.parseInt(json.getString("roleLevel"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                roleData.setRoleLevel(roleLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so callers always get a bean with a role object
        // attached, possibly partly empty.
        bean.setRoleInfo(roleData);
        return bean;

    }

    public static HashMap<String, String> transformSubmitData(String string) {
        HashMap<String, String> ext = new HashMap<>();
        try {
            JSONObject json = new JSONObject(string);

            ext.put("serverId", json.getString("serverId"));
            ext.put("serverName", json.getString("serverName"));

            ext.put("roleId", json.getString("roleId"));
            ext.put("roleName", json.getString("roleName"));

            // roleLevel, vipLevel and roleCTime are required. If one is missing, the entries
            // already put stay in the map, and the defaults for the keys after it are not added
            // either.
            ext.put("roleLevel", "" + json.getInt("roleLevel"));
            if (json.has("balance")) {
                ext.put("balance", json.getString("balance"));
            } else {
                ext.put("balance", "0");
            }

            if (json.has("partyName")) {
                ext.put("partyName", json.getString("partyName"));
            } else {
                ext.put("partyName", "default");
            }
            ext.put("vipLevel", "" + json.getInt("vipLevel"));
            ext.put("roleCTime", json.getString("roleCTime"));

            // The source key roleUTime is stored under roleLevelMTime, with "-1" when absent.
            if (json.has("roleUTime")) {
                ext.put("roleLevelMTime", json.getString("roleUTime"));
            } else {
                ext.put("roleLevelMTime", "-1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

}
