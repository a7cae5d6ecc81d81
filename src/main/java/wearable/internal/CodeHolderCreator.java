/*
 * Reads a CodeHolder back from a parcel, keeping only field id 2 as the code and handing every
 * other id to skipField. A parcel without id 2 yields code 0, and a repeated id 2 keeps the last
 * value.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class CodeHolderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		int code = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			if ((char) header == 2) {
				code = ParcelReader.readIntField(parcel, header);
			} else {
				ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new CodeHolder(code);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CodeHolder[size];
	}
}
