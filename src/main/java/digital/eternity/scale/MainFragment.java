/*
 * Shows a full-screen WebView that, when the device is online, posts the payload from
 * MA_Dialogs.getRedirectionUrl to a remote endpoint and keeps every later navigation inside the
 * same view; offline it shows an error layout instead. onCreateView inflates the layout and stores
 * the activity before calling initWebView, which looks up the views and configures the page. Files
 * the page offers for download go to the system DownloadManager, with storage permission requested
 * first when it is missing. The inner WebViewController shares the started flag and dialog field
 * with the fragment to show a loading dialog on the first page start and hide it shortly after
 * pages finish.
 */
package digital.eternity.scale;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.ma.paymentsdk.objects.MA_Dialogs;
import com.ma.paymentsdk.utilities.Logcat;
import com.ma.paymentsdk.utilities.MA_Utility;

import digital.eternity.scale.utility.Utility;

public class MainFragment extends Fragment {
    public static final String tag = "MainFragment";
    private View mView;
    private Context mContext;
    private WebView webView;
    private LinearLayout mLayoutError;
    private TextView mTextViewMessage;
    /**
     * Stays true until the first onPageStarted, and gates both the one-time showing of the loading
     * dialog and the delayed dismissal in onPageFinished.
     */
    private boolean started = true;
    private Dialog dialog;
    /**
     * Request code sent with the storage permission request from the download listener.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 9877;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_baka, container, false);
        // The hosting activity, used later by the download listener and the dialog helpers, so it
        // must be set before initWebView runs.
        mContext = getActivity();
        initWebView();
        return mView;
    }

    public void initWebView() {
        webView = mView.findViewById(R.id.webview_portal);
        mLayoutError = mView.findViewById(R.id.layout_error);
        mTextViewMessage = mView.findViewById(R.id.textview_message);


        // Cookies are accepted so the session from the posted request lasts across navigations and
        // can be copied onto download requests.
        CookieManager.getInstance().setAcceptCookie(true);

        // The remote pages need JavaScript and DOM storage, and the wide viewport with overview
        // mode scales them to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());

        // The online check happens only here, so if the connection returns later the error layout
        // stays until the view is created again.
        if (MA_Utility.isOnline(mContext)) {
            mLayoutError.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.postUrl("https://sdk.mymobibox.mobi/API/SDK3/ContentRedirection/",  MA_Dialogs.getRedirectionUrl(mContext));
            // Keeps redirects and link clicks inside this WebView and drives the loading dialog.
            webView.setWebViewClient(new WebViewController());

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                    // Saving to the public Downloads folder needs WRITE_EXTERNAL_STORAGE; without
                    // it this callback only asks for the permission and enqueues nothing.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimeType);

                        // DownloadManager fetches outside the WebView. Forwarding the WebView's
                        // cookies and its user agent makes the request carry the same
                        // session.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading file...");
                        // guessFileName builds a name from the Content-Disposition header, the URL
                        // path or the MIME type, e.g. a URL ending in report.pdf gives report.pdf;
                        // the same name is the title and the saved file name.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        // enqueue returns at once; the system service does the transfer and shows
                        // the completion notification requested above.
                        downloadManager.enqueue(request);

                    } else {
                        //ask for permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            });

        } else {
            // Offline, nothing is loaded and neither the client nor the download listener is
            // attached.
            mLayoutError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        Adjust.onResume();

        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replacing the content with a blank page stops the remote page's scripts once the
        // fragment is destroyed.
        webView.loadUrl("about:blank"); // clear Html
    }

    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading each URL in the same view and returning true keeps links from opening an
            // external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first page start shows the dialog; redirects and later pages do not show it
            // again.
            if(started){
                dialog = Utility.createDialog(mContext);
                dialog.show();
                started = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once started is false every page finish schedules a removal of the same dialog
            // field, so Utility.removeDialog can run more than once for one dialog.
            if(!started) {
                // Dismiss the loading dialog after a short delay
                try {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The loop sleeps four times for 100 ms, since number 0, 100, 200
                                // and 300 all pass number <= 300, so removal comes about 400 ms
                                // after the page finishes.
                                int number = 0;
                                while (number <= 300) {
                                    sleep(100);
                                    number += 100;
                                }
                            } catch (InterruptedException e) {
                                //do nothing
                            } finally {
                                try {
                                    // Dismissal has to happen on the UI thread; once the fragment
                                    // is detached getActivity() returns null, and the resulting
                                    // exception is swallowed.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            Utility.removeDialog(dialog);
                                        }
                                    });

                                } catch (Exception e) {
                                    // activity is no longer running
                                }
                            }
                        }
                    };
                    thread.start();
                } catch (Exception e) {
                    // If the thread could not be started, the dialog is removed directly on the
                    // calling thread.
                    Utility.removeDialog(dialog);
                    Logcat.e(tag, e.getMessage());
                }
            }
        }

    }
}
