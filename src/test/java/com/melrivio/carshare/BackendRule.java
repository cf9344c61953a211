package com.melrivio.carshare;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import app.map.ApiEndpoints;
import stubs.backend.BackendServer;

/** The backend stand-in on a free port for each test, with the SDK pointed at it; stopped after the test. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws IOException {
        server = BackendServer.start(0);
        ApiEndpoints.guestApiBaseUrl = server.url("guest/");
        ApiEndpoints.customerApiBaseUrl = server.url("customer/");
        ApiEndpoints.oauth2ProviderBaseUrl = server.url("oauth2/");
    }

    @Override
    protected void after() {
        server.stop();
    }
}
