/*
 * Turns the gateway's host-list JSON into SpdcHostObject records keyed by origin domain, by
 * reading the code and data fields and then each array element.
 */
package com.alibaba.sdk.android.cas.spdc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpdcJsonParser {

    private static final String DOMAIN = "domain";
    private static final String CAS_DOMAIN = "casDomain";
    private static final String STATUS = "status";
    private static final String CAS_STATUS = "casStatus";
    private static final String FILED = "filed";
    private static final String POLICY = "policy";
    private static final String GMT_CREATE = "gmt_create";
    private static final String GMT_MODIFIED = "gmt_modified";
    
    
    /**
     * Sets a field for each recognised key that is present and ignores the rest. getInt and
     * getLong accept numbers or numeric strings and throw JSONException for anything else, which
     * aborts the whole list.
     */
    public static SpdcHostObject parseADomain(JSONObject domain) throws JSONException {
        SpdcHostObject newHost = new SpdcHostObject();
        for(Iterator<String>iter = domain.keys();iter.hasNext();) {
            String key = iter.next();
            if(key.equals(DOMAIN)) {
                newHost.setDomain(domain.getString(DOMAIN));
            } else if(key.equals(CAS_DOMAIN)) {
                newHost.setCasDomain(domain.getString(CAS_DOMAIN));
            } else if(key.equals(STATUS)) {
                newHost.setStatus(domain.getInt(STATUS));
            } else if(key.equals(CAS_STATUS)) {
                newHost.setCasStatus(domain.getInt(CAS_STATUS));
            } else if(key.equals(FILED)) {
                newHost.setFiled(domain.getInt(FILED));
            } else if(key.equals(POLICY)) {
                newHost.setPolicy(domain.getInt(POLICY));
            } else if(key.equals(GMT_CREATE)) {
                newHost.setGmtCreate(domain.getLong(GMT_CREATE));
            } else if(key.equals(GMT_MODIFIED)) {
                newHost.setGmtModified(domain.getLong(GMT_MODIFIED));
            }
        }
        return newHost;
    }
    /**
     * Both code and data must be present even when code is not 200, because data is read before
     * the code check; otherwise this throws JSONException. Returns null for any code other than
     * 200 and an empty map for an empty data array; for duplicate domains, the last record wins.
     */
    public static Map<String, SpdcHostObject> parseReturnHostList(String hostListString) throws JSONException {
        JSONObject json = new JSONObject(hostListString);
        int code = json.getInt("code");
        JSONArray hostList = json.getJSONArray("data");
        Map<String, SpdcHostObject> retMap = null;
        if(code == 200) {
            retMap = new HashMap<String, SpdcHostObject>();
            for(int i = 0;i<hostList.length();i++) {
                JSONObject domain = hostList.getJSONObject(i);
                SpdcHostObject hostObject = parseADomain(domain);
                retMap.put(hostObject.getDomain(), hostObject);
            }
        }
        return retMap;

    }
}
