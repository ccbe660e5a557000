/*
 * Reads the config asset inside the constructor, so the listener has its answer before
 * construction returns. Success gets the Bundle; any failure, from a missing file to a parse
 * error, reports code 404 with the exception text.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 读取 assets/yx_app_config.xml：每个元素的文本按标签名放入 Bundle(gid, ptid, refid)
 */
public class YXAppConfig {

    private static final String CONFIG_FILE = "yx_app_config.xml";

    public YXAppConfig(Context context, YXMResultListener listener) {
        Bundle result = new Bundle();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Reset at each end tag, so only text directly after a start tag is kept. Whitespace
            // between elements is skipped, and a repeated tag keeps its last value.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
                    result.putString(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            listener.onFailture(404, "读取配置文件失败:" + e);
            // Returning here stops onSuccess from also firing after a failure.
            return;
        }
        listener.onSuccess(result);
    }
}
