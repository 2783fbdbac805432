/*
 * Parcelable key/value result with an optional Bundle of extras, passed to
 * PluginListener.onResult. Instances carry no setters, so the values cannot change after
 * construction.
 */
package app.plugin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Response implements Parcelable {
    private final String key;
    private final String value;
    private final Bundle extras;

    public Response(String key, String value, Bundle extras) {
        this.key = key;
        this.value = value;
        this.extras = extras;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public Bundle getExtras() {
        return extras;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads two strings and then a Bundle in this same order. Swapping the
        // key and value writes would silently swap the fields on the receiving side.
        parcel.writeString(key);
        parcel.writeString(value);
        parcel.writeBundle(extras);
    }

    public static final Parcelable.Creator<Response> CREATOR
            = new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in.readString(), in.readString(), in.readBundle());
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
