/*
 * Singleton that downloads resources over HTTP, stores them in a disk cache or an optional bitmap
 * cache, and tells Observable observers when each download ends. Builder.build creates the one
 * instance and wires the caches and the content-type store map; getInstance returns null until it
 * has run. request and requestWithCallback reuse a pending request for the same resource or queue
 * a new one, and the request classes remove that entry and post a ResourceChangeEvent when it
 * finishes. ResourceParser calls findStore to pick where a response body is written.
 */
package com.renrelor.resource;

import android.content.Context;
import android.text.TextUtils;

import com.renrelor.cache.BitmapCacheEntry;
import com.renrelor.cache.BitmapCacheWrapper;
import com.renrelor.cache.CacheConfig;
import com.renrelor.cache.DiskCache;
import com.renrelor.network.AbstractHttpRequest;
import com.renrelor.network.RequestListener;
import com.renrelor.network.RequestManager;
import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

import org.apache.http.HttpEntity;

public final class ResourceManager extends Observable
{
  /**
   * Set only by Builder.build.
   */
  static ResourceManager instance;
  /**
   * Null unless the builder enabled the bitmap cache; package-visible so the builder can set it.
   */
  BitmapCacheWrapper bitmapCache;
  private Context context;
  private CacheConfig cacheConfig;
  private DiskCache fileCache;
  /**
   * Keyed by Resource, so deduplication relies on Resource's equals and hashCode; the request
   * classes remove an entry when its download completes or fails.
   */
  Map<Resource, AbstractHttpRequest<File>> pendingRequests;
  private RequestManager sender;
  /**
   * Maps a content-type prefix to the store that writes matching bodies; "*" is the fallback.
   */
  private Map<String, ResourceStore> storeMap;

  private ResourceManager(Context context, String cacheName)
  {
    // Prepares the request manager that Builder.build later fetches through
    // RequestManager.getInstance.
    RequestManager.init(context);
    this.context = context;
    if (cacheName == null)
      this.cacheConfig = new CacheConfig.Builder().build(context);
    else
      this.cacheConfig = new CacheConfig.Builder().setName(cacheName).build(context);
    this.pendingRequests = new HashMap<>();
  }

  public static ResourceManager getInstance()
  {
    return instance;
  }

  // Re-declared so the request classes of this package can mark the manager as changed.
  @Override
  protected synchronized void setChanged()
  {
    super.setChanged();
  }

  public final AbstractHttpRequest<File> request(Resource resource)
    throws URISyntaxException
  {
    AbstractHttpRequest<File> request;
    // A second call for a resource still downloading returns the same request instead of starting
    // another.
    if (this.pendingRequests.containsKey(resource))
    {
      request = this.pendingRequests.get(resource);
    }
    else
    {
      // The manager goes in twice: once as the manager to notify, once for the parser that looks
      // up stores. A non-http(s) scheme throws URISyntaxException here, before anything is
      // recorded or queued.
      request = new SimpleResourceRequest(this, this, resource, resource).toRequest();
      this.pendingRequests.put(resource, request);
      this.sender.execute(request);
    }
    return request;
  }

  public final AbstractHttpRequest<File> requestWithCallback(Resource resource, RequestListener callback, StoreStatusListener statusListener)
    throws URISyntaxException
  {
    AbstractHttpRequest<File> request;
    // When a request is already pending, this call's callback and status listener are not
    // attached; only the first caller's are.
    if (this.pendingRequests.containsKey(resource))
    {
      request = this.pendingRequests.get(resource);
    }
    else
    {
      request = new StatusResourceRequest(this, this, resource, statusListener, callback, resource).toRequest();
      this.pendingRequests.put(resource, request);
      this.sender.execute(request);
    }
    return request;
  }

