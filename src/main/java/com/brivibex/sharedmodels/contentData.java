/*
 * Carries a video path and duration between Android components as a Parcelable. writeToParcel
 * writes the path and then the duration, and the Parcel constructor reads them back in the same
 * order, so the two must change together.
 */
package com.brivibex.sharedmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class contentData implements Parcelable {

    public String VideoPath;
    public int VideoDuration;

    public contentData(){

    }

    public contentData(String videoPath, int videoDuration)
    {
        VideoPath = videoPath;
        VideoDuration = videoDuration;
    }

    public contentData(Parcel in)
    {
        VideoPath = in.readString();
        VideoDuration = in.readInt();
    }




    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<contentData> CREATOR = new Parcelable.Creator<contentData>() {
        public contentData createFromParcel(Parcel in) {
            return new contentData(in);
        }

        public contentData[] newArray(int size) {
            return new contentData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(VideoPath);
        parcel.writeInt(VideoDuration);
    }
}
