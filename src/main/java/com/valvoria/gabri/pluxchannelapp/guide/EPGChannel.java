package com.valvoria.gabri.pluxchannelapp.guide;

/**
 * A channel of the guide: its id, its name and the URL of its logo.
 */
public class EPGChannel {

    private final int id;
    private final String name;
    private final String imageURL;

    public EPGChannel(int id, String name, String imageURL) {
        this.id = id;
        this.name = name;
        this.imageURL = imageURL;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }
}
