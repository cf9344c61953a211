package app;

import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

/** A box command's end, with the journey status that the command was sent in. */
public abstract class JourneyStatusCallback implements ActionCallback {
    public VlgJourney.JourneyStatus journeyStatus;
}
