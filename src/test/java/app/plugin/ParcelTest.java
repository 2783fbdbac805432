/*
 * Round-trips a Payload and a Response through one Parcel to check that each CREATOR reads back
 * exactly what writeToParcel wrote: the name, or the key and value, plus the extras bundle. Both
 * objects are written back to back and read in the same order from position 0. If the first wrote
 * more or less than it reads, the second read would come back misaligned.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.brinelor.New_brinelor.ScreenTestBase;

import org.junit.Test;

public class ParcelTest extends ScreenTestBase {

    @Test
    public void payloadAndResponseComeBackWholeThroughAParcel() {
        Bundle extras = new Bundle();
        extras.putString("token", "t-1");
        Parcel parcel = Parcel.obtain();
        new Payload("login", extras).writeToParcel(parcel, 0);
        new Response("status", "ok", extras).writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);

        Payload payload = Payload.CREATOR.createFromParcel(parcel);
        Response response = Response.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("login", payload.getName());
        assertEquals("t-1", payload.getExtras().getString("token"));
        assertEquals("status", response.getKey());
        assertEquals("ok", response.getValue());
        assertEquals("t-1", response.getExtras().getString("token"));
    }
}
