/*
 * Holds one shared composable lambda for each piece of the activation code dialog: the activation
 * code text, the OK label, the warning icon, the subscribe label, and the whole screen with a
 * no-op dismiss. Each field is built once when the class initializes, by wrapping a singleton
 * content lambda in composableLambdaInstance. Callers read the fields through the getters or
 * directly. The key given for each wrapper is the same number its content passes to
 * traceEventStart.
 */
package activation.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;

public final class ActivationCodeComposables {

    public static final ActivationCodeComposables INSTANCE = new ActivationCodeComposables();

    /**
     * The raw cast to Function2 lets the wrapper be stored under the parameterized field type, and
     * false marks the lambda as not tracked.
     */
    public static Function2<Composer, Integer, Unit> activationCodeTextLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(209846268, false, ActivationCodeTextContent.INSTANCE);

    /**
     * It takes a RowScope first, so it fits a slot whose content runs inside a row, such as a
     * Material button body.
     */
    public static Function3<RowScope, Composer, Integer, Unit> okButtonLambda = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1203748097, false, OkButtonContent.INSTANCE);

    public static Function2<Composer, Integer, Unit> dialogIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1415858062, false, DialogIconContent.INSTANCE);

    public static Function2<Composer, Integer, Unit> subscribeButtonLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1277943187, false, SubscribeButtonContent.INSTANCE);

    public static Function2<Composer, Integer, Unit> dismissLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-380385193, false, DismissDialogContent.INSTANCE);

    public final Function2<Composer, Integer, Unit> getActivationCodeTextLambda() {
        return activationCodeTextLambda;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getOkButtonLambda() {
        return okButtonLambda;
    }

    public final Function2<Composer, Integer, Unit> getDialogIconLambda() {
        return dialogIconLambda;
    }

    public final Function2<Composer, Integer, Unit> getSubscribeButtonLambda() {
        return subscribeButtonLambda;
    }
}
