// Stand-in for the Toutiao AppLog analytics service, not served by any registry here.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
