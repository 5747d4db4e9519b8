/*
 * Lists the main screen's tabs, each with its position, title and icon resources and fragment
 * class. The constructor derives each tag from the class's simple name plus the index, for example
 * HomeFragment0. The fragment field is left null for callers to fill in.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.fragment.FindFragment;
import com.galbeza.sleephelper.fragment.HomeFragment;
import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.fragment.TestFragment;

public enum MainTab {

    HOME(0, R.string.tab_home_str, R.drawable.selector_tab_home, HomeFragment.class),

    FIND(1, R.string.tab_find_str, R.drawable.selector_tab_find, FindFragment.class),

    /**
     * NONE and TEST share a title, an icon and a class, so only the index tells them apart, which
     * gives the tags TestFragment2 and TestFragment3.
     */
    NONE(2, R.string.tab_self_test, R.drawable.selector_tab_test, TestFragment.class),

    TEST(3, R.string.tab_self_test, R.drawable.selector_tab_test, TestFragment.class),

    ME(4, R.string.tab_me_str, R.drawable.selector_tab_me, MeFragment.class);

    MainTab(int id, int titleResId, int iconResId, Class<?> cls) {
        this.index = id;
        this.titleRes = titleResId;
        this.iconRes = iconResId;
        this.fragmentClass = cls;
        this.tag = cls.getSimpleName() + id;
    }

    public int index;
    public int titleRes;
    public int iconRes;
    public String tag;
    public Class<?> fragmentClass;
    /**
     * Enum constants are single shared instances, so a fragment stored here is seen by all code
     * using that constant.
     */
    public ThemeFragment fragment;
}
