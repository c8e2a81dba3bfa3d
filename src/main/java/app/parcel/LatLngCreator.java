/*
 * Rebuilds a LatLng from a field-tagged Parcel read through ParcelReader, taking field 2 as
 * latitude and field 3 as longitude, each checked to be 8 bytes before readDouble.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import app.parcelreader.ParcelReader;

public final class LatLngCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Both default to 0.0 when their field is absent.
        double latitude = 0.0d;
        double longitude = 0.0d;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id; a header of 0x00080002
            // gives id 2.
            char c = (char) readInt;
            if (c == 2) {
                ParcelReader.checkSize(parcel, readInt, 8);
                latitude = parcel.readDouble();
            } else if (c != 3) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                ParcelReader.checkSize(parcel, readInt, 8);
                longitude = parcel.readDouble();
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new LatLng(latitude, longitude);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new LatLng[i];
    }
}
