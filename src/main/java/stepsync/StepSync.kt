package stepsync

import app.stepcount.coroutines.LoadUserDataCoroutine
import app.stepcount.coroutines.SaveToRoomCoroutine
import kotlin.jvm.internal.Ref
import stepdata.StepData
import walking.workout.weightloss.steptracker.service.StepCountService

/**
 * The two suspend functions StepCountService calls; their bodies are the classes in
 * app/stepcount/coroutines.
 */
suspend fun loadUserData(stepService: StepCountService): ArrayList<StepData> {
    val stepsRef = Ref.ObjectRef<ArrayList<StepData>>()
    LoadUserDataCoroutine(stepsRef, stepService).invokeSuspend()
    return stepsRef.element
}

suspend fun saveToRoom(step: StepData) = SaveToRoomCoroutine(step).invokeSuspend()
