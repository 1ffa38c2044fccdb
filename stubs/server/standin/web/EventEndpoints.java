package standin.web;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The event operations of the app's web service (stand-in), as EventDetailsActivity, the home
 * screen's CALENDAR tab and UpdateEventsDBManager call them: create and update an event, its details,
 * and a consumer's events with the public entries (event/deleteEvent is in GroupEndpoints).
 */
public final class EventEndpoints {

    private EventEndpoints() {
    }

    public static void addTo(WebServer web, final Store store, Huddles huddles) throws Exception {
        final Events events = new Events(huddles);
        final Groups groups = huddles.groups();
        events.readPublicEntries(Paths.get(System.getProperty("standin.public.events", "stubs/server/public-events.txt")));

        // POST event/createPrivateEvent (EventDetailsActivity), Gson body of CustomEventPojo {organizerId,
        // message, eventDate, eventEndDate ("yyyy-M-d H:m:0"), address, lat?, lng?, flag?, groupIdsList
        // or eOrMList}: the event, with the team's members or the contacts' people as invitees and its
        // chat, which opens with the event's name. A StatusCode.
        web.add("event/createPrivateEvent", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer organizer = store.consumer(request.string("organizerId"));
                if (organizer == null) {
                    return Status.failure("Unknown consumer");
                }
                String error = check(request);
                if (error != null) {
                    return Status.failure(error);
                }
                List<Integer> invitees = new ArrayList<Integer>();
                for (String id : strings(request.json().get("groupIdsList"))) {
                    Integer teamId = Store.parseId(id);
                    Groups.Group team = teamId == null ? null : groups.group(teamId);
                    if (team == null || !groups.isIn(team, organizer.consumerId)) {
                        return Status.failure("You are not a member of this team");
                    }
                    for (Groups.Member member : groups.membersIn(team)) {
                        invitees.add(member.consumerId);
                    }
                }
                for (String contact : strings(request.json().get("eOrMList"))) {
                    if (Store.contactKey(contact) == null) {
                        return Status.failure("Not an e-mail or mobile number: " + contact);
                    }
                    invitees.add(store.findOrAddConsumer(contact).consumerId);
                }
                String name = request.string("message").trim();
                Events.Event event = events.add(organizer.consumerId,
                        groups.create(organizer.consumerId, name, true, invitees));
                set(event, request);
                events.touch(event);
                Huddles.Review first = new Huddles.Review();
                first.consumerId = organizer.consumerId;
                first.message = name;
                huddles.add(event.chat, first);
                WebServer.log("event " + event.eventId + " of " + organizer.consumerId + ": " + invitees);
                return Status.success("Invitation sent");
            }
        });

        // POST event/updateEventForConsumer (EventDetailsActivity), the body of createPrivateEvent with
        // eventId: the organizer changes the event (a flag left out is no longer full day). A StatusCode.
        web.add("event/updateEventForConsumer", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Integer eventId = Store.parseId(request.string("eventId"));
                Events.Event event = eventId == null ? null : events.event(eventId);
                if (event == null) {
                    return Status.failure("No such event");
                }
                if (!String.valueOf(event.organizerId).equals(request.string("organizerId"))) {
                    return Status.failure("Only the organizer can change the event");
                }
                String error = check(request);
                if (error != null) {
                    return Status.failure(error);
                }
                set(event, request);
                event.chat.group.name = event.message;
                events.touch(event);
                return Status.success("Event updated");
            }
        });

        // POST event/getEventDetails (EventDetailsActivity), body {eventId}: CustomEventWrapper with the event.
        web.add("event/getEventDetails", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Integer eventId = Store.parseId(request.string("eventId"));
                Events.Event event = eventId == null ? null : events.event(eventId);
                List<Events.Event> list = new ArrayList<Events.Event>();
                if (event != null) {
                    list.add(event);
                }
                return reply(store, groups, event == null ? Status.failure("No such event") : Status.success("success"),
                        list, event == null ? 0 : event.organizerId);
            }
        });

        // POST event/getAllEventsForConsumer (the CALENDAR tab, UpdateEventsDBManager), body {organizerId,
        // timestamp?}: the consumer's events and the public entries changed after that timestamp.
        web.add("event/getAllEventsForConsumer", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("organizerId"));
                if (consumer == null) {
                    return reply(store, groups, Status.failure("Unknown consumer"), new ArrayList<Events.Event>(), 0);
                }
                return reply(store, groups, Status.success("success"),
                        events.eventsOf(consumer.consumerId, request.string("timestamp")), consumer.consumerId);
            }
        });
    }

    /** An error in the request's name or dates, or null. */
    private static String check(Request request) {
        String name = request.string("message");
        Date start = Events.parse(request.string("eventDate"));
        Date end = Events.parse(request.string("eventEndDate"));
        if (name == null || name.trim().isEmpty()) {
            return "Please enter the event name";
        }
        if (start == null || end == null) {
            return "Please enter the event's start and end";
        }
        return end.before(start) ? "The event ends before it starts" : null;
    }

    private static void set(Events.Event event, Request request) {
        event.message = request.string("message").trim();
        event.eventDate = Events.padded(request.string("eventDate"));
        event.eventEndDate = Events.padded(request.string("eventEndDate"));
        String address = request.string("address");
        event.address = address == null ? "" : address;
        event.lat = number(request.string("lat"));
        event.lng = number(request.string("lng"));
        event.flag = "1".equals(request.string("flag")) ? 1 : 0;
    }

    /** CustomEventWrapper {statusCode, customEventList} for the consumer asking. */
    private static JsonObject reply(Store store, Groups groups, JsonObject status, List<Events.Event> list, int consumerId) {
        JsonArray array = new JsonArray();
        for (Events.Event event : list) {
            array.add(json(store, groups, event, consumerId));
        }
        JsonObject reply = new JsonObject();
        reply.add("statusCode", status);
        reply.add("customEventList", array);
        return reply;
    }

    /**
     * An event as the app's CustomEventPojo. A public entry has no eventId and no group; a private
     * one's groupCount counts the invitees other than the organizer (the app adds one).
     */
    private static JsonObject json(Store store, Groups groups, Events.Event event, int consumerId) {
        JsonObject json = new JsonObject();
        json.addProperty("message", event.message);
        json.addProperty("address", event.address);
        json.addProperty("eventDate", event.eventDate);
        json.addProperty("eventEndDate", event.eventEndDate);
        json.addProperty("flag", event.flag);
        json.addProperty("timestamp", event.timestamp);
        if (event.eventId == 0) {
            json.addProperty("eventType", 1);
            json.addProperty("eventTypeString", event.eventTypeString);
            json.addProperty("website", event.website);
            json.addProperty("picture", "NULL");
            json.addProperty("pictureThumbnail", "NULL");
            return json;
        }
        Consumer organizer = store.consumer(event.organizerId);
        Groups.Group group = event.chat.group;
        json.addProperty("eventId", event.eventId);
        json.addProperty("eventType", 0);
        json.addProperty("organizerId", event.organizerId);
        json.addProperty("organizerName", GroupEndpoints.name(organizer));
        json.addProperty("consumerEmail", organizer.email);
        json.addProperty("consumerMobile", organizer.mobile);
        json.addProperty("consumerPicture", organizer.profilePicture);
        json.addProperty("lat", event.lat);
        json.addProperty("lng", event.lng);
        json.addProperty("isConsumerInvited", event.organizerId == consumerId ? 0 : 1);
        json.addProperty("buzzid", event.chat.id);
        json.addProperty("groupId", group.groupId);
        json.addProperty("groupName", group.name);
        json.addProperty("groupCount", Math.max(0, groups.membersIn(group).size() - 1));
        return json;
    }

    private static List<String> strings(JsonElement array) {
        List<String> strings = new ArrayList<String>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                strings.add(element.getAsString());
            }
        }
        return strings;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
