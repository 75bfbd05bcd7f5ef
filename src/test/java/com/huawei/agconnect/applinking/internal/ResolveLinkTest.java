/*
 * Robolectric tests for resolving the links that open the app. Each setUp starts the connect
 * instance, empties the shared market map, creates a short link and keeps its last path segment as
 * the code, then registers a browser activity for https and privavo links. Tests resolve an https
 * short link, first opens through a custom referrer or the market's provider, intent extras and
 * plain URLs, and check the error codes of failing cases, including clipboard retries. Whether an
 * open counts as the first is driven by PendingLinkState, which tests clear when they want an
 * ordinary open.
 */
package com.huawei.agconnect.applinking.internal;

import static com.huawei.agconnect.applinking.internal.ShortLinkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingConfig;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.a.a.ClipboardReferrerProvider;
import com.huawei.agconnect.applinking.a.a.FirstOpenSourceFetcher;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResolveLinkTest {
    /**
     * The Robolectric application; PendingLinkState writes its flag into this app's preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AGConnectAppLinking linking;
    /**
     * Last path segment of the short link made in setUp; tests either append it to the prefix or
     * pass it as agc_click_id.
     */
    private String code;

    /** AppGallery's content provider, as the market answers: referrer, then times, version and extra. */
    public static class AppGalleryProvider extends ContentProvider {
        /**
         * Static so a test can set the row's referrer before the provider is registered; query
         * reads it for every row it builds.
         */
        static String referrer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns list install_end before install_begin, the reverse of the order
            // AppGalleryReferrer's constructor takes them.
            MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "click", "install_end", "install_begin", "version", "extra"});
            // A single row, with times given as the strings 1, 3 and 2 rather than numbers.
            cursor.addRow(new Object[]{referrer, "1", "3", "2", "v", "x"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the remaining overrides are inert and
            // return null or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, because the resolver cache is keyed by the current connect
        // instance.
        AGConnectInstance.initialize(app);
        // The config is a shared singleton, so its market map is emptied to stop one test's
        // provider from answering in another.
        AppLinkingConfig.getInstance().getMarketsProvider().clear();
        linking = AGConnectAppLinking.getInstance();
        // Keeps only the short link's last path segment, e.g. a short link PREFIX/abc gives the
        // code abc.
        code = await(new AppLinkingCreator(AGConnectInstance.getInstance()).buildShortAppLinking(ShortLinkTest.parameters())).getResult().getShortUrl().getLastPathSegment();
        // A browser that opens https links, and the app's own scheme.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed for the filter to match implicit ACTION_VIEW intents resolved
        // through the package manager.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("privavo");
        // The activity is registered first and the filter is then attached to it by component
        // name.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private Activity activity() {
        // A fresh activity, created and brought up through setup(), for each resolve call.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Unwraps the task: a failure is rethrown so the test stops on the library's exception instead
     * of asserting on a null result.
     */
    private ResolvedLinkData resolve(Intent intent) throws Exception {
        Task<ResolvedLinkData> task = await(linking.getAppLinking(activity(), intent));
        if (task.getException() != null) {
            throw task.getException();
        }
        return task.getResult();
    }

    /**
     * Casts the failure to AppLinkingException; a task that succeeded has no exception, so this
     * helper only suits failing calls.
     */
    private static int errorCode(Task<?> task) throws Exception {
        return ((AppLinkingException) await(task).getException()).getErrorCode();
    }

    /**
     * An already completed task carrying the given text, used by lambdas passed as a
     * ReferrerProvider.
     */
    private static Task<String> referrer(String referrer) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(referrer);
        return source.getTask();
    }

    @Test
    public void httpsShortLinkResolvesToItsDeepLinkSocialCardAndCampaign() throws Exception {
        // Marks the first open as done, so this open is not handled as the first since install.
        new PendingLinkState(app).clear();

        // Prefix, slash and code rebuild the short link created in setUp.
        ResolvedLinkData link = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(ShortLinkTest.PREFIX + "/" + code)));

        assertEquals(ResolvedLinkData.LinkType.AppLinking, link.getLinkType());
        assertEquals(Uri.parse("privavo://order/7"), link.getDeepLink());
        assertEquals("Order ready", link.getSocialTitle());
        assertEquals("spring", link.getCampaignName());
        assertEquals("mail", link.getCampaignSource());
        assertNull(link.getInstallSource());
    }

    @Test
    public void firstOpenResolvesTheCustomReferrersClickIdOnce() throws Exception {
        // No clear() here, so the first open is still pending and the custom referrer's query,
        // with its agc_click_id, is what gets resolved.
        linking.setCustomReferrer(context -> referrer("utm_source=mail&agc_click_id=" + code));

        ResolvedLinkData link = await(linking.getAppLinking(activity())).getResult();
        assertEquals(Uri.parse("privavo://order/7"), link.getDeepLink());
        // A first open through a custom referrer reports install source GP.
        assertEquals("GP", link.getInstallSource());

        // The first open stays cleared, also for an instance made after a restart.
        assertEquals(1, errorCode(new AppLinkingImpl(app, AGConnectInstance.getInstance()).getAppLinking(activity())));
    }

    @Test
    public void firstOpenReadsAppGalleryProvider() throws Exception {
        // A package named com.huawei.appmarket, flagged as a system app and given a version code,
        // is installed into the shadow package manager; the test then expects install source AG.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        market.setLongVersionCode(100400300);
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(market);
        // Set before registration so the provider's single row carries this click id.
        AppGalleryProvider.referrer = "agc_click_id=" + code;
        // Registers the provider under this authority, so content queries on it reach
        // AppGalleryProvider.query.
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");

        ResolvedLinkData link = await(linking.getAppLinking(activity())).getResult();
        assertEquals(Uri.parse("privavo://order/7"), link.getDeepLink());
        assertEquals("AG", link.getInstallSource());
    }

    @Test
    public void linksResolvedByTheirOwnRules() throws Exception {
        new PendingLinkState(app).clear();
        String shortLink = ShortLinkTest.PREFIX + "/" + code;

        // An intent with no action or data, only a JSON string extra holding the deep link and
        // click time.
        Intent v1 = new Intent().putExtra("com.huawei.agc.links.AGC_LINK_DATA", "{\"deepLink\":\"privavo://v1\",\"clickTimestamp\":5}");
        assertEquals(Uri.parse("privavo://v1"), resolve(v1).getDeepLink());
        // Resolving the same intent a second time gives the same answer.
        assertEquals(5, resolve(v1).getClickTimestamp());
        // A URL in the app's own privavo scheme comes back as its own deep link.
        assertEquals(Uri.parse("privavo://menu"), resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("privavo://menu"))).getDeepLink());
        Intent byClickId = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x?agc_click_id=" + code));
        assertEquals(Uri.parse("privavo://order/7"), resolve(byClickId).getDeepLink());
        // The al_applink_data bundle's target_url is the short link, while the intent's own data
        // URL is on another host.
        Bundle facebook = new Bundle();
        facebook.putString("target_url", shortLink);
        Intent byTargetUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.example/app")).putExtra("al_applink_data", facebook);
        assertEquals(Uri.parse("privavo://order/7"), resolve(byTargetUrl).getDeepLink());
        // An https URL whose host is not the link prefix comes back unchanged as the deep link.
        Uri unknownPrefix = Uri.parse("https://unknown.example/abc");
        assertEquals(unknownPrefix, resolve(new Intent(Intent.ACTION_VIEW, unknownPrefix)).getDeepLink());
    }

    @Test
    public void linksThatFail() throws Exception {
        new PendingLinkState(app).clear();

        // An empty intent after the first open fails with code 1, the same code a repeated first
        // open gives above.
        assertEquals(1, errorCode(linking.getAppLinking(activity(), new Intent())));
        // A URI with the ftp scheme fails with its own code, 106.
        assertEquals(106, errorCode(linking.getAppLinking(activity(), Uri.parse("ftp://files.example/a"))));
    }

    @Test
    public void firstOpenWithNoSourceFails() throws Exception {
        // A pending first open with no custom referrer and no market provider fails with 103.
        assertEquals(103, errorCode(linking.getAppLinking(activity())));
    }

    @Test
    public void referrerWithoutClickIdFails() throws Exception {
        // The referrer carries a utm_source but no agc_click_id, and the fetcher is called
        // directly with source GP.
        assertEquals(109, errorCode(new FirstOpenSourceFetcher().getClickId(app, "GP", context -> referrer("utm_source=mail"))));
    }

    @Test
    public void clipboardIsReadAgainUntilItHoldsTextThenFailsEmpty() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardReferrerProvider referrerClient = new ClipboardReferrerProvider();

        // While the clipboard stays empty the request ends with 105.
        assertEquals(105, errorCode(referrerClient.getCustomReferrer(app)));

        Task<String> task = referrerClient.getCustomReferrer(app);
        // Idles the main looper once while the clipboard is still empty; the text is set only
        // afterwards, and the task still completes with it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "agc_click_id=" + code));
        assertEquals("agc_click_id=" + code, await(task).getResult());

        // A second request while the first one's retries are pending: each is answered.
        clipboard.clearPrimaryClip();
        Task<String> first = referrerClient.getCustomReferrer(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Task<String> second = referrerClient.getCustomReferrer(app);
        // Both requests end with 105, since the clipboard was cleared before either was made and
        // nothing refills it.
        assertEquals(105, errorCode(first));
        assertEquals(105, errorCode(second));
    }
}
