/*
 * Maps integer screen codes to Fragment instances for the app's tabs and pages. getFragment picks
 * one of two lookup tables, getCachedFragment or getFragmentLegacy, according to
 * AppConfig.cacheFragments. Both tables read and write the same static fragmentCache, keyed only
 * by the code, so some codes return one long-lived instance while others build a new fragment on
 * every call. A Bundle passed in becomes the fragment's arguments only when that fragment is newly
 * built, and a code with no case in the active table yields null.
 */
package com.zendalia.stategy.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.ui.fragment.CollectFragment;
import com.zendalia.stategy.ui.fragment.FeedBackFragment;
import com.zendalia.stategy.ui.fragment.ForgotPasswordFragment;
import com.zendalia.stategy.ui.fragment.GalleryFragment;
import com.zendalia.stategy.ui.fragment.GalleryInfoFragment;
import com.zendalia.stategy.ui.fragment.GameAndStrategyFragment;
import com.zendalia.stategy.ui.fragment.GiftFragment;
import com.zendalia.stategy.ui.fragment.Gift_InfoFragment;
import com.zendalia.stategy.ui.fragment.HomeFragment;
import com.zendalia.stategy.ui.fragment.ListMoreFragment;
import com.zendalia.stategy.ui.fragment.ListPageFragment;
import com.zendalia.stategy.ui.fragment.MeFragment;
import com.zendalia.stategy.ui.fragment.MyGiftCodeFragment;
import com.zendalia.stategy.ui.fragment.PasswordResetFragment;
import com.zendalia.stategy.ui.fragment.RegisterFragment;
import com.zendalia.stategy.ui.fragment.SearchArticleFragment;

public class FragmentFactory {
    /**
     * Created on first use by whichever lookup method runs first, and shared by both. Entries are
     * never removed in this class. Because the key is only the code, an instance built by one
     * table is returned by the other: if getCachedFragment(2) stored a GameAndStrategyFragment, a
     * later getFragmentLegacy(2) returns that same object rather than a GiftFragment.
     */
    public static SparseArray<Fragment> fragmentCache;

    /**
     * The codes are not contiguous: 5–15, 25–31 and 36–47 are unused. TYPE_NONE, TYPE_GAME_RECOMMEND
     * and TYPE_LOGIN have no case in either switch, so they yield null; ReplacFragmentActivity
     * opens the recommended games and the login screen for those two itself.
     */
    public static final int TYPE_NONE = 0;
    /**
     * The two tables differ for tab codes 1 to 4. getCachedFragment gives HomeFragment,
     * GameAndStrategyFragment, GalleryFragment and MeFragment. getFragmentLegacy gives
     * HomeFragment, GiftFragment and MeFragment for 1 to 3, and returns null for 4 unless the
     * other table already cached it.
     */
    public static final int TYPE_TAB_HOME = 1;
    public static final int TYPE_TAB_GAME = 2;
    public static final int TYPE_TAB_GALLERY = 3;
    public static final int TYPE_TAB_ME = 4;
    /**
     * Codes 16 to 22 each map to a new ListPageFragment in both tables; TYPE_LIST_PAGE_32 does so
     * only in getFragmentLegacy.
     */
    public static final int TYPE_LIST_PAGE_16 = 16;
    public static final int TYPE_LIST_PAGE_17 = 17;
    public static final int TYPE_LIST_PAGE_18 = 18;
    public static final int TYPE_LIST_PAGE_19 = 19;
    public static final int TYPE_LIST_PAGE_20 = 20;
    public static final int TYPE_LIST_PAGE_21 = 21;
    public static final int TYPE_LIST_PAGE_22 = 22;
    public static final int TYPE_LIST_MORE = 23;
    public static final int TYPE_SEARCH_ARTICLE = 24;
    public static final int TYPE_LIST_PAGE_32 = 32;
    public static final int TYPE_GIFT_INFO = 33;
    /**
     * Handled only by getFragmentLegacy, which caches a GalleryFragment under this code;
     * getCachedFragment builds nothing for it.
     */
    public static final int TYPE_GALLERY_TAB = 34;
    public static final int TYPE_GALLERY_INFO = 35;
    public static final int TYPE_GAME_RECOMMEND = 48;
    public static final int TYPE_COLLECT = 49;
    public static final int TYPE_FEEDBACK = 50;
    public static final int TYPE_LOGIN = 51;
    public static final int TYPE_FORGOT_PASSWORD = 52;
    public static final int TYPE_PASSWORD_RESET = 53;
    public static final int TYPE_REGISTER = 54;
    public static final int TYPE_MY_GIFT_CODE = 55;

    /**
     * Always passes null data, so a fragment obtained here gets no arguments from this call; to
     * attach a Bundle, call one of the two table methods directly. The flag is read on every call,
     * so changing it switches tables for later calls, though the shared cache can still hand back
     * instances built by the other table.
     */
    public static Fragment getFragment(int type) {
        return AppConfig.cacheFragments ? getCachedFragment(type, null) : getFragmentLegacy(type, null);
    }

