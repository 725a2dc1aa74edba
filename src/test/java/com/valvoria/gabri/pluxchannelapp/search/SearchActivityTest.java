package com.valvoria.gabri.pluxchannelapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.pluxchannelapp.BrowseRows;
import com.valvoria.gabri.pluxchannelapp.R;

import androidx.leanback.app.BrowseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class SearchActivityTest {

    @Test
    public void aSubmittedTextReloadsTheSectionFilteredByIt() {
        TestHost.startService();
        BrowseFragment movies = BrowseRows.section(-100);
        TestHost.idleUntil(() -> movies.getAdapter().size() == 8);
        movies.getTitleViewAdapter().getSearchAffordanceView().performClick();
        Intent opened = shadowOf(movies.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        EditText text = search.findViewById(R.id.lb_search_text_editor);
        submit(text, "");
        assertFalse(search.isFinishing());
        submit(text, "tren");
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("tren", result.getStringExtra("searchString"));

        shadowOf(movies.getActivity()).receiveResult(opened, Activity.RESULT_OK, result);
        // Favoritas, Comedia, Drama and Animación hold no match: no row, and the queue goes on
        BrowseRows.await(movies, "Estrenos (1 Elementos): 1: El último tren | Recientes (1 Elementos): 1: El último tren"
                + " | Vistas (1 Elementos): 1: El último tren | Acción (1 Elementos): 1: El último tren");

        // a text past ASCII reaches the service whole (the body is the bytes its length header counts)
        SearchActivity accented = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        submit(accented.findViewById(R.id.lb_search_text_editor), "tías");
        shadowOf(movies.getActivity()).receiveResult(opened, Activity.RESULT_OK, shadowOf(accented).getResultIntent());
        BrowseRows.await(movies, "Comedia (1 Elementos): 1: Tres tías y un perro");

        // submitted while the first rows are still on their way: only the search's rows, in order
        BrowseFragment loading = BrowseRows.section(-100);
        loading.getTitleViewAdapter().getSearchAffordanceView().performClick();
        Intent searchOpened = shadowOf(loading.getActivity()).getNextStartedActivity();
        TestHost.idleFor(500);
        shadowOf(loading.getActivity()).receiveResult(searchOpened, Activity.RESULT_OK, result);
        BrowseRows.await(loading, "Estrenos (1 Elementos): 1: El último tren | Recientes (1 Elementos): 1: El último tren"
                + " | Vistas (1 Elementos): 1: El último tren | Acción (1 Elementos): 1: El último tren");
    }

    /** Moves to the text field (which stops the speech listening the screen starts in), types and submits. */
    private static void submit(EditText text, String query) {
        text.requestFocus();
        text.setText(query);
        TestHost.idleFor(100);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.idleFor(1000);
    }
}
