package com.valvoria.gabri.pluxchannelapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.valvoria.gabri.TestHost;
import com.valvoria.gabri.pluxchannelapp.directcontent.DirectContentActivity;
import com.valvoria.gabri.pluxchannelapp.models.Card;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the browse screens share: starting a screen, the rows it shows, and a click on a
 * card as leanback laid it out.
 */
public final class BrowseRows {

    private BrowseRows() {
    }

    /** Starts the activity with the intent and returns the browse fragment it shows in container. */
    public static BrowseFragment open(Class<? extends Activity> screen, Intent intent, int container) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return (BrowseFragment) activity.getFragmentManager().findFragmentById(container);
    }

    /** Opens a section as its menu entry does: DirectContentActivity with the type. */
    public static BrowseFragment section(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectContentActivity.class).putExtra("type", type);
        return open(DirectContentActivity.class, intent, R.id.directContentView);
    }

    /** The rows in order, as row(browse, i) gives each, joined with " | ". */
    public static String of(BrowseFragment browse) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < browse.getAdapter().size(); i++) {
            text.append(i > 0 ? " | " : "").append(row(browse, i));
        }
        return text.toString();
    }

    /** One row: "Header (description): title, title". */
    public static String row(BrowseFragment browse, int index) {
        ListRow row = (ListRow) browse.getAdapter().get(index);
        StringBuilder text = new StringBuilder(row.getHeaderItem().getName());
        if (row.getHeaderItem().getDescription() != null) {
            text.append(" (").append(row.getHeaderItem().getDescription()).append(")");
        }
        text.append(":");
        for (int j = 0; j < row.getAdapter().size(); j++) {
            text.append(j > 0 ? ", " : " ").append(((Card) row.getAdapter().get(j)).getTitle());
        }
        return text.toString();
    }

    /** Idles the app until the screen shows these rows; else fails showing what it shows. */
    public static void await(BrowseFragment browse, String expected) {
        try {
            TestHost.idleUntil(() -> expected.equals(of(browse)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, of(browse));
        }
    }

    /**
     * Brings card col of row into view, clicks it there and returns it. A card that opens its screen
     * with a scene transition leaves this screen's layout suppressed until the user comes back, so
     * a further click needs the screen opened anew.
     */
    public static ImageCardView click(BrowseFragment browse, int row, int col) {
        TestHost.idleUntil(() -> browse.getAdapter().size() > row);
        browse.setSelectedPosition(row, false, new ListRowPresenter.SelectItemViewHolderTask(col));
        TestHost.idleFor(500);
        ListRowPresenter.ViewHolder rowView =
                (ListRowPresenter.ViewHolder) browse.getRowsFragment().findRowViewHolderByPosition(row);
        ImageCardView card = (ImageCardView) ((ItemBridgeAdapter.ViewHolder)
                rowView.getGridView().findViewHolderForAdapterPosition(col)).getViewHolder().view;
        card.performClick();
        return card;
    }
}
