/*
 * Converts HSF and HTTP Resource objects to and from JSON text or UTF-8 bytes, one object or an
 * array at a time. Reader and writer share the key constants below, so field names match in both
 * directions. JSON errors surface as IllegalStateException. Enum names go through valueOf, which
 * throws IllegalArgumentException for unknown names.
 */
package com.alibaba.cchannel.registry.util;

import com.alibaba.cchannel.registry.enums.Type;
import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.HsfResource;
import com.alibaba.cchannel.registry.metainfo.HttpMethod;
import com.alibaba.cchannel.registry.metainfo.HttpResource;
import com.alibaba.cchannel.registry.metainfo.HttpTarget;
import com.alibaba.cchannel.registry.metainfo.Param;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.registry.metainfo.ResourceType;
import com.alibaba.cloud.channel.data.schema.ListSchema;
import com.alibaba.cloud.channel.data.schema.MapSchema;
import com.alibaba.cloud.channel.data.schema.PrimitiveSchema;
import com.alibaba.cloud.channel.data.schema.Schema;
import com.alibaba.cloud.channel.data.schema.SetSchema;
import com.alibaba.cloud.channel.data.schema.StructSchema;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thrfit.org.apache.thrift.protocol.TStruct;

public abstract class ResourceUtil {

    /**
     * JSON keys shared by the reader and writer. Param entries use "name" and "type".
     */
    private final static String interfaceName = "interfaceName";
    private final static String methodName = "methodName";
    private final static String httpMethod = "httpMethod";
    private final static String httpTarget = "httpTarget";
    private final static String url = "url";
    private final static String resourceId = "resourceId";
    private final static String resourceName = "resourceName";
    private final static String version = "version";
    private final static String domain = "domain";
    private final static String ip = "ip";
    private final static String port = "port";
    private final static String created = "created";
    private final static String params = "params";
    private final static String timeout = "timeout";
    private final static String retry = "retry";
    private final static String rps = "rps";
    private final static String tps = "tps";
    private final static String resourceType = "resourceType";
    private final static String isSecure = "isSecure";
    private final static String returnType = "returnType";
    private final static String isByte = "isByte";
    private final static String paramSchemas = "paramSchemas";
    private final static String paramName = "name";
    private final static String paramType = "type";

    private final static Charset utf8 = Charset.forName("utf-8");

    /**
     * Rejects null. Otherwise returns the resource's JSON text as UTF-8 bytes.
     */
    public static byte[] toByte(final Resource r) {
        if (r == null) {
            throw new IllegalArgumentException("resource can not be null");
        }
        return resourceToString(r).getBytes(utf8);
    }

    public static Resource toResource(final byte[] c) {
        return stringToResource(new String(c, utf8));
    }

    /**
     * Expects an array of JSON objects, and a non-object element causes a ClassCastException.
     * Entries that convert to null, because they lack a domain, are skipped. With duplicate ids
     * the later entry wins.
     */
    public static Map<Integer, Resource> stringToResources(String str) {
        Map<Integer, Resource> services = new HashMap<Integer, Resource>();
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                Resource ser = JSONObjectToService(json);
                if (ser != null) {
                    services.put(ser.getResourceId(), ser);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("parse json error : ", e);
        }
        return services;
    }

