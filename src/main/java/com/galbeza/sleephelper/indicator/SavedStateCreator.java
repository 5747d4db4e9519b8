/*
 * Rebuilds CirclePageIndicator saved state from a parcel and allocates arrays of it for Android's
 * Parcelable restore machinery.
 */
package com.galbeza.sleephelper.indicator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link CirclePageIndicator.SavedState} instances from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as SavedState, so the platform can cast it to that array type.
        return new CirclePageIndicator.SavedState[size];
    }
}
