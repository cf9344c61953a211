package com.google.android.gms.recaptcha;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google's reCAPTCHA client (play-services-recaptcha, a sign-in service that is not
 * served): init gives a handle for the site key, execute hands back a token for the action, and
 * both fail without what they need, as the real client's tasks do.
 */
public final class Recaptcha {
    private Recaptcha() {
    }

    public static Client getClient(Activity activity) {
        return new Client();
    }

    public static final class Client {
        public Task<RecaptchaHandle> init(String siteKey) {
            if (siteKey == null || siteKey.isEmpty()) return Tasks.forException(new IllegalArgumentException("no site key"));
            return Tasks.forResult(new RecaptchaHandle(siteKey));
        }

        public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
            if (handle == null) return Tasks.forException(new IllegalStateException("reCAPTCHA is not initialised"));
            return Tasks.forResult(new RecaptchaResultData(action.type.name + "-" + UUID.randomUUID()));
        }

        public Task<Boolean> close(RecaptchaHandle handle) {
            return Tasks.forResult(handle != null);
        }
    }
}
