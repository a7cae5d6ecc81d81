/*
 * Parcelable pairing an int code with a string name, written between beginHeader and endHeader.
 * The code goes out as a tagged int whose header has 2 in its low 16 bits, and the name goes
 * through writeString under id 3.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class CodeName extends ParcelableBase {

	public static final Parcelable.Creator<CodeName> CREATOR = new CodeNameCreator();

	public final int code;
	public final String name;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		parcel.writeInt(262146);
		parcel.writeInt(code);
		ParcelWriter.writeString(parcel, 3, this.name, false);
		ParcelWriter.endHeader(parcel, header);
	}

	public CodeName(int code, String name) {
		this.code = code;
		this.name = name;
	}
}
