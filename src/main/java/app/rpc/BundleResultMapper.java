package app.rpc;

import android.os.Bundle;

public final class BundleResultMapper implements q6.h_2 {
	public static final BundleResultMapper INSTANCE = new BundleResultMapper();

	@Override
	public final q6.i_2 b(Object value) {
		Bundle bundle = (Bundle) value;
		boolean hasMessenger = false;
		int ignored = d5.c_2.h;
		// A null input skips the key check and is passed on as null.
		if (bundle != null) {
			hasMessenger = bundle.containsKey("google.messenger");
		}

		// a bundle holding a messenger resolves to a null result
		if (hasMessenger) {
			bundle = null;
		}
		return q6.l_2.e(bundle);
	}
}