    /**
     * Looks the code up in fragmentCache first and returns a hit untouched, so a Bundle passed for
     * a cached code after its first build is ignored. On a miss the switch builds the fragment:
     * the tab codes, TYPE_LIST_MORE, TYPE_COLLECT and TYPE_FEEDBACK are stored for reuse, and the
     * rest are new each time. Example: a first call with TYPE_LIST_MORE and bundle A builds the
     * fragment, caches it and sets A; a second call with bundle B returns that same instance,
     * still holding A.
     */
    public static Fragment getCachedFragment(int type, Bundle data) {
        if (null == fragmentCache) {
            fragmentCache = new SparseArray<>();
        }

        Fragment fragment = fragmentCache.get(type);
        if (null == fragment) {
            switch (type) {
                case TYPE_TAB_HOME: {
                    fragment = new HomeFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_TAB_GAME: {
                    fragment = new GameAndStrategyFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_TAB_GALLERY: {
                    fragment = new GalleryFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_TAB_ME: {
                    fragment = new MeFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                // Not cached, so each call gives a fresh ListPageFragment with its own data.
                case TYPE_LIST_PAGE_16: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_17: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_18: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_19: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_20: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_21: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_22: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_MORE: {
                    fragment = new ListMoreFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                // Not stored, so each call yields a new SearchArticleFragment that carries only
                // the Bundle given on that call.
                case TYPE_SEARCH_ARTICLE: {
                    fragment = new SearchArticleFragment();
                    break;
                }
                case TYPE_COLLECT:
                    fragment = new CollectFragment();
                    fragmentCache.put(type, fragment);
                    break;
                case TYPE_FEEDBACK:
                    fragment = new FeedBackFragment();
                    fragmentCache.put(type, fragment);
                    break;
                // The cases from here to the end of the switch are also rebuilt on every call and
                // never stored.
                case TYPE_GIFT_INFO: {
                    fragment = new Gift_InfoFragment();
                    break;
                }
                case TYPE_GALLERY_INFO: {
                    fragment = new GalleryInfoFragment();
                    break;
                }
                case TYPE_FORGOT_PASSWORD: {
                    fragment = new ForgotPasswordFragment();
                    break;
                }
                case TYPE_PASSWORD_RESET: {
                    fragment = new PasswordResetFragment();
                    break;
                }
                case TYPE_REGISTER: {
                    fragment = new RegisterFragment();
                    break;
                }
                case TYPE_MY_GIFT_CODE: {
                    fragment = new MyGiftCodeFragment();
                    break;
                }
                // TYPE_LIST_PAGE_32, TYPE_GALLERY_TAB and any unknown code leave fragment null
                // here, and nothing is cached for them.
                default: {
                    break;
                }
            }
            // Arguments are set after the cache put, on the same object, so the cached entry keeps
            // this first Bundle. The null check on fragment skips codes that matched no case.
            if (null != data && null != fragment) {
                fragment.setArguments(data);
            }
        }

        return fragment;
    }

    /**
     * Follows the same lookup-then-build flow as getCachedFragment, but over a different table.
     * TYPE_TAB_GAME builds a GiftFragment and TYPE_TAB_GALLERY builds a MeFragment. TYPE_TAB_ME
     * has no case here, while TYPE_LIST_PAGE_32 and TYPE_GALLERY_TAB are handled only here.
     */
    public static Fragment getFragmentLegacy(int type, Bundle data) {
        if (null == fragmentCache) {
            fragmentCache = new SparseArray<>();
        }

        Fragment fragment = fragmentCache.get(type);
        if (null == fragment) {
            switch (type) {
                case TYPE_TAB_HOME: {
                    fragment = new HomeFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_TAB_GAME: {
                    fragment = new GiftFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                // in this layout the third tab shows the profile page
                case TYPE_TAB_GALLERY: {
                    fragment = new MeFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_LIST_PAGE_16: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_17: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_18: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_19: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_20: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_21: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_PAGE_22: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_LIST_MORE: {
                    fragment = new ListMoreFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_SEARCH_ARTICLE: {
                    fragment = new SearchArticleFragment();
                    break;
                }
                // Like pages 16–22, this list page is rebuilt on every call.
                case TYPE_LIST_PAGE_32: {
                    fragment = new ListPageFragment();
                    break;
                }
                case TYPE_GIFT_INFO: {
                    fragment = new Gift_InfoFragment();
                    break;
                }
                // Cached like the tabs, so repeated calls return one GalleryFragment and any later
                // Bundle is ignored.
                case TYPE_GALLERY_TAB: {
                    fragment = new GalleryFragment();
                    fragmentCache.put(type, fragment);
                    break;
                }
                case TYPE_GALLERY_INFO: {
                    fragment = new GalleryInfoFragment();
                    break;
                }
                case TYPE_COLLECT:
                    fragment = new CollectFragment();
                    fragmentCache.put(type, fragment);
                    break;
                case TYPE_FEEDBACK:
                    fragment = new FeedBackFragment();
                    fragmentCache.put(type, fragment);
                    break;
                case TYPE_FORGOT_PASSWORD: {
                    fragment = new ForgotPasswordFragment();
                    break;
                }
                case TYPE_PASSWORD_RESET: {
                    fragment = new PasswordResetFragment();
                    break;
                }
                case TYPE_REGISTER: {
                    fragment = new RegisterFragment();
                    break;
                }
                case TYPE_MY_GIFT_CODE: {
                    fragment = new MyGiftCodeFragment();
                    break;
                }
                // Reached only on a cache miss; TYPE_TAB_ME and any code without a case return
                // null from here.
                default: {
                    break;
                }
            }
            if (null != data && null != fragment) {
                fragment.setArguments(data);
            }
        }

        return fragment;
    }
}
