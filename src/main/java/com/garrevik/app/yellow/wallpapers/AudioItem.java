/*
 * Carries one audio URL through parcels, for example in broadcasts, with that string as its whole
 * parcel form.
 */
package com.garrevik.app.yellow.wallpapers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of audio that playback broadcasts hand on.
 */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel writes; reads and writes must stay
            // in the same order if fields are added.
            return new AudioItem(in.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private final String url;

    public AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
