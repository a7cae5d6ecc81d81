/*
 * Parcelable of an int code and four booleans. Unlike the sibling classes its ids start at 1, so
 * the code is field 1 and the flags are fields 2 through 5.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class IntFourFlags extends ParcelableBase {

	public static final Parcelable.Creator<IntFourFlags> CREATOR = new IntFourFlagsCreator();

	public final int code;
	public final boolean first;
	public final boolean second;
	public final boolean third;
	public final boolean fourth;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		// 262145 cast to char is 1, and the later headers 262146 to 262149 give 2 to 5, the ids
		// IntFourFlagsCreator switches on; each flag is written as 1 or 0.
		parcel.writeInt(262145);
		parcel.writeInt(code);
		int first = this.first ? 1 : 0;
		parcel.writeInt(262146);
		parcel.writeInt(first);
		int second = this.second ? 1 : 0;
		parcel.writeInt(262147);
		parcel.writeInt(second);
		int third = this.third ? 1 : 0;
		parcel.writeInt(262148);
		parcel.writeInt(third);
		int fourth = this.fourth ? 1 : 0;
		parcel.writeInt(262149);
		parcel.writeInt(fourth);
		ParcelWriter.endHeader(parcel, header);
	}

	public IntFourFlags(int code, boolean first, boolean second, boolean third, boolean fourth) {
		this.code = code;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}
