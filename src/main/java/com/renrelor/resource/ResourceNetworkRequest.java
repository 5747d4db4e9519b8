/*
 * HTTP request for one resource that hands its completion and failure to the ResourceRequest that
 * built it, and leaves the outgoing request unchanged.
 */
package com.renrelor.resource;

import com.renrelor.exception.BaseException;
import com.renrelor.network.AbstractHttpRequest;

import java.io.File;
import java.net.URI;

import org.apache.http.HttpRequest;

final class ResourceNetworkRequest extends AbstractHttpRequest<File>
{
  private ResourceRequest owner;

  ResourceNetworkRequest(ResourceRequest owner, URI uri)
  {
    super(1, uri, null);
    this.owner = owner;
  }

  @Override
  public final void onComplete(File file)
  {
    // The owner receives this network request, not itself, as the request argument.
    this.owner.onComplete(this, file);
  }

  @Override
  public final void onFailure(BaseException exception)
  {
    this.owner.onFailure(this, exception);
  }

  @Override
  public final void processReadyRequest(HttpRequest request)
  {
  }
}
