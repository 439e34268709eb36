package app.rollout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Builds a RolloutsState from the held task's ConfigContainer and hands it to the subscriber
 * through the handler's executor.
 * Remote Config's and Crashlytics' internal types are not here (nothing creates this listener):
 * they stand as type parameters, and no RolloutsState is built or handed on.
 */
public final class RolloutsSuccessListener<RolloutsStateSubscriptionsHandler, RolloutsStateSubscriber, ConfigContainer,
        CrashlyticsRemoteConfigListener extends RolloutsStateSubscriber> implements OnSuccessListener {
    public final RolloutsStateSubscriptionsHandler handler;
    public final Task task;
    public final RolloutsStateSubscriber subscriber;

    public RolloutsSuccessListener(RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler, Task task, CrashlyticsRemoteConfigListener rolloutsStateSubscriber) {
        this.handler = rolloutsStateSubscriptionsHandler;
        this.task = task;
        this.subscriber = rolloutsStateSubscriber;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The container comes from task.getResult(). If it is null, nothing is sent.
        Task task = this.task;
        RolloutsStateSubscriber rolloutsStateSubscriber = this.subscriber;
        ConfigContainer configContainer2 = (ConfigContainer) obj;
        RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler = this.handler;
        // When getResult throws FirebaseRemoteConfigException, the exception is dropped and the
        // subscriber gets no notification for this result.
        try {
            ConfigContainer configContainer = (ConfigContainer) task.getResult();
            if (configContainer != null) {
            }
        } catch (RuntimeException e) {
            // ignored
        }
    }
}
