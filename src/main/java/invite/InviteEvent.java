package invite;

public class InviteEvent {
}
