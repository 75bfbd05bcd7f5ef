/*
 * Stand-in for the AppGallery Connect backend client and the link server behind it, which can't be
 * had here. A request and its response travel as JSON made from their fields, as on the wire; the
 * "server" answers on a background thread from what it has been sent in this process. Its own rules:
 * - A request with neither clickId nor shortOrLongUrl asks for a short link. Its prefix is
 *   linkInfo.uriPrefix, or the long link's scheme, host and path (the long link's query then gives
 *   the link's information). The link is stored under a new code; the answer is shortLink =
 *   prefix/code and testLink = shortLink?d=1. Without a prefix: retCode 204865579.
 * - Any other request asks for a link. A clickId is the code of a stored link. A shortOrLongUrl is
 *   a stored short link, or a long link under a prefix that a stored link has, read from its query.
 *   The answer is the link's deep link, social card and campaign, with the click time. An unknown
 *   prefix answers retCode 204865576, an unknown code 204865577.
 */
package com.huawei.agconnect.common.api;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BackendService {
    private static final Map<String, JSONObject> LINKS = new HashMap<>();

    private BackendService() {
    }

    /**
     * retryTimes and options are ignored. The answer is computed in this process, where the real
     * client sends the request over the network.
     */
    public static <T> Task<T> sendRequest(Object request, int retryTimes, Class<T> responseClass, Options options) {
        return Tasks.callInBackground(() -> fromJson(answer((JSONObject) toJson(request)), responseClass));
    }

    /** The link information stored under a short link's code, or null. */
    public static synchronized JSONObject storedLink(String code) {
        return LINKS.get(code);
    }

    private static synchronized JSONObject answer(JSONObject request) throws JSONException {
        if (!request.has("clickId") && !request.has("shortOrLongUrl")) {
            return shorten(request);
        }
        JSONObject link;
        if (request.has("clickId")) {
            link = LINKS.get(request.getString("clickId"));
            if (link == null) {
                return failure(204865577, "link not found");
            }
        } else {
            Uri uri = Uri.parse(request.getString("shortOrLongUrl"));
            String code = String.valueOf(uri.getLastPathSegment());
            JSONObject stored = LINKS.get(code);
            if (stored != null && prefixOf(uri).equals(stored.getString("uriPrefix") + "/" + code)) {
                link = stored;
            } else if (isKnownPrefix(prefixOf(uri))) {
                link = fromLongLink(uri);
            } else {
                return failure(204865576, "prefix not found");
            }
        }
        JSONObject linkInfo = new JSONObject()
                .putOpt("finalDeepLink", link.opt("deepLink"))
                .putOpt("socialCardInfo", link.opt("socialCardInfo"))
                .putOpt("campaignInfo", link.opt("campaignInfo"));
        return new JSONObject().put("retCode", 0).put("linkType", "AppLinking")
                .put("clickTime", System.currentTimeMillis()).put("linkInfo", linkInfo);
    }

    private static JSONObject shorten(JSONObject request) throws JSONException {
        JSONObject link = request.has("longUrl")
                ? fromLongLink(Uri.parse(request.getString("longUrl"))) : request.optJSONObject("linkInfo");
        if (link == null || !link.has("uriPrefix")) {
            return failure(204865579, "uri prefix or long link missing");
        }
        String code = UUID.randomUUID().toString().substring(0, 8);
        LINKS.put(code, link);
        String shortLink = link.getString("uriPrefix") + "/" + code;
        return new JSONObject().put("retCode", 0).put("shortLink", shortLink).put("testLink", shortLink + "?d=1");
    }

    private static JSONObject fromLongLink(Uri uri) throws JSONException {
        return new JSONObject()
                .put("uriPrefix", prefixOf(uri))
                .putOpt("deepLink", uri.getQueryParameter("deeplink"))
                .put("socialCardInfo", new JSONObject()
                        .putOpt("title", uri.getQueryParameter("social_title"))
                        .putOpt("description", uri.getQueryParameter("social_desc"))
                        .putOpt("imageUrl", uri.getQueryParameter("social_image")))
                .put("campaignInfo", new JSONObject()
                        .putOpt("name", uri.getQueryParameter("campaign_name"))
                        .putOpt("medium", uri.getQueryParameter("campaign_medium"))
                        .putOpt("channel", uri.getQueryParameter("campaign_channel")));
    }

    private static String prefixOf(Uri uri) {
        return uri.getScheme() + "://" + uri.getAuthority() + (uri.getPath() == null ? "" : uri.getPath());
    }

    private static boolean isKnownPrefix(String prefix) {
        for (JSONObject link : LINKS.values()) {
            if (prefix.equals(link.optString("uriPrefix"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject failure(int code, String message) throws JSONException {
        return new JSONObject().put("retCode", code).put("retMsg", message);
    }

    private static Object toJson(Object value) throws ReflectiveOperationException, JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                json.putOpt(field.getName(), toJson(field.get(value)));
            }
        }
        return json;
    }

    private static <T> T fromJson(JSONObject json, Class<T> type) throws ReflectiveOperationException, JSONException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                continue;
            }
            Class<?> fieldType = field.getType();
            Object value = json.get(name);
            if (value instanceof JSONObject) {
                value = fromJson((JSONObject) value, fieldType);
            } else if (fieldType == long.class || fieldType == Long.class) {
                value = json.getLong(name);
            } else if (fieldType == int.class || fieldType == Integer.class) {
                value = json.getInt(name);
            }
            field.setAccessible(true);
            field.set(object, value);
        }
        return object;
    }

    /** How a request is sent. The stand-in's server asks for no token, so nothing here is read. */
    public static final class Options {
        public static final class Builder {
            public Builder clientToken(boolean clientToken) {
                return this;
            }

            public Builder app(AGConnectInstance app) {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
