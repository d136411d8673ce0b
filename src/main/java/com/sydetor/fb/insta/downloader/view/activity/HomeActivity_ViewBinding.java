/*
 * Assigns HomeActivity's toolbar, tabs and pager fields from the inflated view tree.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.custom.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;
import butterknife.internal.Utils;


public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view with the id is missing or of another type, naming
        // the field in its message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    }

    @Override
    public void unbind() {
        // Drops only the reference to the activity; the assigned view fields stay set.
        target = null;
    }
}
