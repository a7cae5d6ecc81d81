/*
 * Inserts one step row into the app database on the IO dispatcher, so the write does not run on
 * the calling thread.
 */
package app.stepcount.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stepdata.StepData
import walking.workout.weightloss.App

class SaveToRoomCoroutine (
        private val step: StepData
) {

        suspend fun invokeSuspend()  {

            withContext(Dispatchers.IO) {
                val appDatabase = App.instance.appDb
                appDatabase.stepDataDao().insert(step)
            }
        }


}
