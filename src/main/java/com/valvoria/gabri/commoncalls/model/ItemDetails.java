/*
 * Holds the details of one item, built from a JSON object, from explicit values, or from a Parcel.
 * The JSON constructor needs "Id" and "Title". Most other keys are read inside their own try
 * blocks, so a missing or unreadable value falls back to an empty string, 0 or false. Thumbnail,
 * LastPosition and ZipFile are instead guarded by has checks. IsLive starts false, becomes true
 * only through setIsLive, and is carried through parceling. The Parcel constructor reads fields in
 * the order writeToParcel writes them, which differs from the declaration order.
 */
package com.valvoria.gabri.commoncalls.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetails implements Parcelable
{
    public int Id;
    public String Title;
    public String Subtitle;
    public String Synopsis;
    public String Thumbnail;
    public String Actors;
    public String Director;
    public String Url;
    public int LastPosition;
    public String ZipFile;
    public boolean IsLive;
    public String Categories;
    public int Length;
    public String Rating;
    public boolean Favorite;
    public String Year;

    public ItemDetails(JSONObject json) throws JSONException
    {
        // JSON-built items are never live; a caller marks one live afterwards with setIsLive.
        IsLive = false;
        Id = json.getInt("Id");
        Title = json.getString("Title");
        // There is no default here, so Thumbnail stays null when the key is absent, unlike the
        // other text fields.
        if(json.has("Thumbnail"))
        {
            Thumbnail = json.getString("Thumbnail");
        }
        // Catching Exception means any failure reading this key leaves the default value and does
        // not stop construction.
        try
        {
            Actors = json.getString("Actors");
        }
        catch (Exception exp)
        {
            Actors = "";
        }
        try
        {
            Director = json.getString("Director");
        }
        catch (Exception exp)
        {
            Director = "";
        }
        try
        {
            // Descriptions over 300 characters are cut to the first 300 plus "...", so a
            // 450-character text becomes 303 characters; texts of 300 or fewer are kept whole.
            Synopsis = json.getString("Description").length() > 300 ? json.getString("Description").substring(0, 300) + "..." : json.getString("Description");
        }
        catch (Exception exp)
        {
            Synopsis = "";
        }
        try
        {
            Url = json.getString("Url");
        }
        catch (Exception exp)
        {
            Url = "";
        }
        // When the key is absent, LastPosition stays at its default 0. This read is outside a try,
        // so a value present but not readable as an int throws JSONException.
        if(json.has("LastPosition"))
        {
            LastPosition = json.getInt("LastPosition");
        }
        // The zip path comes from the "Zip" key and falls back to an empty string.
        if(json.has("Zip"))
        {
            ZipFile = json.getString("Zip");
        }
        else ZipFile = "";
        try
        {
            // The subtitle is taken from the "Title2" key.
            Subtitle = json.getString("Title2");
        }
        catch (Exception exp)
        {
            Subtitle = "";
        }
        try
        {
            Categories = json.getString("Categories");
        }
        catch (Exception exp)
        {
            Categories = "";
        }
        try
        {
            // Length becomes 0 when the key is missing or its value can't be read as an int.
            Length = json.getInt("Length");
        }
        catch (Exception exp)
        {
            Length = 0;
        }
        try
        {
            Rating= json.getString("Rating");
        }
        catch (Exception exp)
        {
            Rating= "";
        }
        try
        {
            // The value is read as text and parsed as an integer; "1" gives true, "0" gives false,
            // and non-numeric text makes Integer.valueOf throw, which falls back to false.
            Favorite = Integer.valueOf(json.getString("Favorite")) > 0;
        }
        catch (Exception exp)
        {
            Favorite = false;
        }
        try
        {
            Year = json.getString("Year");
        }
        catch (Exception exp)
        {
            Year = "";
        }
    }

    public void setIsLive()
    {
        IsLive = true;
    }

    public static final Creator<ItemDetails> CREATOR = new Creator<ItemDetails>()
    {
        @Override
        public ItemDetails createFromParcel(Parcel in)
        {
            return new ItemDetails(in);
        }

        @Override
        public ItemDetails[] newArray(int size)
        {
            return new ItemDetails[size];
        }
    };

    public ItemDetails(Parcel in)
    {
        // This default is overwritten by the stored flag a few reads later.
        IsLive = false;
        Id = in.readInt();
        Title = in.readString();
        Subtitle = in.readString();
        Synopsis = in.readString();
        Thumbnail = in.readString();
        Actors = in.readString();
        LastPosition = in.readInt();
        Url = in.readString();
        Director = in.readString();
        ZipFile = in.readString();
        IsLive = in.readInt() == 1;
        Categories = in.readString();
        Length = in.readInt();
        Rating = in.readString();
        Favorite = in.readInt() == 1;
        Year = in.readString();
    }

    /**
     * Builds an item from explicit values; IsLive starts false, so live items still need
     * setIsLive.
     */
    public ItemDetails(int id, String title, String subtitle, String thumbnail, String actors, String director, String synopsis, String url, int lastPosition, String zipFile, String categories, int length, String rating, boolean favorite, String year)
    {
        IsLive = false;
        Id = id;
        Title = title;
        Subtitle = subtitle;
        Thumbnail = thumbnail;
        Actors = actors;
        Director = director;
        Synopsis = synopsis;
        Url = url;
        LastPosition = lastPosition;
        ZipFile = zipFile;
        Categories = categories;
        Length = length;
        Rating = rating;
        Favorite = favorite;
        Year = year;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match the Parcel constructor; the booleans are written as 1 or 0.
        dest.writeInt(Id);
        dest.writeString(Title);
        dest.writeString(Subtitle);
        dest.writeString(Synopsis);
        dest.writeString(Thumbnail);
        dest.writeString(Actors);
        dest.writeInt(LastPosition);
        dest.writeString(Url);
        dest.writeString(Director);
        dest.writeString(ZipFile);
        dest.writeInt(IsLive ? 1 : 0);
        dest.writeString(Categories);
        dest.writeInt(Length);
        dest.writeString(Rating);
        dest.writeInt(Favorite ? 1 : 0);
        dest.writeString(Year);
    }
}
