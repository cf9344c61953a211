/*
 * Holds eleven string settings, one per ConfigKey, such as account, billing, faq, forceUpdate and
 * termsOfUse. Each is a public field tagged with ConfigField and a key equal to its name. Each has
 * a getter and a setter that read or write it directly.
 */
package com.melrivio.carshare.config;

import mapping.ConfigField;
import mapping.ConfigKey;

public class Urls {
    /**
     * Every field starts null and stays so unless assigned. A caller must therefore check for null
     * before using a value.
     */
    @ConfigField
    @ConfigKey("account")
    public String account;
    @ConfigField
    @ConfigKey("accountUpdate")
    public String accountUpdate;
    @ConfigField
    @ConfigKey("billing")
    public String billing;
    @ConfigField
    @ConfigKey("contact")
    public String contact;
    @ConfigField
    @ConfigKey("extraMenuItem")
    public String extraMenuItem;
    @ConfigField
    @ConfigKey("faq")
    public String faq;
    /**
     * Like its neighbours, this is only a stored string. No behaviour attaches to it in this
     * class.
     */
    @ConfigField
    @ConfigKey("forceUpdate")
    public String forceUpdate;
    @ConfigField
    @ConfigKey("forgot")
    public String forgot;
    @ConfigField
    @ConfigKey("freeMinute")
    public String freeMinute;
    @ConfigField
    @ConfigKey("registration")
    public String registration;
    @ConfigField
    @ConfigKey("termsOfUse")
    public String termsOfUse;

    /**
     * Getters return the stored string unchanged, with no trimming, defaulting or validation.
     */
    public String getAccount() {
        return account;
    }
    public String getAccountUpdate() {
        return accountUpdate;
    }
    public String getBilling() {
        return billing;
    }
    public String getContact() {
        return contact;
    }
    public String getExtraMenuItem() {
        return extraMenuItem;
    }
    public String getFaq() {
        return faq;
    }
    public String getForceUpdate() {
        return forceUpdate;
    }
    public String getForgot() {
        return forgot;
    }
    public String getFreeMinute() {
        return freeMinute;
    }
    public String getRegistration() {
        return registration;
    }
    public String getTermsOfUse() {
        return termsOfUse;
    }
    /**
     * Setters store the given string as it is, with no null, empty or format check. A malformed
     * value is only caught where it is used.
     */
    public void setAccount(String account) {
        this.account = account;
    }
    public void setAccountUpdate(String accountUpdate) {
        this.accountUpdate = accountUpdate;
    }
    public void setBilling(String billing) {
        this.billing = billing;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public void setExtraMenuItem(String extraMenuItem) {
        this.extraMenuItem = extraMenuItem;
    }
    public void setFaq(String faq) {
        this.faq = faq;
    }
    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
    public void setForgot(String forgot) {
        this.forgot = forgot;
    }
    public void setFreeMinute(String freeMinute) {
        this.freeMinute = freeMinute;
    }
    public void setRegistration(String registration) {
        this.registration = registration;
    }
    /**
     * Writes the last of the eleven fields. Adding a new setting means repeating the same field,
     * annotations, getter and setter pattern.
     */
    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

}
