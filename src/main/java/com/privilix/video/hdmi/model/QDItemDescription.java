package com.privilix.video.hdmi.model;

import com.privilix.video.hdmi.base.BaseFragment;

/**
 * One entry of the item registry: the fragment it opens, its name and its icon.
 */
public class QDItemDescription {
    private final Class<? extends BaseFragment> fragmentClass;
    private final String name;
    private final int iconRes;

    public QDItemDescription(Class<? extends BaseFragment> fragmentClass, String name, int iconRes) {
        this.fragmentClass = fragmentClass;
        this.name = name;
        this.iconRes = iconRes;
    }
}
