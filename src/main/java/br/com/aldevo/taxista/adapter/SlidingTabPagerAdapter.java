/*
 * A FragmentPagerAdapter over a list of tab models: count, page fragment and page title all come
 * from the model at the same position. TabPagerAdapter reuses it unchanged.
 */
package br.com.aldevo.taxista.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import br.com.aldevo.taxista.model.TabFragmentModel;

/**
 * One page per tab model, in list order, titled with the model's title.
 */
public class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    private final List<TabFragmentModel> fragments;

    public SlidingTabPagerAdapter(FragmentManager fm, List<TabFragmentModel> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // manager, so each model's fragment is normally attached once.
        return fragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
