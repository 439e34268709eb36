package app.ui;

import app.addtime.ActivityEventListener;

import fia.cirao.ijo.app.activity.base.BaseActivity;

/**
 * Stores an activity and a mode; startLoading hands the requested minutes to the activity.
 */
public final class ActivityEventHandler implements ActivityEventListener {
    public final int mode;
    public final BaseActivity activity;

    public ActivityEventHandler(BaseActivity baseActivity, int index) {
        this.mode = index;
        this.activity = baseActivity;
    }

    @Override
    public final void startLoading(int minutes) {
        this.activity.startLoading(minutes);
    }
}
