/*
 * Shows a leanback browse screen of content rows for one section, chosen by the int type, and
 * opens a player, detail, seasons or music screen when a card is clicked. Rows load through a
 * queue of Category entries. loadRows fills the queue for the type, callPendingCall takes its head
 * and starts one ApiCalls request, and onTaskCompleted parses the reply, adds a row through
 * setItems and starts the next request. Only one request is outstanding at a time, which is why
 * currentCategory can be shared between starting a call and reading its reply. A search result
 * reloads everything with a text filter.
 */
package com.valvoria.gabri.pluxchannelapp.directcontent;

import android.app.Activity;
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
import com.valvoria.gabri.commoncalls.model.Category;
import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.cards.presenters.CardPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.details.DetailViewActivity;
import com.valvoria.gabri.pluxchannelapp.details.ShadowRowPresenterSelector;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.pluxchannelapp.models.Card;
import com.valvoria.gabri.pluxchannelapp.models.CardRow;
import com.valvoria.gabri.pluxchannelapp.music.MusicActivity;
import com.valvoria.gabri.pluxchannelapp.search.SearchActivity;
import com.valvoria.gabri.pluxchannelapp.seasons.SeasonsActivity;
import com.valvoria.gabri.pluxchannelapp.utils.CardListRow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTaskCompleted so each ApiCalls request created here reports back to onTaskCompleted
 * with its function name and raw response string.
 */
public class DirectContentActivityFragment extends BrowseFragment implements OnTaskCompleted {

    /**
     * Adapter behind the browse rows. setupRowAdapter replaces it wholesale, so a reload starts
     * with no rows.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Section id compared against the Constants *_ID values. It selects the title, the queued rows
     * and the click target, and stays 0 when neither arguments nor saved state supply one.
     */
    private int type = 0;
    /**
     * Device serial number, sent as the first parameter of every request started in
     * callPendingCall.
     */
    private String serialNumber;
    /**
     * Search text sent with each getDirectContent request. It is empty until a search returns.
     */
    private String  filter;
    /**
     * First-in first-out queue of categories still to fetch. Each loadRows rebuilds it, and
     * category-list replies append to it.
     */
    private ArrayList<Category> pendingCalls;
    /**
     * Category whose request is outstanding. readDirectContent stores the reply's items into it,
     * and readCategories copies its type and subtype onto the categories it queues.
     */
    private Category currentCategory;
    /** The call whose reply the queue waits for; a reload cancels it. */
    private ApiCalls currentCall;

    /**
     * The filter starts empty, so the first load requests unfiltered content.
     */
    public DirectContentActivityFragment(){

        this.filter = "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs once the fragment is attached, because reading the serial needs the activity's
        // content resolver.
        serialNumber = Utils.getSerialNumber(getActivity().getContentResolver());
        setupUi();

    }

    /**
     * Reads the type before anything uses it, then builds the empty adapter and schedules the
     * first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null)
        {
            this.type = this.getArguments().getInt("type");
        }
        else{
            // Without arguments the type comes from the saved state; if the key is absent it keeps
            // its default of 0.
            if(savedInstanceState.containsKey("type")){
                this.type = savedInstanceState.getInt("type");
            }
        }
        // The entrance animation is held back until the delayed load calls
        // startEntranceTransition.
        prepareEntranceTransition();

        setupRowAdapter();

    }

    /**
     * Sets the title from the type; types without a case, such as MUSIC_ID, leave the title unset.
     * It then wires the search button and the card click handler.
     */
    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

