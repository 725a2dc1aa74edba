/*
 * Hosts a search screen: it shows the layout, adds a SearchActivityFragment into
 * directContentView, and when the fragment reports a submitted query, returns it to the caller as
 * the "searchString" extra with RESULT_OK and closes itself.
 */
package com.valvoria.gabri.pluxchannelapp.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvoria.gabri.pluxchannelapp.R;

public class SearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        SearchActivityFragment sf = new SearchActivityFragment();

        // The listener is set before the fragment is added, because the fragment forwards a query
        // only when a listener is present.
        sf.setOnSearch(new SearchActivityFragment.OnSearch() {
            @Override
            public void onSearch(String searchString) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("searchString", searchString);
                setResult(Activity.RESULT_OK,resultIntent);
                finish();
            }
        });

        getFragmentManager().beginTransaction()
                .add(R.id.directContentView, sf).commit();
    }
}
