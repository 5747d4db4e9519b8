/*
 * Finishes a download started by ResourceManager.request, which has no caller callback: on success
 * or failure it clears the pending entry, notifies the manager's observers with a
 * ResourceChangeEvent, then logs.
 */
package com.renrelor.resource;

import android.util.Log;

import com.renrelor.exception.BaseException;
import com.renrelor.network.AbstractHttpRequest;

import java.io.File;
import java.net.URISyntaxException;

final class SimpleResourceRequest extends ResourceRequest
{
  private ResourceManager manager;
  private Resource resource;

  SimpleResourceRequest(ResourceManager manager, ResourceManager parserManager, Resource requestResource, Resource resource)
    throws URISyntaxException
  {
    super(parserManager, requestResource);
    this.manager = manager;
    this.resource = resource;
  }

  @Override
  public final void onComplete(AbstractHttpRequest request, Object result)
  {
    File file = (File)result;
    // setChanged must come first, otherwise Observable.notifyObservers sends nothing.
    this.manager.setChanged();
    // Removing the entry before notifying lets an observer request the same resource again and get
    // a fresh download.
    this.manager.pendingRequests.remove(this.resource);
    this.manager.notifyObservers(this.manager.new ResourceChangeEvent(this.resource, true));
    Log.d("requestResource", file.getPath());
  }

  @Override
  public final void onFailure(AbstractHttpRequest<File> request, BaseException exception)
  {
    this.manager.setChanged();
    this.manager.pendingRequests.remove(this.resource);
    this.manager.notifyObservers(this.manager.new ResourceChangeEvent(this.resource, false));
    Log.d("requestResource", exception.getMessage());
  }
}
