/*
 * Groups episodes under a season name and thumbnail and carries them, with the episode list,
 * through a Parcel. The JSON constructor builds the name as "Temporada " plus the "Numero" value,
 * so Numero 2 gives "Temporada 2". It does not fill in episodes, which are added through addItem
 * or setItems.
 */
package com.valvoria.gabri.commoncalls.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Season implements Parcelable
{
    public String Name;
    public String Thumbnail;
    /**
     * Starts as an empty list, so addItem works right after any constructor.
     */
    private ArrayList<Episode> items = new ArrayList<>();

    public static final Parcelable.Creator<Season> CREATOR = new Parcelable.Creator<Season>()
    {
        public Season createFromParcel(Parcel in)
        {
            return new Season(in);
        }

        public Season[] newArray(int size)
        {
            return new Season[size];
        }
    };

    public Season()
    {

    }

    public Season(Parcel in)
    {
        Name = in.readString();
        Thumbnail = in.readString();
        // Each Episode is rebuilt through Episode.CREATOR, and the order mirrors writeToParcel.
        items = in.createTypedArrayList(Episode.CREATOR);
    }

    public Season(String name, String thumbnail)
    {
        Name = name;
        Thumbnail = thumbnail;
    }

    public Season(JSONObject json) throws JSONException
    {
        Name = "Temporada " + json.getString("Numero");
        Thumbnail = json.getString("Thumbnail");
    }

    public void setItems(ArrayList<Episode> items)
    {
        this.items = items;
    }

    public ArrayList<Episode> getItems()
    {
        return items;
    }

    public void addItem(Episode item)
    {
        // setItems(null) can leave the list null, so it is recreated here before adding.
        if(items == null)
        {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(Name);
        dest.writeString(Thumbnail);
        dest.writeTypedList(items);
    }

}
