/*
 * Checks under Robolectric how AppLinkingCreator turns link parameters into a long link and into
 * short links. Each test builds a creator on an initialized AGConnectInstance and calls
 * buildLongAppLinking or buildShortAppLinking. Short links come back as tasks, which await
 * completes by draining the main looper. BackendService.storedLink then returns the JSON stored
 * under the short code, so the test can check how each parameter was mapped.
 */
package com.huawei.agconnect.applinking.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.hmf.tasks.Task;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShortLinkTest {
    /**
     * Every link in these tests sits under this prefix: it is sent as uri_prefix and is the
     * expected start of both long and short links.
     */
    static final String PREFIX = "https://privavo.example.link";

    private AppLinkingCreator links;

    /** Waits for a task, running the main thread's queue (delayed posts included) meanwhile. */
    static <T> Task<T> await(Task<T> task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        // This allows at most 1000 rounds of a 5 ms wait, about five seconds in all. Each round
        // that times out runs every task queued on the main looper, so work the task posts there
        // can finish.
        for (int i = 0; i < 1000 && !done.await(5, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
        // Fails the test, rather than hanging, when the task is still open after the last round.
        assertEquals(0, done.getCount());
        return task;
    }

    /**
     * Parameters take a nested form: uri_prefix at the top and snake_case link fields under
     * parameters. The tests read these back from the stored link under other keys, such as
     * deeplink as deepLink and android_package_name as androidInfo.packageName.
     */
    static JSONObject parameters() throws Exception {
        return new JSONObject().put("uri_prefix", PREFIX).put("parameters", new JSONObject()
                .put("deeplink", "privavo://order/7")
                .put("android_package_name", "io.privavo.app")
                .put("social_title", "Order ready")
                .put("campaign_name", "spring")
                .put("campaign_channel", "mail")
                .put("ipad_bundle_id", "io.privavo.ipad")
                .put("preview_type", 1));
    }

    @Before
    public void setUp() {
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
        links = new AppLinkingCreator(AGConnectInstance.getInstance());
    }

    @Test
    public void shortLinkFromParametersComesUnderPrefixAndStoresThem() throws Exception {
        ShortAppLinking link = await(links.buildShortAppLinking(parameters())).getResult();

        // The short code is not fixed, so it is taken from the result's last path segment and
        // every URL is checked against it.
        String code = link.getShortUrl().getLastPathSegment();
        assertEquals(Uri.parse(PREFIX + "/" + code), link.getShortUrl());
        // The test URL is the short URL with the query d=1 added.
        assertEquals(Uri.parse(PREFIX + "/" + code + "?d=1"), link.getTestUrl());
        JSONObject stored = BackendService.storedLink(code);
        assertEquals("privavo://order/7", stored.getString("deepLink"));
        assertEquals("io.privavo.app", stored.getJSONObject("androidInfo").getString("packageName"));
        assertEquals("Order ready", stored.getJSONObject("socialCardInfo").getString("title"));
        assertEquals("mail", stored.getJSONObject("campaignInfo").getString("channel"));
        assertEquals("io.privavo.ipad", stored.getJSONObject("iosInfo").getJSONObject("iPadInfo").getString("bundleId"));
        assertEquals(1, stored.getInt("previewType"));
    }

    @Test
    public void longLinkIsBuiltInFixedOrderAndShortensUnderItsPrefix() throws Exception {
        Uri longLink = links.buildLongAppLinking(parameters());
        // deeplink comes first and the remaining keys follow in alphabetical order. Values are
        // percent-encoded, so "://" becomes %3A%2F%2F and a space becomes %20.
        assertEquals(PREFIX + "?deeplink=privavo%3A%2F%2Forder%2F7&android_package_name=io.privavo.app"
                + "&campaign_channel=mail&campaign_name=spring&ipad_bundle_id=io.privavo.ipad&preview_type=1"
                + "&social_title=Order%20ready", longLink.toString());

        // Shortening only the long link, with no uri_prefix, still gives a link under PREFIX. The
        // stored deep link is taken back out of the long link's query.
        Uri shortUrl = await(links.buildShortAppLinking(new JSONObject().put("long_app_linking", longLink.toString()))).getResult().getShortUrl();
        assertEquals(PREFIX + "/" + shortUrl.getLastPathSegment(), shortUrl.toString());
        assertEquals("privavo://order/7", BackendService.storedLink(shortUrl.getLastPathSegment()).getString("deepLink"));
    }

    @Test
    public void neitherPrefixNorLongLinkFailsWithServerCode() throws Exception {
        // A request with neither uri_prefix nor long_app_linking fails the task instead of
        // throwing. expire_time alone supplies neither of them.
        Task<ShortAppLinking> task = await(links.buildShortAppLinking(new JSONObject().put("expire_time", 0)));

        assertTrue(task.getException() instanceof AppLinkingException);
        // The failure carries this numeric error code.
        assertEquals(204865579, ((AppLinkingException) task.getException()).getErrorCode());
    }
}
