/*
 * Rebuilds TimedItems from a parcel, with id 2 as the count, id 3 as the long timestamp and id 4
 * as a list of ItemEntry read through its CREATOR.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

import java.util.ArrayList;

public final class TimedItemsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readHeader(parcel);
		int count = 0;
		long now = 0L;
		// Without an id 4 field the list stays null rather than empty, so the resulting
		// TimedItems.items can be null.
		ArrayList items = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
				case 2:
					count = ParcelReader.readIntField(parcel, header);
					break;
				case 3:
					now = ParcelReader.readLongField(parcel, header);
					break;
				case 4:
					items = ParcelReader.readTypedListField(parcel, header, ItemEntry.CREATOR);
					break;
				default:
					ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.validateEnd(parcel, end);
		return new TimedItems(count, now, items);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TimedItems[size];
	}
}
