/*
 * Turns a JSON description of a link into a server-made short link or a locally built long link
 * URI. buildShortAppLinking maps the JSON into a ShortLinkRequest through the create helpers,
 * sends it with BackendService and converts the response into a ShortAppLinking or an
 * AppLinkingException. buildLongAppLinking calls no server: it returns long_app_linking as it
 * stands when set, and otherwise copies uri_prefix and appends each known key of parameters as a
 * query parameter. Both read uri_prefix and long_app_linking from the top level and all other keys
 * from the nested parameters object.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.applinking.a.c.AndroidInfoData;
import com.huawei.agconnect.applinking.a.c.AppStoreCampaignData;
import com.huawei.agconnect.applinking.a.c.CampaignInfoData;
import com.huawei.agconnect.applinking.a.c.HarmonyOSInfoData;
import com.huawei.agconnect.applinking.a.c.IPadInfoData;
import com.huawei.agconnect.applinking.a.c.IosInfoData;
import com.huawei.agconnect.applinking.a.c.LinkInfoData;
import com.huawei.agconnect.applinking.a.c.PreviewInfoData;
import com.huawei.agconnect.applinking.a.c.ShortLinkRequest;
import com.huawei.agconnect.applinking.a.c.ShortLinkResponse;
import com.huawei.agconnect.applinking.a.c.SocialCardData;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import org.json.JSONObject;

/**
 * 创建短链接
 */
public class AppLinkingCreator {
    /**
     * Passed into the BackendService options as the app the short link request is sent for.
     */
    private final AGConnectInstance agcInstance;

    public AppLinkingCreator(AGConnectInstance agcInstance) {
        this.agcInstance = agcInstance;
    }

    /**
     * Keys missing from the JSON are skipped; otherwise the value's toString is written, so a
     * numeric open type of 1 is sent as the text 1.
     */
    private void appendParameter(Uri.Builder builder, JSONObject jSONObject, String key) {
        Object value = jSONObject.opt(key);
        if (value != null) {
            builder.appendQueryParameter(key, value.toString());
        }
    }

    /**
     * long_app_linking wins: when it is present, parameters is ignored entirely. With neither key,
     * only an error is logged and a request holding neither a long URL nor link info is returned
     * and still sent.
     */
    private ShortLinkRequest createShortLinkRequest(JSONObject jSONObject) {
        ShortLinkRequest shortLinkRequest = new ShortLinkRequest();
        // suffix must be a String or absent, since any other JSON type throws ClassCastException;
        // the same holds for each String and Integer cast below.
        shortLinkRequest.setSuffixLength((String) jSONObject.opt("suffix"));
        // A missing or unreadable expire_time falls back to 63072000, and anything under 300 is
        // raised to 300: 120 becomes 300, while 600 stays 600.
        long expireTime = jSONObject.optLong("expire_time", 63072000L);
        shortLinkRequest.setExpireTime(expireTime < 300 ? 300L : expireTime);
        if (jSONObject.opt("long_app_linking") != null) {
            shortLinkRequest.setLongUrl((String) jSONObject.opt("long_app_linking"));
        } else if (jSONObject.optJSONObject("parameters") != null) {
            JSONObject parameters = jSONObject.optJSONObject("parameters");
            if (parameters != null) {
                LinkInfoData linkInfoData = new LinkInfoData();
                // uri_prefix comes from the top-level object, while every other field is read from
                // parameters.
                linkInfoData.setUriPrefix((String) jSONObject.opt("uri_prefix"));
                linkInfoData.setDeepLink((String) parameters.opt("deeplink"));
                // Each helper returns null when none of its trigger keys is present, which leaves
                // that section unset in the request.
                linkInfoData.setAndroidInfoData(createAndroidInfo(parameters));
                linkInfoData.setHarmonyOSInfoData(createHarmonyOSInfo(parameters));
                linkInfoData.setIosInfoData(createIosInfo(parameters));
                linkInfoData.setSocialCardData(createSocialCard(parameters));
                linkInfoData.setCampaignInfoData(createCampaignInfo(parameters));
                linkInfoData.setCustomPreviewInfoData(createPreviewInfo(parameters));
                // Both values must be Integer objects; a number the JSON parser stored as Long or
                // Double fails the cast.
                linkInfoData.setPreviewType((Integer) parameters.opt("preview_type"));
                linkInfoData.setLandingPageType((Integer) parameters.opt("landing_page_type"));
                shortLinkRequest.setLinkInfoData(linkInfoData);
            }
        } else {
            Logger.e("AppLinkingSDK", "call setUriPrefix() or setLongLink() first.");
        }
        return shortLinkRequest;
    }

