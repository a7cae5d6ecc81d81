/*
 * Adds a fake step-detector sensor, starts the step service and sends step events through the
 * shadow sensor manager. It checks the foreground notification text and the single row stored in
 * the Room database reached through App.instance.appDb. After the first service is destroyed, a
 * second one must resume from the stored count.
 */
package walking.workout.weightloss.steptracker.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stepdata.StepData;
import walking.workout.weightloss.App;
import walking.workout.weightloss.Host;

@RunWith(RobolectricTestRunner.class)
public class StepCountServiceTest {

    private Sensor stepDetector;
    private ShadowSensorManager sensors;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before any service is created, so the service finds it when it
        // registers.
        sensors.addSensor(stepDetector);
    }

    private static String shown(StepCountService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void step() {
        // Each call delivers one event with value 1 to every registered listener.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepDetector).setValues(new float[]{1f}).build());
    }

    /** The stored rows, read off the main thread as Room requires. */
    private static List<StepData> stored() throws Exception {
        // The DAO query runs on a separate thread; the test waits at most five seconds for it.
        return Executors.newSingleThreadExecutor().submit(() -> App.instance.appDb.stepDataDao().getAllLiveSteps())
                .get(5, TimeUnit.SECONDS);
    }

    private static boolean storedCount(String steps) {
        try {
            List<StepData> rows = stored();
            // True only when there is exactly one row, with id 1 and the step count stored as text
            // equal to steps.
            return rows.size() == 1 && rows.get(0).id == 1 && steps.equals(rows.get(0).steps);
        } catch (Exception e) {
            // Turning the exception into an AssertionError lets this be used inside a waitFor
            // condition.
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachStepIsCountedShownAndStoredAndANewServiceGoesOnFromIt() throws Exception {
        ServiceController<StepCountService> first = Robolectric.buildService(StepCountService.class).create().startCommand(0, 1);
        // Before any step the text reads the count against a goal of 4000.
        assertEquals("0 of 4000", shown(first.get()));
        // Each step's save runs on its own; a walker's next step comes after the last one is stored.
        step();
        Host.waitFor(() -> storedCount("1"));
        step();
        assertEquals("2 of 4000", shown(first.get()));
        Host.waitFor(() -> storedCount("2"));
        // The app process ends: its sensor listener goes with it.
        first.destroy();
        ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(first.get());

        // The second service gets a new start id but reads from the same database.
        StepCountService second = Robolectric.buildService(StepCountService.class).create().startCommand(0, 2).get();
        // Waiting until the stored 2 has loaded keeps the next step from counting from 0.
        Host.waitFor(() -> second.getStepCount() == 2);
        assertEquals("2 of 4000", shown(second));
        step();
        assertEquals("3 of 4000", shown(second));
        Host.waitFor(() -> storedCount("3"));
    }
}
