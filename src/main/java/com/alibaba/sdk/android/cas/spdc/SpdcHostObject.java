/*
 * Holds one accelerated-host record: the origin domain, its CAS domain, and status, policy and
 * timestamp fields. The record is built either from a key-value map here or from JSON by
 * SpdcJsonParser.
 */
package com.alibaba.sdk.android.cas.spdc;

import java.util.Map;

public class SpdcHostObject {

    /**
     * Map keys recognised by parseFromMap; they match the JSON keys that SpdcJsonParser reads.
     */
    private static final String DOMAIN = "domain";
    private static final String CAS_DOMAIN = "casDomain";
    private static final String STATUS = "status";
    private static final String CAS_STATUS = "casStatus";
    private static final String FILED = "filed";
    private static final String POLICY = "policy";
    private static final String GMT_CREATE = "gmt_create";
    private static final String GMT_MODIFIED = "gmt_modified";
    
    
    /**
     * The origin host; SpdcJsonParser keys its result map by it, so a record without one is stored
     * under null.
     */
    private String domain;
    /**
     * SpdcClient stores this as the value for the origin host in
     * SpdcConfig.AcceleratingDomainListMap.
     */
    private String casDomain;
    private int status;
    private int casStatus;
    private int filed;
    private int policy;
    private long gmtCreate;
    private long gmtModified;
    
    
    /**
     * Copies each recognised key by casting its value; unknown keys are ignored and absent ones
     * leave null or 0. A value of the wrong type throws ClassCastException, for example an Integer
     * under gmt_create. A null under an int or long field throws NullPointerException on unboxing.
     */
    public static SpdcHostObject parseFromMap(Map<String, Object> domain) {
        SpdcHostObject newHost = new SpdcHostObject();
        for(String key:domain.keySet()) {
            Object value = domain.get(key);
            if(key.equals(DOMAIN)) {
                newHost.setDomain((String) value);
            } else if(key.equals(CAS_DOMAIN)) {
                newHost.setCasDomain((String) value);
            } else if(key.equals(STATUS)) {
                newHost.setStatus((Integer) value);
            } else if(key.equals(CAS_STATUS)) {
                newHost.setCasStatus((Integer) value);
            } else if(key.equals(FILED)) {
                newHost.setFiled((Integer) value);
            } else if(key.equals(POLICY)) {
                newHost.setPolicy((Integer) value);
            } else if(key.equals(GMT_CREATE)) {
                newHost.setGmtCreate((Long) value);
            } else if(key.equals(GMT_MODIFIED)) {
                newHost.setGmtModified((Long) value);
            }
        }
        return newHost;
    }

    public String getDomain() {
        return domain;
    }
    
    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    public String getCasDomain() {
        return casDomain;
    }
    
    public void setCasDomain(String casDomain) {
        this.casDomain = casDomain;
    }
    
    public int getStatus() {
        return status;
    }

    
    public void setStatus(int status) {
        this.status = status;
    }

    
    public int getCasStatus() {
        return casStatus;
    }

    
    public void setCasStatus(int casStatus) {
        this.casStatus = casStatus;
    }

    
    public int getFiled() {
        return filed;
    }

    
    public void setFiled(int filed) {
        this.filed = filed;
    }

    
    public int getPolicy() {
        return policy;
    }

    
    public void setPolicy(int policy) {
        this.policy = policy;
    }

    
    public long getGmtCreate() {
        return gmtCreate;
    }

    
    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    
    public long getGmtModified() {
        return gmtModified;
    }

    
    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * SpdcClient.fetchCASDomainList logs this for each returned host.
     */
    @Override
    public String toString() {
        return "SpdcHostObject [domain=" + domain + ", casDomain=" + casDomain + ", status=" + status + ", casStatus=" + casStatus + ", filed=" + filed + ", policy=" + policy + ", gmtCreate=" + gmtCreate + ", gmtModified="
                + gmtModified + "]";
    }
    
    
}
