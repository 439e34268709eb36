/*
 * Holds one static ComposableLambdaImpl, built at class initialization from the AdComingSoonBanner
 * singleton's animated content, with tracking turned off.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeContentHolder {
    public static final ComposableLambdaImpl contentLambda;

    static {
        AdComingSoonBanner adComingSoonBanner = AdComingSoonBanner.INSTANCE;
        contentLambda = new ComposableLambdaImpl(1638093912, false, adComingSoonBanner.getAnimatedContent());
    }
}
