/*
 * Robolectric checks of the portal fragment inside MainActivity. Online, it posts a form to the
 * redirection endpoint, sets the expected WebView settings and shows a loading dialog from page
 * start until after page finish. Offline, it hides the WebView and shows the error layout. A
 * download is queued only once storage permission is granted, and it carries the cookie, the user
 * agent and the file name. A custom WebView shadow records the POST, and portal() builds a new
 * activity for each test.
 */
package digital.eternity.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ma.paymentsdk.objects.MA_Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainFragmentTest.PostingWebView.class)
public class MainFragmentTest {
    /**
     * The file name at the end of this link is what the test expects as the download title and
     * destination name.
     */
    private static final String FILE = "https://example.com/files/report.pdf";

    /** Records the portal's POST, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so the test reads what the fragment posted without holding the shadow; each post
         * overwrites both fields.
         */
        static String url;
        static byte[] data;

        /**
         * Replaces only postUrl in Robolectric's WebView shadow; every other WebView call keeps
         * the default shadow behaviour.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            PostingWebView.url = url;
            PostingWebView.data = data;
        }
    }

    private MainActivity main;

    /**
     * Builds a new activity on every call and stores it in main, so it must run before main is
     * used; the view comes from whatever fragment sits in the container.
     */
    private View portal(int id) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    @Test
    public void onlinePortalPostsAndShowsLoadingUntilThePageFinishes() throws Exception {
        WebView web = (WebView) portal(R.id.webview_portal);
        assertEquals("https://sdk.mymobibox.mobi/API/SDK3/ContentRedirection/", PostingWebView.url);
        // The posted body must equal, byte for byte, the form the payment SDK builds for the
        // redirection page.
        assertArrayEquals(MA_Dialogs.getRedirectionUrl(main), PostingWebView.data);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        assertEquals(View.GONE, main.findViewById(R.id.layout_error).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called by hand because Robolectric's WebView loads no pages
        // itself.
        client.onPageStarted(web, PostingWebView.url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Returning true means the fragment loads the link itself in the same WebView, which the
        // last loaded URL then confirms.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, PostingWebView.url);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlinePortalShowsTheErrorLayout() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The network is cleared before portal() builds the activity, so the connectivity check
        // reports offline from the first layout.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, portal(R.id.webview_portal).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview_message).getVisibility());
    }

    @Test
    public void downloadIsQueuedOnlyWithStoragePermission() {
        DownloadListener listener = shadowOf((WebView) portal(R.id.webview_portal)).getDownloadListener();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // First attempt, without storage permission: nothing is queued and the fragment asks for
        // WRITE_EXTERNAL_STORAGE instead.
        listener.onDownloadStart(FILE, "TestAgent", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        assertEquals(0, downloads.getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Granting the permission and setting a cookie for the file's URL lets the second attempt
        // be queued with that cookie attached as a request header.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CookieManager.getInstance().setCookie(FILE, "session=1");
        listener.onDownloadStart(FILE, "TestAgent", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("report.pdf", request.getTitle().toString());
        // The destination ends in the Download folder, named from the filename in the
        // Content-Disposition header.
        assertTrue(request.getDestination().getPath().endsWith("Download/report.pdf"));
        assertTrue(request.getRequestHeaders().contains(new Pair<>("cookie", "session=1")));
        assertTrue(request.getRequestHeaders().contains(new Pair<>("User-Agent", "TestAgent")));
    }
}
