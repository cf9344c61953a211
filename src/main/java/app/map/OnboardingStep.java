package app.map;

/** The map screen's hints that appear while what they tell of is missing. */
public enum OnboardingStep {
    USER_POS
}