  final ResourceStore findStore(HttpEntity entity)
  {
    // A response without a Content-Type goes straight to the fallback store.
    if (entity.getContentType() == null)
      return this.storeMap.get("*");
    String contentType = entity.getContentType().getValue();
    if (!TextUtils.isEmpty(contentType))
    {
      Iterator<Map.Entry<String, ResourceStore>> iterator = this.storeMap.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, ResourceStore> entry = iterator.next();
        // Matching is by prefix in HashMap order; with the default keys, "image/png" matches
        // "image" and "text/html" falls through to "*".
        if (contentType.startsWith(entry.getKey()))
          return entry.getValue();
      }
    }
    // Also reached for an empty Content-Type value or one that no key prefixes.
    return this.storeMap.get("*");
  }

  public final void cacheStream(Resource resource, InputStream stream)
  {
    this.fileCache.put(resource.getUri(), stream);
  }

  public final boolean hasFile(Resource resource)
  {
    return (resource != null) && (resource.getUri() != null) && (this.fileCache.contains(resource.getUri()));
  }

  public final boolean isBitmapCached(Resource resource)
  {
    return (resource != null) && (resource.getUri() != null) && (this.bitmapCache != null) && (this.bitmapCache.containsBitmap(resource.getUri()));
  }

  /**
   * With a bitmap cache enabled, the answer comes from that cache alone, not from the file cache.
   */
  public final boolean isCached(Resource resource)
  {
    if ((resource != null) && (resource.getUri() != null))
    {
      if (this.bitmapCache == null)
        return this.fileCache.contains(resource.getUri());
      return this.bitmapCache.contains(resource.getUri());
    }
    return false;
  }

  /**
   * Looks only in the file cache, even for images a BitmapResourceStore wrote to the bitmap cache.
   */
  public final File getFile(Resource resource)
  {
    if ((resource != null) && (resource.getUri() != null))
      return this.fileCache.getFile(resource.getUri());
    return null;
  }

  public final BitmapCacheEntry getBitmapEntry(Resource resource)
  {
    if ((resource != null) && (resource.getUri() != null) && (this.bitmapCache != null))
      return this.bitmapCache.getBitmap(resource.getUri());
    return null;
  }

  /**
   * Argument passed to observers; success is false when the download failed.
   */
  public final class ResourceChangeEvent
  {
    private Resource resource;
    private boolean success;

    public ResourceChangeEvent(Resource resource, boolean success)
    {
      this.resource = resource;
      this.success = success;
    }

    public final Resource getResource()
    {
      return this.resource;
    }

    public final boolean isSuccess()
    {
      return this.success;
    }
  }

  public static final class Builder
  {
    private boolean bitmapCacheEnabled;
    private int bitmapCount;
    private String cacheName;

    public final ResourceManager build(Context context)
    {
      ResourceManager manager;
      // Once an instance exists, later builds return it and ignore this builder's settings.
      if (ResourceManager.instance != null)
      {
        manager = ResourceManager.instance;
      }
      else
      {
        manager = new ResourceManager(context, this.cacheName);
        if (this.bitmapCacheEnabled)
        {
          if (manager.bitmapCache == null)
            manager.bitmapCache = new BitmapCacheWrapper.Builder(manager.context).setConfig(manager.cacheConfig).build();
          // Zero, the value unless withDefaultBitmapCount ran, leaves the count unset here.
          if (this.bitmapCount > 0)
            manager.bitmapCache.setMaxCount(this.bitmapCount);
        }
        if (manager.fileCache == null)
          manager.fileCache = new DiskCache.Builder().setConfig(manager.cacheConfig).build();
        if (manager.storeMap == null)
        {
          manager.storeMap = new HashMap<>();
          // The "*" store is always present, so findStore's fallback lookup finds a store.
          manager.storeMap.put("*", new FileResourceStore(manager.fileCache));
          // Without a bitmap cache, images fall back to the file store.
          if (manager.bitmapCache != null)
            manager.storeMap.put("image", new BitmapResourceStore(manager.bitmapCache));
        }
        // Depends on RequestManager.init having run in the constructor above.
        manager.sender = RequestManager.getInstance();
        ResourceManager.instance = manager;
      }
      return manager;
    }

    public final Builder withBitmapCache()
    {
      this.bitmapCacheEnabled = true;
      return this;
    }

    public final Builder withCacheName(String cacheName)
    {
      this.cacheName = cacheName;
      return this;
    }

    public final Builder withDefaultBitmapCount()
    {
      // Has an effect only together with withBitmapCache.
      this.bitmapCount = 120;
      return this;
    }
  }
}
