package standin.web;

import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The account operations of the app's web service (stand-in): sign up (the password request),
 * login and logout, as the app's SignUpActivity, LoginActivity, HomeScreenActivity and
 * ProfileUpdationActivity call them.
 */
public final class AccountEndpoints {

    private AccountEndpoints() {
    }

    public static void addTo(WebServer web, final Store store) {

        // GET .../consumer/generateVerificationCode/{emailOrMobile}/{countryCode or "email"}/{appId}
        // (VerifyEmailOrMobileAsyncTask). Makes the account if new and gives it a new password, which
        // the real service sends by SMS or e-mail and this one writes to its log. Answers a StatusCode.
        web.add("consumer/generateVerificationCode", new Endpoint() {
            @Override
            public Object answer(Request request) {
                String contact = request.arg(0);
                if (Store.contactKey(contact) == null) {
                    return Status.failure("please enter valid mobile number or email id to get password");
                }
                Consumer consumer = store.findOrAddConsumer(contact);
                String password = store.newPassword(consumer);
                WebServer.log("password for " + consumer.emailOrMobile() + ": " + password);
                return Status.success("Password sent to " + consumer.emailOrMobile());
            }
        });

        // POST .../consumer/validateLogInWithDeviceUniqueId (LoginAsyncTask), JSON body
        // {password, emailOrMobile, deviceKey, deviceUniqueId, deviceId}. Answers the app's LoginResponse.
        web.add("consumer/validateLogInWithDeviceUniqueId", new Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject reply = new JsonObject();
                String emailOrMobile = request.string("emailOrMobile");
                Consumer consumer = store.consumerByContact(emailOrMobile);
                String password = request.string("password");
                if (consumer == null) {
                    reply.add("status", Status.failure("No account for " + emailOrMobile + ", please sign up"));
                } else if (password == null || !store.checkPassword(String.valueOf(consumer.consumerId), password)) {
                    reply.add("status", Status.failure("Invalid password"));
                } else {
                    DeviceSession session = store.logIn(consumer, request.string("deviceKey"),
                            request.string("deviceUniqueId"), request.string("deviceId"));
                    WebServer.log("login of " + consumer.consumerId + " on " + session.deviceId
                            + " at " + new Date(session.loginTime));
                    reply.add("status", Status.success("Login successful"));
                    addLoginFields(reply, consumer);
                }
                return reply;
            }
        });

        // POST .../consumer/logout (PostAsyncTask), JSON body {consumerId, deviceUniqueId, deviceKey};
        // consumerId is null when the app has no session at all. Ends that device's session, if there
        // is one. Answers a StatusCode whose statusmessage is "success", which is what the app tests.
        web.add("consumer/logout", new Endpoint() {
            @Override
            public Object answer(Request request) {
                String consumerId = request.string("consumerId");
                Integer id = Store.parseId(consumerId);
                int ended = id == null ? 0
                        : store.logOut(id, request.string("deviceKey"), request.string("deviceUniqueId"));
                WebServer.log("logout of " + consumerId + ": " + ended + " session(s) ended");
                return Status.success(Status.SUCCESS);
            }
        });
    }

    /** The consumer's fields as the app's model.LoginResponse names them. */
    private static void addLoginFields(JsonObject reply, Consumer consumer) {
        reply.addProperty("consumerId", consumer.consumerId);
        reply.addProperty("consumerFullName", consumer.fullName);
        reply.addProperty("consumerShortName", consumer.shortName);
        reply.addProperty("consumerMobileNumber", consumer.mobile);
        reply.addProperty("consumerEmail", consumer.email);
        reply.addProperty("consumerAddress", consumer.address);
        reply.addProperty("consumerProfilePicture", consumer.profilePicture);
        reply.addProperty("consumerLat", consumer.lat);
        reply.addProperty("consumerLng", consumer.lng);
        reply.addProperty("dob", consumer.dob);
        reply.addProperty("gender", consumer.gender);
        reply.addProperty("about", consumer.about);
        JsonArray categories = new JsonArray();
        for (Integer category : consumer.categoryPreferences) {
            categories.add(category);
        }
        reply.add("consumerCategoryPreferences", categories);
        reply.addProperty("noOfCoupons", consumer.coupons);
    }
}
