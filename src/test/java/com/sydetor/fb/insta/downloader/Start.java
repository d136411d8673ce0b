package com.sydetor.fb.insta.downloader;

import com.google.android.material.tabs.TabLayout;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;

import org.junit.Test;
import webstub.WebStub;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric as Android would and prints what
 * is on screen. Not part of the test suite (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // the servers the app calls, in this process
        WebStub.start();
        HomeActivity home = TestSupport.launch();
        StringBuilder tabs = new StringBuilder();
        TabLayout tabLayout = home.mTabs;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.append(i == 0 ? "" : ", ").append(tabLayout.getTabAt(i).getText());
        }
        System.out.println("Resumed: " + home.getClass().getSimpleName() + " (" + home.getLifecycle().getCurrentState() + ")");
        System.out.println("Tabs: " + tabs);
    }
}
