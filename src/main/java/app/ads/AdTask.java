/*
 * Runs one of many small deferred actions as a single Runnable. Each constructor stores an integer
 * tag with a target and an argument. run() switches on that tag, casts both fields back to the
 * types that constructor accepted, and performs the matching action. Tag 16 calls attachAd, which
 * places the ad's media view into an asset container or a wrapper layout, then fills a second
 * container with a delegated view or the main image. The fields are final, so a task's action is
 * fixed once it is built.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.z1_2;

import f6.g4_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import k4.h3_2;
import k4.i2_2;
import k4.k2_2;
import k4.m2_2;

import ads.internal.aq;
import ads.internal.b51;
import ads.internal.f62;
import ads.internal.fk;
import ads.internal.fu0;
import ads.internal.g00;
import ads.internal.g30;
import ads.internal.g72;
import ads.internal.g81;
import ads.internal.gk;
import ads.internal.gy1;
import ads.internal.h72;
import ads.internal.hj0;
import ads.internal.hy0;
import ads.internal.i22;
import ads.internal.i51;
import ads.internal.i62;
import ads.internal.ij0;
import ads.internal.ix1;
import ads.internal.jx1;
import ads.internal.k81;
import ads.internal.kn0;
import ads.internal.md2;
import ads.internal.nd2;
import ads.internal.nz0;
import ads.internal.o31;
import ads.internal.oa2;
import ads.internal.p10;
import ads.internal.pj1;
import ads.internal.pn0;
import ads.internal.q32;
import ads.internal.q42;
import ads.internal.q52;
import ads.internal.q90;
import ads.internal.qi0;
import ads.internal.qu0;
import ads.internal.r62;
import ads.internal.r90;
import ads.internal.rk;
import ads.internal.rp;
import ads.internal.s00;
import ads.internal.s42;
import ads.internal.s81;
import ads.internal.t30;
import ads.internal.tc1;
import ads.internal.ti1;
import ads.internal.u52;
import ads.internal.ui0;
import ads.internal.un;
import ads.internal.up;
import ads.internal.vj0;
import ads.internal.vx;
import ads.internal.vz;
import ads.internal.w00;
import ads.internal.x42;
import ads.internal.x91;
import ads.internal.xz;
import ads.internal.y12;
import ads.internal.yh;
import ads.internal.z70;

public final class AdTask implements Runnable{

	/**
	 * Chooses the branch of run(); set only by the constructor, so it always matches the types
	 * stored in target and argument.
	 */
	public final int taskType;
	public final Object target;
	/**
	 * Tag 6 is the only branch that checks this for null before using it.
	 */
	public final Object argument;

	/**
	 * Tag 0: run() records a fixed error through the callback's field, then reports the same error
	 * to the listener.
	 */
	public AdTask(RequestCallback target, ResponseListener argument) {
		taskType = 0;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(m2_2 target, Context argument) {
		taskType = 1;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(l4.k_2 target, Drawable argument) {
		taskType = 2;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(m4.l_2 target, pj1 argument) {
		taskType = 3;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(s4.d_2 target, WebView argument) {
		taskType = 4;
		this.target = target;
		this.argument = argument;
	}

	public AdTask(d4.b_2 target, i2_2 argument) {
		taskType = 5;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(d5.l_2 target, IBinder argument) {
		taskType = 6;
		this.target = target;
		this.argument = argument;
	}
	/**
	 * Tag 8: cancels the future, allowing interruption, only if the target reports it was
	 * cancelled.
	 */
	public AdTask(g00 target, Future argument) {
		taskType = 8;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(up target, String argument) {
		taskType = 9;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(aq target, rp argument) {
		taskType = 10;
		this.target = target;
		this.argument = argument;
	}

	public AdTask(xz target, String argument) {
		taskType = 11;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(vx target, Bitmap argument) {
		taskType = 12;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(p10 target, String argument) {
		taskType = 13;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(r90 target, Runnable argument) {
		taskType = 14;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(qi0 target, vj0 argument) {
		taskType = 15;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(ij0 target, vj0 argument) {
		taskType = 16;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(qu0 target, g30 argument) {
		taskType = 17;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(nz0 target, md2 argument) {
		taskType = 18;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(hy0 target, k2_2 argument) {
		taskType = 19;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(o31 target, k2_2 argument) {
		taskType = 20;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(i51 target, k2_2 argument) {
		taskType = 21;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(k81 target, g81 argument) {
		taskType = 22;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(s81 target, String argument) {
		taskType = 23;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(x91 target, String argument) {
		taskType = 24;
		this.target = target;
		this.argument = argument;
	}
	/**
	 * Tag 25 is the one pairing where the Context is the target rather than the argument.
	 */
	public AdTask(Context target, q6.j_2 argument) {
		taskType = 25;
		this.target = target;
		this.argument = argument;
	}

	public AdTask(ti1 target, f0_2 argument) {
		taskType = 26;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(z1_2 target, x42 argument) {
		taskType = 27;
		this.target = target;
		this.argument = argument;
	}
	/**
	 * Tags 28 and 29 share a target type and are told apart by the argument type.
	 */
	public AdTask(g72 target, q32 argument) {
		taskType = 28;
		this.target = target;
		this.argument = argument;
	}
	public AdTask(g72 target, String argument) {
		taskType = 29;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Runs for tag 16. A view that is already attached is moved first, because Android's addView
	 * rejects a child that still has a parent. Every early return leaves the second container
	 * exactly as the steps before it left it.
	 */
	private void attachAd() {
		ij0 renderer = (ij0)target;
		vj0 viewHolder = (vj0)argument;
		ViewGroup viewGroup = null;
		// The asset containers are searched only when either check on renderer.c is true;
		// otherwise viewGroup stays null and the view goes into a new wrapper layout.
		if (renderer.c.e() || renderer.c.d()) {
			// Use the first of these asset views that is a container
			String[] ids = {"1098", "3011"};
			// The bound of 2 matches the two ids, so each is tried once in order and the first
			// ViewGroup wins.
			int i = 0;
			while (true) {
				if (i < 2) {
					View candidate = viewHolder.t0(ids[i]);
					if (candidate != null && (candidate instanceof ViewGroup)) {
						viewGroup = (ViewGroup) candidate;
						break;
					}
					i++;
				} else {
					break;
				}
			}
		}
		Context context = viewHolder.e().getContext();
		RelativeLayout.LayoutParams layoutParams;
		// -2 is WRAP_CONTENT for both width and height.
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		View view = null;
		ui0 adAssets = renderer.d;
		// The asset view is read under the lock of the assets object, which guards field d.
		synchronized (adAssets) {
			view = adAssets.d;
		}
		if (view != null) {
			synchronized (adAssets) {
				view = adAssets.d;
			}
			// Layout params are adjusted only when no asset container was found, because a view
			// placed in a container keeps that container's layout.
			if (renderer.i != null && viewGroup == null) {
				ij0.b(layoutParams, renderer.i.u);
				view.setLayoutParams(layoutParams);
			}
		} else if (adAssets.n() instanceof fk) {
			fk adInfo = (fk) adAssets.n();
			if (viewGroup == null) {
				ij0.b(layoutParams, adInfo.x);
			}
			gk createdView = new gk(context, adInfo, layoutParams);
			k4.o_2 flags = k4.o_2.d;
			createdView.setContentDescription((CharSequence) flags.c.a(yh.Z2));
			view = createdView;
		}
		if (view != null) {
			ViewParent parent = view.getParent();
			// Detaching from the old parent first lets the same view be moved on a later call
			// without addView throwing.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			if (viewGroup != null) {
				// The container is cleared so the ad view becomes its only child.
				viewGroup.removeAllViews();
				viewGroup.addView(view);
			} else {
				// The wrapper fills its parent (-1 is MATCH_PARENT). It is attached only when the
				// holder has a frame layout; otherwise it is built but never shown.
				g4.h_2 layout = new g4.h_2(viewHolder.e().getContext());
				layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
				layout.addView(view);
				FrameLayout frameLayout = viewHolder.f();
				if (frameLayout != null) {
					frameLayout.addView(layout);
				}
			}
			viewHolder.k2(viewHolder.k(), view, true);
		}
		// Second scan: walks all t entries of the shared id list and stops at the first id whose
		// view is a ViewGroup; viewGroup2 stays null when none matches.
		j0_2 assetIds = (j0_2) hj0.E;
		int count = assetIds.t;
		ViewGroup viewGroup2 = null;
		int i2 = 0;
		while (true) {
			if (i2 >= count) {
				break;
			}
			View candidate2 = viewHolder.t0((String) assetIds.get(i2));
			if (candidate2 instanceof ViewGroup) {
				viewGroup2 = (ViewGroup) candidate2;
				break;
			}
			i2++;
		}
		// This is queued on the renderer's executor even when viewGroup2 is null.
		renderer.h.execute(new ContainerRunnable(renderer, viewGroup2));
		if (viewGroup2 != null) {
			// When renderer.c accepts the container with true, the work is handed to q() if it
			// exists, and the image fallback below never runs.
			if (renderer.c(viewGroup2, true)) {
				ui0 assets2 = renderer.d;
				if (assets2.q() != null) {
					assets2.q().c0(new v5.x_2(viewHolder, viewGroup2));
					return;
				}
				return;
			}
			// The image fallback runs when flag e8 is off or c rejects the container with false.
			// Otherwise the else branch hands the container to the active view.
			if (!((Boolean) k4.o_2.d.c.a(yh.e8)).booleanValue() || !renderer.c(viewGroup2, false)) {
				// Clearing happens before the image lookup, so a failed lookup leaves the
				// container empty.
				viewGroup2.removeAllViews();
				Context context2 = null;
				View rootView = viewHolder.e();
				if (rootView != null) {
					context2 = rootView.getContext();
				}
				if (context2 != null) {
					rk mainImage = renderer.j.a();
					if (mainImage != null) {
						p5.a_2 imageWrapper;
						try {
							// Both a null wrapper and a RemoteException end here without adding an
							// image.
							imageWrapper = mainImage.g();
							if (imageWrapper == null) {
								return;
							}
						} catch (RemoteException unused) {
							vz.g("Could not get main image drawable");
							return;
						}
						Drawable drawable = (Drawable) p5.b_2.t0(imageWrapper);
						if (drawable != null) {
							ImageView imageView = new ImageView(context2);
							imageView.setImageDrawable(drawable);
							p5.a_2 scaleWrapper = viewHolder.j();
							// ij0.k is the default scale type. It is replaced by the holder's own
							// only when the holder supplies one and flag Z4 is on.
							ImageView.ScaleType scaleType = ij0.k;
							if (scaleWrapper != null && ((Boolean) k4.o_2.d.c.a(yh.Z4)).booleanValue()) {
								scaleType = (ImageView.ScaleType) p5.b_2.t0(scaleWrapper);
							}
							imageView.setScaleType(scaleType);
							imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
							viewGroup2.addView(imageView);
							return;
						}
						return;
					} else {
						return;
					}
				} else {
					return;
				}
			} else {
				ui0 assets3 = renderer.d;
				g30 activeView;
				synchronized (assets3) {
					activeView = assets3.j;
				}
				if (activeView != null) {
					synchronized (assets3) {
						activeView = assets3.j;
					}
					activeView.c0(new v5.x_2(viewHolder, viewGroup2));
					return;
				}
				return;
			}
		} else {
			return;
		}
	}

	@Override
	public final void run() {
		// Each case casts target and argument to the types its constructor took; a tag with no
		// case does nothing.
		switch (taskType) {

			case 0:
				RequestCallback target2 = (RequestCallback)target;
				ResponseListener argument2 = (ResponseListener)argument;
				MAX_RETYR_COUNT f2 = target2.f;
				AdError k2 = AdErrors.k;
				// The error is recorded with the values 24 and 9 before the listener is told, so
				// the record exists even if the listener throws.
				f2.b(androidx.activity.o_2.h(24, 9, k2));
				f6.h_2 store = g4_2.r;
				argument2.a(k2, f6.b_2.u);
				break;

			case 1:
				m2_2 target3 = (m2_2) target;
				Context argument3 = (Context) argument;
				// d runs while holding target3.e, so concurrent calls on the same lock object are
				// serialized.
				synchronized (target3.e) {
					target3.d(argument3);
				}
				break;

			case 2:
				l4.k_2 target4 = (l4.k_2) target;
				Drawable argument4 = (Drawable) argument;
				Window window = target4.b.b.getWindow();
				window.setBackgroundDrawable(argument4);
				break;

			case 3:
				m4.l_2 target5 = (m4.l_2) target;
				pj1 argument5 = (pj1) argument;
				j4.p_2 services = j4.p_2.C;
				// If the check on these three values fails, b is called with the same values;
				// otherwise the follow-up is queued on the argument's executor.
				if (!services.m.f(target5.a, target5.d, target5.e)) {
					services.m.b(target5.a, target5.d, target5.e);
				} else {
					argument5.execute(new m4.c_2(target5, 2));
				}
				break;

			case 4:
				s4.d_2 target6 = (s4.d_2) target;
				WebView argument6 = (WebView) argument;
				j4.p_2 services2 = j4.p_2.C;
				boolean thirdPartyCookies = false;
				// A null cookie manager leaves thirdPartyCookies false, which blocks the load
				// below and makes the report send "0".
				CookieManager cookieManager = services2.e.b(target6.s);
				if (cookieManager != null) {
					thirdPartyCookies = cookieManager.acceptThirdPartyCookies(argument6);
				}
				if (((Boolean) k4.o_2.d.c.a(yh.W7)).booleanValue()) {
					pn0 eventSink = target6.D;
					kn0 eventInfo = target6.v;
					Pair[] pairArr = new Pair[1];
					// Example: when cookies are accepted, true != true is false, so the value is
					// "1"; when refused it is "0".
					pairArr[0] = new Pair("tpc", true != thirdPartyCookies ? "0" : "1");
					s4.t_2.c(eventSink, eventInfo, "reg_wv", pairArr);
				}
				// The extra load happens only when the WebView accepts third-party cookies.
				if (thirdPartyCookies) {
					Context appContext = target6.s;
					String configValue = (String) k4.o_2.d.c.a(yh.Y7);
					s4.c_2 loadCallback = new s4.c_2();
					d4.c_2.a_2 builder = new d4.c_2.a_2();
					builder.a.j = "paw";
					n4.a_2.b(appContext, configValue, new d4.c_2(builder), loadCallback);
				}
				break;

			case 5:
				d4.b_2 target7 = (d4.b_2) target;
				i2_2 argument7 = (i2_2) argument;
				try {
					// The request is built from b and the argument and passed to c; a
					// RemoteException is logged and not rethrown.
					target7.c.a1(target7.a.a(target7.b, argument7));
				} catch (RemoteException e3) {
					vz.e("Failed to load ad.", e3);
				}
				break;

			case 6:
				d5.l_2 target8 = (d5.l_2) target;
				IBinder argument8 = (IBinder) argument;
				// The binder is wrapped and the state is updated under the target's lock.
				synchronized (target8) {
					if (argument8 != null) {
						try {
							target8.c = new l1.j_2(argument8);
						} catch (RemoteException e4) {
							target8.a(0, e4.getMessage());
							// This break leaves the switch, releasing the lock; the state stays
							// unchanged and no follow-up is queued.
							break;
						}
						// The state becomes 2 only after the binder was wrapped without error, and
						// only then is the follow-up queued on the executor.
						target8.a = 2;
						((ScheduledExecutorService) target8.f.s).execute(new ConnectionRunnable(target8));
					} else {
						target8.a(0, "Null service connection");
					}
				}
				break;

			case 8:
				g00 target9 = (g00)target;
				Future future = (Future)argument;
				if (target9.isCancelled()) {
					future.cancel(true);
				}
				break;

			case 9:
				up target10 = (up)target;
				String argument10 = (String)argument;
				// The string is loaded as the page content itself, with no URL.
				target10.b.loadData(argument10, "text/html", "UTF-8");
				break;

			case 10:
				rp argument11 = (rp)argument;
				// The "/result" handler is registered before c() is called.
				argument11.q0("/result", un.j);
				argument11.c();
				break;

			case 11:
				xz target12 = (xz)target;
				String argument12 = (String)argument;
				target12.q(argument12);
				break;

			case 12:
				vx target13 = (vx)target;
				Bitmap bitmap = (Bitmap)argument;
				jx1 emptyBytes = jx1.r;
				ix1 stream = new ix1();
				// PNG is lossless, so the quality argument of 0 does not reduce image quality.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
				// The image message is built and stored into the shared state a while holding lock
				// h, so concurrent updates to a do not interleave.
				synchronized (target13.h) {
					gy1 state = target13.a;
					gy1 imageBuilder = y12.y();
					jx1 bytes = stream.a();
					imageBuilder.i();
					y12.C((y12) imageBuilder.r, bytes);
					imageBuilder.i();
					y12.B((y12) imageBuilder.r);
					imageBuilder.i();
					y12.D((y12) imageBuilder.r);
					y12 image = (y12) imageBuilder.f();
					state.i();
					i22.K((i22) state.r, image);
				}
				break;

			case 13:
				p10 target14 = (p10)target;
				String argument14 = (String)argument;
				s00 listener14 = target14.w;
				// With no listener attached, the error message is dropped.
				if (listener14 != null) {
					((w00) listener14).e("ExoPlayerAdapter error", argument14);
				}
				break;

			case 14:
				r90 target15 = (r90)target;
				Runnable argument15 = (Runnable)argument;
				try {
					// If p2 returns false or throws, r90.j runs with the argument's b. This
					// requires the Runnable to be a q90, or the cast fails.
					if (!target15.i.p2(new p5.b_2<>(argument15))) {
						r90.j(((q90) argument15).b);
					}
				} catch (RemoteException unused) {
					r90.j(((q90) argument15).b);
				}
				break;

			case 15:
				((qi0)target).s((vj0)argument);
				break;

			case 16:
				attachAd();
				break;

			case 17:
				qu0 target16 = (qu0)target;
				g30 argument16 = (g30)argument;
				// o0() always runs; the size is applied only when both the size and the view
				// exist.
				argument16.o0();
				t30 view16 = argument16.r();
				h3_2 size16 = target16.d.a;
				if (size16 != null && view16 != null) {
					view16.v4(size16);
				}
				break;

			case 18:
				nz0 target17 = (nz0)target;
				md2 argument17 = (md2)argument;
				int value17 = target17.a();
				nd2.b(argument17.a, value17);
				break;

			case 19:
				hy0 target18 = (hy0)target;
				k2_2 argument18 = (k2_2)argument;
				target18.u.d.c.n(argument18);
				break;

			case 20:
				o31 target19 = (o31)target;
				k2_2 argument19 = (k2_2)argument;
				target19.u.d.n(argument19);
				break;

			case 21:
				i51 target20 = (i51)target;
				k2_2 argument20 = (k2_2)argument;
				target20.u.d.n(argument20);
				break;

			case 22:
				k81 target21 = (k81)target;
				g81 argument21 = (g81)argument;
				target21.f.c.z0(argument21);
				break;

			case 23:
				s81 target22 = (s81)target;
				String argument22 = (String)argument;
				target22.b.q(argument22);
				break;

			case 24:
				x91 target23 = (x91)target;
				String argument23 = (String)argument;
				target23.c.q(argument23);
				break;

			case 25:
				Context context5 = (Context)target;
				q6.j_2 argument24 = (q6.j_2)argument;
				tc1 result = tc1.a(context5, "GLAS", null);
				argument24.a.t(result);
				break;

			case 26:
				((ti1)target).t((f0_2)argument);
				break;

			case 27:
				z1_2 target25 = (z1_2)target;
				x42 argument25 = (x42)argument;
				// Subtracts this batch's count from y and keeps the result. Example: y=2, c=1
				// leaves 1 and skips the rest; a second c=1 reaches 0 and the update proceeds.
				int remaining = target25.y -= argument25.c;
				if (argument25.d) {
					target25.z = argument25.e;
					target25.A = true;
				}
				if (argument25.f) {
					target25.B = argument25.g;
				}
				if (remaining == 0) {
					z70 content = argument25.b.a;
					// T and U reset to -1 and 0 only when the stored content's o() is false and
					// the new content's o() is true.
					if (!target25.S.a.o() && content.o()) {
						target25.T = -1;
						target25.U = 0L;
					}
					if (!content.o()) {
						List items = Arrays.asList(((u52) content).h);
						// Item and n counts must match before each item is copied to the entry at
						// the same index.
						com.google.android.gms.internal.ads.n_2.x(items.size() == target25.n.size());
						for (int index = 0; index < items.size(); index++) {
							((s42) target25.n.get(index)).b = (z70) items.get(index);
						}
					}
					boolean changed = true;
					long time;
					// changed stays true unless b equals S.b and d equals S.r. Example: same b and
					// d gives changed false and time -9223372036854775807, which is Long.MIN_VALUE
					// + 1.
					if (target25.A) {
						if (argument25.b.b.equals(target25.S.b) && argument25.b.d == target25.S.r) {
							changed = false;
						}
						if (changed) {
							// B recomputes state from the new key and time only when o() is false
							// and b.a() is false; otherwise d is passed through unchanged.
							if (!content.o() && !argument25.b.b.a()) {
								q52 info = argument25.b;
								oa2 key = info.b;
								time = info.d;
								target25.B(content, key, time);
							} else {
								time = argument25.b.d;
							}
						} else {
							time = -9223372036854775807L;
						}
					} else {
						changed = false;
						time = -9223372036854775807L;
					}
					// A is cleared before O runs, so the next batch must set it again through d.
					target25.A = false;
					target25.O(argument25.b, 1, target25.B, false, changed, target25.z, time, -1, false);
				}
				break;

			case 28:
				g72 target26 = (g72)target;
				q32 argument26 = (q32)argument;
				synchronized (argument26) {
				}
				h72 owner = target26.b;
				int staticValue = b51.a;
				q42 holder = (q42) owner;
				a2_2 collector = (a2_2) holder.b.p;
				f62 event = collector.k();
				r62 task = new r62(event, argument26);
				// The event is stored under key 1013 and then queued under the same key, and b()
				// is called after it is queued.
				collector.u.put(1013, event);
				fu0 events = collector.v;
				events.c(1013, task);
				events.b();
				break;

			case 29:
				g72 target27 = (g72)target;
				h72 owner2 = target27.b;
				int staticValue2 = b51.a;
				a2_2 collector2 = (a2_2) ((q42) owner2).b.p;
				f62 event2 = collector2.l();
				i62 task2 = new i62(event2, (String)argument, 1);
				// Same sequence as case 28, but with key 1012, the event from l(), and the string
				// argument.
				collector2.u.put(1012, event2);
				fu0 events2 = collector2.v;
				events2.c(1012, task2);
				events2.b();
				break;


		}
	}
}
