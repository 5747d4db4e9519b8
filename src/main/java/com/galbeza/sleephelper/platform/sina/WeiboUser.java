/*
 * Converts a Weibo user JSON object into a WeiboUser that carries the id, name and profile image
 * URL. SinaLoginRequestListener passes these three values to the AuthListener.
 */
package com.galbeza.sleephelper.platform.sina;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboUser {
    /**
     * Kept as a string, because optString turns a numeric id such as 1234 into "1234".
     */
    public String id;
    public String name;
    public String avatarUrl;

    /**
     * Returns null only when the text is not valid JSON or not a JSON object. Absent keys become
     * empty strings, so {"name":"a"} yields id "", name "a" and avatarUrl "".
     */
    public static WeiboUser parse(String json) {
        WeiboUser user = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            user = new WeiboUser();
            user.id = jsonObject.optString("id", "");
            jsonObject.optString("idstr", "");
            jsonObject.optString("screen_name", "");
            // The stored display name comes from name, not from screen_name.
            user.name = jsonObject.optString("name", "");
            jsonObject.optInt("province", -1);
            jsonObject.optInt("city", -1);
            jsonObject.optString("location", "");
            jsonObject.optString("description", "");
            jsonObject.optString("url", "");
            // The avatar comes from profile_image_url. An absent key gives an empty string, not
            // null.
            user.avatarUrl = jsonObject.optString("profile_image_url", "");
            jsonObject.optString("profile_url", "");
            jsonObject.optString("domain", "");
            jsonObject.optString("weihao", "");
            jsonObject.optString("gender", "");
            jsonObject.optInt("followers_count", 0);
            jsonObject.optInt("friends_count", 0);
            jsonObject.optInt("statuses_count", 0);
            jsonObject.optInt("favourites_count", 0);
            jsonObject.optString("created_at", "");
            jsonObject.optBoolean("following", false);
            jsonObject.optBoolean("allow_all_act_msg", false);
            jsonObject.optBoolean("geo_enabled", false);
            jsonObject.optBoolean("verified", false);
            jsonObject.optInt("verified_type", -1);
            jsonObject.optString("remark", "");
            jsonObject.optBoolean("allow_all_comment", true);
            jsonObject.optString("avatar_large", "");
            jsonObject.optString("avatar_hd", "");
            jsonObject.optString("verified_reason", "");
            jsonObject.optBoolean("follow_me", false);
            jsonObject.optInt("online_status", 0);
            jsonObject.optInt("bi_followers_count", 0);
            jsonObject.optString("lang", "");
            jsonObject.optString("star", "");
            jsonObject.optString("mbtype", "");
            jsonObject.optString("mbrank", "");
            jsonObject.optString("block_word", "");
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }

        return user;
    }
}
