/*
 * Runs a Twitch sign-in inside a bridge web view and ends by offering the user a choice of RTMP
 * ingest servers. authorize either loads the sign-in page or revalidates a stored token. A
 * redirect to localhost carries the token back and is intercepted here. From then on a background
 * HandlerThread runs the chain: fetch the stream key (message 1), fetch ingests with that key
 * (message 2), and report failure (message 100). The ingest list is shown in a single-choice
 * dialog, and the chosen URL goes to the subclass through onStreamSelected.
 */
package com.privilix.video.twitch.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.privilix.video.twitch.TwitchAuth;
import com.privilix.video.twitch.model.IngestsResponse;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses supply onStreamSelected. The presenter registers itself as the IngestCallback, so
 * onIngests and onError end the chain.
 */
public abstract class TwitchAuthPresenter implements TwitchAuth.IngestCallback {
    private TokenWorker worker;
    private TwitchAuth tokenManager;
    private final String tag = "WebViewActivity";

    private Activity activity;
    private BridgeWebView webView;
    private int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Set by loadAuthPage and compared with the redirect's state parameter. It is cleared after a
     * match, so a second redirect with the same state is rejected.
     */
    private String pendingState;

    public TwitchAuthPresenter(Activity activity, BridgeWebView bridge, WebChromeClient chromeClient){
        this.activity = activity;
        this.tokenManager = new TwitchAuth(activity);
        this.webView = bridge;
        this.worker = new TokenWorker(this);

        bridge.setDefaultHandler(new DefaultHandler());
        if(chromeClient != null){
            bridge.setWebChromeClient(chromeClient);
        }
        bridge.setWebViewClient(new BridgeWebViewClient(bridge){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String origin) {
                // The whole URL is decoded before any check, so percent-encoded characters in the
                // token or state are matched in decoded form. Non-localhost URLs also reach super
                // in decoded form.
                String url = origin;
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Any localhost URL is consumed here and never loaded. The method returns true
                // whether parsing succeeds or fails.
                if (url.startsWith("http://localhost")) {
                    try {
                        // the redirect carries the token in the fragment; turn it into a query to parse it
                        url = url.replace("http://localhost/#", "http://www.adward.com?");
                        Uri uri = Uri.parse(url);
                        String token = uri.getQueryParameter("access_token");
                        if(TextUtils.isEmpty(token)) throw new Exception("what' the mater");
                        String returnedState = uri.getQueryParameter("state");
                        String expectedState = pendingState;
                        // A missing pendingState also fails. This happens on the refreshToken
                        // path, which never sets one, so a stray redirect cannot store a token.
                        if(TextUtils.isEmpty(expectedState) || !expectedState.equals(returnedState)) {
                            throw new Exception("state mismatch");
                        }
                        pendingState = null;
                        tokenManager.saveToken(token);
                        // Starts the stream-key request on the worker thread, with this presenter
                        // as the final callback.
                        forwardCallback(TwitchAuthPresenter.this);
                        webView.loadUrl("file:///android_asset/ok.html");
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        webView.loadUrl("file:///android_asset/failure.html");
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Requesting focus on down and up lets the web view take focus when touched. Returning
        // false leaves normal touch handling to the web view.
        bridge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        v.requestFocusFromTouch();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * This is a no-op without a worker. Once release has quit the thread, posted messages are
     * dropped.
     */
    private void forwardCallback(TwitchAuth.IngestCallback callback){
        if(worker != null){
            worker.postFetch(callback);
        }
    }

    private void fetchIngests(String streamKey, TwitchAuth.IngestCallback callback){
        tokenManager.fetchIngests(streamKey, callback);
    }


    /**
     * Holds the resolved URL of the last ingest picked in the dialog.
     */
    private String selectedUrl;
    private void showStreamChooser(IngestsResponse ingests) {
        final String[] candidates = new String[ingests.getIngests().size()];

        final List<IngestsResponse.Ingest> list = ingests.getIngests();
        // Items are sorted by name before the labels are filled. This keeps the dialog index
        // "which" aligned with list positions: with names B, A, the labels read A, B and which=0
        // picks A.
        Collections.sort(list, new Comparator<IngestsResponse.Ingest>() {
            @Override
            public int compare(IngestsResponse.Ingest o1, IngestsResponse.Ingest o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        int index = 0;
        for (IngestsResponse.Ingest ingest : list) {
            candidates[index++] = ingest.getName();
        }
        // The dialog opens with index 1 pre-checked. Nothing is reported until the user taps an
        // item.
        new QMUIDialog.CheckableDialogBuilder(activity)
                .setCheckedIndex(1)
                .addItems(candidates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedUrl = list.get(which).getResolvedUrl();
                        onStreamSelected(selectedUrl);
                        dialog.dismiss();
                    }
                })
                .create(dialogStyle)
                .show();
    }

    /**
     * This is the first worker step. A stream-key result or error is posted back to the worker as
     * message 2 or 100, so the ingest fetch and failure reporting also run through the handler.
     */
    private void requestStreams(final TwitchAuth.IngestCallback callback){
        tokenManager.fetchStreamKey(new TwitchAuth.StreamKeyCallback() {
            @Override
            public void onStreamKey(String key) {
                if(worker != null){
                    worker.postRequest(key, callback);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(worker != null){
                    worker.postFailure(callback);
                }
            }
        });
    }

    private void loadAuthPage(){
        // Any stored token is dropped first, so a failed sign-in leaves no stale token for
        // authorize to find later.
        tokenManager.clearToken();
        String state = TwitchAuth.generateState();
        pendingState = state;
        String url = tokenManager.buildAuthUrl(state);
        webView.loadUrl(url);
    }

    /**
     * A stored token that passes validation goes straight to the stream chain. Any validation
     * error falls back to a fresh sign-in page.
     */
    private void refreshToken(){
        tokenManager.validate(new TwitchAuth.ValidateCallback() {
            @Override
            public void onValid() {
                forwardCallback(TwitchAuthPresenter.this);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadAuthPage();
            }
        });
    }



//---------------------------------------------------------------------------   exposed methods


    public void release(){
        // Quits the worker thread. Messages still pending, and any posted later, are discarded.
        if(worker != null)
            worker.quitThread();
    }

    @Override
    public void onIngests(IngestsResponse ingests) {
        showStreamChooser(ingests);
    }

    public abstract void onStreamSelected(String rtmpUrl);

    @Override
    public void onError(Throwable e) {
        // Failures arrive on the worker thread through message 100, so the toast is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Get Twitch RTMP URL fail", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * An empty or null stored token means first sign-in. Otherwise the token is checked before the
     * stream chain runs again.
     */
    public void authorize(){
        if(TextUtils.isEmpty(tokenManager.getAccessToken())){
            loadAuthPage();
        }else{
            refreshToken();
        }
    }

//---------------------------------------------------------------------------   classes

    private static class ResultHandler extends Handler {
        /**
         * Held weakly so pending messages on the worker thread do not keep the presenter, and its
         * activity, from being collected. Messages that arrive after collection are ignored.
         */
        private WeakReference<TwitchAuthPresenter> presenterRef;

        private ResultHandler(Looper looper, TwitchAuthPresenter presenter) {
            super(looper);
            presenterRef = new WeakReference<TwitchAuthPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            TwitchAuthPresenter presenter = presenterRef.get();
            if (presenter == null) return;

            // 1 requests the stream key, 2 carries the key and callback to fetch ingests, and 100
            // reports failure to the callback on this thread.
            switch (msg.what){
                case 1:
                    //待回调onIngests
                    presenter.requestStreams((TwitchAuth.IngestCallback) msg.obj);
                    break;
                case 2:
                    //待http
                    Pair<String, TwitchAuth.IngestCallback> pair =
                            (Pair<String, TwitchAuth.IngestCallback>) msg.obj;
                    presenter.fetchIngests(pair.first, pair.second);
                    break;
                case 100:
                    ((TwitchAuth.IngestCallback) msg.obj).onError(new Exception("execute failure."));
            }
        }
    }

    /**
     * Owns the background thread and its handler. The post methods are the only way steps reach
     * that thread.
     */
    private static class TokenWorker{
        private final HandlerThread thread;
        private final ResultHandler handler;

        private TokenWorker(TwitchAuthPresenter presenter) {
            this.thread = new HandlerThread("TwithAuthor");
            // The thread must be started before getLooper, which would otherwise return null and
            // leave the handler without a looper.
            this.thread.start();
            this.handler = new ResultHandler(thread.getLooper(), presenter);
        }

        private void quitThread(){
            if(thread != null) thread.quit();
        }

        private void postRequest(String streamKey, TwitchAuth.IngestCallback ingestCallback){
            Message.obtain(handler, 2, new Pair<>(streamKey, ingestCallback)).sendToTarget();
        }

        private void postFetch(TwitchAuth.IngestCallback ingestCallback){
            Message.obtain(handler, 1, ingestCallback).sendToTarget();
        }

        /**
         * Used when the stream-key request fails. It turns the failure into a message-100 callback
         * on the worker thread.
         */
        public void postFailure(TwitchAuth.IngestCallback ingestCallback) {
            Message.obtain(handler, 100, ingestCallback).sendToTarget();
        }
    }
}