    public static Resource stringToResource(final String str) {
        JSONObject json;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            throw new IllegalStateException("parse json error : ", e);
        }
        return JSONObjectToService(json);
    }

    /**
     * Required keys are resourceType plus the per-type keys, then resourceId, resourceName,
     * version, created, retry, rps, timeout and tps. A missing required key makes getX throw,
     * which becomes IllegalStateException. Missing domain returns null instead.
     */
    private static Resource JSONObjectToService(JSONObject json) {
        try {
            String rType = json.getString(resourceType);
            ResourceType rt = ResourceType.valueOf(rType);
            Resource resource;
            switch (rt) {
            case HSF:
                HsfResource hsfResource = new HsfResource();
                hsfResource.setInterfaceName(json.getString(interfaceName));
                hsfResource.setMethodName(json.getString(methodName));
                hsfResource.setResourceType(rt);
                // isByte is optional for HSF but required for HTTP below. isSecure is required for
                // HSF.
                if (json.has(isByte)) {
                    hsfResource.setByte(json.getBoolean(isByte));
                }
                hsfResource.setSecure(json.getBoolean(isSecure));
                resource = hsfResource;
                break;
            case HTTP:
                HttpResource httpResource = new HttpResource();
                httpResource.setHttpMethod(HttpMethod.valueOf(json.getString(httpMethod)));
                // httpTarget is optional. When absent the setter is not called.
                if (json.has(httpTarget)) {
                    httpResource.setHttpTarget(HttpTarget.valueOf(json.getString(httpTarget)));
                }
                httpResource.setByte(json.getBoolean(isByte));
                httpResource.setUrl(json.getString(url));
                resource = httpResource;
                break;
            default:
                throw new IllegalStateException("convert resource error");
            }
            // Checked only after the type-specific keys, so a malformed type part still throws
            // even when domain is missing.
            if (!json.has(ResourceUtil.domain)) {
                return null;
            }
            resource.setDomain(Domain.valueOf(json.getString(ResourceUtil.domain)));
            resource.setResourceId(json.getInt(resourceId));
            resource.setResourceName(json.getString(resourceName));
            resource.setVersion(json.getString(version));
            // ip and port are optional. They are left unset when absent.
            if (json.has(ip)) {
                resource.setIp(json.getString(ip));
            }
            if (json.has(port)) {
                resource.setPort(json.getInt(port));
            }
            resource.setCreated(json.getLong(created));

            if (json.has(params)) {
                JSONArray paramsArray = json.getJSONArray(params);
                resource.setParams(toParams(paramsArray));
            }

            // The name must be a Type constant. The return type is set only when getSchema gives a
            // schema.
            if (json.has(returnType)) {
                String rstype = json.getString(returnType);
                Type rsType = Type.valueOf(rstype);
                Schema schema = getSchema(rsType);
                if (schema != null) {
                    resource.setReturnType(schema);
                }
            }

            if (json.has(paramSchemas)) {
            }

            // Sets the type on both kinds, since the HTTP branch above doesn't.
            resource.setResourceType(rt);
            resource.setRetry(json.getInt(retry));
            resource.setRps(json.getInt(rps));
            resource.setTimeout(json.getLong(timeout));
            resource.setTps(json.getInt(tps));
            return resource;
        } catch (JSONException e) {
            throw new IllegalStateException("parse json error : ", e);
        }
    }

    /**
     * Collection types get STRING elements, or STRING keys and values. Types without a case yield
     * null.
     */
    private static Schema getSchema(Type rsType) {
        Schema schema = null;
        switch (rsType) {
        case BOOL:
            schema = PrimitiveSchema.BOOL;
            break;
        case BYTE:
            schema = PrimitiveSchema.BYTE;
            break;
        case CHAR:
            schema = PrimitiveSchema.CHAR;
            break;
        case DOUBLE:
            schema = PrimitiveSchema.DOUBLE;
            break;
        case LONG:
            schema = PrimitiveSchema.I32;
            break;
        case SHORT:
            schema = PrimitiveSchema.I16;
            break;
        case STRING:
            schema = PrimitiveSchema.STRING;
            break;
        case LIST:
            schema = new ListSchema(PrimitiveSchema.STRING);
            break;
        case SET:
            schema = new SetSchema(PrimitiveSchema.STRING);
            break;
        case MAP:
            schema = new MapSchema(PrimitiveSchema.STRING, PrimitiveSchema.STRING);
            break;
        case STRUCT:
            TStruct struct = new TStruct();
            schema = new StructSchema(struct);
        default:
            break;
        }
        return schema;
    }

    public static String resourceToString(Resource resource) {
        JSONObject object = resourceToJSONObject(resource);
        return object.toString();
    }

    /**
     * name and type are both optional per entry. A missing one leaves that Param field as the
     * Param default.
     */
    private static List<Param> toParams(JSONArray array) {
        List<Param> params = new ArrayList<Param>();
        try {
            for (int i = 0; i < array.length(); i++) {
                Param p = new Param();
                JSONObject jp = (JSONObject) array.get(i);
                if (jp.has(paramName)) {
                    String name = jp.getString(paramName);
                    p.setName(name);
                }
                if (jp.has(paramType)) {
                    String type = jp.getString(paramType);
                    p.setType(type);
                }
                params.add(p);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /**
     * JSONObject.put with a null value drops the key, so a null name or type is omitted, which
     * toParams accepts.
     */
    private static JSONArray paramsToJSONObject(List<Param> params) {
        JSONArray array = new JSONArray();
        try {
            for (Param param : params) {
                JSONObject p = new JSONObject();
                p.put(paramName, param.getName());
                p.put(paramType, param.getType());
                array.put(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return array;
    }

    /**
     * Mirror of JSONObjectToService. Enums are put as objects, and the reader recovers them
     * through valueOf, so their written text has to match the constant name. returnType is not
     * written, so text made here reads back with no return type.
     */
    private static JSONObject resourceToJSONObject(Resource resource) {
        try {
            JSONObject json = new JSONObject();
            ResourceType rt = resource.getResourceType();
            switch (rt) {
            case HSF:
                HsfResource hsf = (HsfResource) resource;
                json.put(interfaceName, hsf.getInterfaceName());
                json.put(methodName, hsf.getMethodName());
                json.put(isSecure, hsf.isSecure());
                json.put(isByte, hsf.isByte());
                break;
            case HTTP:
                HttpResource http = (HttpResource) resource;
                json.put(httpMethod, http.getHttpMethod());
                // A null target drops the key, matching the optional read.
                json.put(httpTarget, http.getHttpTarget());
                json.put(isByte, http.isByte());
                json.put(url, http.getUrl());
                break;
            default:
                throw new IllegalStateException("can't convert resourceType");
            }
            json.put(domain, resource.getDomain());
            json.put(resourceId, resource.getResourceId());
            json.put(resourceName, resource.getResourceName());
            json.put(resourceType, resource.getResourceType());
            json.put(version, resource.getVersion());
            json.put(created, resource.getCreated());
            // A null ip is dropped by put. port is an int and is always written.
            json.put(ip, resource.getIp());
            json.put(port, resource.getPort());

            if (resource.getParams() != null) {
                json.put(params, paramsToJSONObject(resource.getParams()));
            }
            json.put(timeout, resource.getTimeout());
            json.put(retry, resource.getRetry());
            json.put(rps, resource.getRps());
            json.put(tps, resource.getTps());
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException("parse json error : ", e);
        }
    }

    /**
     * Keeps list order in the array.
     */
    public static String resourcesToString(List<Resource> resources) {
        JSONArray array = new JSONArray();
        for (Resource resource : resources) {
            JSONObject json = resourceToJSONObject(resource);
            array.put(json);
        }
        return array.toString();
    }

    /**
     * Array order follows the map's iteration order. fromByteAndSet uses this overload to write
     * the file.
     */
    public static String resourcesToString(Map<Integer, Resource> resources) {
        JSONArray array = new JSONArray();
        Set<Entry<Integer, Resource>> entrySet = resources.entrySet();
        for (Entry<Integer, Resource> entry : entrySet) {
            array.put(resourceToJSONObject(entry.getValue()));
        }
        return array.toString();
    }

}
