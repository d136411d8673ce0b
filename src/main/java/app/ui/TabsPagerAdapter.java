package app.ui;

import f.m.a.g_2;
import f.m.a.m_2;

public class TabsPagerAdapter extends m_2 {

    public String tabTitles[] = new String[] {"Insta", "History", "Facebook"};

    public TabsPagerAdapter(g_2 fm) {
        super(fm);
    }

    @Override
    public int a() {
        // Must equal tabTitles.length, or a(position) throws ArrayIndexOutOfBoundsException.
        return 3;
    }

    @Override
    public CharSequence a(int position) {
        // generate title based on item position
        return tabTitles[position];
    }
}
