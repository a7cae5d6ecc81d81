package app.stepcount.coroutines

import hc.f0_2
import kotlinx.coroutines.withContext
import me.StepData
import walking.workout.weightloss.App

class SaveToRoomCoroutine (
        private val step: StepData
) {

        suspend fun invokeSuspend()  {

            // Suspends until the insert finishes; DAO exceptions propagate to the caller.
            withContext(f0_2.b) {
                val appDatabase = App.instance.appDb
                appDatabase.stepDataDao().insert(step)
            }
        }


}
