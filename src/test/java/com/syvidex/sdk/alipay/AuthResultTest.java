/*
 * Checks how AuthResult parses a string of key={value} parts separated by semicolons, and how it
 * reads auth_code, result_code and alipay_open_id from inside the result part.
 */
package com.syvidex.sdk.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthResultTest {

    /**
     * Joins all six getters with | so that one assert covers the whole parse.
     */
    private static String parsed(String result, boolean strip) {
        AuthResult r = new AuthResult("resultStatus={9000};memo={处理成功};result={" + result + "}", strip);
        return String.join("|", r.getResultStatus(), r.getMemo(), r.getResult(), r.getAuthCode(),
                r.getResultCode(), r.getAlipayOpenId());
    }

    @Test
    public void parsesStatusMemoResultAndItsFieldsWithAndWithoutQuotes() {
        String q = "success=\"true\"&auth_code=\"ac1\"&result_code=\"200\"&alipay_open_id=\"oid\"";
        assertEquals("9000|处理成功|" + q + "|ac1|200|oid", parsed(q, true));
        // With strip false, quoted field values keep their quotes; unquoted fields come out bare
        // whatever their order in the string.
        assertEquals("9000|处理成功|" + q + "|\"ac1\"|\"200\"|\"oid\"", parsed(q, false));
        String p = "alipay_open_id=oid&result_code=200&auth_code=ac1";
        assertEquals("9000|处理成功|" + p + "|ac1|200|oid", parsed(p, false));
    }
}
