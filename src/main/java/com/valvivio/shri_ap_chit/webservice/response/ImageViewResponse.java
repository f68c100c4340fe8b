/*
 * Models an image list from JSON: the homepage key yields a list of this same type, and each item
 * holds a url and an image string. The whole nested list is written into the Parcel along with the
 * two strings, so parceling an outer object carries every item with it and rebuilds them through
 * CREATOR.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageViewResponse implements Parcelable {

    @Expose
    @SerializedName("homepage")
    private ArrayList<ImageViewResponse> image_List;

    @Expose
    @SerializedName("url")
    private String  url;

    @Expose
    @SerializedName("image")
    private String  image;

    public ArrayList<ImageViewResponse> getImage_List() {
        return image_List;
    }

    public void setImage_List(ArrayList<ImageViewResponse> image_List) {
        this.image_List = image_List;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }






    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then runs each item's own writeToParcel, which
        // recurses into that item's list. A null list is written as a -1 count.
        dest.writeTypedList(image_List);
        dest.writeString(url);
        dest.writeString(image);
    }

    public ImageViewResponse() {

    }
  public ImageViewResponse(Parcel in) {
        // createTypedArrayList rebuilds each item through CREATOR and returns null when the count
        // is -1, so a null list survives the round trip. url and image must follow in the order
        // they were written.
        image_List = in.createTypedArrayList(ImageViewResponse.CREATOR);
        url=in.readString();
        image= in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ImageViewResponse{" +
                "homepage=" + image_List +
                ", URL='" + url + '\'' +
                ", Image='" + image + '\'' +
                '}';
    }

    public static final Creator<ImageViewResponse> CREATOR = new Creator<ImageViewResponse>() {
        @Override
        public ImageViewResponse createFromParcel(Parcel source) {
            return new ImageViewResponse(source);
        }

        @Override
        public ImageViewResponse[] newArray(int size) {
            return new ImageViewResponse[size];
        }
    };
}
