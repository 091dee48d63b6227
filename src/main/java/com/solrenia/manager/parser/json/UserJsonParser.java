/*
 * Parses user-service responses into maps, picking the format from the flag fixed at construction.
 * Flags below 5 give a map of status, message, type and, when status is "ok", a User built from
 * "data". Other flags give a string map of status and message plus either token and code (flag 20)
 * or the raw data string.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.User;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserJsonParser extends BaseJsonParser {
    private int flag;

    public UserJsonParser(int flag) {
        this.flag = flag;
    }

    @Override
    public Object getObject(String json) {
        if (flag < 5) {
            return getPaser(json);
        } else {
            return getPaserString(json, flag);
        }
    }

    /**
     * Always returns a map; it is empty if parsing fails before the puts, and message and type
     * stay "" when status is empty.
     */
    private Map<String, Object> getPaser(String json) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            String status = jsonObject.optString("status");

            String message = "";
            String type = "";

            if (CheckUtils.isNoEmptyStr(status)) {
                message = jsonObject.optString("message");
                type = jsonObject.optString("type");
            }

            result.put("status", status);
            result.put("message", message);
            result.put("type", type);
            // The User is deserialized only when status is exactly "ok".
            if ("ok".equals(status)) {
                String sourceResult = jsonObject.optString("data");
                User user = HttpParseUtils.getGsonInstance().fromJson(sourceResult, User.class);
                result.put("data", user);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns null when status is empty or when any step throws.
     */
    private Map<String, String> getPaserString(String json, int flag) {
        Map<String, String> result = null;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            String status = jsonObject.optString("status");
            if (CheckUtils.isNoEmptyStr(status)) {
                String message = jsonObject.optString("message");
                String data = jsonObject.optString("data");

                result = new HashMap<String, String>();
                result.put("status", status);
                result.put("message", message);

                // For flag 20 the data string is itself parsed as a JSON object; token and code
                // are added only when token is non-empty, so the map may hold just status and
                // message.
                if (flag == 20) {
                    jsonParser = new JSONTokener(data);
                    jsonObject = (JSONObject) jsonParser.nextValue();

                    String token = jsonObject.optString("token");
                    if (CheckUtils.isNoEmptyStr(token)) {
                        String code = jsonObject.optString("code");

                        result.put("token", token);

                        result.put("code", code);

                    }
                } else {

                    result.put("data", data);
                }

            }

        } catch (Exception e) {
            result = null;
        }
        return result;
    }

}
