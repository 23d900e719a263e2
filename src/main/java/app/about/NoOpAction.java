package app.about;

import bh.p_2;

import og.z_2;

/**
 * Stateless, so one shared INSTANCE serves every caller. Invoking it has no effect.
 */
final class NoOpAction extends p_2 implements ah.a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void invoke() {
    }

    @Override
    public Object D() {
        invoke();
        return z_2.a;
    }
}
