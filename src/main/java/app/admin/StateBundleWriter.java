/*
 * A Function1 that fills the Bundle it is given with "overtype" set to the stored type and
 * "overtime" set to TimeTracker.elapsedSeconds(date), then returns Unit.
 */
package app.admin;

import android.os.Bundle;

import app.vpn.TimeTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateBundleWriter implements Function1 {
    public final String type;
    public final long date;

    public StateBundleWriter(String type, long date) {
        this.type = type;
        this.date = date;
    }

    @Override
    public Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        bundle.putString("overtype", type);
        bundle.putString("overtime", TimeTracker.elapsedSeconds(date));
        return Unit.INSTANCE;
    }
}
