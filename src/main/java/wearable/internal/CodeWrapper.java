/*
 * Parcelable holding a single int code, serialized like CodeHolder as one tagged int whose header
 * 262146 has 2 in its low 16 bits, with CodeWrapperCreator registered as its CREATOR.
 */
package wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelableBase;
import serialization.ParcelWriter;

public final class CodeWrapper extends ParcelableBase {

	public static final Parcelable.Creator<CodeWrapper> CREATOR = new CodeWrapperCreator();

	public final int code;

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = ParcelWriter.beginHeader(parcel, 20293);
		int code = this.code;
		parcel.writeInt(262146);
		parcel.writeInt(code);
		ParcelWriter.endHeader(parcel, header);
	}

	public CodeWrapper(int code) {
		this.code = code;
	}
}
