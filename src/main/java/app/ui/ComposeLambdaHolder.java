/*
 * Holds a static ComposableLambdaImpl, created once at class load, that wraps the shared empty
 * ComposeLambdaFunction with tracking off.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeLambdaHolder {
    public static final ComposableLambdaImpl contentLambda;

    static {
        ComposeLambdaFunction composeLambdaFunction = ComposeLambdaFunction.instance;
        contentLambda = new ComposableLambdaImpl(-1036963044, false, composeLambdaFunction);
    }
}
