/*
 * Parcelable of an int code and two booleans, written as three tagged ints with ids 2, 3 and 4 and
 * read back by IntBoolPairCreator.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class IntBoolPair extends ParcelableBase {

	public static final Parcelable.Creator<IntBoolPair> CREATOR = new IntBoolPairCreator();

	public final int code;
	public final boolean enabled;
	public final boolean visible;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		parcel.writeInt(262146);
		parcel.writeInt(code);
		// Booleans travel as int 1 or 0; headers 262147 and 262148 carry ids 3 and 4 in their low
		// 16 bits, matching the creator's enabled and visible cases.
		int enabled = this.enabled ? 1 : 0;
		parcel.writeInt(262147);
		parcel.writeInt(enabled);
		int visible = this.visible ? 1 : 0;
		parcel.writeInt(262148);
		parcel.writeInt(visible);
		ParcelWriter.endHeader(parcel, header);
	}

	public IntBoolPair(int code, boolean enabled, boolean visible) {
		this.code = code;
		this.enabled = enabled;
		this.visible = visible;
	}
}
