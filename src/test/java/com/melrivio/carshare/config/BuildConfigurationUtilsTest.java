package com.melrivio.carshare.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildConfigurationUtilsTest {

    @Test
    public void theApplicationLoadsTheShippedConfigurationUnderItsJsonKeys() {
        Configuration configuration = BuildConfigurationUtils.getConfiguration();

        Features features = configuration.getFeatures();
        assertTrue(features.getQrCodeEnabled());
        assertTrue(features.getAdditionalService().getEnabled());
        assertEquals(3, features.getPinCodeValidation().getMaxCodeInputs());
        assertTrue(features.getRegistration().getExitConfirmationPopup().getEnabled());
        assertEquals(15, features.getScheduleATrip().getTimeSteps().intValue());
        assertEquals(Ui.DISTANCE_SYSTEM_METRIC, configuration.getUi().getDistanceSystem());
        assertEquals(0.8f, configuration.getUi().getSplashScreenLoader().getPosition(), 0f);
        assertEquals(5, configuration.getUi().getFilters().size());
        assertTrue(configuration.getUrls().getRegistration().startsWith("http://127.0.0.1:"));
        assertEquals(16, configuration.getMap().getInTripZoom().intValue());
        assertTrue(configuration.getBatch().getEnabled());
    }
}
