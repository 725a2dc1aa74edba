/*
 * Fills a leanback browse screen with rows of live-channel cards, one row per category, and loads
 * them one request at a time. Half a second after creation it queues a marker category that asks
 * the API for the category list. Each category read from that reply is queued, and its channels
 * are requested in turn. currentCategory holds the request in flight. A channel reply that has
 * items becomes a row, and the next queued category is requested only once the current reply is
 * handled. Clicking a card opens PlayerActivity with the card's details, its category's channel
 * list and its position in the row.
 */
package com.valvoria.gabri.pluxchannelapp.guide;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.valvoria.gabri.commoncalls.ApiCalls;
import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;
import com.valvoria.gabri.commoncalls.model.Category;
import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.cards.presenters.CardPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.details.ShadowRowPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.pluxchannelapp.models.Card;
import com.valvoria.gabri.pluxchannelapp.models.CardRow;
import com.valvoria.gabri.pluxchannelapp.utils.CardListRow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GuideActivityFragment extends BrowseFragment implements OnTaskCompleted {

    private int type = 0;

    /**
     * Sent with every API request in callPendingCall.
     */
    private String serialNumber;

    /**
     * Categories still to request, taken from the front by callPendingCall and added to the back
     * by readCategories; loadRows creates it fresh.
     */
    private ArrayList<Category> pendingCalls;

    private ArrayObjectAdapter mRowsAdapter;

    /**
     * Categories that produced a row, in row order. A row's id is its position here plus one, and
     * the click handler depends on that.
     */
    private ArrayList<Category> categories;

    /**
     * The category whose reply is awaited. The read methods tag parsed items with its type and
     * subtype, so a second request in flight would mix them up.
     */
    private Category currentCategory;

    public GuideActivityFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate has already posted the delayed load, which reads serialNumber when it sends its
        // first request.
        serialNumber = Utils.getSerialNumber(getActivity().getContentResolver());
        setupUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();
        categories = new ArrayList<Category>();
        setupRowAdapter();
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        setTitle("Canales en vivo");

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Playback starts only for a Card shown in an ImageCardView; other items and views
                // do nothing when clicked.
                if (item instanceof Card) {
                    if(itemViewHolder.view instanceof ImageCardView){
                        Card card = (Card)item;
                        // Only the card's id, title, description and url are carried over; the
                        // remaining fields are left empty, zero or false.
                        ItemDetails details = new ItemDetails(
                                card.getId(),
                                card.getTitle(),
                                card.getDescription(),
                                "",
                                "",
                                "",
                                "",
                                card.getUrl(),
                                0,
                                "",
                                "",
                                0,
                                "",
                                false,
                                ""
                        );
                        details.setIsLive();

                        Intent intent = new Intent(getActivity(),PlayerActivity.class);
                        intent.putExtra("extraDetails", details);
                        intent.putExtra("startPosition",0);
                        // Row ids start at 1, so the row with id 3 takes its channel list from
                        // categories.get(2), the category that built it.
                        ArrayList<DirectContentInformation> channels = categories.get((int)row.getId()-1).getItems();
                        intent.putParcelableArrayListExtra("channelList",channels);
                        CardRow cardRow = ((CardListRow) row).getCardRow();
                        List<Card> cards = cardRow.getCards();
                        // The same Card objects fill both the row adapter and the CardRow list, so
                        // the clicked item's position in the row is found here.
                        int i = cards.indexOf(item);
                        intent.putExtra("channelIndexExtra",i);
                        startActivity(intent);
                    }
                }
            }
        });

        prepareEntranceTransition();
    }

    private void setupRowAdapter() {
        mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
        setAdapter(mRowsAdapter);

        // The Handler belongs to the thread running onCreate, so loadRows runs there after 500 ms.
        // The entrance transition starts once the first request is sent, not when rows arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRows();
                startEntranceTransition();
            }
        }, 500);
    }

    private void loadRows() {
        pendingCalls = new ArrayList<Category>();
        // Id CHANNEL_CATEGORIES is a marker: callPendingCall sends it to getChannelsCategories2 for
        // the category list instead of asking for one category's channels.
        pendingCalls.add(new Category(Constants.CHANNEL_CATEGORIES,"","live",""));
        callPendingCall();
    }

    private void callPendingCall(){
        // Loading ends quietly when the queue is empty, which is also what happens after the last
        // category.
        if(pendingCalls !=null && pendingCalls.size()>0) {
            // The category is removed before its request goes out, so each queued category is
            // requested once.
            currentCategory = pendingCalls.remove(0);
            ApiCalls api = new ApiCalls(this);
            if (currentCategory.getId() != Constants.CHANNEL_CATEGORIES) {
                api.execute("getChannelsCategory3", serialNumber, currentCategory.getId() + "");
            } else {
                api.execute("getChannelsCategories2", serialNumber, currentCategory.getType());
            }
        }
    }

    /**
     * Each channel becomes a LIVE_CHANNEL card. The card goes into the displayed adapter and also
     * into the CardRow list that the click handler searches.
     */
    private Row createCardRow(Category category) {
        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        CardRow cardRow = new CardRow();
        cardRow.setTitle(category.getName());
        List<Card> cards = new ArrayList<Card>();
        for (DirectContentInformation item : category.getItems()) {
            Card card = new Card();
            card.setType(Card.Type.LIVE_CHANNEL);
            card.setTitle(item.Title);
            card.setImageUrl(item.Thumbnail);
            card.setUrl(item.Url);
            card.setId(item.Id);
            listRowAdapter.add(card);
            cards.add(card);
        }
        cardRow.setCards(cards);
        CardListRow row = new CardListRow(new HeaderItem(category.getName()), listRowAdapter, cardRow);
        // The row id is set to the list size after adding, so the first row gets id 1 and the
        // second gets id 2.
        categories.add(category);
        row.setId(categories.size());
        return row;
    }

    @Override
    public void onTaskCompleted(String functionName, String response) {
        // functionName is the name that callPendingCall passed to ApiCalls, and it picks how the
        // reply is read.
        switch (functionName){
            case "getChannelsCategories2":
                readCategories(response);
                // The categories just read are queued, then the first one is requested. Each
                // channel response continues the chain through setItems, as readCategories does
                // after the error response.
                if (!response.equals("error"))
                    callPendingCall();
                break;
            case "getChannelsCategory3":
                readChannels(response);
                break;
            default:
                break;
        }
    }

    private void setItems(Category category) {
        // A category with no channels adds no row, but the queue still moves on below.
        if (category != null && category.getItems().size() > 0) {
            Row row = createCardRow(category);
            mRowsAdapter.add(row);
        }
        callPendingCall();
    }

    private void readChannels(String response) {
        // The replies error, [], an empty string and null all count as no channels. Like an empty
        // array, they move the queue on without adding a row.
        if (!response.equals("error") && !response.equals("[]") && !response.equals("") && !response.equals("null")) {
            try {
                JSONArray json = new JSONArray(response);
                if (json.length() > 0) {
                    ArrayList<DirectContentInformation> channels = new ArrayList<DirectContentInformation>();
                    for (int i = 0; i < json.length(); i++) {
                        // Every channel takes the type and subtype of the category that was
                        // requested.
                        channels.add(new DirectContentInformation(json.getJSONObject(i), currentCategory.getType(), currentCategory.getSubtype()));
                    }
                    currentCategory.setItems(channels);
                    setItems(currentCategory);
                } else {
                    setItems(new Category());
                }
            } catch (JSONException e) {
                // A reply that cannot be read still moves the queue on.
                e.printStackTrace();
                setItems(new Category());
            }
        } else {
            setItems(new Category());
        }
    }

    private void readCategories(String response) {
        if (!response.equals("error")) {
            try {
                JSONArray json = new JSONArray(response);
                if (json.length() > 0) {
                    for (int i = 0; i < json.length(); i++) {
                        // Each listed category keeps its own Id and Name and takes its type and
                        // subtype from the marker category, which is live here.
                        pendingCalls.add(new Category(json.getJSONObject(i).getInt("Id"), json.getJSONObject(i).getString("Name"), currentCategory.getType(), currentCategory.getSubtype()));
                    }
                }
            } catch (JSONException e) {
                // If the array cannot be read, the categories queued before the failure are still
                // requested, because onTaskCompleted goes on to callPendingCall.
                e.printStackTrace();
            }
        } else {
            // An error reply advances through setItems instead. With the marker already removed,
            // the queue is usually empty and loading stops.
            setItems(new Category());
        }
    }

    /**
     * Loads guide data on a background thread and hands it to the given EPG view.
     */
    private static class AsyncLoadEPGData extends AsyncTask<Void, Void, EPGData> {
        EPG epg;

        public AsyncLoadEPGData(EPG epg) {
            this.epg = epg;
        }

        @Override
        protected EPGData doInBackground(Void... voids) {
            // This uses mock data in an async task to simulate a background thread retrieving data
            return new EPGDataImpl(MockDataService.getMockData(1));
        }

        @Override
        protected void onPostExecute(EPGData result) {
            // AsyncTask runs this on the main thread, so the EPG can take the data and redraw
            // itself directly.
            epg.setEPGData(result);
            epg.recalculateAndRedraw(false);
        }

    }

}
