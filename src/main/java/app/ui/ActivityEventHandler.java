package app.ui;

import app.addtime.ActivityEventListener;

import fia.cirao.ijo.app.activity.base.BaseActivity;

/**
 * Only stores an activity and a mode. It declares no methods of its own.
 */
public final class ActivityEventHandler implements ActivityEventListener {
    public final int mode;
    public final BaseActivity activity;

    public ActivityEventHandler(BaseActivity baseActivity, int index) {
        this.mode = index;
        this.activity = baseActivity;
    }
}
