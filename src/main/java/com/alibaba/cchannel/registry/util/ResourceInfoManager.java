/*
 * Process-wide cache of Resource records backed by a JSON file. The singleton reads the file once
 * into a map keyed by resource id. fromByteAndSet parses incoming bytes, puts the resource into
 * the map and rewrites the whole file under a lock, so the file mirrors the map. The findResource
 * overloads only read the map. After the first getInstance, later calls return the same instance
 * whatever file they pass.
 */
package com.alibaba.cchannel.registry.util;

import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ResourceInfoManager {

    /**
     * A resource with an id already present replaces the earlier one.
     */
    private final Map<Integer, Resource> resources;
    private final File file;

    private static volatile ResourceInfoManager instance;
    private final Lock lock = new ReentrantLock();

    /**
     * An empty or whitespace-only file gives an empty map. An IOException is rethrown as
     * IllegalStateException.
     */
    private ResourceInfoManager(File repoFile) {
        try {
            FileInputStream fis = new FileInputStream(repoFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String content = readFile(br);
            if (content == null || content.trim().length() <= 0) {
                resources = new HashMap<Integer, Resource>();
            } else {
                resources = ResourceUtil.stringToResources(content);
            }
            file = repoFile;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null, without touching map or file, when the bytes convert to null (no domain key).
     * The file is opened with append=false, so each call truncates it and writes the full map.
     */
    public Resource fromByteAndSet(final byte[] c) {
        Resource resource = ResourceUtil.toResource(c);
        if (resource == null) {
            return null;
        }
        lock.lock();
        FileOutputStream fos = null;
        try {
            resources.put(resource.getResourceId(), resource);
            fos = new FileOutputStream(file, false);
            fos.write(ResourceUtil.resourcesToString(resources).getBytes(Charset.forName("utf-8")));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("file not found : ", e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            lock.unlock();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }
        return resource;
    }

    /**
     * The file must exist on every call, even once the instance exists. Double-checked locking on
     * the volatile field creates at most one instance.
     */
    public static ResourceInfoManager getInstance(final File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file not exist ");
        }
        if (instance == null) {
            synchronized (ResourceInfoManager.class) {
                if (instance == null) {
                    instance = new ResourceInfoManager(file);
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan that returns the first match in map iteration order. It throws
     * IllegalStateException when nothing matches, unlike the two-argument overload.
     */
    public Resource findResource(Domain domain, String resourceName, String version) {
        Resource result = null;
        Set<Entry<Integer, Resource>> entrySet = resources.entrySet();
        for (Entry<Integer, Resource> entry : entrySet) {
            Resource r = entry.getValue();
            if (r.getDomain().equals(domain) && r.getResourceName().equals(resourceName) && r.getVersion().equals(version)) {
                result = r;
                break;
            }
        }
        if (result == null) {
            throw new IllegalStateException("can't find any resource with domain : " + domain + " resourceName : " + resourceName
                    + ", version : " + version);
        }
        return result;
    }

    /**
     * Returns every resource matching domain and name across all versions, or an empty list when
     * none match.
     */
    public List<Resource> findResource(Domain domain, String resourceName) {
        List<Resource> result = new ArrayList<Resource>();
        Set<Entry<Integer, Resource>> entrySet = resources.entrySet();
        for (Entry<Integer, Resource> entry : entrySet) {
            Resource r = entry.getValue();
            if (r.getDomain().equals(domain) && r.getResourceName().equals(resourceName)) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Returns null for an unknown id.
     */
    public Resource findResource(Integer resourceId) {
        return resources.get(resourceId);
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped.
     */
    private String readFile(BufferedReader br) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line = "";
        try {
            /* 读取文件 */
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
