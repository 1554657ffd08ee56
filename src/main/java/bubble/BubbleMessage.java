package bubble;

public class BubbleMessage {
}