    /**
     * Built only when android_deeplink or android_package_name is present; a lone
     * android_fallback_url or android_open_type gives null and is dropped from the short link.
     */
    private AndroidInfoData createAndroidInfo(JSONObject jSONObject) {
        if (jSONObject.opt("android_deeplink") == null && jSONObject.opt("android_package_name") == null) {
            return null;
        }
        AndroidInfoData androidInfoData = new AndroidInfoData();
        androidInfoData.setDeepLink((String) jSONObject.opt("android_deeplink"));
        androidInfoData.setPackageName((String) jSONObject.opt("android_package_name"));
        androidInfoData.setOpenType((Integer) jSONObject.opt("android_open_type"));
        androidInfoData.setFallbackUrl((String) jSONObject.opt("android_fallback_url"));
        return androidInfoData;
    }

    /**
     * Only harmonyos_deeplink or harmonyos_package_name triggers creation; harmonyos_fallback_url
     * is copied but never triggers it by itself.
     */
    private HarmonyOSInfoData createHarmonyOSInfo(JSONObject jSONObject) {
        if (jSONObject.opt("harmonyos_deeplink") == null && jSONObject.opt("harmonyos_package_name") == null) {
            return null;
        }
        HarmonyOSInfoData harmonyOSInfoData = new HarmonyOSInfoData();
        harmonyOSInfoData.setDeepLink((String) jSONObject.opt("harmonyos_deeplink"));
        harmonyOSInfoData.setPackageName((String) jSONObject.opt("harmonyos_package_name"));
        harmonyOSInfoData.setFallbackUrl((String) jSONObject.opt("harmonyos_fallback_url"));
        return harmonyOSInfoData;
    }

    /**
     * Any one of the three social keys is enough, and the missing ones stay null in the card.
     */
    private SocialCardData createSocialCard(JSONObject jSONObject) {
        if (jSONObject.opt("social_title") == null && jSONObject.opt("social_desc") == null && jSONObject.opt("social_image") == null) {
            return null;
        }
        SocialCardData socialCardData = new SocialCardData();
        socialCardData.setTitle((String) jSONObject.opt("social_title"));
        socialCardData.setDescription((String) jSONObject.opt("social_desc"));
        socialCardData.setImageUrl((String) jSONObject.opt("social_image"));
        return socialCardData;
    }

    /**
     * Any one of the name, medium or channel keys creates the campaign data.
     */
    private CampaignInfoData createCampaignInfo(JSONObject jSONObject) {
        if (jSONObject.opt("campaign_name") == null && jSONObject.opt("campaign_medium") == null && jSONObject.opt("campaign_channel") == null) {
            return null;
        }
        CampaignInfoData campaignInfoData = new CampaignInfoData();
        campaignInfoData.setName((String) jSONObject.opt("campaign_name"));
        campaignInfoData.setMedium((String) jSONObject.opt("campaign_medium"));
        campaignInfoData.setChannel((String) jSONObject.opt("campaign_channel"));
        return campaignInfoData;
    }

    /**
     * ipad_bundle_id also triggers creation, so an iPad-only link still gets an IosInfoData that
     * holds its IPadInfoData. The mt, ct, pt and at keys reach the request only through here, so
     * parameters with only mt set produce no IosInfoData and no AppStoreCampaignData.
     */
    private IosInfoData createIosInfo(JSONObject jSONObject) {
        if (jSONObject.opt("ios_link") == null && jSONObject.opt("ios_bundle_id") == null && jSONObject.opt("ipad_bundle_id") == null) {
            return null;
        }
        IosInfoData iosInfoData = new IosInfoData();
        iosInfoData.setDeepLink((String) jSONObject.opt("ios_link"));
        iosInfoData.setBundleId((String) jSONObject.opt("ios_bundle_id"));
        iosInfoData.setFallbackUrl((String) jSONObject.opt("ios_fallback_url"));
        iosInfoData.setiPadInfoData(createIPadInfo(jSONObject));
        iosInfoData.setAppStoreCampaignData(createAppStoreCampaign(jSONObject));
        return iosInfoData;
    }

    /**
     * Needs ipad_bundle_id; ipad_fallback_url on its own is ignored.
     */
    private IPadInfoData createIPadInfo(JSONObject jSONObject) {
        if (jSONObject.opt("ipad_bundle_id") != null) {
            IPadInfoData iPadInfoData = new IPadInfoData();
            iPadInfoData.setBundleId((String) jSONObject.opt("ipad_bundle_id"));
            iPadInfoData.setFallbackUrl((String) jSONObject.opt("ipad_fallback_url"));
            return iPadInfoData;
        }
        return null;
    }

    /**
     * Any one of the four short keys creates the data, and absent ones stay null.
     */
    private AppStoreCampaignData createAppStoreCampaign(JSONObject jSONObject) {
        if (jSONObject.opt("mt") == null && jSONObject.opt("ct") == null && jSONObject.opt("pt") == null && jSONObject.opt("at") == null) {
            return null;
        }
        AppStoreCampaignData appStoreCampaignData = new AppStoreCampaignData();
        appStoreCampaignData.setMediaType((String) jSONObject.opt("mt"));
        appStoreCampaignData.setCampaignToken((String) jSONObject.opt("ct"));
        appStoreCampaignData.setProviderToken((String) jSONObject.opt("pt"));
        appStoreCampaignData.setAffiliateToken((String) jSONObject.opt("at"));
        return appStoreCampaignData;
    }

