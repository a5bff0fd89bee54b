/*
 * Tests employee accounts through the API: activation with a six-digit code read from the mail
 * caught by GreenMail, login by code or by email, device registration and device login, changing a
 * password with the old one, updating it with a login token, and logout. The assertions expect
 * employees 1, 2 and 3 to exist already, and employee 1 to have code E001. Activation replaces any
 * earlier password, so tests can run again on the same rows.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.POST;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

class UserControllerTest extends ApiTest {

    /**
     * Static, so the extension is registered for the whole class; activation mails are expected to
     * arrive here.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    /** Requests activation, reads the code from the mail and activates with the password. */
    private void activate(String username, String password) {
        payload(POST, "/api/v1/users/activation/request", Map.of("username", username));
        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        // The code is formatted with "%06d", so it is always six digits; the first run of six
        // digits in the body is taken.
        Matcher code = Pattern.compile("\\d{6}").matcher(GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]));
        assertThat(code.find()).isTrue();
        // A wrong code fails before anything is saved, so the mailed code still works afterwards.
        call(POST, "/api/v1/users/validate/activation", Map.of("username", username, "activationCode", "x", "password", password))
                .expectStatus().isBadRequest();
        payload(POST, "/api/v1/users/validate/activation", Map.of("username", username, "activationCode", code.group(), "password", password));
    }

    private Map<String, Object> login(String username, String password) {
        return payload(POST, "/api/v1/users/authenticate", Map.of("username", username, "password", password));
    }

    @Test
    void activationAndLogin() {
        activate("alice@ps.local", "first");
        // Activation used the email address, and login with the employee code finds the same
        // account, because EmployeeService looks up by code or email.
        assertThat(login("E001", "first")).containsEntry("employeeId", 1).containsKey("token");
        call(POST, "/api/v1/users/authenticate", Map.of("username", "E001", "password", "wrong")).expectStatus().isUnauthorized();
        // An unknown user is refused with 401, the same as a wrong password.
        call(POST, "/api/v1/users/authenticate", Map.of("username", "nobody", "password", "first")).expectStatus().isUnauthorized();
        call(POST, "/api/v1/users/activation/request", Map.of("username", "nobody")).expectStatus().isNotFound();
    }

    @Test
    void deviceRegistrationLoginAndDelete() {
        // A random device id is not yet held by any employee, even on rows kept from earlier runs.
        String deviceId = UUID.randomUUID().toString();
        payload(POST, "/api/v1/users/device/registration", Map.of("employeeId", 2, "deviceId", deviceId));
        assertThat(this.<Map<String, Object>>payload(POST, "/api/v1/users/device/authenticate", Map.of("deviceId", deviceId)))
                .containsEntry("employeeId", 2).containsKey("token");
        // a device already held by another employee fails in the database and answers 500
        call(POST, "/api/v1/users/device/registration", Map.of("employeeId", 3, "deviceId", deviceId))
                .expectStatus().is5xxServerError().expectBody().jsonPath("$.errorCode").isEqualTo("INTERNAL_ERROR");
        // Deleting sets employee 2's device to null, so the device can no longer log in.
        payload(POST, "/api/v1/users/device/2/delete", null);
        call(POST, "/api/v1/users/device/authenticate", Map.of("deviceId", deviceId)).expectStatus().isUnauthorized();
        // An employee id that does not exist answers 404.
        call(POST, "/api/v1/users/device/999999/delete", null).expectStatus().isNotFound();
    }

    @Test
    void changeAndUpdatePassword() {
        activate("E003", "one");
        // The old password must match, so a wrong one is refused with 401.
        call(POST, "/api/v1/users/change/password", Map.of("username", "E003", "oldPassword", "bad", "newPassword", "two"))
                .expectStatus().isUnauthorized();
        payload(POST, "/api/v1/users/change/password", Map.of("username", "E003", "oldPassword", "one", "newPassword", "two"));
        // The token's subject is the employee code, which update/password reads back to find the
        // account.
        String token = (String) login("E003", "two").get("token");
        payload(POST, "/api/v1/users/update/password", Map.of("token", token, "password", "three"));
        login("E003", "three");
        // After the update the earlier password no longer logs in.
        call(POST, "/api/v1/users/authenticate", Map.of("username", "E003", "password", "two")).expectStatus().isUnauthorized();
        // A token that cannot be read is refused with 401, not 500.
        call(POST, "/api/v1/users/update/password", Map.of("token", "not-a-jwt", "password", "x")).expectStatus().isUnauthorized();
    }

    @Test
    void logout() {
        // Logout needs no body.
        call(POST, "/api/v1/users/logout", null).expectStatus().isOk();
    }
}
