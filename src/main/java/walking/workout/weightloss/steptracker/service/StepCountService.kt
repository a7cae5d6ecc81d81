/*
 * Counts steps in a foreground service using the step-detector sensor. On Android O and newer,
 * onCreate creates the notification channel and goes foreground showing 0 of 4000; it also starts
 * loading saved data. onStartCommand registers the service as the sensor listener. Each sensor
 * event adds one step, refreshes the notification and saves a StepData row in its own coroutine.
 * onDestroy unregisters the listener so that events stop.
 */
package walking.workout.weightloss.steptracker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import running.workout.weightloss.R

import stepdata.StepData

import stepsync.loadUserData
import stepsync.saveToRoom

import walking.workout.weightloss.App

class StepCountService : Service(), SensorEventListener {
    /**
     * Counted in memory; onCreate restores it from the last row saved to Room (loadUserData sets
     * it).
     */
    var stepCount = 0
    private var sensorManager: SensorManager? = null
    private var stepSensor: Sensor? = null
    private lateinit var notification: Notification
    private var notificationManager: NotificationManager? = null
    /**
     * The channel created in onCreate and both notification builders must use this same id.
     */
    private val channelId = "walking_ID_APP01"

    init {
        Handler()
    }

    /**
     * Calling startForeground again with id 1 replaces the existing notification, and
     * setOnlyAlertOnce keeps these updates silent. This builder constructor needs API 26, so the
     * caller checks the SDK first.
     */
    fun updateNotification(step: String) {
        Log.e("sljdhsld", "updateNotification with $step")
        notification = Notification.Builder(this, channelId)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Tracking Steps")
            .setContentText("$step of 4000")
            .build()
        startForeground(1, notification)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        Log.e("sljdhsld", "steps ;==0}")
        // Below Android O, no channel is created and startForeground is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                "Walking App Step Tracker Service",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager!!.createNotificationChannel(notificationChannel)
            notification = Notification.Builder(this, channelId)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Tracking Steps")
                .setContentText("0 of 4000")
                .build()
            startForeground(1, notification)
        }
        var items = ArrayList<StepData>()

        // The saved data loads asynchronously on the main dispatcher; onCreate returns before the
        // load finishes.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            items = loadUserData(this@StepCountService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Toast.makeText(applicationContext, "Tracking Steps Started", Toast.LENGTH_SHORT).show()
        sensorManager = this.getSystemService(SENSOR_SERVICE) as SensorManager
        stepSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // SENSOR_DELAY_UI is only a rate hint; step-detector events arrive when a step is
        // detected.
        sensorManager!!.registerListener(
            this,
            stepSensor,
            SensorManager.SENSOR_DELAY_UI
        )

        // The system recreates the service after killing it, passing a null intent; onCreate then
        // reloads the saved count.
        return START_STICKY
    }

    /**
     * Runs on the main thread for every sensor event; each event does one notification update and
     * one save.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        Log.e("sljdhsld", "onSensorChanged")
        val sensor = sensorEvent.sensor
        var values = 0f
        val size = sensorEvent.values.size
        if (size > 0) values = sensorEvent.values[0]
        // Every step-detector event counts as one step
        if (sensor.type == Sensor.TYPE_STEP_DETECTOR) {
            stepCount++
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateNotification(stepCount.toString())
        }

        // Every save builds the row with the same first argument, 1, and the current count as
        // text.
        val item = StepData(1, stepCount.toString(), App.helper.describe())

        // Each event gets a new scope, so saves from quick steps can overlap.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            saveToRoom(item)
        }
        Log.e("sljdhsld", "steps ;==0}")

        Log.e("sljdhsld", "steps22==$stepCount}")
    }

    override fun onAccuracyChanged(sensor: Sensor, i: Int) {}
    override fun onDestroy() {
        // Stops events so that no notification updates or saves happen after the service is
        // destroyed.
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }
}
