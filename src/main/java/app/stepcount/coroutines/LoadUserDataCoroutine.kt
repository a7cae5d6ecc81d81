/*
 * Loads every stored step row from the app database on the Default dispatcher and stores the list
 * in the shared reference before reading it back. If the list has rows, the last row becomes the
 * service's step count, and on Android O or newer the notification shows it. An empty list leaves
 * the service unchanged.
 */
package app.stepcount.coroutines

import android.os.Build
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import stepdata.StepData
import walking.workout.weightloss.App
import walking.workout.weightloss.steptracker.service.StepCountService

class LoadUserDataCoroutine (

        private val stepsRef: Ref.ObjectRef<ArrayList<StepData>>,
        private val stepService: StepCountService
){

    suspend fun invokeSuspend()  {

        withContext(Dispatchers.Default) {

            Log.e("stepTrackingData1", "inside scope")

            val appDatabase = App.instance.appDb

            stepsRef.element = appDatabase.stepDataDao().getAllLiveSteps() as ArrayList<StepData>


        }

        val steps = stepsRef.element

        // The chosen label is used only for the log line below: for example, a non-empty list
        // whose last row has null steps ends as "from_local_failed".
        val logInstance = if (steps.size > 0) {
            //from_local
            try {
                Log.e("stepTrackingData1", steps.get(steps.size - 1).toString() + "")
                val data = steps.get(steps.size - 1)
                // The last row is taken as the current count. A null steps value throws here and is
                // logged below.
                stepService.stepCount = data.steps!!.toInt()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stepService.updateNotification(stepService.stepCount.toString())
                }
                "from_local"
            } catch (e: Exception) {
                Log.e("stepTrackingData1", "could not apply local step data", e)
                "from_local_failed"
            }
        } else {
            "from_server"
        }
        Log.e("stepTrackingData1", logInstance)
    }

}
