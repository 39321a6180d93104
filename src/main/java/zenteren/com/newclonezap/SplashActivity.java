/*
 * Runs the splash screen: it starts loading a URL in an XWalkView, sets up billing and update
 * checking, shows the terms dialog and checks the system WebView. After a fixed delay it reveals
 * the login button, and login picks which activity to open. An interstitial ad is requested only
 * after the XWalkView finishes loading. The static ad and billing fields let showInterstitialAd
 * run from elsewhere, and it skips the ad once the remove-ads product is purchased. Lifecycle
 * callbacks pause, resume and destroy the XWalkView and release the billing processor.
 */
package zenteren.com.newclonezap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.a.b_2;
import com.breakdev.zapclone.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zenteren.com.newclonezap.model.UpdateChecker;

import mehdi.sakout.fancybuttons.FancyButton;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class SplashActivity extends AppCompatActivity
{
    ProgressBar progressBar;
    FancyButton loginButton;
    boolean webViewReady;
    /**
     * The delay is in milliseconds, so the login button appears after 10 seconds.
     */
    int splashDelay = 10000;
    private XWalkView webView;

    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    public static BillingManager billingManager;

    SharedPreferences prefs;
    String prefsName = "RatingDialog";
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        b_2.a(this.getApplication());

        // This static field is set only here, so showInterstitialAd and onDestroy require onCreate
        // to have run first.
        billingManager = new BillingManager(getApplicationContext());

        loginButton = findViewById(R.id.btn_login);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web);
        webView.load(getResources().getString(R.string.url), null);

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        updateChecker = new UpdateChecker(this);
        updateChecker.checkForUpdate();

        // With no session_count stored, the count defaults to 0 and the session counts as the
        // first.
        if(isFirstSession()){
            b_2.a().a("new_user", true);
        }

        // The onClick handler in showTermsDialog passes this same accept_policy key, with true, to
        // b_2.
        if (!b_2.a().b("accept_policy")){
            showTermsDialog();
        }

        // Ads are requested only once a page load finishes, so if the load never finishes,
        // interstitialAd stays null and no ad is shown.
        webView.setResourceClient(new XWalkResourceClient(webView){

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                loadAds();
            }

        });

        // This is worked out once at creation and can open the WebView update dialog straight
        // away.
        webViewReady = checkWebView();

        // This fires after the delay whether or not the page has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, splashDelay);
    }

    /**
     * Below Lollipop this always opens xWebActivity. On Lollipop or later, a ready WebView opens
     * MainActivity. Otherwise MainActivity opens only on Nougat or later when the new_user check
     * passes, and xWebActivity opens in every other case. For example, API 23 with an outdated
     * WebView goes to xWebActivity. The ad is attempted after the activity starts.
     */
    public void login(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (webViewReady){
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && b_2.a().a("new_user")){
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, xWebActivity.class));
                }
            }
        } else {
            startActivity(new Intent(SplashActivity.this, xWebActivity.class));
        }
        showInterstitialAd();
    }

    public void loadAds(){
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.pub_inter));
        interstitialAd.loadAd(adRequest);
    }

    /**
     * With a billing processor, the ad shows only if the product is not purchased. Without one, it
     * shows whenever an ad is loaded.
     */
    public static void showInterstitialAd(){
        if (billingManager.billingProcessor != null){
            if (!billingManager.billingProcessor.isPurchased(billingManager.productId)){
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        } else {
            if (interstitialAd != null && interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }
    }

    /**
     * Returns true only when com.google.android.webview is installed, enabled and has a
     * versionCode of at least 320208400. If the package is not found, versionCode stays 0 and
     * enabled stays false, so the result is false.
     */
    public boolean checkWebView() {
        PackageInfo webViewPackageInfo = null;

        try {
            webViewPackageInfo = this.getPackageManager().getPackageInfo("com.google.android.webview", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int versionCode = 0;

        if (webViewPackageInfo != null) {
            versionCode = webViewPackageInfo.versionCode;
        }

        ApplicationInfo webviewApplicationInfo = null;

        try {
            webviewApplicationInfo = this.getPackageManager().getApplicationInfo("com.google.android.webview", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean enabled = false;

        if (webviewApplicationInfo != null) {
            enabled = webviewApplicationInfo.enabled;
        }

        if (isPackageInstalled("com.google.android.webview")) {
            if (enabled) {
                // An enabled but outdated WebView prompts the user to update it
                if (versionCode >= 320208400) {
                    return true;
                }
                // An installed, enabled package below the threshold also shows a non-cancelable
                // dialog that links to its store page.
                showWebViewDialog();
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void showWebViewDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.title_web).setCancelable(false).setMessage(R.string.desc_web).setPositiveButton(R.string.btn_web, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=com.google.android.webview");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        }).show();
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        // Starts as true and becomes false only when getPackageInfo throws NameNotFoundException.
        boolean installed = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private boolean isFirstSession(){
        int sessionCount = prefs.getInt("session_count", 0);
        // True when session_count is missing or is below 1.
        return sessionCount < 1;
    }

    /**
     * Opened from onCreate when the accept_policy check returns false. Accepting passes
     * accept_policy with true to b_2, and the read-terms button opens PoliceActivity.
     */
    public void showTermsDialog(){
        new com.c.a.c(SplashActivity.this, com.c.a.c.a_2.VERTICAL)
                .d(R.color.colorPrimary)
                .i(R.color.colorAccent)
                .b(R.mipmap.ic_launcher)
                .b(getResources().getString(R.string.welcome) + " " + getResources().getString(R.string.app_name))
                .a(R.string.msgterms)
                .a(R.string.accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b_2.a().a("accept_policy", true);
                    }
                })
                .b(R.string.readterms, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), PoliceActivity.class));
                    }
                })
                .b();
    }

    protected void onPause() {
        super.onPause();
        if (webView != null){
            webView.pauseTimers();
            webView.onHide();
        }
    }

    protected void onResume() {
        super.onResume();
        if (webView != null){
            webView.resumeTimers();
            webView.onShow();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webView.onDestroy();
        }
        
        // billingManager is static and replaced on every onCreate, so this releases the processor
        // created for the most recent splash.
        if (billingManager.billingProcessor != null) {
            billingManager.billingProcessor.release();
        }
    }
}
