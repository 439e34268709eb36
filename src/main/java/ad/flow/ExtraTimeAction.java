/*
 * Kotlin zero-argument callback that, when invoked, adds extra time to the current TimeTracker
 * entry and shows a short toast on the stored activity. The mode sets the amount: 0 adds 600000 ms
 * and any other value adds 1800000 ms. The toast text is formatted from the minutes field, which
 * is set separately from the mode.
 */
package ad.flow;

import android.content.Context;
import android.widget.Toast;

import app.vpn.TimeTracker;

import dark.kash.master.blockvpn.R;

import fia.cirao.ijo.app.activity.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExtraTimeAction implements Function0 {
    public final int mode;
    public final BaseActivity activity;
    public final int minutes;

    public ExtraTimeAction(BaseActivity activity, int minutes, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.minutes = minutes;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        // The activity serves as the Context both for resolving the string resource and for
        // showing the toast.
        Context context = this.activity;
        int minutes = this.minutes;
        switch (mode) {
            case 0:
                // 10 minutes
                TimeTracker.addExtraTime(TimeTracker.current(), 600000L);
                Toast.makeText(context,
                        context.getString(R.string.you_get_extra_time_min, String.valueOf(minutes)), Toast.LENGTH_SHORT)
                        .show();
                // Function0 must return an object, so Unit.INSTANCE stands in for "no result".
                return Unit.INSTANCE;
            default:
                // 30 minutes
                TimeTracker.addExtraTime(TimeTracker.current(), 1800000L);
                Toast.makeText(context,
                        context.getString(R.string.you_get_extra_time_min, String.valueOf(minutes)), Toast.LENGTH_SHORT)
                        .show();
                return Unit.INSTANCE;
        }
    }
}
