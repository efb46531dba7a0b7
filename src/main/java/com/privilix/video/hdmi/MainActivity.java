/*
 * Single activity that hosts the home fragment in the eyedemo container and brackets AppContext's
 * AppConf, with init in onResume and deinit in onPause.
 */
package com.privilix.video.hdmi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privilix.video.hdmi.base.BaseFragment;
import com.privilix.video.hdmi.base.BasePage;
import com.privilix.video.hdmi.fragment.home.HomeFragment;

public class MainActivity extends BasePage {

    /**
     * Builds an intent with key_fragment set to 1; createHomeFragment returns a HomeFragment
     * whatever that value is.
     */
    public static Intent newIntent(Context context){
        Intent intent  = new Intent(context, MainActivity.class);
        intent.putExtra("key_fragment",1);
        return intent;
    }

    private BaseFragment createHomeFragment() {
        getIntent().getIntExtra("key_fragment", 0);
        return new HomeFragment();
    }

    @Override
    protected int getContextViewId() {
        return R.id.eyedemo;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it; adding it again would stack a second copy. It is tagged and
        // back-stacked under its simple class name.
        if (savedInstanceState == null) {
            BaseFragment homeFragment = createHomeFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getContextViewId(), homeFragment,homeFragment.getClass().getSimpleName())
                    .addToBackStack(homeFragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with initAppConf in onResume, so AppConf is initialized only while the activity is
        // in the foreground.
        AppContext.getInstance().releaseAppConf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().initAppConf();
    }
}
