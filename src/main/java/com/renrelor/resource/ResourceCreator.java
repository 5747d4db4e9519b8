/*
 * Rebuilds Resource objects from a Parcel through the Resource(Parcel) constructor and sizes
 * Resource arrays for Android's Parcelable unmarshalling.
 */
package com.renrelor.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceCreator
  implements Parcelable.Creator<Resource>
{
  @Override
  public final Resource createFromParcel(Parcel parcel)
  {
    return new Resource(parcel);
  }

  @Override
  public final Resource[] newArray(int size)
  {
    return new Resource[size];
  }
}
