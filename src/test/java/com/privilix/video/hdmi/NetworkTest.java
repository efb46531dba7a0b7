/*
 * Drives the app's network paths end to end under Robolectric. A local HTTPS server answers Twitch
 * token validation, the channel and ingest calls, and the device portal lookup, while UDP
 * datagrams sent to the scanner's port feed device discovery. The server starts once for the class
 * and reads the static ingests field on every request, so each test sets that field before it
 * triggers a fetch. Replies arrive on background threads and are handed to the main looper, so
 * tests poll with await, which idles that looper between checks. The tests also share
 * AppContext.getInstance() and the "Device" preferences.
 */
package com.privilix.video.hdmi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.device.proto.DeviceProtos.SyncMessage;
import com.privilix.video.hdmi.fragment.components.viewpager.CameraFragment;
import com.privilix.video.hdmi.model.ActivityInfo;
import com.privilix.video.hdmi.model.Device;
import com.privilix.video.hdmi.model.StreamParam;
import com.privilix.video.hdmi.scan.DeviceScanner;
import com.privilix.video.twitch.TwitchAuth;
import com.privilix.video.twitch.client.ApiClient;
import com.privilix.video.twitch.model.IngestsResponse;
import com.privilix.video.twitch.ui.TwitchFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that cross the network: the Twitch stream and the device portal against a local HTTPS
 * server (the hosts file maps their names to 127.0.0.1), and discovery by UDP on port 8866. The
 * JDK's TLS server cannot start while Conscrypt is the first security provider, so it is off here.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkTest {
    /**
     * Created once in startServer and stopped in stopServer, so every test in the class talks to
     * the same instance.
     */
    private static HttpsServer server;
    /** What the server answers for /kraken/ingests. */
    private static volatile String ingests;

    @BeforeClass
    public static void startServer() throws Exception {
        // The JKS store named by the javax.net.ssl.trustStore property also serves as the key
        // store, so the server presents a certificate from the same file the JVM's default trust
        // manager reads.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        // Naming SunJSSE picks the JDK's own TLS implementation whatever provider is first; null
        // trust managers and random source mean the JDK defaults, with no client certificate
        // requested.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);

        // Binding the standard HTTPS port on loopback means request URLs need no explicit port; a
        // backlog of 0 leaves the queue length to the system.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A single handler serves every path and chooses the body from the path alone; an empty
        // body becomes a 404 further down.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String body;
                // The token endpoints accept only the header "OAuth good": the token "good" yields
                // a user or stream key, while any other token, such as "stale", gets {} and so no
                // user and no key.
                if (path.equals("/oauth2/validate")) {
                    body = "OAuth good".equals(auth) ? "{\"user_id\":\"7\"}" : "{}";
                } else if (path.equals("/kraken/channel")) {
                    body = "OAuth good".equals(auth) ? "{\"stream_key\":\"live_7\"}" : "{}";
                } else if (path.equals("/kraken/ingests")) {
                    body = ingests;
                } else if (path.startsWith("/Home/Equip/index/id/")) {
                    // Echoes the last path segment with "-code" appended; for example, a path
                    // ending in /ap9 yields {"code":"ap9-code"}, which the broadcast test waits to
                    // see stored in preferences.
                    body = "{\"code\":\"" + path.substring(path.lastIndexOf('/') + 1) + "-code\"}";
                } else {
                    body = "";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // A length of -1 tells HttpExchange that no body follows, so an unknown path
                // answers 404 with nothing written; any other body is sent with its exact byte
                // count.
                exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                // Closing the response stream completes the exchange; without it the client would
                // wait for the rest of the body.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * On a device Retrofit hands its callbacks to the main looper; it recognises Android by the VM
     * name, which the JVM reports otherwise. OkHttp keeps its JVM platform.
     */
    private static void useAndroidRetrofit() {
        // OkHttp's platform is fixed here, while the VM name is still the JVM's; only afterwards
        // does Retrofit see "Dalvik" as ApiClient builds its client. The finally block restores
        // the name even if construction throws.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ApiClient.getInstance();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. The condition is checked before the first idle, so a
        // condition that is already true returns at once; otherwise each round advances the looper
        // 100 ms of simulated time and sleeps 20 ms of real time, giving network threads a chance
        // to post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Object current(Activity activity) {
        // The fragment in the main container, which is the page the activity is showing.
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.eyedemo);
    }

    private static String ingestsJson() {
        return "{\"ingests\":[{\"name\":\"Zurich\",\"url_template\":\"rtmp://zrh/app/{stream_key}\"},"
                + "{\"name\":\"Amsterdam\",\"url_template\":\"rtmp://ams/app/{stream_key}\"},"
                + "{\"name\":\"Nowhere\"}]}";
    }

    @Test
    public void twitchActivityOpensTheCameraWithTheChosenIngest() throws Exception {
        useAndroidRetrofit();
        ingests = ingestsJson();
        Activity activity = startWithTwitchActivity();
        WebView webView = openTwitch(activity);
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(authorizeUrl, authorizeUrl.startsWith("https://id.twitch.tv/oauth2/authorize?client_id="));
        String state = android.net.Uri.parse(authorizeUrl).getQueryParameter("state");
        // The redirect must echo this 32-character state, so it is read from the authorize URL and
        // reused below.
        assertEquals(32, state.length());
        // Only checks that the claims parameter parses as JSON; a parse exception fails the test.
        new org.json.JSONObject(android.net.Uri.parse(authorizeUrl).getQueryParameter("claims"));

        // Simulates the sign-in redirect, with the token in the URL fragment; true means the
        // client consumed the URL itself. It then shows ok.html and fetches the channel and the
        // ingests from the local server.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://localhost/#access_token=good&state=" + state));
        assertEquals("file:///android_asset/ok.html", shadowOf(webView).getLastLoadedUrl());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // the chooser lists the ingests by name, sorted
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> rows = new java.util.ArrayList<>();
        // findViewsWithText takes an ArrayList, hence the declared list is cast.
        content.findViewsWithText((java.util.ArrayList<View>) rows, "Amsterdam", View.FIND_VIEWS_WITH_TEXT);
        // The chooser sorts by name: Amsterdam, Nowhere, Zurich, so Amsterdam is child 0 of the
        // parent and Zurich is child 2.
        ViewGroup names = (ViewGroup) rows.get(0).getParent();
        assertEquals("Zurich", ((TextView) names.getChildAt(2)).getText().toString());
        assertEquals(0, names.indexOfChild(rows.get(0)));
        rows.get(0).performClick();
        // Idling lets the fragment transaction started by the click commit before the container is
        // read.
        shadowOf(getMainLooper()).idle();

        CameraFragment camera = (CameraFragment) current(activity);
        assertEquals("rtmp://ams/app/live_7", camera.params.get("path"));
        assertEquals("Show", camera.params.get("name"));
        assertEquals("good", new TwitchAuth(activity).getAccessToken());
    }

    @Test
    public void twitchAuthRules() throws Exception {
        useAndroidRetrofit();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TwitchAuth auth = new TwitchAuth(activity);
        // One slot is reused by every callback; error callbacks store the message text so results
        // can be compared as strings.
        final AtomicReference<Object> result = new AtomicReference<>();
        TwitchAuth.IngestCallback ingestCallback = new TwitchAuth.IngestCallback() {
            @Override
            public void onIngests(IngestsResponse response) {
                result.set(response);
            }

            @Override
            public void onError(Throwable t) {
                result.set(t.getMessage());
            }
        };

        // no token: neither call reaches the network
        auth.validate(new TwitchAuth.ValidateCallback() {
            @Override
            public void onValid() {
                result.set("valid");
            }

            @Override
            public void onError(Throwable t) {
                result.set(t.getMessage());
            }
        });
        // No await is needed: with no stored token the callback has already run by the time
        // validate returns.
        assertEquals("null token", result.get());
        auth.fetchStreamKey(new TwitchAuth.StreamKeyCallback() {
            @Override
            public void onStreamKey(String streamKey) {
                result.set(streamKey);
            }

            @Override
            public void onError(Throwable t) {
                // The trailing "!" tells this callback's error apart from validate's identical
                // "null token" message.
                result.set(t.getMessage() + "!");
            }
        });
        assertEquals("null token!", result.get());
        // no key: no ingests
        auth.fetchIngests("", ingestCallback);
        assertEquals("null params", result.get());

        // an ingest without a url template keeps no url
        ingests = ingestsJson();
        // Cleared so that await waits for this reply rather than the earlier message.
        result.set(null);
        auth.fetchIngests("k", ingestCallback);
        await(() -> result.get() != null);
        List<IngestsResponse.Ingest> list = ((IngestsResponse) result.get()).getIngests();
        assertEquals("rtmp://zrh/app/k", list.get(0).getResolvedUrl());
        // The reply keeps the server's order, since sorting happens only in the chooser, so
        // Nowhere is third and resolves to null.
        assertNull(list.get(2).getResolvedUrl());

        // an empty ingest list is an error
        ingests = "{\"ingests\":[]}";
        result.set(null);
        auth.fetchIngests("k", ingestCallback);
        await(() -> result.get() != null);
        // A reply that parses but lists no ingests reaches onError rather than onIngests.
        assertEquals("some error in parse", result.get());
    }

    @Test
    public void twitchRedirectNeedsTheStoredStateAndAStoredTokenIsValidatedFirst() throws Exception {
        useAndroidRetrofit();
        Activity activity = startWithTwitchActivity();
        WebView webView = openTwitch(activity);
        // The state issued for this sign-in, needed for the one redirect below that is accepted.
        String state = android.net.Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("state");

        // a redirect with another state is refused, and the failure page is kept
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://localhost/#access_token=good&state=forged"));
        // A mismatched state loads the failure page and stores no token; the stored value reads
        // back as an empty string, not null.
        assertEquals("file:///android_asset/failure.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("", new TwitchAuth(activity).getAccessToken());

        // a token without a stream key ends in the toast
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://localhost/#access_token=stale&state=" + state));
        await(() -> "Get Twitch RTMP URL fail".equals(ShadowToast.getTextOfLatestToast()));

        // the stored token is validated first; refused, the sign-in page comes back
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        final WebView second = openTwitch(activity);
        // The URL stays null until the asynchronous validation reply arrives, hence the wait.
        await(() -> shadowOf(second).getLastLoadedUrl() != null);
        assertTrue(shadowOf(second).getLastLoadedUrl().startsWith("https://id.twitch.tv/oauth2/authorize"));
    }

    private static Activity startWithTwitchActivity() {
        // Saved before the activity starts, so the list built during setup shows this row first
        // and tapping it opens the Twitch page; "Show" later becomes the camera's name.
        ActivityInfo info = new ActivityInfo();
        info.name = "Show";
        info.path = TwitchFragment.getTwitchScheme();
        info.pathCode = "";
        info.save();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the first activity of the list and returns the Twitch page's web view. */
    private static WebView openTwitch(Activity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // The view passed to the click is freshly built by the adapter for position 0; the row id
        // 0 is not checked by this flow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(getMainLooper()).idle();
        return ((TwitchFragment) current(activity)).getView().findViewById(R.id.webView);
    }

    private static SyncMessage.Stream stream(int height) {
        // The width is height * 16 / 9 in integer arithmetic: 1080 gives 1920, 720 gives 1280, and
        // 240 gives 426.
        return SyncMessage.Stream.newBuilder().setWidth(height * 16 / 9).setHeight(height).setFps(30).build();
    }

    @Test
    public void broadcastDeviceIsAddedWhileTheListIsShownAndItsCodeIsFetched() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A BSSID is set so that the portal lookup triggered by the broadcast has a network id to
        // send.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("bssid-1");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        SyncMessage message = SyncMessage.newBuilder()
                .setBroadCode(SyncMessage.BroadCode.newBuilder().setAp(SyncMessage.Ap.newBuilder().setId("ap9")))
                .setIdentity(SyncMessage.Identity.newBuilder().setSerialNumber("sn-42"))
                .setCurrentSource(SyncMessage.CurrentSource.newBuilder().setWidth(1920).setHeight(1080).setFps(60))
                .setServer(SyncMessage.Server.newBuilder().setAddress("10.9.8.7").setPort(554)
                        .setProtocol(SyncMessage.ServerProtocol.SER_PROTO_HTTP))
                .build();
        final byte[] bytes = HelpersTest.frame(message.getSerializedSize(), message.toByteArray());
        try (DatagramSocket socket = new DatagramSocket()) {
            // UDP delivery is not acknowledged, so the datagram is sent again on every round until
            // AppContext records the serial number sn-42.
            await(() -> {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 8866));
                return "sn-42".equals(AppContext.getInstance().deviceInfo);
            });
        }
        AppContext app = AppContext.getInstance();
        // The broadcast's server address and port are already listed, so adding that device again
        // yields -1.
        assertEquals(-1, app.addDevice(new Device(0, "10.9.8.7", 554)));
        // The current source height and the AP id are copied from the broadcast into the camera
        // parameters.
        assertEquals(1080, app.getCameraParam().curHeight);
        assertEquals("ap9", app.getCameraParam().apId);

        // the portal answers with the device code for this BSSID and AP
        await(() -> "ap9-code".equals(activity.getSharedPreferences("Device", Context.MODE_PRIVATE)
                .getString("Code", null)));
    }

    @Test
    public void deviceRules() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContext app = AppContext.getInstance();

        // the default code "1" is not written; another code is
        app.setDeviceCode("1");
        // Writing the default code "1" leaves the preferences without the key at all.
        assertFalse(activity.getSharedPreferences("Device", Context.MODE_PRIVATE).contains("Code"));
        app.setDeviceCode("77");
        assertEquals("77", activity.getSharedPreferences("Device", Context.MODE_PRIVATE).getString("Code", null));

        // MJPEG streams are all kept, other formats only at 240, 360 or 480 lines
        SyncMessage message = SyncMessage.newBuilder()
                .addSource(SyncMessage.Source.newBuilder().setPicSource(SyncMessage.PicSource.PIC_SOURCE_IPC)
                        .addTrack(SyncMessage.Track.newBuilder().setPicFormat(SyncMessage.PicFormat.PIC_FORMAT_MJPEG)
                                .addStream(stream(1080)).addStream(stream(720)))
                        .addTrack(SyncMessage.Track.newBuilder().setPicFormat(SyncMessage.PicFormat.PIC_FORMAT_H264)
                                .addStream(stream(240)).addStream(stream(360)).addStream(stream(480))
                                .addStream(stream(720)).addStream(stream(1080))))
                .build();
        byte[] bytes = HelpersTest.frame(message.getSerializedSize(), message.toByteArray());
        // The framed packet goes straight to onPacket, so no socket is involved in this case.
        new DeviceScanner().onPacket(bytes, 0, bytes.length);
        List<StreamParam> mjpeg = app.getCameraParam().streams.get(1).get(1);
        List<StreamParam> other = app.getCameraParam().streams.get(1).get(2);
        // Both MJPEG streams survive; of the five H264 heights only 240, 360 and 480 remain, kept
        // in the order sent, so 480 is third.
        assertEquals(2, mjpeg.size());
        assertEquals(3, other.size());
        assertEquals(480, other.get(2).height);
    }
}
