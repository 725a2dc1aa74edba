/*
 * Chooses and caches one card presenter per Card.Type: the first card of a type creates an
 * ImageCardPresenter, poster-shaped for MOVIE_BASE and 16:9 for every other type, and later cards
 * of that type reuse it. The presenter builds focusable ImageCardViews, binds title, description
 * and a Picasso-loaded image, and cancels and clears the image when a view is unbound.
 */
package com.valvoria.gabri.pluxchannelapp.cards.presenters;

import android.content.Context;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.valvoria.gabri.pluxchannelapp.models.Card;

import java.util.HashMap;

/**
 * Picks the card presenter for a card's type: posters for movies, wide cards for live channels and
 * episodes. Every card is an ImageCardView, which the click handlers rely on.
 */
public class CardPresenterSelector extends PresenterSelector {

    private final Context mContext;
    private final HashMap<Card.Type, Presenter> mPresenters = new HashMap<Card.Type, Presenter>();

    public CardPresenterSelector(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Every item must be a Card; anything else fails this cast with a ClassCastException.
        Card.Type type = ((Card) item).getType();
        Presenter presenter = mPresenters.get(type);
        if (presenter == null) {
            if (type == Card.Type.MOVIE_BASE) {
                presenter = new ImageCardPresenter(mContext, 200, 300);
            } else {
                presenter = new ImageCardPresenter(mContext, 320, 180);
            }
            mPresenters.put(type, presenter);
        }
        return presenter;
    }

    /**
     * Shows a card's title, description and image (loaded through Picasso) at a fixed size in dp.
     */
    static class ImageCardPresenter extends Presenter {

        private final Context mContext;
        private final int mWidth;
        private final int mHeight;

        ImageCardPresenter(Context context, int widthDp, int heightDp) {
            float density = context.getResources().getDisplayMetrics().density;
            mContext = context;
            // Sizes are turned from dp into pixels once: at density 2.0 the 320 by 180 dp card
            // becomes 640 by 360 px, and 200 by 300 becomes 400 by 600.
            mWidth = Math.round(widthDp * density);
            mHeight = Math.round(heightDp * density);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            ImageCardView cardView = new ImageCardView(mContext);
            cardView.setFocusable(true);
            cardView.setFocusableInTouchMode(true);
            cardView.setMainImageDimensions(mWidth, mHeight);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Card card = (Card) item;
            ImageCardView cardView = (ImageCardView) viewHolder.view;
            cardView.setTitleText(card.getTitle());
            cardView.setContentText(card.getDescription());
            // A null or empty URL skips the load, so the card shows no loaded image.
            if (card.getImageUrl() != null && !card.getImageUrl().isEmpty()) {
                // Resizing and centre-cropping to the card's pixel size makes each image fill the
                // card exactly, whatever its own aspect ratio.
                Picasso.with(mContext).load(card.getImageUrl()).resize(mWidth, mHeight).centerCrop()
                        .into(cardView.getMainImageView());
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ImageCardView cardView = (ImageCardView) viewHolder.view;
            // Cancelling first stops a load that is still running from landing in the view after
            // it is reused for another card, and clearing the image leaves the reused view blank.
            Picasso.with(mContext).cancelRequest(cardView.getMainImageView());
            cardView.setMainImage(null);
        }
    }
}