            switch (this.type)
            {
                case Constants.ADULTS_ID:
                    this.setTitle("Adultos por categoría");
                    break;
                case Constants.ACTRESS_ID:
                    this.setTitle("Adultos por actriz");
                    break;
                case Constants.GAYS_ID:
                    this.setTitle("Adultos Gay");
                    break;
                case Constants.LIVE_ID:
                    this.setTitle("Canales en vivo");
                    break;
                case Constants.KIDS_ID:
                    this.setTitle("Kids Zone");
                    break;
                case Constants.MOVIE_ID:
                    this.setTitle("Películas");
                    break;
                case Constants.SERIE_ID:
                    this.setTitle("Series");
                    break;
            }

        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen string comes back through onActivityResult, which reloads the rows
                // with it as the filter.
                Intent i = new Intent(getActivity(), SearchActivity.class);
                // SEARCH_CODE is matched in onActivityResult to pick up the search string.
                startActivityForResult(i, Constants.SEARCH_CODE);
            }
        });

        // Clicks are routed by the fragment's type, not by the row. Only the adult and kids
        // sections also look at the card's URL, and kids also looks at the card's category type.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Only Card items shown in an ImageCardView are handled, because several branches
                // share the card's main image view in the transition.
                if (!(item instanceof Card)) {
                    return;
                }

                if (!(itemViewHolder.view instanceof ImageCardView)) {
                    return;
                }

                Card card = (Card) item;

                ImageView imageView = ((ImageCardView) itemViewHolder.view).getMainImageView();
                Bundle bundle = null;
                Intent intent = null;

                switch (type) {
                    case Constants.ADULTS_ID:
                        // A non-empty card URL marks a live channel, which plays directly instead
                        // of opening details. A card whose URL is empty opens DetailViewActivity;
                        // any other URL goes to PlayerActivity from position 0.
                        boolean isLive = !"".equals(card.getUrl());
                        if (isLive) {
                            Intent i = new Intent(getActivity(), PlayerActivity.class);

                            // The card supplies only id, title and URL, so every other field is
                            // passed empty, zero or false. setIsLive then marks the item for live
                            // playback.
                            ItemDetails details = new ItemDetails(card.getId(), card.getTitle(), "", "", "", "", "", card.getUrl(), 0, "", "", 0, "", false, "");
                            details.setIsLive();

                            i.putExtra("extraDetails", details);
                            i.putExtra("startPosition", 0);
                            startActivity(i);
                        } else {

                            // The card image is shared under the name t_for_transition; the
                            // animation connects only to a view carrying that name on the detail
                            // screen.
                            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    getActivity(), imageView, "t_for_transition").toBundle();

                            intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                            intent.putExtra("card", card.getImageUrl());
                            intent.putExtra("id", card.getId());
                            // The type string tells DetailViewActivity which catalogue the id
                            // belongs to. For the adult, actress, gay and movie sections it equals
                            // the type given to the row's Category in loadRows.
                            intent.putExtra("type", "Adults");

                            startActivity(intent, bundle);
                        }
                        break;

                    case Constants.ACTRESS_ID:
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), imageView, "t_for_transition").toBundle();

                        intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                        intent.putExtra("card", card.getImageUrl());
                        intent.putExtra("id", card.getId());
                        intent.putExtra("type", "Actress");

                        startActivity(intent, bundle);
                        break;

                    case Constants.GAYS_ID:
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), imageView, "t_for_transition").toBundle();

                        intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                        intent.putExtra("card", card.getImageUrl());
                        intent.putExtra("id", card.getId());
                        intent.putExtra("type", "Gay");

                        startActivity(intent, bundle);
                        break;

                    case Constants.KIDS_ID:
                        isLive = !"".equals(card.getUrl());
                        if (isLive) {
                            Intent i = new Intent(getActivity(), PlayerActivity.class);

                            ItemDetails details = new ItemDetails(card.getId(), card.getTitle(), "", "", "", "", "", card.getUrl(), 0, "", "", 0, "", false, "");
                            details.setIsLive();

                            i.putExtra("extraDetails", details);
                            i.putExtra("startPosition", 0);
                            startActivity(i);
                        }else{

                            // Each card carries its row's subtype: "Movies" for the four kids
                            // movie rows, "Series" for the kids series rows and the categories
                            // read from their list, and "live" for the kids channels row. Movie
                            // cards send the detail type "Movies" even though their row type is
                            // "Kids".
                            if(card.getCategoryType() == "Movies") {
                                bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        getActivity(), imageView, "t_for_transition").toBundle();

                                intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                                intent.putExtra("card", card.getImageUrl());
                                intent.putExtra("id", card.getId());
                                intent.putExtra("type", "Movies");

                                startActivity(intent, bundle);

                            }else if(card.getCategoryType() == "Series"){
                                // Seasons open with a plain activity transition and no shared
                                // image.
                                intent = new Intent(getActivity().getBaseContext(), SeasonsActivity.class);
                                bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        getActivity()).toBundle();
                                // Series open the seasons screen with type SEASONS_ID and the
                                // series id under "getSeasonsSerie2".
                                intent.putExtra("type", Constants.SEASONS_ID);
                                intent.putExtra("getSeasonsSerie2", card.getId());
                                startActivity(intent, bundle);
                            }
                        }
                        break;

                    case Constants.SERIE_ID:
                        // Series cards go straight to the seasons screen, the same way kids series
                        // cards do.
                        intent = new Intent(getActivity().getBaseContext(), SeasonsActivity.class);
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity()).toBundle();
                        intent.putExtra("type", Constants.SEASONS_ID);
                        intent.putExtra("getSeasonsSerie2", card.getId());
                        startActivity(intent, bundle);
                        break;
                    case Constants.MOVIE_ID:
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), imageView, "t_for_transition").toBundle();

                        intent = new Intent(getActivity().getBaseContext(), DetailViewActivity.class);
                        intent.putExtra("card", card.getImageUrl());
                        intent.putExtra("id", card.getId());
                        intent.putExtra("type", "Movies");

                        startActivity(intent, bundle);
                        break;
                    // Music cards come from readMusicCategories and open MusicActivity with the
                    // card's image and id.
                    case Constants.MUSIC_ID:
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), imageView, "t_for_transition").toBundle();

                        intent = new Intent(getActivity().getBaseContext(), MusicActivity.class);
                        intent.putExtra("card", card.getImageUrl());
                        intent.putExtra("id", card.getId());

                        startActivity(intent, bundle);
                        break;
                    // Clicks in the live section do nothing; loadRows queues no rows for this type
                    // either.
                    case Constants.LIVE_ID: break;
                }

            }
        });

        prepareEntranceTransition();
    }

    /**
     * Creates a fresh adapter each time, so a reload from search drops every earlier row. It then
     * schedules the load.
     */
    private void setupRowAdapter() {

        mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
        setAdapter(mRowsAdapter);

        // The handler is created on the thread running onCreate, so loadRows runs on that same
        // thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRows();
                // This ends the entrance transition prepared in onCreate as soon as the first
                // request starts, not when rows arrive.
                startEntranceTransition();
            }
        }, 500);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result of the search launch reloads, so a cancelled search leaves the filter
        // and rows unchanged.
        if(requestCode == Constants.SEARCH_CODE && resultCode  == Activity.RESULT_OK){
            // A reply still on its way belongs to the old queue: it is dropped.
            if (currentCall != null)
                currentCall.cancel(false);
            // The filter remains in force for every later load until another search replaces it.
            this.filter = data.getStringExtra("searchString");
            // A fresh adapter and queue replace the old ones, so the filtered rows are rebuilt
            // from the first queued category.
            setupRowAdapter();
        }
    }

    /**
     * Rebuilds the queue for the current type in display order, then starts its head. Each
     * Category holds an id that selects the request, a name used as the row title, a type sent to
     * the server as the catalogue and a subtype copied onto its cards.
     */
    private  void loadRows(){

        pendingCalls = new ArrayList<Category>();

        switch (this.type)
        {
            case Constants.ADULTS_ID:
                pendingCalls.add(new Category(Constants.LIVE_ADULT_CHANNELS, "Contenido en vivo", "Adults", ""));
                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Estrenos", "Adults", ""));
                pendingCalls.add(new Category(Constants.RECENT, "Recientes", "Adults", ""));
                pendingCalls.add(new Category(Constants.VIEWED, "Vistas", "Adults", ""));
                pendingCalls.add(new Category(Constants.FAVORITES, "Favoritas", "Adults", ""));
                // The CATEGORIES entry gets no row of its own. Its reply becomes one queued
                // Category per returned category, titled by the server's name. For MOVIE_ID, five
                // entries are queued; if getCategories2 returns two categories, seven requests run
                // in total and up to six rows appear.
                pendingCalls.add(new Category(Constants.CATEGORIES, "", "Adults", ""));

                break;
            case Constants.ACTRESS_ID:

                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Estrenos", "Actress", ""));
                pendingCalls.add(new Category(Constants.RECENT, "Recientes", "Actress", ""));
                pendingCalls.add(new Category(Constants.VIEWED, "Vistas", "Actress", ""));
                pendingCalls.add(new Category(Constants.FAVORITES, "Favoritas", "Actress", ""));
                pendingCalls.add(new Category(Constants.CATEGORIES, "", "Actress", ""));
                break;
            case Constants.GAYS_ID:

                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Estrenos", "Gay", ""));
                pendingCalls.add(new Category(Constants.RECENT, "Recientes", "Gay", ""));
                pendingCalls.add(new Category(Constants.VIEWED, "Vistas", "Gay", ""));
                pendingCalls.add(new Category(Constants.FAVORITES, "Favoritas", "Gay", ""));
                pendingCalls.add(new Category(Constants.CATEGORIES, "", "Gay", ""));
                break;

            case Constants.LIVE_ID:

                // Nothing is queued here, so callPendingCall finds an empty queue and the screen
                // stays without rows.
                break;
            case Constants.KIDS_ID:
                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Estrenos", "Kids", "Movies"));
                pendingCalls.add(new Category(Constants.RECENT, "Recientes", "Kids", "Movies"));
                pendingCalls.add(new Category(Constants.VIEWED, "Vistas", "Kids", "Movies"));
                pendingCalls.add(new Category(Constants.FAVORITES, "Favoritas", "Kids", "Movies"));

                // The kids series rows use their own ids, but they still fall to the
                // getDirectContent request. Their subtype "Series" makes their cards open the
                // seasons screen.
                pendingCalls.add(new Category(Constants.NEW_RELEASES_KIDS, "Estrenos", "Kids", "Series"));
                pendingCalls.add(new Category(Constants.NEW_CHAPTERS_KIDS, "Capítulos nuevos", "Kids", "Series"));
                pendingCalls.add(new Category(Constants.NEW_ADDED_KIDS, "Recientes", "Kids", "Series"));


                // Kids lists its series categories through getKidsCategory, which is selected by
                // id KIDS_CATEGORY.
                pendingCalls.add(new Category(Constants.KIDS_CATEGORY, "", "Series", "Series"));

                // Its cards keep subtype "live", so a click plays them only when their URL is
                // non-empty.
                pendingCalls.add(new Category(Constants.KIDS_CHANNELS, "live", "Kids", "live"));
                break;
            case Constants.MOVIE_ID:

                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Estrenos", "Movies", ""));
                pendingCalls.add(new Category(Constants.RECENT, "Recientes", "Movies", ""));
                pendingCalls.add(new Category(Constants.VIEWED, "Vistas", "Movies", ""));
                pendingCalls.add(new Category(Constants.FAVORITES, "Favoritas", "Movies", ""));

                pendingCalls.add(new Category(Constants.CATEGORIES, "", "Movies", ""));
                break;
            case Constants.MUSIC_ID:

                // Music uses a single request. readMusicCategories splits its reply into one row
                // per category.
                pendingCalls.add(new Category(Constants.MUSIC_CATEGORIES, "", "music", ""));
                break;
            case Constants.SERIE_ID:

                // Series rows carry their section in the title, since the names are used as both
                // row and header labels.
                pendingCalls.add(new Category(Constants.NEW_RELEASES, "Series Estrenos", "Series", ""));
                pendingCalls.add(new Category(Constants.NEW_CHAPTERS, "Capítulos nuevos", "Series", ""));
                pendingCalls.add(new Category(Constants.RECENT, "Series Recientes", "Series", ""));
                pendingCalls.add(new Category(Constants.VIEWED, "Series Vistas", "Series", ""));
                pendingCalls.add(new Category(Constants.FAVORITES, "Series Favoritas", "Series", ""));

                pendingCalls.add(new Category(Constants.CATEGORIES, "", "Series", ""));
                break;
        }

        callPendingCall();
    }

    /**
     * Taking index 0 keeps first-in first-out order, so rows appear in the order they were queued.
     * When the queue is empty nothing starts and loading ends. Each request is a new ApiCalls,
     * recorded in currentCall so a search can cancel it.
     */
    private void  callPendingCall(){
        try {
            if(pendingCalls != null && pendingCalls.size() > 0) {

                currentCategory = pendingCalls.remove(0);
                ApiCalls api = new ApiCalls(this);
                currentCall = api;

                // The category id picks the server function. Ids not listed here fall to
                // getDirectContent, which is how the fixed rows and the server-named categories
                // are both fetched.
                switch (currentCategory.getId()) {
                    case Constants.CATEGORIES:

                        // The category's type, such as "Movies", tells the server which
                        // catalogue's categories to list.
                        api.execute("getCategories2",
                                this.serialNumber, currentCategory.getType());
                        break;
                    case Constants.KIDS_CHANNELS:

                        api.execute("getKidsChannels", this.serialNumber);
                        break;
                    case Constants.LIVE_ADULT_CHANNELS:

                        api.execute("getLiveChannelAdults3", this.serialNumber);
                        break;
                    case Constants.MUSIC_CATEGORIES:

                        api.execute("getSongsCategories3", this.serialNumber,
                                "music");
                        break;
                    case Constants.KIDS_CATEGORY:

                        api.execute("getKidsCategory", this.serialNumber);
                        api.execute("getKidsChannels", this.serialNumber);
                        break;

                    default:

                        // Sends the serial, the catalogue type, the category id as text, the
                        // current filter and the screen resolution. A Movies RECENT entry after a
                        // search sends type "Movies", RECENT's id as a string and the search text.
                        api.execute("getDirectContent", this.serialNumber,
                                currentCategory.getType(),
                                String.valueOf(currentCategory.getId()),
                                this.filter, Utils.getCurrentResolution(getActivity()));
                        break;

                }
            }
        }catch(Exception e){
            // failures while starting a call are ignored
        }
    }

    /**
     * Builds one row from a filled category. Each item becomes a MOVIE_BASE card numbered from 1
     * in its title, carrying the item's URL and id plus the category's subtype for the click
     * handler. Items A and B give cards "1: A" and "2: B" under a header described as "2
     * Elementos".
     */
    private Row createCardRow(Category category) {

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(cardPresenter);

        CardRow cardsRow = new CardRow();
        cardsRow.setTitle(category.getName());

        int count = 1;
        List<Card> movies = new ArrayList<Card>();
        for (DirectContentInformation movie : category.getItems()) {
            Card card = new Card();
            card.setType(Card.Type.MOVIE_BASE);
            card.setTitle(count + ": " + movie.Title);
            card.setImageUrl(movie.Thumbnail);
            card.setUrl(movie.Url);
            card.setId(movie.Id);
            card.setCategoryType(category.getSubtype());
            adapter.add(card);
            movies.add(card);

            count++;
        }
        cardsRow.setCards(movies);

        HeaderItem header = new HeaderItem(category.getName());
        header.setDescription(String.valueOf(movies.size()) + " Elementos");

        return new CardListRow(header, adapter, cardsRow);
    }

    /**
     * Dispatches each reply by the function name that produced it. Every branch ends by starting
     * the next queued request, either directly or through setItems.
     */
    @Override
    public void onTaskCompleted(String functionName, String oResponse) {
        switch (functionName) {
            case "getCategories2":
            case "getKidsCategory":
                readCategories(oResponse);
                // readCategories only queues the new categories, so this call is what moves the
                // queue on after a category list arrives; after the error response
                // readCategories has moved it on already.
                if (!"error".equals(oResponse))
                    callPendingCall();
                break;
            // Kids channels and adult live channels are read the same way as direct content, into
            // currentCategory.
            case "getDirectContent":
            case "getKidsChannels":
            case "getLiveChannelAdults3":
                readDirectContent(oResponse);
                break;
            case "getSongsCategories3":
                readMusicCategories(oResponse);
                break;
        }
    }

    /**
     * Rows are added only for categories with items, so empty replies leave no empty row. The next
     * request is started in every case, which keeps the sequential loading going.
     */
    private void setItems(Category category) {

        if(category != null && category.getItems().size() > 0){
            mRowsAdapter.add(createCardRow(category));
        }

        callPendingCall();
    }

    /**
     * Splits one flat reply into rows by runs of equal "Category" values. Items Rock, Rock, Jazz
     * give a Rock row of two and a Jazz row of one, each row taking the "Id" of its first item.
     * Only consecutive items are grouped, so a name that reappears later starts another row.
     */
    private void readMusicCategories(String oResponse) {

        // An error or empty reply still goes through setItems, so the queue moves on.
        if(oResponse.equals("error") || oResponse.equals("[]") || oResponse.equals("")){
            setItems(new Category());

        }else {
            try {
                JSONArray jItems = new JSONArray(oResponse);
                if (jItems.length() > 0) {

                    ArrayList<DirectContentInformation> movies = null;
                    String currentGenre = "";
                    Category category = null;

                    for (int i = 0; i < jItems.length(); i++) {

                        JSONObject jMovie = jItems.getJSONObject(i);

                        // items arrive grouped by category; a new name closes the previous group
                        if (!currentGenre.equals(jMovie.getString("Category"))) {

                            if(movies != null)
                            {
                                category.setItems(movies);
                                // setItems also calls callPendingCall for each group. For the
                                // music section the queue was already emptied when this request
                                // started, so those calls start nothing.
                                setItems(category);
                            }

                            currentGenre = jMovie.getString("Category");
                            movies = new ArrayList<DirectContentInformation>();

                            category = new Category(Integer.valueOf(jMovie.getString("Id")), currentGenre,
                                    "music", "");

                        }
                        // Each item is tagged with its group's type "music" and an empty subtype.
                        DirectContentInformation song =  new DirectContentInformation(jMovie, category.getType(), "");
                        movies.add(song);

                    }
                    if(category != null) {
                        category.setItems(movies);
                        setItems(category);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills currentCategory, the category whose request just completed, with one item per array
     * element, each tagged with that category's type and subtype. Every branch ends in setItems.
     */
    private void readDirectContent(String oResponse) {
        if(oResponse.equals("error") || oResponse.equals("[]") || oResponse.equals("")){
            setItems(new Category());

        }else {
            try {
                JSONArray jItems = new JSONArray(oResponse);
                if (jItems.length() > 0) {
                    ArrayList<DirectContentInformation> items = new ArrayList<DirectContentInformation>();
                    for (int i = 0; i < jItems.length(); i++) {
                        items.add(new DirectContentInformation(jItems.getJSONObject(i), currentCategory.getType(), currentCategory.getSubtype()));
                    }
                    currentCategory.setItems(items);
                    setItems(currentCategory);
                } else {
                    // A parsable but empty array also moves the queue on without adding a row.
                    setItems(new Category());
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be read still moves the queue on.
                setItems(new Category());
            }
        }
    }

    /**
     * Appends one Category per returned Id and Name to the tail of the queue. Each inherits its
     * type and subtype from currentCategory, the CATEGORIES or KIDS_CATEGORY entry that asked for
     * the list. A parse failure queues nothing, and onTaskCompleted then moves on.
     */
    private void readCategories(String oResponse) {
        if(!"error".equals(oResponse)) {
            try {
                JSONArray jCategories = new JSONArray(oResponse);

                if (jCategories.length() > 0) {

                    for (int i = 0; i < jCategories.length(); i++) {

                        // Because they join the tail, these categories are fetched only after
                        // every entry already queued, so their rows follow the fixed ones.
                        pendingCalls.add(new Category(jCategories.getJSONObject(i).getInt("Id"), jCategories.getJSONObject(i).getString("Name"), currentCategory.getType(), currentCategory.getSubtype()));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            setItems(new Category());
        }
    }
}
