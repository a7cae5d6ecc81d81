/*
 * Receives wearable listener transactions, unpacks each one's arguments according to its
 * transaction code, and reports whether that code was recognised. Code 1 carries a DataHolder, 13
 * an RpcRequest plus a callback binder, 14 an IntFourFlags, and 2 through 9 one request object or
 * list each.
 */
package wearable.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import app.fitness.BinderStub;
import marshal.ParcelHelper;

import com.google.android.gms.common.data.DataHolder;

public abstract class WearableListenerStub extends BinderStub implements WearableListener {

	protected WearableListenerStub() {
		super(null, 0);
	}

	// Arguments are read off the parcel and then discarded; only the data holder is closed.
	@Override
	public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		// Codes 13 and 14 are tested first, and anything else goes to the switch, where 10, 11, 12
		// and any code outside 1 to 9 return false without calling finishRead.
		if (code != 13) {
			if (code != 14) {
				switch (code) {
					case 4:
						ParcelHelper.readParcelable(data, ItemRequest.CREATOR);
						break;
					case 9:
						ParcelHelper.readParcelable(data, ChannelRequest.CREATOR);
						break;
					case 5:
						data.createTypedArrayList(ItemRequest.CREATOR);
						break;
					case 2:
						ParcelHelper.readParcelable(data, RpcRequest.CREATOR);
						break;
					case 7:
						ParcelHelper.readParcelable(data, CapabilityRequest.CREATOR);
						break;
					case 1:
						// Code 1 is the only path that returns early, so it calls finishRead
						// itself before closing the holder.
						DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
						ParcelHelper.finishRead(data);
						dataHolder.close();
						return true;
					case 6:
						ParcelHelper.readParcelable(data, MessageRequest.CREATOR);
						break;
					case 3:
						ParcelHelper.readParcelable(data, ItemRequest.CREATOR);
						break;
					case 8:
						ParcelHelper.readParcelable(data, NodeRequest.CREATOR);
						break;
					default:
						return false;
				}
			} else {
				ParcelHelper.readParcelable(data, IntFourFlags.CREATOR);
			}
		} else {
			ParcelHelper.readParcelable(data, RpcRequest.CREATOR);
			// queryLocalInterface yields an object only when the binder lives in this process, so
			// a remote callback binder leaves nothing to cast.
			IBinder binder = data.readStrongBinder();
			if (binder != null) {
				IInterface iface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
				if (iface instanceof RpcResponseCallback) {
					RpcResponseCallback response = (RpcResponseCallback) iface;
				}
			}
		}
		ParcelHelper.finishRead(data);
		return true;
	}
}
