package app.rollout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/**
 * Builds a RolloutsState from the held task's ConfigContainer and hands it to the subscriber
 * through the handler's executor.
 */
public final class RolloutsSuccessListener implements OnSuccessListener {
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
                RolloutsState fromConfigContainer = rolloutsStateSubscriptionsHandler.b.a(configContainer);
                rolloutsStateSubscriptionsHandler.c.execute(new RolloutsStateNotifier(rolloutsStateSubscriber, fromConfigContainer, 1));
            }
        } catch (FirebaseRemoteConfigException e) {
            // ignored
        }
    }
}
