/*
 * Holds two splash-screen loader settings, a Float position and a Boolean visible flag, as public
 * fields tagged with ConfigField and same-named ConfigKeys, plus direct getters and setters.
 */
package com.melrivio.carshare.config;

import mapping.ConfigField;
import mapping.ConfigKey;

public class SplashScreenLoader {

    @ConfigField
    @ConfigKey("position")
    public Float position;

    @ConfigField
    @ConfigKey("visible")
    public Boolean visible;

    public Float getPosition() {
        return position;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setPosition(Float position) {
        this.position = position;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
