/*
 * Leanback search fragment that acts as its own result provider but never shows results. It waits
 * for the user to submit a query and hands a non-empty one to the OnSearch listener set by the
 * host.
 */
package com.valvoria.gabri.pluxchannelapp.search;

import android.os.Bundle;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SpeechRecognitionCallback;

public class SearchActivityFragment extends SearchFragment
        implements SearchFragment.SearchResultProvider {
    private static String TAG = "SearchFragment";

    private ArrayObjectAdapter mRowsAdapter;
    private OnSearch onSearch;

    public interface OnSearch {
        void onSearch(String searchString);
    }

    public void setOnSearch(OnSearch onSearch) {
        this.onSearch = onSearch;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With an empty speech callback installed, the fragment leaves speech to this callback
        // instead of its own recognizer, so voice input does nothing here.
        setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
            }
        });

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        setSearchResultProvider(this);
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        // A fresh adapter on each call, with size 0 and null items, so the results area stays
        // blank.
        return new ObjectAdapter() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public Object get(int position) {
                return null;
            }
        };
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Returning false while typing; no live search runs on text changes.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query, or one submitted before setOnSearch, is dropped without any feedback.
        if (!"".equals(query) && onSearch != null)
            onSearch.onSearch(query);
        return false;
    }
}
