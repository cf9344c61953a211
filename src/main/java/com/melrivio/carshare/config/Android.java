package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/** Android app settings, held under the "android" key of RemoteConfiguration, like Ios. */
public class Android {
    @Exposed
    @NamedField("currentVersion")
    public String currentVersion;
    @Exposed
    @NamedField("forceInstall")
    public Boolean forceInstall;
}
