/*
 * Picks between two ListRowPresenters kept for the selector's life: one with shadows turned off in
 * the constructor for CardListRow items, and one with the default shadows for every other item.
 */
package com.valvoria.gabri.pluxchannelapp.details;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.valvoria.gabri.pluxchannelapp.utils.CardListRow;

/**
 * Row presenters of the browse screens: card rows are drawn without shadows, other list rows with
 * them.
 */
public class ShadowRowPresenterSelector extends PresenterSelector {

    private final ListRowPresenter mShadowEnabledRowPresenter = new ListRowPresenter();
    private final ListRowPresenter mShadowDisabledRowPresenter = new ListRowPresenter();

    public ShadowRowPresenterSelector() {
        mShadowDisabledRowPresenter.setShadowEnabled(false);
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (item instanceof CardListRow) {
            return mShadowDisabledRowPresenter;
        }
        return mShadowEnabledRowPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        // Both presenters are listed, so callers can learn every presenter this selector may
        // return.
        return new Presenter[]{mShadowDisabledRowPresenter, mShadowEnabledRowPresenter};
    }
}
