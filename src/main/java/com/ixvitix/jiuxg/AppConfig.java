/*
 * Holds application settings as static String fields with no methods; none is final, so any code
 * can reassign them at runtime and later reads see the last value written.
 */
package com.ixvitix.jiuxg;

/**
 * 应用配置
 */
public class AppConfig {

    public static String NETWORK = "#TRUE#";
    /**
     * Package-private, unlike the other fields, so only classes in this package can read or change
     * it.
     */
    static String VERSION = "146";

    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String DNS_POOL = "#NO#[#DNS#]";
    public static String DOMAINS = "[#DOMAINS#]";

    public static String ISMMAINPROCESS = "5fab09d08c828bcde178d29774f1274b";
    public static String VPNCHECK = "[#VPNCHECK#]";
    public static String PACKAGE = "[#PACKAGE#]";
    public static String LAUNCHER = "[#LAUNCHER#]";
    public static String SIGN = "[#SIGN#]";
    public static String TV = "[#TV#]";

    public static String KEY = "YOUR_KEY";
    public static String APPLICATION = "null";
    public static String DEVICES = "AndroidID";
    /**
     * Stored as a fully qualified class name in text, naming the Android framework's component
     * factory class.
     */
    public static String originFactoryClassName = "android.app.AppComponentFactory";
}
