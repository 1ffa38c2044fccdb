package standin.web;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the app's web service (stand-in): teams, made by their owner, and the invitee groups
 * of events, with their members. A member who leaves a team stays listed with groupFlag 1 and is
 * no longer part of it; an event's invitees carry their answer (flag 1 attending, 2 not attending).
 * Every method is synchronized on this object.
 */
public class Groups {

    /** One consumer's part in a group. */
    public static class Member {
        public final int consumerId;
        /** 0 while in the group, 1 after leaving it. */
        public int groupFlag;
        /** An event invitee's answer: 0 not decided, 1 attending, 2 not attending. */
        public int flag;

        Member(int consumerId) {
            this.consumerId = consumerId;
        }
    }

    public static class Group {
        public final int groupId;
        public final int ownerId;
        /** An event's invitees rather than a team. */
        public final boolean event;
        public String name;
        public String picture = "";
        public String pictureOriginal = "";
        final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();

        Group(int groupId, int ownerId, boolean event, String name) {
            this.groupId = groupId;
            this.ownerId = ownerId;
            this.event = event;
            this.name = name;
        }
    }

    private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    private int lastGroupId = 500;

    /** A new group of the owner and the given consumers. */
    public synchronized Group create(int ownerId, String name, boolean event, List<Integer> memberIds) {
        Group group = new Group(++lastGroupId, ownerId, event, name);
        group.members.put(ownerId, new Member(ownerId));
        setMembers(group, memberIds);
        groups.put(group.groupId, group);
        return group;
    }

    public synchronized Group group(int groupId) {
        return groups.get(groupId);
    }

    /** Whether the consumer is in the group now (a member who left is not). */
    public synchronized boolean isIn(Group group, int consumerId) {
        Member member = group.members.get(consumerId);
        return member != null && member.groupFlag == 0;
    }

    /** The member record of a consumer who is or was in the group, or null. */
    public synchronized Member member(Group group, int consumerId) {
        return group.members.get(consumerId);
    }

    /** The consumers in the group now, the owner first if still in it. */
    public synchronized List<Member> membersIn(Group group) {
        List<Member> in = new ArrayList<Member>();
        for (Member member : group.members.values()) {
            if (member.groupFlag == 0) {
                in.add(member);
            }
        }
        return in;
    }

    /**
     * Makes the owner and the given consumers the group's members: others are taken out, new ones
     * added, and one who had left is back in.
     */
    public synchronized void setMembers(Group group, List<Integer> memberIds) {
        List<Integer> keep = new ArrayList<Integer>(memberIds);
        keep.add(group.ownerId);
        group.members.keySet().retainAll(keep);
        for (Integer id : keep) {
            Member member = group.members.get(id);
            if (member == null) {
                group.members.put(id, new Member(id));
            } else {
                member.groupFlag = 0;
            }
        }
    }

    /** The teams (not event groups) the consumer is in, newest first. */
    public synchronized List<Group> teamsOf(int consumerId) {
        List<Group> teams = new ArrayList<Group>();
        for (Group group : groups.values()) {
            if (!group.event && isIn(group, consumerId)) {
                teams.add(0, group);
            }
        }
        return teams;
    }
}
