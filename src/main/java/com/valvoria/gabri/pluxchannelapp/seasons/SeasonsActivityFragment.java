/*
 * Leanback browse screen that lists a series' seasons as rows of episode cards. onCreate reads the
 * series id from the arguments, and after a half-second delay loadRows starts an ApiCalls request
 * that sends serialNumber, which onActivityCreated fills in. The reply reaches onTaskCompleted as
 * a JSON array of episode entries, which are grouped into Season objects by runs of equal season
 * name. Each season becomes a CardListRow in mRowsAdapter, and clicking an episode card opens
 * DetailViewActivity with a shared-image transition.
 */
package com.valvoria.gabri.pluxchannelapp.seasons;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.core.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.valvoria.gabri.commoncalls.ApiCalls;
import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;
import com.valvoria.gabri.commoncalls.model.Episode;
import com.valvoria.gabri.commoncalls.model.Season;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.cards.presenters.CardPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivity;
import com.valvoria.gabri.pluxchannelapp.details.ShadowRowPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.models.Card;
import com.valvoria.gabri.pluxchannelapp.models.CardRow;
import com.valvoria.gabri.pluxchannelapp.utils.CardListRow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SeasonsActivityFragment extends BrowseFragment implements OnTaskCompleted {

    /**
     * The row list the browse fragment shows; it is created in onCreate and only appended to, one
     * row per season.
     */
    private ArrayObjectAdapter mRowsAdapter;

    /**
     * Device serial number, read in onActivityCreated and sent with the seasons request.
     */
    private String serialNumber;
    /**
     * Series to load; it stays 0 when the arguments lack getSeasonsSerie2.
     */
    private int serieId;

    /**
     * Every season already turned into a row, in row order; createCardRow fills it.
     */
    private ArrayList<Season> seasons = new ArrayList<Season>();

    public SeasonsActivityFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get the serial number
        this.serialNumber = Utils.getSerialNumber(getActivity().getContentResolver());

        setupUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the serie id
        if (getArguments() != null && getArguments().containsKey("getSeasonsSerie2"))
            serieId = getArguments().getInt("getSeasonsSerie2");

        // Holds back the browse entrance animation until startEntranceTransition runs in the
        // delayed task.
        prepareEntranceTransition();

        setupRowAdapter();

    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        setTitle("Temporadas disponibles");

        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Item clicks go to playItem, which only reacts to Card items drawn in ImageCardViews.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                playItem(itemViewHolder, item, rowViewHolder, row);

            }
        });

        prepareEntranceTransition();
    }

    private void playItem(Presenter.ViewHolder itemViewHolder, Object item,
                          RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof Card) {
            if (itemViewHolder.view instanceof ImageCardView) {
                Card card = (Card) item;

                ImageView imageView = ((ImageCardView) itemViewHolder.view).getMainImageView();

                // The clicked card's image animates into the detail screen as a shared element
                // under the name t_for_transition.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        imageView,
                        "t_for_transition").toBundle();
                // The detail screen gets the image URL, the episode id and the fixed type
                // "episode".
                Intent intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                intent.putExtra("card", card.getImageUrl());
                intent.putExtra("id", card.getId());
                intent.putExtra("type", "episode");
                // PLAY_ITEM is negative, so no result comes back to onActivityResult.
                startActivityForResult(intent, Constants.PLAY_ITEM, bundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupRowAdapter() {
        mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
        // The adapter is attached before any rows exist, so rows that setItems appends later show
        // up in the live list.
        setAdapter(mRowsAdapter);

        // load the rows after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRows();
                // This runs as soon as loadRows returns, without waiting for onTaskCompleted, so
                // the animation can play before any rows are present.
                startEntranceTransition();
            }
        }, 500);

    }

    private void loadRows() {
        // A new ApiCalls is built for each load with this fragment as its callback, so the reply
        // comes back to onTaskCompleted.
        ApiCalls apiCalls = new ApiCalls(this);
        // The arguments are the function name, the serial number and the series id as text.
        apiCalls.execute("getSeasonsSerie2", serialNumber, String.valueOf(serieId));
    }

    /**
     * Turns one season into a row with one EPISODE card per episode, in the season's order; the
     * season name serves as both the header and the row title.
     */
    private Row createCardRow(Season season) {
        seasons.add(season);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        CardRow cardRow = new CardRow();

        cardRow.setTitle(season.Name);

        List<Card> cards = new ArrayList<Card>();

        for (Episode episode : season.getItems()) {
            Card card = new Card();
            card.setType(Card.Type.EPISODE);
            card.setTitle(episode.Title); // episode title
            // Watched episodes show the viewed label as their description; the others get an empty
            // one.
            card.setDescription(episode.Viewed ? getString(R.string.viewed) : ""); // description
            card.setImageUrl(episode.Thumbnail); // episode thumbnail


            card.setId(episode.Id); // episode id

            // Each card goes both into the adapter that draws the row and into the card list of
            // the CardRow model that travels with it.
            listRowAdapter.add(card);
            cards.add(card);
        }

        cardRow.setCards(cards);

        // CardListRow keeps the CardRow model next to the header and the adapter.
        return new CardListRow(new HeaderItem(season.Name), listRowAdapter, cardRow);
    }

    @Override
    public void onTaskCompleted(String functionName, String result) {
        // Nothing cancels the delayed load or its reply, so a reply can come after the screen is
        // gone; it has no rows left to fill.
        if (!isAdded())
            return;
        // These reply values mean failure or no data, so nothing is added and the screen stays
        // without rows.
        if (result.equals("error")
                || result.equals("[]")
                || result.equals(""))
            return;

        try {

            JSONArray json = new JSONArray(result);

            if (json.length() > 0) {
                ArrayList<Season> seasons = new ArrayList<Season>();

                // An entry opens a new season only when its name differs from the one before; for
                // example, names A, A, B, A give three seasons: A with 2 episodes, B with 1 and A
                // with 1.
                String lastSeasonName = "";
                Season currentSeason = null;

                // consecutive entries with the same season name belong to one season
                for (int i = 0; i < json.length(); ++i) {
                    // Each entry is parsed twice, once as a Season for its name and as a possible
                    // new season, and once as the Episode added to the current season.
                    Season season = new Season(json.getJSONObject(i));
                    if (!lastSeasonName.equals(season.Name)) {
                        seasons.add(season);
                        lastSeasonName = season.Name;
                        currentSeason = season;
                    }
                    currentSeason.addItem(new Episode(json.getJSONObject(i)));
                }

                // This local list shadows the seasons field; createCardRow records each season in
                // that field as it builds the row.
                setItems(seasons);
            }
        } catch (JSONException e) {
            // Rows are added only after the whole loop, so a parse error in any entry discards the
            // entire reply.
            e.printStackTrace();
        }
    }

    /**
     * Appends one row per season after any existing rows; calling it again adds rows rather than
     * replacing them.
     */
    public void setItems(ArrayList<Season> items) {
        for (Season season : items) {
            mRowsAdapter.add(createCardRow(season));
        }
    }
}
