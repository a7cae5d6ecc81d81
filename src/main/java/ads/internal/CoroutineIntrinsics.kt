/*
 * Provides top-level helpers for starting and resuming coroutines, plus a few standalone
 * utilities. createCoroutine turns a suspend lambda into its first continuation, and intercepted
 * hands that continuation to its context's interceptor. startCoroutine chains the two, resumes
 * with Unit, and reports any thrown failure to the completion. resume unpacks a DispatchedTask's
 * state into a Result, and both paths rely on the failure form that createFailure builds and
 * throwOnFailure reads. The rest is independent: a US-locale date format builder, a null-aware
 * equality, and callback-driven filter and reduce over e6.e_2 values.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "EXPOSED_RECEIVER_TYPE",
    "UNCHECKED_CAST",
    "UNUSED_PARAMETER"
)

package ads.internal

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

@JvmField
var instance: SharedComponent? = null

fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Compiled suspend lambdas already extend BaseContinuationImpl, so their own create builds the
    // state machine bound to receiver and completion without an extra wrapper.
    if (this is BaseContinuationImpl) return create(receiver, completion)
    val context = completion.context
    // A plain suspend function gets wrapped in a one-shot state machine
    return if (context === EmptyCoroutineContext)
        // RestrictedContinuationImpl is used only for the empty context; the ContinuationImpl
        // branch keeps completion's context so that intercepted can find an interceptor there
        // later.
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0
            // Label 0 runs the block once with this object as its continuation, and a failed first
            // resume rethrows before the block starts. If the block suspends, the next resume
            // arrives with label 1 and its result becomes the final value; a third resume throws.
            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.throwOnFailure()
                        (this@createCoroutine as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0
            /**
             * Same three-step sequence as the restricted variant; only the base class and the
             * context it holds differ.
             */
            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.throwOnFailure()
                        (this@createCoroutine as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
}

/**
 * Builds a fixed-pattern format from two DateFormat style constants; for example, (SHORT, SHORT)
 * gives "M/d/yy h:mm a" and (MEDIUM, FULL) gives "MMM d, yyyy h:mm:ss a z". Any other style value
 * throws IllegalArgumentException.
 */
fun getDateTimeFormat(style: Int, timeStyle: Int): DateFormat {

    // format for date portion
    val dateString = when (style) {
        DateFormat.FULL -> "EEEE, MMMM d, yyyy"
        DateFormat.LONG -> "MMMM d, yyyy"
        DateFormat.MEDIUM -> "MMM d, yyyy"
        DateFormat.SHORT -> "M/d/yy"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $style")
    }

    // format for time portion
    val timeString = when(timeStyle) {
        // FULL and LONG share one time pattern, and it is the only one that appends the time zone.
        DateFormat.FULL, DateFormat.LONG -> "h:mm:ss a z"
        DateFormat.MEDIUM -> "h:mm:ss a"
        DateFormat.SHORT -> "h:mm a"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }

    val localeString = "$dateString $timeString"
    // Locale.US keeps month, weekday and AM/PM names in English whatever the device locale; every
    // call returns a new instance.
    return SimpleDateFormat(localeString, Locale.US)
}

/**
 * Only ContinuationImpl instances go through their context's interceptor; any other continuation,
 * the restricted one included, is returned unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>

fun isOneOrTwo(mode: Int): Boolean {
    return mode == 1 || mode == 2
}

/**
 * Returned as Any so it can sit in the raw value slot of a Result, where throwOnFailure detects
 * it.
 */
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

// Resumes the delegate with the task's outcome; when undispatched, the delegate runs in its own thread context
fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    // Turns the task state into a raw Result value: a failure wrapper when getExceptionalResult
    // finds an exception, otherwise the successful value.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Any? = if (exception != null) createFailure(exception) else getSuccessfulResult<T>(state)
    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        // updateThreadContext returns NO_THREAD_ELEMENTS when the context has no thread elements,
        // and in that case no UndispatchedCoroutine is looked up.
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion: UndispatchedCoroutine<*>? =
            if (oldValue !== NO_THREAD_ELEMENTS) continuation.updateUndispatchedCompletion(context, oldValue)
            else null
        try {
            dispatched.continuation.resumeWith(Result<T>(result))
        } finally {
            // Restores the previous thread context when no UndispatchedCoroutine was found, or
            // when its clearThreadContext returns true.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(Result<T>(result))
    }
}

