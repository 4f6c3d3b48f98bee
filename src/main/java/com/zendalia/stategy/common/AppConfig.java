/*
 * Process-wide switches that other classes read; both start false and can be changed at runtime.
 */
package com.zendalia.stategy.common;

public class AppConfig {

    /** false: FragmentFactory's legacy layout (home, gifts, me). */
    public static boolean cacheFragments = false;

    public static boolean hideGameRecommend = false;
}
