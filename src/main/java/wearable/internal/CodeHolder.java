/*
 * Parcelable wrapper for one int code, written as a single tagged int field between beginHeader
 * and endHeader.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class CodeHolder extends ParcelableBase {

	public static final Parcelable.Creator<CodeHolder> CREATOR = new CodeHolderCreator();

	public final int code;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		// The low 16 bits of 262146 are 2, the id that CodeHolderCreator reads back as code.
		parcel.writeInt(262146);
		parcel.writeInt(code);
		ParcelWriter.endHeader(parcel, header);
	}

	public CodeHolder(int code) {
		this.code = code;
	}
}
