/*
 * Robolectric tests that drive the app from SplashActivity: the delayed login button, the terms
 * dialog, the WebView version check, login routing to MainActivity or xWebActivity, the
 * interstitial, the billing toast, the menu backup, device naming and the update check against a
 * local HTTP server. Helpers start the splash, click through dialogs and read the next started
 * Intent. Many steps idle the main looper so that posted work and AsyncTask results run before the
 * asserts, and tests that touch AsyncTask first make its executor run inline.
 */
package zenteren.com.newclonezap;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.a.a.a.b_2;
import com.breakdev.zapclone.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * setup() runs create through resume, so the first-start dialogs and background work are
     * already begun when this returns.
     */
    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Returns the Intent the click started, or null; each call removes that Intent from the
     * shadow's queue, so two logins need two clicks.
     */
    private Intent login(SplashActivity splash) {
        splash.loginButton.performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The terms dialog's title, message and buttons. */
    private ViewGroup termsDialog() {
        // Assumes the latest dialog is the terms dialog, whose content holds one LinearLayout:
        // title at 0, message at 1, Accept at 2 and Read terms at 3.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private String clickPositive(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the click's posted work run before the started Intent is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Idling exactly splashDelay runs the delayed step that hides the progress bar and shows the
     * login button; before it the button is GONE.
     */
    @Test
    public void splashShowsLoginAfterDelayAndLoadsUrl() {
        SplashActivity splash = start();
        assertSame(splash.getApplication(), WebCustom.getInstance());
        assertEquals(ViewGroup.GONE, splash.loginButton.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splash.splashDelay));
        assertEquals(ViewGroup.VISIBLE, splash.loginButton.getVisibility());
        assertEquals(ViewGroup.GONE, splash.progressBar.getVisibility());
        WebView web = splash.findViewById(R.id.web);
        assertEquals(splash.getString(R.string.url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void termsDialogAtFirstStartOpensTermsAndAcceptIsKept() {
        SplashActivity splash = start();
        ViewGroup terms = termsDialog();
        assertEquals(Arrays.asList(splash.getString(R.string.welcome) + " " + splash.getString(R.string.app_name),
                splash.getString(R.string.msgterms), "Accept", "Read terms"), Start.texts(terms));
        // Read terms closes the dialog and starts the screen that is built next from the same
        // Intent.
        terms.getChildAt(3).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity police = Robolectric.buildActivity(PoliceActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(Start.texts(police.getWindow().getDecorView()).contains(splash.getString(R.string.terms)));

        // A second start without accepting shows the dialog again; once Accept is pressed, a third
        // start shows no new dialog, so the latest stays the same object.
        start();
        termsDialog().getChildAt(2).performClick();
        Dialog accepted = ShadowDialog.getLatestDialog();
        start();
        assertSame(accepted, ShadowDialog.getLatestDialog());
    }

    @Test
    public void webViewCheckReadyOutdatedOrMissing() {
        SplashActivity splash = start();
        Dialog terms = ShadowDialog.getLatestDialog();
        // Robolectric has no WebView package installed, so the check fails; an installed but
        // disabled package fails too, and neither failure shows a dialog.
        assertFalse(splash.checkWebView());
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.applicationInfo = new ApplicationInfo();
        webView.applicationInfo.packageName = webView.packageName;
        webView.applicationInfo.enabled = false;
        // AppTest shows this versionCode passes while one less fails, so it is the lowest accepted
        // value.
        webView.versionCode = 320208400;
        shadowOf(splash.getPackageManager()).installPackage(webView);
        assertFalse(splash.checkWebView());
        webView.applicationInfo.enabled = true;
        shadowOf(splash.getPackageManager()).installPackage(webView);
        assertTrue(splash.checkWebView());
        assertSame(terms, ShadowDialog.getLatestDialog());

        // One version lower fails and opens the update dialog, whose button opens the store page
        // of the WebView package.
        webView.versionCode--;
        shadowOf(splash.getPackageManager()).installPackage(webView);
        assertFalse(splash.checkWebView());
        assertEquals(Arrays.asList(splash.getString(R.string.title_web), splash.getString(R.string.desc_web), "Update"),
                Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals("market://details?id=com.google.android.webview", clickPositive(splash));
    }

    @Test
    public void loginRoutesAndOpensTheWebScreens() {
        SplashActivity splash = start();
        // Setting webViewReady by hand picks the route: true leads to MainActivity, whose view has
        // loaded the url resource.
        splash.webViewReady = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login(splash)).setup().get();
        assertEquals(splash.getString(R.string.url), shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(shadowOf(main.webView).getWebChromeClient() instanceof ConsoleLogClient);

        // With webViewReady false the route still goes to MainActivity, and it switches to
        // xWebActivity only once new_user is stored as false in the b_2 store.
        splash.webViewReady = false;
        assertEquals(MainActivity.class.getName(), login(splash).getComponent().getClassName());
        b_2.a().a("new_user", false);
        xWebActivity xWeb = Robolectric.buildActivity(xWebActivity.class, login(splash)).setup().get();
        assertEquals(splash.getString(R.string.url), shadowOf(xWeb.webView).getLastLoadedUrl());
    }

    @Test
    public void interstitialShowsAtLoginWhenUnpaid() {
        SplashActivity splash = start();
        WebView web = splash.findViewById(R.id.web);
        // Finishing the start page makes the splash request the interstitial; logging in shows it,
        // after which it is no longer loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, splash.getString(R.string.url));
        assertTrue(SplashActivity.interstitialAd.isLoaded());
        login(splash);
        assertFalse(SplashActivity.interstitialAd.isLoaded());
    }

    @Test
    public void billingWithoutStoreToasts() {
        // Robolectric offers no store billing service, so starting the splash ends in the
        // service_update toast.
        assertEquals(start().getString(R.string.service_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuBacksUpEachEngineFolderOrToastsFailure() throws Exception {
        // Inline execution makes the whole backup finish inside the menu click and the idle that
        // follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        backup(MainActivity.class, "app_webview");
        backup(xWebActivity.class, "app_xwalkcore");
        // Replacing the copied file with a directory of the same name makes the next copy fail,
        // which must end in the fail_backup toast.
        File copy = new File(Environment.getExternalStorageDirectory(), "ZAPCLONE/app_xwalkcore/sub/b");
        assertTrue(copy.delete() && copy.mkdir());
        Activity xWeb = Robolectric.buildActivity(xWebActivity.class).setup().get();
        shadowOf(xWeb).clickMenuItem(R.id.backup);
        shadowOf(getMainLooper()).idle();
        assertEquals(xWeb.getString(R.string.fail_backup), ShadowToast.getTextOfLatestToast());
    }

    private void backup(Class<? extends Activity> screen, String folder) throws Exception {
        // Seeds sub/b under the engine's folder in the app data directory, so the copy has to
        // recurse into subfolders.
        File source = new File(Environment.getDataDirectory(), "data/com.breakdev.zapclone/" + folder);
        new File(source, "sub").mkdirs();
        Files.write(new File(source, "sub/b").toPath(), "b".getBytes());
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.backup));
        shadowOf(getMainLooper()).idle();
        // showedToast checks that the start toast appeared at some point, while the latest toast
        // must be the success one.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.execute_backup)));
        assertEquals(activity.getString(R.string.sucess_backup), ShadowToast.getTextOfLatestToast());
        // The copy keeps the folder name and relative path under ZAPCLONE on external storage,
        // with the same content.
        File copy = new File(Environment.getExternalStorageDirectory(), "ZAPCLONE/" + folder + "/sub/b");
        assertEquals("b", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void deviceNameAndSdkVersion() {
        // A model that starts with the manufacturer comes back with each word capitalised; any
        // other model gets the capitalised manufacturer put in front.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung galaxy s9");
        assertEquals("Samsung Galaxy S9", new BackupManager().getDeviceName());
        ShadowBuild.setModel("SM-G960F");
        assertEquals("Samsung SM-G960F", new BackupManager().getDeviceName());
        // The SDK number is the API level the test runs on (35 here), with the release text in
        // brackets.
        ShadowBuild.setVersionRelease("15");
        assertEquals("Android SDK: 35 (15)", new BackupManager().getSdkVersion());
    }

    /** Starts the app while the update server publishes the given version, or is down (null). */
    private SplashActivity startWithPublished(String version) throws Exception {
        // The checker only reaches this server if the update_url resource names
        // localhost:8077/version.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8077), 0);
        server.createContext("/version", exchange -> {
            // The length is the character count, which matches the byte count only for ASCII text
            // such as these versions.
            exchange.sendResponseHeaders(200, version.length());
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        // For null the server is bound but never started, so the request gets no answer and the
        // check falls back to null.
        if (version != null) {
            server.start();
        }
        try {
            SplashActivity splash = start();
            // Idling lets the inline update task's result reach onPostExecute before the server
            // stops.
            shadowOf(getMainLooper()).idle();
            return splash;
        } finally {
            // Stopping frees port 8077, so the same test can call this again.
            server.stop(0);
        }
    }

    @Test
    public void newerPublishedVersionShowsUpdateDialog() throws Exception {
        // The trailing newline is trimmed, so 2 beats the installed version and the dialog's
        // button opens this app's store page.
        SplashActivity splash = startWithPublished("2\n");
        assertEquals("market://details?id=com.breakdev.zapclone", clickPositive(splash));
    }

    @Test
    public void samePublishedVersionOrNoServerShowsNoUpdate() throws Exception {
        startWithPublished("1");
        // instanceof AlertDialog tells an update dialog apart from the terms dialog, which is a
        // plain Dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        startWithPublished(null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
