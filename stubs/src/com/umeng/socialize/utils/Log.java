// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize.utils;

/** The SDK's log switch. */
public class Log {

    public static boolean LOG = true;
}
