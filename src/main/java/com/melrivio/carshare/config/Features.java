/*
 * Gathers the switches for each feature into one object. Plain flags sit in Boolean or boolean
 * fields, while larger features such as damage reporting, onboarding, proximity checks, rating
 * prompts and reCAPTCHA are nested objects with their own fields. Every field carries an annotated
 * name, and the getters and setters only read and write that field, with no defaults, validation
 * or links between fields. Wrapper and nested fields start as null, and the five primitive boolean
 * fields start as false. Callers must therefore handle null for most getters, but not for the five
 * is-methods that return a primitive boolean.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Features {

    /**
     * The fields are public, so writes made directly to a field and writes made through its setter
     * land in the same place. The annotated name "additionalServices" is plural, while this field
     * and its accessors are singular.
     */
    @Exposed
    @NamedField("additionalServices")
    public AdditionalService additionalService;
    @Exposed
    @NamedField("automaticBookOnQRCodeScanEnabled")
    public Boolean automaticBookOnQRCodeScanEnabled;
    /**
     * Primitive boolean, so it can never be null and reads false whenever no value has been set.
     */
    @Exposed
    @NamedField("automaticStationEndTripPopupEnabled")
    public boolean automaticStationEndTripPopupEnabled;
    @Exposed
    @NamedField("autonomyInsteadOfEnergyLevel")
    public Boolean autonomyInsteadOfEnergyLevel;
    @Exposed
    @NamedField("bluetooth")
    public Bluetooth bluetooth;
    @Exposed
    @NamedField("cleanliness")
    public Cleanliness cleanliness;
    /**
     * Holds the before-unlock, after-unlock and picture flags of DamageReport, and is null when
     * absent.
     */
    @Exposed
    @NamedField("damageReport")
    public DamageReport damageReport;
    /**
     * Read through isEndTripEnabled, which returns the primitive, so callers need no null check.
     */
    @Exposed
    @NamedField("endTripEnabled")
    public boolean endTripEnabled;
    @Exposed
    @NamedField("extraWebviewInMenuEnabled")
    public boolean extraWebviewInMenuEnabled;
    @Exposed
    @NamedField("freeFloatingForBusiness")
    public Boolean freeFloatingForBusiness;
    @Exposed
    @NamedField("freeMinutesEnabled")
    public Boolean freeMinutesEnabled;
    @Exposed
    @NamedField("helpersEnabled")
    public Boolean helpersEnabled;
    @Exposed
    @NamedField("nearestCar")
    public Boolean nearestCar;
    @Exposed
    @NamedField("noGpsBannerEnabled")
    public boolean noGpsBannerEnabled;
    @Exposed
    @NamedField("noInternetScreenEnabled")
    public Boolean noInternetScreenEnabled;
    /**
     * The OnBoarding object's numberOfPages is itself nullable, so a non-null onboarding does not
     * guarantee a page count.
     */
    @Exposed
    @NamedField("onboarding")
    public OnBoarding onboarding;
    @Exposed
    @NamedField("parkingAdditionalFeaturesEnabled")
    public Boolean parkingAdditionalFeaturesEnabled;
    /**
     * The field shares its name with its type, pinCodeValidation. The annotated name spells
     * "pincodeValidation" with a lowercase c.
     */
    @Exposed
    @NamedField("pincodeValidation")
    public pinCodeValidation pinCodeValidation;
    /**
     * Its ProximityCheck carries enabled and mandatory flags, both nullable and independent of
     * each other.
     */
    @Exposed
    @NamedField("proximityCheck")
    public ProximityCheck proximityCheck;
    /**
     * qrCodeEnabled is stored under the annotated name "qrCodeScanEnabled", so searching for
     * either name alone misses the other.
     */
    @Exposed
    @NamedField("qrCodeScanEnabled")
    public Boolean qrCodeEnabled;
    /**
     * The nested RateMePopup holds its own enabled flag and two trip-count thresholds, all
     * nullable.
     */
    @Exposed
    @NamedField("rateMePopup")
    public RateMePopup rateMePopup;
    /**
     * The nested ReCaptcha keeps separate Android and iOS site keys next to its enabled flag.
     */
    @Exposed
    @NamedField("reCaptcha")
    public ReCaptcha reCaptcha;
    /**
     * The nested Referral pairs an enabled flag with a download URL string, and neither is checked
     * here.
     */
    @Exposed
    @NamedField("referral")
    public Referral referral;
    /**
     * Registration holds only an exit-confirmation popup object, so it adds one more level of
     * nesting that can be null.
     */
    @Exposed
    @NamedField("registration")
    public Registration registration;
    @Exposed
    @NamedField("scheduleATrip")
    public ScheduleATrip scheduleATrip;
    @Exposed
    @NamedField("stationBasedEnabled")
    public Boolean stationBasedEnabled;
    @Exposed
    @NamedField("stopOverEnabled")
    public Boolean stopOverEnabled;
    @Exposed
    @NamedField("unlockWhileInTripEnabled")
    public Boolean unlockWhileInTripEnabled;
    @Exposed
    @NamedField("vehicleListEnabled")
    public boolean vehicleListEnabled;

    /**
     * Sets nothing. A new instance therefore has every nested object and Boolean field null and
     * every primitive flag false until setters or direct field writes fill them.
     */
    public Features() {
    }

    public AdditionalService getAdditionalService() {
        return additionalService;
    }

    public Boolean getAutonomyInsteadOfEnergyLevel() {
        return autonomyInsteadOfEnergyLevel;
    }

    public Bluetooth getBluetooth() {
        return bluetooth;
    }

    public Cleanliness getCleanliness() {
        return cleanliness;
    }

    /**
     * Returns null when no DamageReport was set, so a chained call such as
     * getDamageReport().getPictureEnabled() then throws NullPointerException. The same holds for
     * every other nested-object getter.
     */
    public DamageReport getDamageReport() {
        return damageReport;
    }

    public Boolean getFreeFloatingForBusiness() {
        return freeFloatingForBusiness;
    }

    public Boolean getFreeMinutesEnabled() {
        return freeMinutesEnabled;
    }

    public Boolean getHelpersEnabled() {
        return helpersEnabled;
    }

    public Boolean getNearestCar() {
        return nearestCar;
    }

    public Boolean getNoInternetScreenEnabled() {
        return noInternetScreenEnabled;
    }

    public OnBoarding getOnboarding() {
        return onboarding;
    }

    public Boolean getParkingAdditionalFeaturesEnabled() {
        return parkingAdditionalFeaturesEnabled;
    }

    public pinCodeValidation getPinCodeValidation() {
        return pinCodeValidation;
    }

    public ProximityCheck getProximityCheck() {
        return proximityCheck;
    }

    public Boolean getQrCodeEnabled() {
        return qrCodeEnabled;
    }

    public RateMePopup getRateMePopup() {
        return rateMePopup;
    }

    public ReCaptcha getReCaptcha() {
        return reCaptcha;
    }

    public Referral getReferral() {
        return referral;
    }

    public Registration getRegistration() {
        return registration;
    }

    public ScheduleATrip getScheduleATrip() {
        return scheduleATrip;
    }

    public Boolean getStationBasedEnabled() {
        return stationBasedEnabled;
    }

    public Boolean getStopOverEnabled() {
        return stopOverEnabled;
    }

    public Boolean getUnlockWhileInTripEnabled() {
        return unlockWhileInTripEnabled;
    }

    /**
     * Despite the is-prefix, this returns the Boolean wrapper, so it can return null, unlike the
     * other is-methods in this class.
     */
    public Boolean isAutomaticBookOnQRCodeScanEnabled() {
        return automaticBookOnQRCodeScanEnabled;
    }

    public boolean isAutomaticStationEndTripPopupEnabled() {
        return automaticStationEndTripPopupEnabled;
    }

    public boolean isEndTripEnabled() {
        return endTripEnabled;
    }

    public boolean isExtraWebviewInMenuEnabled() {
        return extraWebviewInMenuEnabled;
    }

    public boolean isNoGpsBannerEnabled() {
        return noGpsBannerEnabled;
    }

    public boolean isVehicleListEnabled() {
        return vehicleListEnabled;
    }

    public void setAdditionalService(AdditionalService additionalService) {
        this.additionalService = additionalService;
    }

    public void setAutomaticBookOnQRCodeScanEnabled(Boolean automaticBookOnQRCodeScanEnabled) {
        this.automaticBookOnQRCodeScanEnabled = automaticBookOnQRCodeScanEnabled;
    }

    /**
     * Takes a primitive, so passing a null Boolean here unboxes it and throws NullPointerException
     * at the call.
     */
    public void setAutomaticStationEndTripPopupEnabled(boolean automaticStationEndTripPopupEnabled) {
        this.automaticStationEndTripPopupEnabled = automaticStationEndTripPopupEnabled;
    }

    public void setAutonomyInsteadOfEnergyLevel(Boolean autonomyInsteadOfEnergyLevel) {
        this.autonomyInsteadOfEnergyLevel = autonomyInsteadOfEnergyLevel;
    }

    public void setBluetooth(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setCleanliness(Cleanliness cleanliness) {
        this.cleanliness = cleanliness;
    }

    public void setDamageReport(DamageReport damageReport) {
        this.damageReport = damageReport;
    }

    public void setEndTripEnabled(boolean endTripEnabled) {
        this.endTripEnabled = endTripEnabled;
    }

    public void setExtraWebviewInMenuEnabled(boolean extraWebviewInMenuEnabled) {
        this.extraWebviewInMenuEnabled = extraWebviewInMenuEnabled;
    }

    public void setFreeFloatingForBusiness(Boolean freeFloatingForBusiness) {
        this.freeFloatingForBusiness = freeFloatingForBusiness;
    }

    public void setFreeMinutesEnabled(Boolean freeMinutesEnabled) {
        this.freeMinutesEnabled = freeMinutesEnabled;
    }

    public void setHelpersEnabled(Boolean helpersEnabled) {
        this.helpersEnabled = helpersEnabled;
    }

    public void setNearestCar(Boolean nearestCar) {
        this.nearestCar = nearestCar;
    }

    public void setNoGpsBannerEnabled(boolean noGpsBannerEnabled) {
        this.noGpsBannerEnabled = noGpsBannerEnabled;
    }

    public void setNoInternetScreenEnabled(Boolean noInternetScreenEnabled) {
        this.noInternetScreenEnabled = noInternetScreenEnabled;
    }

    public void setOnboarding(OnBoarding onboarding) {
        this.onboarding = onboarding;
    }

    public void setParkingAdditionalFeaturesEnabled(Boolean parkingAdditionalFeaturesEnabled) {
        this.parkingAdditionalFeaturesEnabled = parkingAdditionalFeaturesEnabled;
    }

    public void setPinCodeValidation(pinCodeValidation pinCodeValidation) {
        this.pinCodeValidation = pinCodeValidation;
    }

    public void setProximityCheck(ProximityCheck proximityCheck) {
        this.proximityCheck = proximityCheck;
    }

    public void setQrCodeEnabled(Boolean qrCodeEnabled) {
        this.qrCodeEnabled = qrCodeEnabled;
    }

    public void setRateMePopup(RateMePopup rateMePopup) {
        this.rateMePopup = rateMePopup;
    }

    public void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    /**
     * Stores the Referral object that getReferral reads back; there is no method named
     * setReferral.
     */
    public void setReferralEnabled(Referral referral) {
        this.referral = referral;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setScheduleATrip(ScheduleATrip scheduleATrip) {
        this.scheduleATrip = scheduleATrip;
    }

    public void setStationBasedEnabled(Boolean stationBasedEnabled) {
        this.stationBasedEnabled = stationBasedEnabled;
    }

    public void setStopOverEnabled(Boolean stopOverEnabled) {
        this.stopOverEnabled = stopOverEnabled;
    }

    public void setUnlockWhileInTripEnabled(Boolean unlockWhileInTripEnabled) {
        this.unlockWhileInTripEnabled = unlockWhileInTripEnabled;
    }

    public void setVehicleListEnabled(boolean vehicleListEnabled) {
        this.vehicleListEnabled = vehicleListEnabled;
    }
}
