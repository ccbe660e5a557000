/*
 * Checks that Reyun and Toutiao reports reach their stub loggers only while the ReportConfigBean
 * switch is "1", the SDK's key is non-empty and its init has run. It reads each library's calls
 * back from Robolectric's log by tag.
 */
package com.syvidex.sdk.reyun;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syvidex.AppTestSupport;
import com.syvidex.sdk.bean.ReportConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportSwitchTest extends AppTestSupport {

    /**
     * Joins the messages logged under one tag, each followed by ";", and gives an empty string
     * when nothing was logged.
     */
    static String log(String tag) {
        String s = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) s += l.msg + ";";
        return s;
    }

    @Test
    public void reyunAndToutiaoReportOnlyWithSwitchKeyAndInit() {
        Application app = RuntimeEnvironment.getApplication();
        ReyunSDK.reportLogin("a");
        ReportConfigBean.setReyun("0");
        ReyunSDK.init(app, "k", "", false);
        ReyunSDK.reportLogin("b");
        ReportConfigBean.setReyun("1");
        ReyunSDK.APP_KEY = "";
        ReyunSDK.reportLogin("c");
        ReyunSDK.APP_KEY = "k";
        ReyunSDK.INIT = false;
        ReyunSDK.reportLogin("d");
        ReyunSDK.init(app, "k", "", false);
        ReyunSDK.reportLogin("e");
        // Only a and e get through. b is dropped with the switch at 0, and the init made then
        // leaves no line. c is dropped for an empty APP_KEY and d for INIT false. The later init
        // logs key k with an empty channel.
        assertEquals("initWithKeyAndChannelId reyun-demo-key ;setDebugMode false;setLoginSuccessBusiness a;"
                + "initWithKeyAndChannelId k ;setDebugMode false;setLoginSuccessBusiness e;", log("Tracking"));

        ToutiaoSDK.reportLevelUp(1);
        ToutiaoSDK.init(app, "", "", false);
        ReportConfigBean.setToutiao("0");
        ToutiaoSDK.init(app, "t", "", false);
        ToutiaoSDK.reportLevelUp(2);
        ReportConfigBean.setToutiao("1");
        ToutiaoSDK.reportLevelUp(3);
        ToutiaoSDK.init(app, "t", "", false);
        ToutiaoSDK.reportLevelUp(4);
        ReportConfigBean.setToutiao("0");
        ToutiaoSDK.reportLevelUp(5);
        // Only 4 is logged. 1 comes before any init, and neither the empty-key init nor the init
        // made with the switch at 0 logs anything. 3 precedes the init that succeeds, and 5
        // follows the switch going back to 0.
        assertEquals("init t ;onEventUpdateLevel 4;", log("AppLog"));
    }
}
