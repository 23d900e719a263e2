/*
 * Dagger-style factory whose get and createChecker build a new PropertyChecker, with a freshly
 * loaded rule table, on every call; only the factory itself is shared.
 */
package app.detection2;

import dagger.internal.Factory;

public final class PropertyCheckerFactory implements Factory {


    public static PropertyCheckerFactory getInstance() {
        return PropertyCheckerHolder.INSTANCE;
    }

    public static PropertyChecker createChecker() {
        return new PropertyChecker();
    }

    @Override
    public PropertyChecker get() {
        return createChecker();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    private static final class PropertyCheckerHolder {
        private static final PropertyCheckerFactory INSTANCE = new PropertyCheckerFactory();
    }
}