    /**
     * Either preview URL key is enough to create the object.
     */
    private PreviewInfoData createPreviewInfo(JSONObject jSONObject) {
        if (jSONObject.opt("android_preview_url") == null && jSONObject.opt("ios_preview_url") == null) {
            return null;
        }
        PreviewInfoData previewInfoData = new PreviewInfoData();
        previewInfoData.setAndroidPreviewUrl((String) jSONObject.opt("android_preview_url"));
        previewInfoData.setIosPreviewUrl((String) jSONObject.opt("ios_preview_url"));
        return previewInfoData;
    }

    /**
     * Sent with a client token and this creator's app options; both listeners use the immediate
     * executor, so they run on whatever thread completes the request task.
     */
    public Task<ShortAppLinking> buildShortAppLinking(JSONObject jSONObject) {
        TaskCompletionSource<ShortAppLinking> taskCompletionSource = new TaskCompletionSource<>();
        BackendService.sendRequest(createShortLinkRequest(jSONObject), 1, ShortLinkResponse.class, new BackendService.Options.Builder().clientToken(true).app(this.agcInstance).build()).addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<ShortLinkResponse>() {
            @Override
            public void onSuccess(ShortLinkResponse shortLinkResponse) {
                // A delivered response can still be a server rejection, and then retMsg and
                // retCode become the exception's message and code.
                if (shortLinkResponse.isSuccess()) {
                    taskCompletionSource.setResult(new ShortAppLinkingImpl(shortLinkResponse.getShortLink(), shortLinkResponse.getTestLink()));
                } else {
                    taskCompletionSource.setException(new AppLinkingException(shortLinkResponse.getRetMsg(), shortLinkResponse.getRetCode()));
                }
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Transport and backend failures are forwarded unchanged to the caller's task.
                taskCompletionSource.setException(exception);
            }
        });
        return taskCompletionSource.getTask();
    }

    public Uri buildLongAppLinking(JSONObject jSONObject) {
        // optString gives an empty result for a missing key, so the override is used only when it
        // has text, and it is returned without adding any parameters.
        String longLink = jSONObject.optString("long_app_linking");
        if (longLink.length() > 0) {
            return Uri.parse(longLink);
        }
        Uri.Builder builder = new Uri.Builder();
        // Only scheme, authority and path are copied from the prefix, so any query or fragment on
        // uri_prefix is dropped.
        Uri prefix = Uri.parse(jSONObject.optString("uri_prefix"));
        builder.scheme(prefix.getScheme());
        builder.authority(prefix.getAuthority());
        builder.path(prefix.getPath());
        JSONObject parameters = jSONObject.optJSONObject("parameters");
        if (parameters != null) {
            // Keys are appended in this fixed order and only when present; keys missing from this
            // list are never copied. region_id appears only in long links, since
            // createShortLinkRequest does not read it.
            appendParameter(builder, parameters, "deeplink");
            appendParameter(builder, parameters, "android_deeplink");
            appendParameter(builder, parameters, "android_fallback_url");
            appendParameter(builder, parameters, "android_open_type");
            appendParameter(builder, parameters, "android_package_name");
            appendParameter(builder, parameters, "harmonyos_deeplink");
            appendParameter(builder, parameters, "harmonyos_fallback_url");
            appendParameter(builder, parameters, "harmonyos_package_name");
            appendParameter(builder, parameters, "campaign_channel");
            appendParameter(builder, parameters, "campaign_medium");
            appendParameter(builder, parameters, "campaign_name");
            appendParameter(builder, parameters, "ios_link");
            appendParameter(builder, parameters, "ios_bundle_id");
            appendParameter(builder, parameters, "ios_fallback_url");
            appendParameter(builder, parameters, "ipad_bundle_id");
            appendParameter(builder, parameters, "ipad_fallback_url");
            appendParameter(builder, parameters, "at");
            appendParameter(builder, parameters, "pt");
            appendParameter(builder, parameters, "ct");
            appendParameter(builder, parameters, "mt");
            appendParameter(builder, parameters, "preview_type");
            appendParameter(builder, parameters, "social_desc");
            appendParameter(builder, parameters, "social_image");
            appendParameter(builder, parameters, "social_title");
            appendParameter(builder, parameters, "android_preview_url");
            appendParameter(builder, parameters, "ios_preview_url");
            appendParameter(builder, parameters, "landing_page_type");
            appendParameter(builder, parameters, "region_id");
        }
        return builder.build();
    }
}
