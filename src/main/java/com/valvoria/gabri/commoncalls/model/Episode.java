/*
 * Holds one episode parsed from a JSON object and carries it through a Parcel. The JSON
 * constructor reads each key with getString or getInt, so a missing key throws JSONException. It
 * capitalises the title, turns the Viewed count into a boolean, and takes the URL from the "Path"
 * key. ZipFile is not in the JSON and starts empty.
 */
package com.valvoria.gabri.commoncalls.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Episode implements Parcelable
{
    public int Id;
    public String Title;
    public String ChapterNumber;
    public String Description;
    public String Thumbnail;
    public boolean Viewed;
    public String ReleaseDate;
    public int LastPosition;
    public int Length;
    public String Url;
    public String Subtitle;
    public String ZipFile;

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>()
    {
        public Episode createFromParcel(Parcel in)
        {
            return new Episode(in);
        }

        public Episode[] newArray(int size)
        {
            return new Episode[size];
        }
    };

    public Episode(JSONObject json) throws JSONException
    {
        String title = json.getString("Title");
        Id = json.getInt("Id");
        // The first character is uppercased and the rest kept: "pilot" becomes "Pilot". An empty
        // title is replaced by a chapter label, so "" with ChapterNumber "3" becomes "Episodio 3".
        Title = title.length() > 0 ? title.substring(0, 1).toUpperCase() + title.substring(1) : "Episodio " + json.getString("ChapterNumber");
        ChapterNumber = json.getString("ChapterNumber");
        Description = json.getString("Description");
        Thumbnail = json.getString("Thumbnail");
        // Any positive value counts as viewed; 0 or a negative value gives false.
        Viewed = json.getInt("Viewed") > 0;
        ReleaseDate = json.getString("ReleaseDate");
        LastPosition = json.getInt("LastPosition");
        Length = json.getInt("Length");
        Url = json.getString("Path");
        Subtitle = json.getString("Subtitle");
        // Starts empty here; only the Parcel constructor fills it from stored data.
        ZipFile = "";
    }

    public Episode(Parcel in)
    {
        Id = in.readInt();
        Title = in.readString();
        ChapterNumber = in.readString();
        Description = in.readString();
        Thumbnail = in.readString();
        // writeToParcel stores the boolean as 1 or 0, so only 1 reads back as true.
        Viewed = in.readInt() == 1;
        ReleaseDate = in.readString();
        LastPosition = in.readInt();
        Length = in.readInt();
        Url = in.readString();
        Subtitle = in.readString();
        ZipFile = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must mirror the Parcel constructor's read order.
        dest.writeInt(Id);
        dest.writeString(Title);
        dest.writeString(ChapterNumber);
        dest.writeString(Description);
        dest.writeString(Thumbnail);
        dest.writeInt(Viewed ? 1 : 0);
        dest.writeString(ReleaseDate);
        dest.writeInt(LastPosition);
        dest.writeInt(Length);
        dest.writeString(Url);
        dest.writeString(Subtitle);
        dest.writeString(ZipFile);
    }
}
