/*
 * Coroutine body that hands a presenter's pack to its load callback in one step, with no
 * suspension point. create binds a fresh instance to the same presenter for a new continuation.
 * invoke builds one that way and runs invokeSuspend at once, so the callback fires during the
 * call. A presenter whose listener has been cleared gets nothing, and the result is always Unit.
 */
package exercise.ui;

import ads.internal.CoroutineIntrinsics;

import app.functions.BinaryFunction;

import base.Unit;

import coroutines.Continuation;

import scope.CoroutineScope;

import suspension.DebugMetadata;
import suspension.SuspendLambda;

@DebugMetadata(c = "walking.workout.weightloss.pack_activity.PackPresenter$onCreate$1", f = "PackPresenter.kt", l = {}, m = "invokeSuspend")
public final class PackPresenterSuspendLambda extends SuspendLambda implements BinaryFunction<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PackPresenter presenter;

    public PackPresenterSuspendLambda(PackPresenter packPresenter, Continuation<? super PackPresenterSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.presenter = packPresenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through this check before the callback runs.
        CoroutineIntrinsics.throwOnFailure(obj);
        PackPresenter.LoadCallback listener = this.presenter.listener;
        if (listener != null) {
            listener.onLoaded(this.presenter.model);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PackPresenterSuspendLambda(this.presenter, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The scope argument is not used; only the continuation reaches the new instance.
        PackPresenterSuspendLambda packPresenterSuspendLambda = (PackPresenterSuspendLambda) (Continuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        packPresenterSuspendLambda.invokeSuspend(unit);
        return unit;
    }
}
