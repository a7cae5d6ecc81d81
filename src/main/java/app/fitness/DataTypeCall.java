/*
 * Asks the remote service about one data type. j parcels the type, the include-all flag and a
 * holder for this call, then sends them with code 7. c builds a fallback result from the status
 * plus one data set for the type.
 */
package app.fitness;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import ads.internal.ic_2;

public final class DataTypeCall extends SessionsBaseCall {

	public final DataType dataType;
	public final boolean includeAllData;

	@Override
	public final f5.f_2 c(Status status) {
		DataType type = this.dataType;
		boolean hasType;

		if (type != null) {
			hasType = true;
		} else {
			hasType = false;
		}

		// A null type is fed to the check that carries the message Must set data type.
		com.google.android.gms.common.internal.a_2.l(hasType, "Must set data type");
		// The source name is empty here, unlike the Default name used for reads.
		s5.a_2 source = new s5.a_2(type, 1, null, null, "");
		return new u5.a_2(status, DataSet.C0(source).a());
	}

	@Override
	public final void j(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
		i5.b_2 client = (d6.e_2) anyClient;
		ResultHolder holder = new ResultHolder(this);
		t5.b_2 request = new t5.b_2((d6.p_2) holder, this.dataType, this.includeAllData);
		ic_2 proxy = (d6.x_2) client.v();
		Parcel parcel = proxy.s0();

		int ignored = d6.w_2.a;
		// presence flag for the parcelable that follows
		parcel.writeInt(1);
		request.writeToParcel(parcel, 0);
		proxy.T2(7, parcel);
	}

	public DataTypeCall(com.google.android.gms.common.api.c_2 apiClient, DataType dataType, boolean includeAllData) {
		super(apiClient);
		this.dataType = dataType;
		this.includeAllData = includeAllData;
	}
}
