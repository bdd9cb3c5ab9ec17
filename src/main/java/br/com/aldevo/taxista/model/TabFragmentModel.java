/*
 * Immutable pairing of a tab's fragment with its title and two colour ints, all fixed in the
 * constructor. The colour ints are passed through unchanged, so the caller decides what they
 * encode.
 */
package br.com.aldevo.taxista.model;

import androidx.fragment.app.Fragment;

public class TabFragmentModel {
    private Fragment fragment;
    private String title;
    private int colorTab;
    private int colorDivider;

    public TabFragmentModel(Fragment fragment, String title, int colorTab, int colorDivider){
        this.fragment = fragment;
        this.title = title;
        this.colorTab = colorTab;
        this.colorDivider = colorDivider;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getColorTab() {
        return colorTab;
    }

    public int getColorDivider() {
        return colorDivider;
    }
}
