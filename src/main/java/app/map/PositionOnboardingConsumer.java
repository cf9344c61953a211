/*
 * Consumes a boolean from a reactive stream and marks the user-position onboarding step as hidden
 * when it is true and as shown when it is false.
 */
package app.map;

import io.reactivex.functions.Consumer;

public class PositionOnboardingConsumer implements Consumer {
    public final MapController presenter;

    public PositionOnboardingConsumer(MapController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object hidden) throws Exception {
        // The emitted value must be a non-null Boolean, because the cast and unboxing fail on any
        // other value.
        if (((Boolean) hidden).booleanValue()) {
            this.presenter.fragment.onboarding.markHidden(OnboardingStep.USER_POS);
        } else {
            this.presenter.fragment.onboarding.markShown(OnboardingStep.USER_POS);
        }
    }
}
