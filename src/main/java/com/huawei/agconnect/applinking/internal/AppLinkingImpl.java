/*
 * Turns an activity launch into ResolvedLinkData, delivered through a Task, by trying sources in a
 * fixed order. getAppLinking first checks for a legacy JSON extra. It then consumes the pending
 * first-open flag and uses the install referrer when a first open carries no URL. Otherwise
 * resolveFromIntent inspects the intent URL, a clipboard referrer or an attached target URL.
 * Server lookups go through resolveByClickId or resolveByUrl, which complete the caller's
 * TaskCompletionSource from the backend response. firstOpenSourceFetcher is shared state: the
 * click source it fetches on the referrer path is later attached to first-open requests and
 * results.
 */
package com.huawei.agconnect.applinking.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingConfig;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.a.a.ClipboardReferrerProvider;
import com.huawei.agconnect.applinking.a.a.FirstOpenSourceFetcher;
import com.huawei.agconnect.applinking.internal.ResolvedLinkDataImpl.ResolvedLinkDataBuilder;
import com.huawei.agconnect.applinking.internal.report.ClickRecorder;
import com.huawei.agconnect.applinking.internal.network.LinkRequest;
import com.huawei.agconnect.applinking.internal.network.LinkResponse;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.common.api.SafeIntent;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the helpers that every resolution path shares; the AGConnectInstance is passed into each
 * backend request so lookups are sent on behalf of that instance.
 */
@Singleton
public class AppLinkingImpl extends AGConnectAppLinking {
    /**
     * Fetches the install click source and keeps it; getClickSource is read later when first-open
     * requests and results are built.
     */
    private final FirstOpenSourceFetcher firstOpenSourceFetcher;
    /**
     * Tells whether a first open is still pending; getAppLinking reads it and clears it.
     */
    private final PendingLinkState pendingLinkState;
    /**
     * Receives each request and response pair after a backend lookup.
     */
    private final ClickRecorder clickRecorder;

    private final AGConnectInstance agcInstance;

    public AppLinkingImpl(Context context, AGConnectInstance agcInstance) {
        this.firstOpenSourceFetcher = new FirstOpenSourceFetcher();
        this.pendingLinkState = new PendingLinkState(context);
        this.clickRecorder = new ClickRecorder();
        this.agcInstance = agcInstance;
    }

