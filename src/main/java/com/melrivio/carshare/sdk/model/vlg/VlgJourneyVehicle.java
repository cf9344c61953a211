package com.melrivio.carshare.sdk.model.vlg;

/** The vehicle of the current journey. */
public class VlgJourneyVehicle extends VlgVehicle {
}
