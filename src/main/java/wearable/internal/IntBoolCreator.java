/*
 * Rebuilds a CodeFlag, the class that registers this creator, by reading id 2 as the code and id 3
 * as the enabled flag; other ids go to skipField.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class IntBoolCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		int code = 0;
		boolean enabled = false;
		// Missing fields leave code 0 and enabled false; readHeader's end bounds the loop, and
		// validateEnd checks the final position.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 2:
					code = ParcelReader.readIntField(parcel, header);
					break;
				case 3:
					enabled = ParcelReader.readBooleanField(parcel, header);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new CodeFlag(code, enabled);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CodeFlag[size];
	}
}
