/*
 * Reads an IntFourFlags from a parcel, mapping id 1 to the code and ids 2 to 5 to the four flags
 * in order. WearableListenerStub uses this reader for transaction 14.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class IntFourFlagsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		int code = 0;
		boolean first = false;
		boolean second = false;
		boolean third = false;
		boolean fourth = false;
		// Unset fields default to 0 or false, other ids pass to skipField, and validateEnd runs
		// only once the position reaches end.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 1:
					code = ParcelReader.readIntField(parcel, header);
					break;
				case 2:
					first = ParcelReader.readBooleanField(parcel, header);
					break;
				case 3:
					second = ParcelReader.readBooleanField(parcel, header);
					break;
				case 4:
					third = ParcelReader.readBooleanField(parcel, header);
					break;
				case 5:
					fourth = ParcelReader.readBooleanField(parcel, header);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new IntFourFlags(code, first, second, third, fourth);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IntFourFlags[size];
	}
}
