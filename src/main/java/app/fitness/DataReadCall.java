/*
 * Reads data for a stored request. c builds a fallback result locally from the request's sources
 * and types plus the given status. j sends the request over the binder with the reply routed to a
 * listener that wraps this call.
 */
package app.fitness;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ads.internal.ic_2;

public final class DataReadCall extends SessionsBaseCall {
	public final t5.a_2 request;

	@Override
	public final f5.f_2 c(Status status) {
		t5.a_2 readRequest = this.request;
		List dataTypes = readRequest.b;
		List dataSources = readRequest.r;
		// Sources are added before types, so a request with two sources and one type yields three
		// data sets in that order.
		ArrayList dataSets = new ArrayList<>();
		Iterator sourceIterator = dataSources.iterator();

		while (sourceIterator.hasNext()) {
			dataSets.add(DataSet.C0((s5.a_2) sourceIterator.next()).a());
		}

		// dataTypes
		Iterator typeIterator = dataTypes.iterator();

		while (typeIterator.hasNext()) {
			DataType dataType = (DataType) typeIterator.next();
			boolean hasType;
			if (dataType != null) {
				hasType = true;
			} else {
				hasType = false;
			}

			com.google.android.gms.common.internal.a_2.l(hasType, "Must set data type");
			// Each type is wrapped in a new source built with 1, two nulls and the name Default.
			dataSets.add(DataSet.C0(new s5.a_2(dataType, 1, null, null, "Default")).a());
		}

		return new u5.c_2(dataSets, Collections.emptyList(), status);
	}

	@Override
	public final void j(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
		i5.b_2 client = (d6.e_2) anyClient;
		SessionResultListener listener = new SessionResultListener(this);
		ic_2 proxy = (d6.x_2) client.v();
		t5.a_2 original = this.request;

		// same request, answered through the listener
		t5.a_2 copy = new t5.a_2(original.b, original.r, original.s, original.t, original.u, original.v, original.w, original.x, original.y, original.z, original.A, original.B, (d6.s_2) listener, original.D, original.E);
		Parcel parcel = proxy.s0();
		int ignored = d6.w_2.a;
		// presence flag for the parcelable that follows
		parcel.writeInt(1);
		copy.writeToParcel(parcel, 0);
		// Transaction code 1 carries the flagged parcel to the remote side.
		proxy.T2(1, parcel);
	}

	public DataReadCall(com.google.android.gms.common.api.c_2 apiClient, t5.a_2 request) {
		super(apiClient);
		this.request = request;
	}
}
