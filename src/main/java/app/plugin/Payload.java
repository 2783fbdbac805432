/*
 * Parcelable holder for a name plus a Bundle of extras, so the pair can travel inside Intents or
 * Bundles.
 */
package app.plugin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Payload implements Parcelable {
    private final String name;
    private final Bundle extras;

    public Payload( String name, Bundle extras){
        this.name = name;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getName() {
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads the name first and then the Bundle, so these two writes must stay
        // in the same order or the fields will be read back wrong.
        parcel.writeString(name);
        parcel.writeBundle(extras);
    }

    public static final Parcelable.Creator<Payload> CREATOR
            = new Parcelable.Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in.readString(), in.readBundle());
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

}
