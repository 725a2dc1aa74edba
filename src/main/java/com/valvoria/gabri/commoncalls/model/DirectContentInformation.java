/*
 * Holds one content entry parsed from a JSON object, tagged with a type and subtype that the
 * caller passes in, and carries it through a Parcel. The JSON constructor needs the "Id" and
 * "Thumbnail" keys. It takes the title from "Title" or else "Name", and it sets Url to an empty
 * string when "Url" is absent.
 */
package com.valvoria.gabri.commoncalls.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectContentInformation implements Parcelable
{
    public int Id;
    public String Title;
    public String Thumbnail;
    public int Favorite;
    public String Type;
    public String Subtype;
    public String Url;

    public static final Parcelable.Creator<DirectContentInformation> CREATOR = new Parcelable.Creator<DirectContentInformation>()
    {
        public DirectContentInformation createFromParcel(Parcel in)
        {
            return new DirectContentInformation(in);
        }

        public DirectContentInformation[] newArray(int size)
        {
            return new DirectContentInformation[size];
        }
    };

    public DirectContentInformation(JSONObject json, String type, String subtype) throws JSONException
    {
        Id = json.getInt("Id");
        // "Title" wins when both keys are present; if neither exists, Title stays null.
        if(json.has("Title")) {
            Title = json.getString("Title");
        }
        else if(json.has("Name")) Title = json.getString("Name");
        // Unlike the title and url, Thumbnail has no fallback, so a missing key throws
        // JSONException and no object is built.
        Thumbnail = json.getString("Thumbnail");
        // Favorite is not read from the JSON; it starts at 0 and is kept only across parceling.
        Favorite = 0;
        Type = type;
        Subtype = subtype;
        if(json.has("Url"))
        {
            Url = json.getString("Url");
        }
        else
        {
            Url = "";
        }
    }

    /**
     * Fields are read in the same order that writeToParcel writes them; reordering one side
     * without the other mixes up the values.
     */
    public DirectContentInformation(Parcel in)
    {
        Id = in.readInt();
        Title = in.readString();
        Thumbnail = in.readString();
        Favorite = in.readInt();
        Type = in.readString();
        Subtype = in.readString();
        Url = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(Id);
        dest.writeString(Title);
        dest.writeString(Thumbnail);
        dest.writeInt(Favorite);
        dest.writeString(Type);
        dest.writeString(Subtype);
        dest.writeString(Url);
    }

}
