/*
 * Stateless composable body shared through a single instance. It draws nothing and only skips to
 * the group end when nothing changed and the composer is skipping.
 */
package app.ui;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaFunction implements Function2 {

    public static final ComposeLambdaFunction instance = new ComposeLambdaFunction();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // The change flags masked with 11 equal 2 only when Compose reports the inputs unchanged.
        if ((((Number) changed).intValue() & 11) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
