/*
 * Supplies the fragments of a ViewPager: position 0 builds a new Tab1, every other position a new
 * Tab2, and the page count is whatever the constructor received.
 */
package com.rs.filemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The adapter of MainActivity's tabs: Recent (Tab1) first, then Categories (Tab2).
 */
public class Pager extends FragmentStatePagerAdapter {

    private int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call.
        return position == 0 ? new Tab1() : new Tab2();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
