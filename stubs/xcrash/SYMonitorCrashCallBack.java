// Stand-in for the crash monitor SDK's callback interface (xcrash.SYMonitorCrashCallBack).
package xcrash;

/**
 * Told of each error message the crash monitor sends.
 */
public interface SYMonitorCrashCallBack {

    void onErrorSent(String message);
}
