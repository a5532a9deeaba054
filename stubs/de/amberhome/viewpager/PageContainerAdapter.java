// Stand-in for the amberhome ViewPager library's PageContainerAdapter: the list of pages (titles are not kept).
package de.amberhome.viewpager;

import android.view.View;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class PageContainerAdapter {
    private final ArrayList<View> pages = new ArrayList<>();

    public void Initialize(BA ba) {
        pages.clear();
    }

    public void AddPage(View page, String title) {
        pages.add(page);
    }

    public int getCount() { return pages.size(); }
    public View GetPage(int index) { return pages.get(index); }
}
