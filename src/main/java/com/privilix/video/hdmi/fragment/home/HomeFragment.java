/*
 * Builds a two-page home screen: a tab bar sits over a ViewPager whose pages are HomeLayout views
 * kept in a map keyed by HomeTab. onCreateView binds the views, adds the tabs, then fills the map
 * and attaches the adapter, which looks each page up by position through HomeTab.fromIndex. Both
 * pages hand a chosen fragment to startFragment, and onResume and onPause call into whichever page
 * is showing. onCreate also rewrites the window's system UI flags.
 */
package com.privilix.video.hdmi.fragment.home;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;
import com.privilix.video.hdmi.base.HomeLayout;

import java.util.HashMap;

public class HomeFragment extends BaseFragment {

    enum HomeTab {
        COMPONENT, UTIL, LAB;

        /**
         * Turns a pager position into a map key: 0 gives COMPONENT, 1 gives LAB, and any other
         * value, negatives included, falls back to COMPONENT.
         */
        public static HomeTab fromIndex(int index) {
            switch (index) {
                case 0:
                    return COMPONENT;
                case 1:
                    return LAB;
                default:
                    return COMPONENT;
            }
        }
    }

    private static final String TAG = "HomeFragment";

    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;

    /**
     * Each page is the HomeLayout object itself. It is the view added to the pager and also the
     * key that isViewFromObject compares by identity, so the same instance is added again whenever
     * the pager recreates a page.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        // Page count seen at the last notifyDataSetChanged; it stays 0 until that method is first
        // called.
        private int lastCount = 0;

        @Override
        public int getItemPosition(Object object) {
            // as long as no pages were counted, every page is rebuilt on a data change
            if (lastCount == 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 adds the devices page and position 1 the settings page; the lookup
            // returns null for a tab with no entry in the map.
            HomeLayout controller = controllers.get(HomeTab.fromIndex(position));
            container.addView(controller, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return controller;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // controllers is null until initPages fills it, and the adapter is only attached after
            // that, so the pager never asks for a count earlier.
            return controllers.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Recorded before calling super, because the pager calls getItemPosition during that
            // call and must already see the new count.
            lastCount = getCount();
            super.notifyDataSetChanged();
        }
    };

    /**
     * Holds exactly the COMPONENT and LAB pages once initPages has run; the adapter and
     * currentController both read it.
     */
    private HashMap<HomeTab, HomeLayout> controllers;

    private void hideSystemUi() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();

        // Clears the hide-navigation bit and keeps every other bit already set on the decor view.
        int flags = systemUiVisibility &
                ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // The fullscreen and layout-stable flags exist only from API 16 and immersive-sticky only
        // from API 19, hence the version checks; on older devices only the navigation bit is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(flags);


        QMUIDisplayHelper.setStatusBarTranslucent(getActivity());
        // Posted so the inset request runs after the current message, once the new flags and the
        // translucent status bar are applied, so the decor view receives fresh window insets.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.requestApplyInsets(decorView);
            }
        });
    }

    private void initTabs() {
        int normalColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
        int selectColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_blue);

        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);
        QMUITabSegment.Tab componentTab = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_component),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_component_selected),
                getResources().getString(R.string.devices),
                false);
        QMUITabSegment.Tab labTab = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.drawable.settings_outline),
                ContextCompat.getDrawable(getContext(), R.drawable.ic_settings_black),
                getString(R.string.settings),
                false);
        // Tabs are added in page order, devices first, so each tab index lines up with the pager
        // position that HomeTab.fromIndex maps.
        mTabSegment.addTab(componentTab).addTab(labTab);
    }

    private void initPages() {

        // Shared by both pages: any fragment a page selects is passed to this fragment's
        // startFragment.
        HomeLayout.HomeControlListener listener = new HomeLayout.HomeControlListener() {
            @Override
            public void onFragmentSelected(QMUIFragment listItem) {
                startFragment(listItem);
            }
        };

        controllers = new HashMap<>();

        HomeLayout componentController = new HomeActivityController(getActivity());
        componentController.setHomeControlListener(listener);
        controllers.put(HomeTab.COMPONENT, componentController);

        HomeLayout labController = new HomeSetupController(getActivity());
        labController.setHomeControlListener(listener);
        controllers.put(HomeTab.LAB, labController);

        // Attached only after the map is filled, since getCount and instantiateItem read it.
        mViewPager.setAdapter(pagerAdapter);
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    private HomeLayout currentController() {
        // Uses the pager bound in onCreateView, so this works only after the view has been
        // created.
        int curIndex = mViewPager.getCurrentItem();
        HomeTab homeTab = HomeTab.fromIndex(curIndex);
        return controllers.get(homeTab);
    }

    @Override
    protected View onCreateView() {
        // Inflated without a parent; the layout's root must be a FrameLayout or this cast throws.
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);

        // Tabs are created before the pages so that they already exist when initPages links the
        // tab bar to the pager.
        initTabs();
        initPages();

        return rootView;
    }

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page called here is picked from the pager's current item at the moment of the
        // resume.
        currentController().onExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentController().onEnter();
    }
}
