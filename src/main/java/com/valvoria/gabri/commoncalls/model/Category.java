/*
 * Holds one category, with its id, name, type and subtype and a list of DirectContentInformation
 * entries, and carries it between Android components through a Parcel. The Parcel constructor
 * reads the fields in the order writeToParcel writes them (name, items, type, id, subtype), so the
 * two must be changed together.
 */
package com.valvoria.gabri.commoncalls.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Category implements Parcelable
{
    private String name;
    /**
     * Starts as an empty list, so getItems returns an empty list instead of null until setItems
     * replaces it.
     */
    private ArrayList<DirectContentInformation> items = new ArrayList<>();
    private String type;
    private int id;
    private String subtype;

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>()
    {
        public Category createFromParcel(Parcel in)
        {
            return new Category(in);
        }

        public Category[] newArray(int size)
        {
            return new Category[size];
        }
    };

    public Category()
    {

    }

    public Category(int id, String name, String type, String subtype)
    {
        this.name = name;
        this.id = id;
        this.type = type;
        this.subtype = subtype;
    }

    public Category(Parcel in)
    {
        name = in.readString();
        // Each entry is rebuilt through DirectContentInformation.CREATOR, which matches the
        // writeTypedList call in writeToParcel.
        items = in.createTypedArrayList(DirectContentInformation.CREATOR);
        type = in.readString();
        id = in.readInt();
        subtype = in.readString();
    }

    public String getName()
    {
        return name;
    }

    public int getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getSubtype() {return subtype;}

    public void setItems(ArrayList<DirectContentInformation> items)
    {
        this.items = items;
    }

    public ArrayList<DirectContentInformation> getItems()
    {
        return items;
    }

    public DirectContentInformation getItem(int position)
    {
        // Out-of-range positions give null instead of throwing; with 3 items, positions 0 to 2
        // return an entry, while -1 or 3 return null, as does any position after setItems(null).
        if(items != null && position >= 0 && position < items.size())
        {
            return items.get(position);
        }
        else
        {
            return null;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeTypedList(items);
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeString(subtype);
    }

}
