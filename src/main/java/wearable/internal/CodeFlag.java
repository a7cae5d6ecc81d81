/*
 * Parcelable pair of an int code and a boolean, written as two tagged ints and read back by
 * IntBoolCreator.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class CodeFlag extends ParcelableBase {

	public static final Parcelable.Creator<CodeFlag> CREATOR = new IntBoolCreator();

	public final int code;
	public final boolean enabled;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		// 262146 cast to char is 2 and 262147 is 3, the ids IntBoolCreator maps to code and
		// enabled; the boolean goes out as 1 or 0.
		parcel.writeInt(262146);
		parcel.writeInt(code);
		int enabled = this.enabled ? 1 : 0;
		parcel.writeInt(262147);
		parcel.writeInt(enabled);
		ParcelWriter.endHeader(parcel, header);
	}

	public CodeFlag(int code, boolean enabled) {
		this.code = code;
		this.enabled = enabled;
	}
}