    /**
     * Used on a first open whose intent has no URL: the fetched click-source string is treated as
     * a click id and always looked up as a first open. If the fetch fails, the returned task fails
     * with the same exception.
     */
    private Task<ResolvedLinkData> resolveFromInstallReferrer(final Activity activity) {
        final TaskCompletionSource<ResolvedLinkData> completion = new TaskCompletionSource<>();

        this.firstOpenSourceFetcher.resolveClickSource(activity).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    resolveByClickId(task.getResult(), true, completion);
                } else {
                    completion.setException(task.getException());
                }
            }
        });

        return completion.getTask();
    }

    /**
     * Precedence: with no URL, the clipboard is read if configured, otherwise the task fails; a
     * URL that no activity handles fails with 106; an agc_click_id parameter goes to the click-id
     * lookup; an al_applink_data bundle with target_url goes to the URL lookup; a non-https URL is
     * returned locally; any other https URL goes to the URL lookup.
     */
    private Task<ResolvedLinkData> resolveFromIntent(final Activity activity, final Intent intent, final boolean firstOpen) {
        final TaskCompletionSource<ResolvedLinkData> completion = new TaskCompletionSource<>();

        ClipboardReferrerProvider referrerClient = new ClipboardReferrerProvider();
        String url = intent.getDataString();
        if (url == null) {
            // The clipboard is read only when the config enables it, and its referrer text must
            // contain agc_click_id, or the task fails with 107.
            if (AppLinkingConfig.getInstance().isClipboardAlways()) {
                referrerClient.getCustomReferrer(activity).addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String referrer) {
                        String clickId = UrlParams.getParam(referrer, "agc_click_id");
                        if (clickId != null) {
                            resolveByClickId(clickId, firstOpen, completion);
                            Logger.d("AppLinkingSDK", "read referrer from clipboard : " + clickId);
                        } else {
                            completion.setException(new AppLinkingException("not find refer from clipboard", 107));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        completion.setException(e);
                    }
                });
            } else {
                completion.setException(new AppLinkingException("no intent data", 1));
            }
            return completion.getTask();
        }

        // A fresh VIEW intent holding only the URL is checked, so an explicit component or extras
        // on the launching intent cannot make the check pass.
        Intent cleanIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (cleanIntent.resolveActivity(activity.getPackageManager()) == null) {
            completion.setException(new AppLinkingException("not from intent filter", 106));
            return completion.getTask();
        }

        // A click id in the URL takes priority over every other source, e.g. a URL ending in
        // ?agc_click_id=abc sends abc to the click-id lookup.
        String clickId = UrlParams.getParam(url, "agc_click_id");
        if (clickId != null) {
            resolveByClickId(clickId, firstOpen, completion);
        } else {
            // When the launch carries an al_applink_data bundle with a target_url, that target is
            // resolved instead of the launch URL.
            Bundle bundle = SafeIntent.getBundleExtra(intent, "al_applink_data");
            String targetUrl;

            if (bundle != null && (targetUrl = SafeIntent.getString(bundle, "target_url")) != null) {
                Logger.d("AppLinkingSDK", "link form facebook");
                resolveByUrl(targetUrl, firstOpen, completion);
            } else {
                String scheme = Uri.parse(url).getScheme();
                if (!"https".equals(scheme)) {
                    // Custom scheme links are returned as they are, without asking the server
                    completion.setResult(ResolvedLinkDataBuilder.newBuilder()
                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                            .setDeepLinkUrl(url)
                            .setClickTimestamp(System.currentTimeMillis())
                            .build());
                    return completion.getTask();
                }
                resolveByUrl(url, firstOpen, completion);
            }
        }

        return completion.getTask();

    }

    /**
     * Parses the legacy JSON extra on a background thread. A missing deepLink gives an empty
     * string and a missing clickTimestamp gives 0 through the opt getters. Malformed JSON fails
     * the task with JSONException.
     */
    private Task<ResolvedLinkData> resolveFromV1Extras(final Intent intent) {
        Logger.d("AppLinkingSDK", "From V1 extra data");
        return Tasks.callInBackground(new Callable<ResolvedLinkData>() {
            @Override
            public ResolvedLinkData call() throws JSONException {
                String data = SafeIntent.getStringExtra(intent, "com.huawei.agc.links.AGC_LINK_DATA");
                if (data != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String deepLinkUrl = jsonObject.optString("deepLink");
                    long clickTimestamp = jsonObject.optLong("clickTimestamp", 0);
                    return ResolvedLinkDataBuilder.newBuilder()
                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                            .setDeepLinkUrl(deepLinkUrl)
                            .setClickTimestamp(clickTimestamp)
                            .build();
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Looks up a link by click id. The install source is attached only when firstOpen is true, so
     * on the referrer path it carries the source fetched just before this call.
     */
    private void resolveByClickId(String clickId, boolean firstOpen, final TaskCompletionSource<ResolvedLinkData> completion) {
        final LinkRequest  request = new LinkRequest(firstOpen);
        request.setClickId(clickId);
        if (firstOpen) {
            request.setFirstOpenSource(this.firstOpenSourceFetcher.getClickSource());
        }

        // The request uses client-token authentication and is bound to this instance's
        // AGConnectInstance.
        BackendService.sendRequest(request, 1, LinkResponse.class, new BackendService.Options.Builder().clientToken(true).app(agcInstance).build())
                .addOnCompleteListener(new OnCompleteListener<LinkResponse>() {
                    @Override
                    public void onComplete(Task<LinkResponse> task) {
                        if (!task.isSuccessful()) {
                            completion.setException(task.getException());
                        } else {
                            LinkResponse response = task.getResult();
                            // A successful transport is not enough: if the server reports failure,
                            // the task fails with the server's message and code. Only successful
                            // lookups are recorded.
                            if (response.isSuccess()) {
                                clickRecorder.record(request, response);
                                // A UnifiedLinking response with unified info yields campaign data
                                // and the install source but no deep link. Any other response is
                                // read as App Linking data through getLinkInfoData.
                                if (response.getLinkType() != null && response.getLinkType().equals("UnifiedLinking") && response.getUnifiedLinkInfo() != null) {
                                    ResolvedLinkData link = ResolvedLinkDataBuilder.newBuilder()
                                            .setLinkType(ResolvedLinkData.LinkType.UnifiedLinking)
                                            .setCampaignInfo(response.getUnifiedLinkInfo().getCampaignInfoData())
                                            .setClickTimestamp(response.getClickTime())
                                            .setInstallSource(firstOpenSourceFetcher.getClickSource())
                                            .build();
                                    completion.setResult(link);
                                } else {
                                    ResolvedLinkData link = ResolvedLinkDataBuilder.newBuilder()
                                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                                            .setDeepLinkUrl(response.getLinkInfoData().getFinalDeepLink())
                                            .setSocialInfo(response.getLinkInfoData().getSocialCardData())
                                            .setCampaignInfo(response.getLinkInfoData().getCampaignInfoData())
                                            .setClickTimestamp(response.getClickTime())
                                            .setInstallSource(firstOpenSourceFetcher.getClickSource())
                                            .build();
                                    completion.setResult(link);
                                }
                            } else {
                                completion.setException(new AppLinkingException(response.getRetMsg(), response.getRetCode()));
                            }
                        }
                    }
                });
    }

    /**
     * Looks up a short or long URL. Unlike the click-id path, every response that arrives is
     * recorded, including server errors, and no install source is attached to the result.
     */
    private void resolveByUrl(final String url, boolean firstOpen, final TaskCompletionSource<ResolvedLinkData> completion) {
        final LinkRequest request = new LinkRequest(firstOpen);
        request.setShortOrLongUrl(url);
        BackendService.sendRequest(request, 1, LinkResponse.class, new BackendService.Options.Builder().clientToken(true).app(agcInstance).build())
                .addOnCompleteListener(new OnCompleteListener<LinkResponse>() {
                    @Override
                    public void onComplete(Task<LinkResponse> task) {
                        if (task.isSuccessful()) {
                            LinkResponse response = task.getResult();
                            clickRecorder.record(request, response);
                            if (response.isSuccess()) {
                                ResolvedLinkData link = ResolvedLinkDataBuilder.newBuilder()
                                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                                        .setDeepLinkUrl(response.getLinkInfoData().getFinalDeepLink())
                                        .setSocialInfo(response.getLinkInfoData().getSocialCardData())
                                        .setCampaignInfo(response.getLinkInfoData().getCampaignInfoData())
                                        .setClickTimestamp(response.getClickTime())
                                        .build();
                                completion.setResult(link);
                            } else if (response.getRetCode() == 204865576) {
                                // Unknown link prefix: hand back the link itself
                                Logger.i("AppLinkingSDK", "open request is prefix not found, return link url");
                                ResolvedLinkData link = ResolvedLinkDataBuilder.newBuilder()
                                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                                        .setDeepLinkUrl(url)
                                        .setClickTimestamp(System.currentTimeMillis())
                                        .build();
                                completion.setResult(link);
                            } else {
                                // Any other server code fails the task with the server's message
                                // and code.
                                completion.setException(new AppLinkingException(task.getResult().getRetMsg(), task.getResult().getRetCode()));
                            }
                        } else {
                            completion.setException(task.getException());
                        }
                    }
                });
    }

    /**
     * Resolves the intent that launched the activity.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        return getAppLinking(activity, activity.getIntent());
    }

    /**
     * A null intent falls back to the activity's own. The legacy extra wins over any URL.
     * Otherwise the pending first-open flag is consumed here, so only the first call after it is
     * set is treated as a first open.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent) {
        if (intent == null) {
            intent = activity.getIntent();
        }
        if (!TextUtils.isEmpty(SafeIntent.getStringExtra(intent, "com.huawei.agc.links.AGC_LINK_DATA"))) {
            return resolveFromV1Extras(intent);
        }

        boolean firstOpen = pendingLinkState.isPending();
        if (firstOpen) {
            // Cleared before resolving starts, so a later call is not treated as a first open
            // again even if this lookup fails.
            pendingLinkState.clear();
            // A first open whose intent carries no link goes to the install referrer.
            if (intent.getDataString() == null) {
                return resolveFromInstallReferrer(activity);
            }
        }

        return resolveFromIntent(activity, intent, firstOpen);
    }

    /**
     * Wraps the URI in a bare intent with no action or extras, so only its data string affects
     * resolution.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        return getAppLinking(activity, intent);
    }

    @Override
    public void setCustomReferrer(ReferrerProvider provider) {
        // The provider is stored in the shared config's markets provider under the key GP.
        AppLinkingConfig.getInstance().getMarketsProvider().put("GP", provider);
    }
}
