package walking.workout.weightloss;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * WorkManager for the tests. The library keeps one instance per process, bound to the first test's
 * application; fresh() binds a new one (queue in memory, run in line) to this test's application,
 * as Android gives each start of the app its own. run() runs a worker as WorkManager does: made by
 * the default factory, then doWork.
 */
public final class WorkQueue {

    public static WorkManager fresh() {
        Context app = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().setExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(new SynchronousExecutor()), true));
        return WorkManager.getInstance(app);
    }

    /** The works under tag that wait to run. */
    public static List<WorkInfo> enqueued(String tag) throws Exception {
        List<WorkInfo> waiting = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                waiting.add(info);
            }
        }
        return waiting;
    }

    public static ListenableWorker.Result run(Class<? extends Worker> workerClass) {
        Context app = RuntimeEnvironment.getApplication();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                new SynchronousExecutor(), new WorkManagerTaskExecutor(new SynchronousExecutor()),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, workerClass.getName(), parameters);
        return worker.doWork();
    }
}
