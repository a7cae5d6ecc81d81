/*
 * Rebuilds a BinderFilter from a parcel by reading tagged fields until the end position that
 * readHeader returns. Id 2 gives the binder, 3 an IntentFilter array, 4 the tag and 5 the label.
 */
package wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class BinderFilterCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		IBinder binder = null;
		IntentFilter[] filters = null;
		String tag = null;
		String label = null;
		// A field that never appears keeps its null default, and a repeated id overwrites the
		// earlier value, so the last one wins.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 2:
					binder = ParcelReader.readBinderField(parcel, header);
					break;
				case 3:
					filters = ParcelReader.readTypedArrayField(parcel, header, IntentFilter.CREATOR);
					break;
				case 4:
					tag = ParcelReader.readStringField(parcel, header);
					break;
				case 5:
					label = ParcelReader.readStringField(parcel, header);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new BinderFilter(binder, filters, tag, label);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BinderFilter[size];
	}
}
