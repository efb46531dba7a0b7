/*
 * QMUI fragment that shows a top bar and a BridgeWebView and hands the web view to a
 * TwitchAuthPresenter. The presenter is created in onCreateView, asked to authorize on every
 * resume and released on destroy. When it reports a selected stream, the fragment pops itself and
 * passes the token to the listener set through setListener.
 */
package com.privilix.video.twitch.ui;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.privilix.video.twitch.R;
import com.privilix.video.twitch.auth.TwitchAuthPresenter;

public class TwitchFragment extends QMUIFragment {
    QMUITopBarLayout topBar;
    BridgeWebView webView;

    /**
     * Created in onCreateView(), so onDestroy() and onResume() depend on onCreateView() having run
     * first.
     */
    private TwitchAuthPresenter authHelper;
    private TokenListener listener;

    public static String getTwitchScheme() {
        return "auto://twitch";
    }

    private void initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("Twitch");
    }

    /**
     * Must be called before the presenter reports a stream, since onStreamSelected calls the
     * listener without a null check.
     */
    public void setListener(TokenListener listener) {
        this.listener = listener;

    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_twitch,null);
        ButterKnife.bind(this, root);
        // The views are looked up explicitly after binding, so these fields are set here.
        topBar = root.findViewById(R.id.topbar);
        webView = root.findViewById(R.id.webView);
        initTopBar();

        authHelper = new TwitchAuthPresenter(getActivity(), webView, null) {
            @Override
            public void onStreamSelected(String token) {
                // Pops back before notifying, so the listener runs after the pop has been
                // requested.
                popBackStack();
                listener.onTokenReceived(token);
            }
        };
        return root;
    }

    @Override
    public TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        authHelper.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including returns from the background, not only on the first
        // display.
        authHelper.authorize();
    }

    public interface TokenListener {
        void onTokenReceived(String token);
    }
}
