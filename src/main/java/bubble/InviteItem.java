package bubble;

public class InviteItem {
}
