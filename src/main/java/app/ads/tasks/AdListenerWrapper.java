/*
 * Forwards ad events to an AdService: each non-null event's data goes, with the stored Context, to
 * handleEvent with both flags set to true, and null events are dropped.
 */
package app.ads.tasks;

import android.content.Context;

import client.AdEvent;
import client.AdListenerBase;

public final class AdListenerWrapper extends AdListenerBase {
	public final Context context;
	public final AdService service;
	
	public AdListenerWrapper(AdService service, Context context) {
		super();
		this.service = service;
		this.context = context;
	}

	
	@Override
	public final void onAdEvent(AdEvent event) {
		if (event == null) {
			return;
		}
		
		service.handleEvent(context, event.data, true, true);
	}
}