@OptIn(InternalCoroutinesApi::class)
fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // resumeCancellableWith receives onCancellation, so the caller's handler reaches the
        // cancellation path of the first resume.
        createCoroutine(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (ex: Throwable) {
        // The failure is reported to the completion before it is rethrown
        completion.resumeWith(Result<T>(createFailure(ex)))
        throw ex
    }
}

/**
 * Reads the raw stored value: a Result.Failure holder rethrows its exception, and any other value
 * returns normally.
 */
fun <T> Result<T>.throwOnFailure() {
    val state = value
    if (state is Result.Failure) throw state.exception
}

fun Any?.equalsNullable(other: Any?): Boolean {
    if (this === other) return true
    // A null receiver with a non-null other gives false without calling equals.
    if (this == null) return false

    // if both are null handled previous
    return equals(other)
}

/**
 * Iterates the values yielded by self.o(), each cast to Int, so a non-Int value throws
 * ClassCastException. For those where self.s(number) is true, it calls arrayFilterBuiltIn.a with
 * self.k(number), the number wrapped in e6.h_2 as a Double, and self.
 */
fun filter(
    self: e6.e_2,
    environment: s.f_2,
    arrayFilterBuiltIn: e6.i_2,
    limit: Boolean?,
    condition: Boolean?
): e6.e_2 {
    val newArrayType = e6.e_2()
    for (element in self.o()) {
        val number = element as Int
        if (self.s(number)) {
            val callbackInput = listOf<e6.o_2>(
                self.k(number),
                e6.h_2(number.toDouble()),
                self
            )
            val filterResultValue = arrayFilterBuiltIn.a(environment, callbackInput)
            // The first callback result whose i() equals limit ends the loop. A null condition
            // disables skipping, so every other result is passed to newArrayType.r with its
            // number.
            if (filterResultValue.i() == limit) break
            else if (condition != null && filterResultValue.i() != condition) {
                continue
            } else {
                newArrayType.r(number, filterResultValue)
            }
        }
    }
    return newArrayType
}

fun reduce(
    self: e6.e_2,
    environment: s.f_2,
    args: List<e6.o_2?>,
    isRight: Boolean
): e6.o_2? {
    e6.f4_2.i("reduce", 1, args)
    e6.f4_2.j("reduce", 2, args)

    val callbackFnAS = environment.t(args[0])
    if (callbackFnAS !is e6.i_2) throw IllegalArgumentException("Callback should be a method")
    var accumulator: e6.o_2? = null

    // With two arguments an empty self is allowed; the loop below then does not run and the
    // initial value is returned. Without an initial value, a self.j() of 0 throws.
    if (args.size == 2) {
        accumulator = environment.t(args[1])
        if (accumulator is e6.g_2)
            throw IllegalArgumentException("Failed to parse initial value")
    }
    else if (self.j() == 0) throw IllegalStateException("Empty array with no initial value error")

    // isRight set: walks from the first element upwards, otherwise from the last one downwards
    val limit = if (isRight) self.j() - 1 else 0
    val step = if (true == isRight) 1 else -1
    val from = if (isRight) 0 else self.j() - 1
    var k = from

    // Also taken when args[1] was given but environment.t returned null; the first visited element
    // becomes the accumulator and k moves one step.
    if (accumulator == null) {
        accumulator = self.k(k)
        k += step
    }

    // The sign of (limit - k) * step shows whether k has passed limit. With self.j() of 3 and
    // isRight true, limit 2 and step 1 visit k = 1, 2 and stop at 3. With isRight false, limit 0
    // and step -1 visit k = 1, 0 and stop at -1.
    while ((limit - k) * step >= 0) {
        if (self.s(k)) {
            val callbackInput = listOf<e6.o_2?>(
                accumulator,
                self.k(k),
                e6.h_2(k.toDouble()),
                self
            )
            accumulator = callbackFnAS.a(environment, callbackInput)
            // An e6.g_2 result ends the whole fold with IllegalStateException instead of being
            // carried to the next step.
            if (accumulator is e6.g_2) throw IllegalStateException("Reduce operation failed")
        }
        k += step
    }

    return accumulator
}
