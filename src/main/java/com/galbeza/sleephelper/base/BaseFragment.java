/*
 * Base fragment whose onCreateView builds its view through the overridable inflateContent hook,
 * then has ButterKnife inject this fragment's annotated fields and listeners from that view.
 */
package com.galbeza.sleephelper.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * By default this returns whatever Fragment.onCreateView gives, so subclasses override it to
     * inflate their own layout.
     */
    public View inflateContent(LayoutInflater inflater, ViewGroup base, Bundle savedInstanceState){
        return super.onCreateView(inflater, base, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup base,
                             Bundle savedInstanceState) {
        View v = inflateContent(inflater, base, savedInstanceState);
        ButterKnife.inject(this, v);
        return v;
    }
}
