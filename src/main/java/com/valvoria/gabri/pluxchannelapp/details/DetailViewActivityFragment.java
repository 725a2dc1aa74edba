/*
 * Shows the details of one media item on a TV details screen, and plays it or toggles it as a
 * favourite from its action buttons. onCreate reads the item id, type and card image from the
 * launching intent and requests the details through ApiCalls. Each server reply arrives in
 * onTaskCompleted, which branches on the call's name. A details reply is parsed into ItemDetails,
 * and setDetails builds the overview row, its four actions and the background. A clicked item is
 * kept in currentItemClicked; items rated R or NC-17 first pass a PIN screen whose entry is
 * checked by the server, and playItem runs only when that reply is "ok".
 */
package com.valvoria.gabri.pluxchannelapp.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.DetailsFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvoria.gabri.commoncalls.ApiCalls;
import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.dialog.InputPinActivity;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;
import com.valvoria.gabri.pluxchannelapp.utils.CardListRow;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************
 * DetailsFragment
 ****************************/

public class DetailViewActivityFragment extends DetailsFragment
        implements OnItemViewClickedListener, OnItemViewSelectedListener,OnTaskCompleted {

    /**
     * The last clicked item, kept across the PIN round trip so playItem can act on it once the
     * server confirms the PIN.
     */
    private Object currentItemClicked;
    /**
     * Starts empty so setDetails can tell that no card image was passed.
     */
    private String imageUrl = "";
    /**
     * serialNumber is sent with every request this fragment makes; type is the media category from
     * the intent, and it picks both the details call and what the player receives.
     */
    private String serialNumber,type;
    /**
     * Drives the parallax cover image behind the details; it is built with the fragment it belongs
     * to.
     */
    private final DetailsFragmentBackgroundController mDetailsBackground =
            new DetailsFragmentBackgroundController(this);
    /**
     * Holds the fragment's rows; index 0 is the details overview row, which onItemSelected uses to
     * tell the details apart from any rows below.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Kept as fields so onTaskCompleted can relabel actionFavorite after a favourite change.
     */
    private Action actionPlay,actionContinue,actionRestart,actionFavorite;
    private DetailsOverviewRow detailsOverview;
    /**
     * Set only once a details reply has parsed; playItem, onItemClicked and onTaskCompleted all
     * read it.
     */
    private ItemDetails itemDetails;

    /**
     * Action ids that playItem compares against action.getId() to choose what a click does.
     */
    private static final int ACTION_PLAY = 1;
    private static final int ACTION_CONTINUE = 2;
    private static final int ACTION_RESTART = 3;
    private static final int ACTION_FAVORITE = 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here and reused for every request, including the PIN and favourite calls.
        serialNumber = Utils.getSerialNumber(getActivity().getContentResolver());


        // setupUi only starts an asynchronous request; the screen fills in later, when
        // onTaskCompleted receives the details reply.
        setupUi();
        setupEventListeners();
    }

    private void setupUi() {
        try {
            // Retrieve the bundle from the previous activity where the card or id was clicked
            Bundle bundle = getActivity().getIntent().getExtras();
            // Stays empty when the intent carries no id, so the request is then sent with an empty
            // id.
            String id = "";
            if (bundle != null) {
                // Load card image if available
                if(bundle.containsKey("card"))
                    imageUrl = bundle.getString("card",imageUrl);
                // Save id in order to make a call specifying the id clicked
                if(bundle.containsKey("id"))
                    id = String.valueOf(bundle.getInt("id",1));
                // Save the type in order to show the correct media
                if(bundle.containsKey("type"))
                    type = bundle.getString("type");


                // Passing this makes the fragment the OnTaskCompleted receiver, so the reply comes
                // back to onTaskCompleted under the call's name.
                ApiCalls apiCalls = new ApiCalls(this);

                // Each type maps to its own details call, and only Movies also sends the current
                // resolution; a type matching no case sends no request and the screen stays empty.
                switch(type)
                {
                    case "Movies":
                        apiCalls.execute("getMovieDetails2",serialNumber, id,Utils.getCurrentResolution(getActivity()));
                        break;
                    case "Adults":
                        apiCalls.execute("getAdultsMovieDetails2",serialNumber, id);
                        break;
                    case "Actress":
                        apiCalls.execute("getActressMovieDetails2",serialNumber, id);
                        break;
                    case "Gay":
                        apiCalls.execute("getGayMovieDetails2",serialNumber, id);
                        break;
                    case "episode":
                        apiCalls.execute("getEpisodeDetails2",serialNumber, id);
                        break;
                }
            }
        }
        catch(Exception ex) {
            // A failure while reading the extras or starting the call is shown as a long toast,
            // and the screen stays open.
            Toast.makeText(getActivity(), ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void initializeBackground(ItemDetails data) {
        try {
            // Enables parallax scrolling and uses a bundled drawable as the cover behind the
            // details.
            mDetailsBackground.enableParallax();
            mDetailsBackground.setCoverBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.tux_background2));
        }
        catch(Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
    private void setupEventListeners() {
        // The fragment itself answers both focus changes and clicks.
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }
    private void playItem()
    {
        // Anything that isn't an Action, such as a card in another row, is ignored here.
        if (!(currentItemClicked instanceof Action)) {
            return;
        }

        int startPosition = 0;
        Action action = (Action) currentItemClicked;
        Intent intent = new Intent(getActivity(), PlayerActivity.class);

        // The player receives the full details together with the type.
        intent.putExtra("extraDetails", itemDetails);
        intent.putExtra("type", type);

        // Worked case: Continue with LastPosition 1250 sends startPosition 1250, while Play and
        // Restart both send 0.
        switch ((int)action.getId())
        {
            case ACTION_PLAY:
            case ACTION_RESTART:
                startPosition = 0;
                intent.putExtra("startPosition", startPosition);
                break;
            case ACTION_CONTINUE:
                startPosition = itemDetails.LastPosition;//This is used to set the time where the player stopped
                intent.putExtra("startPosition", startPosition);
                break;
            case ACTION_FAVORITE:
                // A favourite change goes to the server without opening the player; the add or
                // delete reply reaches onTaskCompleted, which updates the flag and the label.
                ApiCalls apiCall = new ApiCalls(this);
                String mediaType = Utils.getTypeString(type);
                if(itemDetails.Favorite)
                    apiCall.execute("postDeleteFromFavorites",serialNumber, String.valueOf(itemDetails.Id),
                        mediaType);
                else
                    apiCall.execute("postAddToFavorites",serialNumber, String.valueOf(itemDetails.Id),
                        mediaType);
                // Returns here so a favourite toggle never starts the player.
                return;
            default:
                break;
        }
        // A negative request code would bring no result back to onActivityResult.
        startActivityForResult(intent, 1000);

    }
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        try {
            // Stored before the rating check so the click survives the trip through the PIN
            // activity.
            currentItemClicked = item;
            //Use the pin protection if this is a R or NC-17 rating
            if(itemDetails.Rating.equals("NC-17") || itemDetails.Rating.equals("R"))
            {
                Intent intent = new Intent(getActivity().getBaseContext(), InputPinActivity.class);
                // onActivityResult checks PIN_CODE to send the entered PIN for validation.
                startActivityForResult(intent, Constants.PIN_CODE);//This will request a result depending on the clicked item
            }
            else
                playItem();
        }
        catch(Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }
    private void setDetails(ItemDetails itemDetails) {
        if(itemDetails!=null) {
            try {
                // The anonymous subclass recolours the actions bar and the frame of each new
                // overview view holder, taking both colours from resources.
                final FullWidthDetailsOverviewRowPresenter rowPresenter = new FullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter(getActivity())) {
                    @Override
                    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
                        RowPresenter.ViewHolder vh = super.createRowViewHolder(parent);
                        vh.view.findViewById(R.id.details_overview_actions_background).setBackgroundColor(getActivity().getResources().getColor(R.color.detail_view_actionbar_background));
                        vh.view.findViewById(R.id.details_frame).setBackgroundColor(getResources().getColor(R.color.detail_view_background));
                        return vh;
                    }
                };
                //Shared element transitions
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
                    helper.setSharedElementEnterTransition(getActivity(), "t_for_transition");
                    rowPresenter.setListener(helper);
                    rowPresenter.setParticipatingEntranceTransition(false);
                    prepareEntranceTransition();
                }
                // Stored before the actions are built so the favourite label and later clicks read
                // this item.
                this.itemDetails = itemDetails;
                ListRowPresenter shadowDisabledRowPresenter = new ListRowPresenter();
                shadowDisabledRowPresenter.setShadowEnabled(false);
                // Setup fragment
                //Remove shadows from the card
                ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
                // The selector picks a presenter by row class: the overview gets rowPresenter,
                // CardListRow gets the shadow-free list presenter and a plain ListRow gets a
                // default one.
                presenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
                presenterSelector.addClassPresenter(CardListRow.class, shadowDisabledRowPresenter);
                presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
                mRowsAdapter = new ArrayObjectAdapter(presenterSelector);

                detailsOverview = new DetailsOverviewRow(itemDetails);
                // Since the DetailsOverviewRow's actions is just an ArrayObjectAdapter so we should fill this just like any other ArrayObjectAdapter.
                ArrayObjectAdapter adapter = new ArrayObjectAdapter();

                // Picasso holds targets only weakly, so target is kept as a field to stop it being
                // collected before the image arrives. A card with no image loads nothing (Picasso
                // refuses an empty path but takes null).
                Picasso.with(getActivity()).load(imageUrl.isEmpty() ? null : imageUrl).into(target);

                // The order of adding fixes each action's position: Play 0, Continue 1, Restart 2,
                // Favorite 3, and onTaskCompleted replaces position 3.
                actionPlay = new Action(ACTION_PLAY, getString(R.string.action_play));
                actionContinue = new Action(ACTION_CONTINUE, getString(R.string.action_continue));
                actionRestart = new Action(ACTION_RESTART, getString(R.string.action_restart));
                // The label shows the state at load time; playItem reads the same Favorite flag to
                // choose add or delete, and onTaskCompleted updates both after a change.
                if(this.itemDetails.Favorite)
                    actionFavorite = new Action(ACTION_FAVORITE, getString(R.string.remove_favorite));
                else
                    actionFavorite = new Action(ACTION_FAVORITE, getString(R.string.add_favorite));
                adapter.add(actionPlay);
                adapter.add(actionContinue);
                adapter.add(actionRestart);
                adapter.add(actionFavorite);

                detailsOverview.setActionsAdapter(adapter);

                //Add detailsOverview
                mRowsAdapter.add(detailsOverview);

                // Setting the adapter shows the rows at once; the image can still arrive later
                // through target.
                setAdapter(mRowsAdapter);
                initializeBackground(itemDetails);
            }
            catch(Exception ex)
            {
                Toast.makeText(getActivity(), ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * A reply of exactly "ok" means the PIN matched; any other reply leaves the item unplayed and
     * shows nothing.
     */
    private void setValidPin(String pin)
    {
        //Play the item if the pin is correct
        if(pin.equals("ok"))
            playItem();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Go for a play of the selected item
        if (requestCode == Constants.PIN_CODE && resultCode == Activity.RESULT_OK ) {
            // The entered PIN is sent to the server for checking; its reply reaches
            // onTaskCompleted under "postPinCode" and then setValidPin.
            ApiCalls apiCall = new ApiCalls(this);//Makes the call to validate the pin code
            apiCall.execute("postPinCode",serialNumber,data.getStringExtra("pin_entered"));
        }
        // 1000 is the player request from playItem; a successful playback closes this screen and
        // passes RESULT_OK to the activity that opened it.
        if( requestCode == 1000 && resultCode == Activity.RESULT_OK )
        {
           Intent intent = new Intent();
           getActivity().setResult(Activity.RESULT_OK, intent );
           getActivity().finish();//This will avoid going through history activities to go back
        }
    }
    /**
     * This will load the image asynchronously
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                // The ImageView serves only to turn the bitmap into a drawable for the overview
                // row.
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageBitmap(bitmap);
                detailsOverview.setImageDrawable(imageView.getDrawable());

                // The entrance transition starts 500 ms after the image is placed on the row.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startEntranceTransition();
                    }
                }, 500);
            }
            catch(Exception ex)
            {
                Toast.makeText(getActivity(), ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The details are shown without the image.
            startEntranceTransition();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
        try {
            if (mRowsAdapter.indexOf(row) > 0)//Applies a background color when focus is on the rows below the details
            {
                int color = getResources().getColor(R.color.detail_view_related_background);
                getView().setBackgroundColor(color);
            } else {
                getView().setBackground(null);
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTaskCompleted(String functionName, String result) {

        // Replies are told apart by function name, and any name not listed here is handled as a
        // details reply.
        switch(functionName)
        {
            case "postPinCode":
                setValidPin(result);
                break;
            case "postAddToFavorites":
                // An empty reply is treated as failure, so the flag and the label stay unchanged.
                if(!result.equals("")) {
                    Toast.makeText(getActivity(), R.string.added_to_favorites,
                        Toast.LENGTH_SHORT).show();
                    // Flipping the flag makes the next Favorite click send the opposite call.
                    itemDetails.Favorite = true;
                    actionFavorite.setLabel1(getString(R.string.remove_favorite));
                    ((ArrayObjectAdapter) detailsOverview.getActionsAdapter()).replace(3, actionFavorite);
                }
                break;
            case "postDeleteFromFavorites":
                if(!result.equals("")) {
                    Toast.makeText(getActivity(), R.string.removed_from_favorites,
                        Toast.LENGTH_SHORT).show();
                    itemDetails.Favorite = false;
                    actionFavorite.setLabel1(getString(R.string.add_favorite));
                    ((ArrayObjectAdapter) detailsOverview.getActionsAdapter()).replace(3, actionFavorite);
                }
                break;
            default:
                //This will parse the result from any media type that is passed into it
                if(!( result.equals("error") || result.equals("[]") || result.equals("") )) {
                    try {
                        JSONArray array = new JSONArray(result);
                        JSONObject jsonObject = array.getJSONObject(0);
                        ItemDetails model = new ItemDetails(jsonObject);
                        setDetails(model);//This will call upon the set of details for display
                    }
                    catch(JSONException e)
                    {
                        // A parse failure passes null, and setDetails then does nothing.
                        setDetails(null);//This will call upon the set of details for display
                    }
                }
                break;
        }
    }
}
