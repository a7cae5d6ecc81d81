/*
 * Unrelated static helpers with no shared state: sealing a set, choosing a strategy by input type,
 * binary searching an int array, pushing elevation and ancestor offset into a view's background
 * drawable, and small result, iterator, list and set utilities. The two shadow helpers write a
 * field of the drawable's state and call x() only when the value changes.
 */
package app.fitness;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class FlowUtilsKt {

	public static final <T> kc.e_2<T> toStateFlow(kc.b_2<T> sharingStarted) {
		return new kc.c_2<>(sharingStarted, null);
	}

	public static final <E> Set<E> makeImmutable(Set<E> $this$makeImmutableSet)
	{
		// The set must be a qb.f_2, else the cast throws; the same instance is returned after its
		// builder's c() runs and B is set.
		qb.f_2 set = (qb.f_2) $this$makeImmutableSet;
		qb.b_2 setBuilder = set.b;
		setBuilder.c();
		setBuilder.B = true;
		return set;
	}

	public static d3.d_2 createStrategy(int inputType) {
		switch (inputType) {
			case 1:
					return new s7.d_2();
		}
		return new s7.h_2();
	}

	public static final int binarySearchIndex(sd.x_2 $this$binarySearch, int i) {
		int[] w = $this$binarySearch.w;
		// Searches w for i + 1, bounded by the length of v, so w must be ascending and at least
		// that long. Example: with w {2,5,9} and i 5 it searches for 6, ends with low 2 and
		// returns 2.
		int compareValue = i + 1;
		int low = 0;
		int size = $this$binarySearch.v.length;
		s2.p_2.g(w, "$this$binarySearch");
		int high = size - 1;
		while (true) {
			int index;
			if (low <= high) {
				// Addition binds before the unsigned shift, so this halves low + high without
				// going negative if the sum overflows.
				int mid = low + high >>> 1;
				int midVal = w[mid];
				if (midVal < compareValue) {
					low = mid + 1;
					continue;
				}
				if (midVal > compareValue) {
					high = mid - 1;
					continue;
				}
				index = mid;
			} else {
				index = -low - 1;
			}
			// a miss yields the insertion point
			return index < 0 ? ~index : index;
		}
	}

	public static void setShadowElevation(View v, float shadowElevation) {
		Drawable background = v.getBackground();
		if (background instanceof s7.f_2) {
			s7.f_2 materialShapeDrawable = (s7.f_2) background;
			s7.f_2.b_2 drawableState = materialShapeDrawable.b;
			float f = drawableState.o;
			if (f != shadowElevation) {
				drawableState.o = shadowElevation;
				materialShapeDrawable.x();
			}
		}
	}

	public static void updateShadowOffset(View view, s7.f_2 materialShapeDrawable) {
		i7.a_2 provider = materialShapeDrawable.b.b;
		if (provider != null && provider.a) {
			float offsetYSum = 0.0f;
			// Adds the value for every View ancestor, stopping at the first non-View parent.
			for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
				View parentView = (View) parent;
				WeakHashMap<View, n0.f0_2> weakHashMap = n0.z_2.a;
				offsetYSum += n0.z_2.i_2.i(parentView);
			}
			s7.f_2.b_2 drawableState = materialShapeDrawable.b;
			if (drawableState.n != offsetYSum) {
				drawableState.n = offsetYSum;
				materialShapeDrawable.x();
			}
		}
	}

	public static s7.e_2 createEmptyState() {
		return new s7.e_2(0);
	}

	public static final <T> Iterator<T> iteratorOf(T[] array) {
		s2.p_2.g(array, "array");
		return new zb.a_2<>(array);
	}

	public static final <T> Object unwrapResult(Object obj, sb.d_2<? super T> continuation) {
		return obj instanceof hc.m_2 ? v5.a_2.b(((hc.m_2) obj).a) : obj;
	}

	public static final <T> Set<T> singletonSet(T t) {
		Set<T> singleton = Collections.singleton(t);
		s2.p_2.f(singleton, "singleton(element)");
		return singleton;
	}

	public static final <T> Object resultWithOnCancel(Object obj, yb.l_2<? super Throwable, ob.l_2> unaryFunction) {
		Throwable exception = ob.g_2.a(obj);
		return exception == null ? unaryFunction != null ? new hc.n_2(obj, unaryFunction) : obj : new hc.m_2(exception, false, 2);
	}

	public static int indexOrAdd(Object obj, List list) {
		// Null is never stored and gives -1; otherwise the result is the first equal element's
		// index, or the element is appended, e.g. adding c to [a, b] returns 2.
		if (obj == null) {
			return -1;
		}
		int indexOf = list.indexOf(obj);
		if (indexOf >= 0) {
			return indexOf;
		}
		list.add(obj);
		return list.size() - 1;
	}

	public static int hashCodeOfSet(Set set) {
		int i = 0;
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			// Null elements count as zero and the sum wraps on int overflow; an empty set gives 0.
			i += next != null ? next.hashCode() : 0;
		}
		return i;
	}
}
