/*
 * Parses the raw string from an auth call into fields. First, semicolon-separated key={value}
 * segments give resultStatus, result and memo. Then result itself is split on & into
 * alipay_open_id, auth_code and result_code pairs, which can optionally be stripped of surrounding
 * quotes.
 */
package com.syvidex.sdk.alipay;

import android.text.TextUtils;

public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(String rawResult, boolean removeBrackets)
    {
        // A null input leaves every field null.
        if (rawResult == null)
        {
            return;
        }

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams)
        {
            if (resultParam.startsWith("resultStatus")) {
                this.resultStatus = gatResultValue("resultStatus", resultParam);
            }
            if (resultParam.startsWith("result"))
            {
                this.result = gatResultValue("result", resultParam);
            }
            if (resultParam.startsWith("memo"))
            {
                this.memo = gatResultValue("memo", resultParam);
            }
        }

        // Example: a result of auth_code="A1"&result_code="200" yields authCode A1 and resultCode
        // 200 when removeBrackets is true, and the quotes are kept when it is false.
        String[] authResult = result.split("&");
        for (String authParam : authResult)
        {
            if (authParam.startsWith("alipay_open_id"))
            {
                this.alipayOpenId = removeBrackets(getValue("alipay_open_id=", authParam), removeBrackets);
            }
            else if (authParam.startsWith("auth_code"))
            {
                this.authCode = removeBrackets(getValue("auth_code=", authParam), removeBrackets);
            }
            else if (authParam.startsWith("result_code"))
            {
                this.resultCode = removeBrackets(getValue("result_code=", authParam), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one quote from each end, so "x" becomes x, and a value with only a leading
     * quote loses just that one.
     */
    private String removeBrackets(String value, boolean removeBrackets) {
        if (!removeBrackets || TextUtils.isEmpty(value)) {
            return value;
        }
        String result = value;
        if (result.startsWith("\"")) {
            result = result.replaceFirst("\"", "");
        }
        if (result.endsWith("\"")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Leaves out resultCode and alipayOpenId.
     */
    @Override
    public String toString()
    {
        return "authCode={" + this.authCode + "}; " +
                "resultStatus={" + this.resultStatus + "}; " +
                "memo={" + this.memo + "}; " +
                "result={" + this.result + "}";
    }

    /**
     * Drops the key prefix, so auth_code=abc with startFlag auth_code= gives abc. The text is
     * expected to start with the flag.
     */
    private String getValue(String startFlag, String text) {
        return text.substring(startFlag.length(), text.length());
    }

    /**
     * Takes the text between name={ and the last closing brace. For memo={ok}, start is 0 + 6 and
     * end is 8, which gives ok.
     */
    private String gatResultValue(String name, String resultString) {
        String valueStartString = name + "={";
        int start = resultString.indexOf(valueStartString) + valueStartString.length();
        int end = resultString.lastIndexOf("}");
        return resultString.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
