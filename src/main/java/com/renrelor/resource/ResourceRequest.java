/*
 * Holds one download's manager, resource and optional status listener, checks the URI scheme, and
 * builds the network request whose parser stores the body. Subclasses implement the
 * RequestListener callbacks that the network request forwards to.
 */
package com.renrelor.resource;

import com.renrelor.network.AbstractHttpRequest;
import com.renrelor.network.RequestListener;
import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class ResourceRequest
  implements RequestListener
{
  private ResourceManager manager;
  private Resource resource;
  private StoreStatusListener statusCallback;

  public ResourceRequest(ResourceManager manager, Resource resource)
    throws URISyntaxException
  {
    this(manager, resource, null);
  }

  public ResourceRequest(ResourceManager manager, Resource resource, StoreStatusListener statusCallback)
    throws URISyntaxException
  {
    // Only http and https pass; a URI with any other scheme throws URISyntaxException, so the
    // manager queues nothing.
    String scheme = resource.getUri().getScheme();
    if ((scheme.equals("http")) || (scheme.equals("https")))
    {
      this.manager = manager;
      this.statusCallback = statusCallback;
      this.resource = resource;
      return;
    }
    throw new URISyntaxException(resource.getUri().toString(), "scheme invilidate fail");
  }

  public final AbstractHttpRequest<File> toRequest()
  {
    ResourceNetworkRequest request = new ResourceNetworkRequest(this, URI.create(this.resource.getUri().toString()));
    if (this.statusCallback != null)
      request.setStatusCallback(this.statusCallback);
    // Each request gets its own parser, tied to this resource.
    request.setParser(new ResourceParser(this.manager, this.resource));
    return request;
  }
}
