package com.valvoria.gabri.pluxchannelapp.details;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.utils.ResourceCache;

import javax.inject.Inject;

/**
 * Subclass Presenter to bind and update the correct fields
 */
public class DetailsDescriptionPresenter extends Presenter {
    private ResourceCache mResourceCache = new ResourceCache();
    private Context mContext;

    /**
     * The constructor of the details description allows dependency injection
     */
    @Inject public DetailsDescriptionPresenter(Context context) {
        // This context is used to inflate the description layout.
        this.mContext = context;
    }

    /**
     * Instantiates and adds the detail_view_content layout into the view
      * @param parent Parent layout
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_view_content, null);
        return new Presenter.ViewHolder(view);
    }
    /**
     * Since the details overview uses item of type ItemDetails class, it requires down casting
     * @param viewHolder Holds the view with the details description
     * @param item Item the is passed to extract values from
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        //This connects to each TextView to its appropriate field
        TextView titleView = mResourceCache.getViewById(viewHolder.view,
                R.id.primary_text);
        TextView subtitleViewFirst = mResourceCache.getViewById(viewHolder.view,
                R.id.secondary_text_first);
        TextView subtitleViewSecond = mResourceCache.getViewById(viewHolder.view,
                R.id.secondary_text_second);
        TextView descriptionView = mResourceCache.getViewById(viewHolder.view,
                R.id.extra_text);
        TextView lengthText1 = mResourceCache.getViewById(viewHolder.view,
                R.id.length_text_first);
        TextView categoryText2 = mResourceCache.getViewById(viewHolder.view,
                R.id.category_text_second);

        ItemDetails details = (ItemDetails)item;

        // The year is added in parentheses with no space only when it is not empty, for example
        // Title "A" and Year "B" give "A(B)".
        titleView.setText( details.Title + (((details.Year.equals(""))?"":"("+details.Year+")")));
        subtitleViewFirst.setText(details.Subtitle);
        // The empty-string concatenation turns Actors into its string form.
        subtitleViewSecond.setText(""+details.Actors);
        descriptionView.setText(details.Synopsis);
        // Integer division drops leftover seconds, for example 5430 gives "90 Minutos".
        lengthText1.setText((details.Length / 60) +" "+"Minutos");
        categoryText2.setText(details.Categories);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

}
