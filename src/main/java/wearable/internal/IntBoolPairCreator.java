/*
 * Reads an IntBoolPair from a parcel, with id 2 as the code, 3 as enabled and 4 as visible. Other
 * ids are skipped, and the fields may arrive in any order.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class IntBoolPairCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		int code = 0;
		boolean enabled = false;
		boolean visible = false;
		// A parcel holding only id 4, for example, yields code 0, enabled false and visible true;
		// a repeated id keeps its last value.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 2:
					code = ParcelReader.readIntField(parcel, header);
					break;
				case 3:
					enabled = ParcelReader.readBooleanField(parcel, header);
					break;
				case 4:
					visible = ParcelReader.readBooleanField(parcel, header);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new IntBoolPair(code, enabled, visible);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IntBoolPair[size];
	}
}
