/*
 * Holds two shared composable lambdas, each built once with a fixed key around the instance from
 * EmptySliderThumb or LoadingSpinner.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeLambdas {
    public static final ComposableLambdaImpl sliderThumb = new ComposableLambdaImpl(-861723661, false, EmptySliderThumb.INSTANCE.getInstance());
    public static final ComposableLambdaImpl loadingSpinner = new ComposableLambdaImpl(1825945130, false, LoadingSpinner.INSTANCE.getInstance());
}
