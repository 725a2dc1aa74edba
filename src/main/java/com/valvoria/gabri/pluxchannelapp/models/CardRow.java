/*
 * One browse row: a title plus its list of cards, starting as "" and an empty list.
 */
package com.valvoria.gabri.pluxchannelapp.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one browse row under its title.
 */
public class CardRow {

    private String mTitle = "";
    private List<Card> mCards = new ArrayList<Card>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns the row's own list, so changes made by the caller change the row.
     */
    public List<Card> getCards() {
        return mCards;
    }

    /**
     * Stores the given list object itself.
     */
    public void setCards(List<Card> cards) {
        mCards = cards;
    }
}
