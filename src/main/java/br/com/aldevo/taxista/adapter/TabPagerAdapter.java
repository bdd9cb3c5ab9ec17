package br.com.aldevo.taxista.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import br.com.aldevo.taxista.model.TabFragmentModel;

/**
 * The tab pager of the profile and ranking screens, whose tabs carry custom views built by
 * their controllers.
 */
public class TabPagerAdapter extends SlidingTabPagerAdapter {

    public TabPagerAdapter(FragmentManager fm, List<TabFragmentModel> fragments, Context context) {
        super(fm, fragments);
    }
}
