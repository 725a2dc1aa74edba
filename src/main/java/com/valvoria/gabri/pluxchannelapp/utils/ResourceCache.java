/*
 * Memoizes findViewById results by id, so repeated lookups skip searching the view tree.
 */
package com.valvoria.gabri.pluxchannelapp.utils;

import android.util.SparseArray;
import android.view.View;

public class ResourceCache {
    private final SparseArray<View> mCachedViews = new SparseArray<View>();

    public <ViewType extends View> ViewType getViewById(View rootView, int id) {
        // The cache is keyed only by id, so a later call with another root view still gets the
        // view found under the first root. A null result is stored but looked up again on the next
        // call.
        View v = mCachedViews.get(id, null);
        if (v == null) {
            v = rootView.findViewById(id);
            mCachedViews.put(id, v);
        }
        @SuppressWarnings("unchecked")
        final ViewType view = (ViewType) v;
        return view;
    }
}
