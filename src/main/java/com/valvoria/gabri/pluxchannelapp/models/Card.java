/*
 * Holds what a browse card needs as plain mutable fields behind getters and setters: id, title,
 * description, image URL, target URL, category type and kind. The text fields start empty, not
 * null.
 */
package com.valvoria.gabri.pluxchannelapp.models;

/**
 * One item of a browse row: what the card shows and what a click on it opens.
 */
public class Card {

    /**
     * The kind of content the card stands for.
     */
    public enum Type {
        MOVIE_BASE,
        LIVE_CHANNEL,
        EPISODE
    }

    private int mId;
    /**
     * The empty defaults mean a partly filled card still returns non-null text, unless a setter is
     * given null.
     */
    private String mTitle = "";
    private String mDescription = "";
    private String mImageUrl = "";
    private String mUrl = "";
    private String mCategoryType = "";
    /**
     * Stays null until setType is called.
     */
    private Type mType;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    public void setCategoryType(String categoryType) {
        mCategoryType = categoryType;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }
}
