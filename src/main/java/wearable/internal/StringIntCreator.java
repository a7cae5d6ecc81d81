/*
 * Reads a StringIntTriple from a parcel, with id 1 as the string, id 2 as the code and id 3 as the
 * count. Each defaults to null or 0 when absent.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class StringIntCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		String name = null;
		int code = 0;
		int count = 0;
		// Other ids go to skipField so the position keeps advancing toward end; validateEnd then
		// checks where reading stopped.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 1:
					name = ParcelReader.readStringField(parcel, header);
					break;
				case 2:
					code = ParcelReader.readIntField(parcel, header);
					break;
				case 3:
					count = ParcelReader.readIntField(parcel, header);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new StringIntTriple(name, code, count);
	}

	@Override
	public final Object[] newArray(int size) {
		return new StringIntTriple[size];
	}
}
