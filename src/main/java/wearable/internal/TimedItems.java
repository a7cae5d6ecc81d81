/*
 * Parcelable bundle of a count, a long timestamp and a typed list, which TimedItemsCreator reads
 * back as ItemEntry objects.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

import java.util.List;

public final class TimedItems extends ParcelableBase {

	public static final Parcelable.Creator<TimedItems> CREATOR = new TimedItemsCreator();

	public final int count;
	public final long timestamp;
	public final List items;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int count = this.count;
		parcel.writeInt(262146);
		parcel.writeInt(count);
		long timestamp = this.timestamp;
		// 524291 cast to char is 3, the creator's timestamp id; the value is written with
		// writeLong, and the list follows under id 4.
		parcel.writeInt(524291);
		parcel.writeLong(timestamp);
		ParcelWriter.writeTypedList(parcel, 4, items, false);
		ParcelWriter.endHeader(parcel, header);
	}

	public TimedItems(int count, long now, List items) {
		this.count = count;
		this.timestamp = now;
		this.items = items;
	}
}
